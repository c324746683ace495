/*
 * Holds the thirteen child views of one target card, each looked up once by resource id when the
 * holder is built, so later binding reaches them through getters without searching the view tree
 * again. Each field starts as whatever findViewById returned for the inflated item view. Each
 * setter only swaps the stored reference; it does not add, remove or change any view in the
 * layout.
 */
package com.welvibex.retailexperienceapp.components.userlevels.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;

/**
 * As a RecyclerView.ViewHolder, the view passed in becomes itemView and the holder is reused
 * across positions, so text, progress or visibility written by one bind stays on these views until
 * the next bind overwrites it.
 */
public final class UserLevelTargetItemCardsHolder extends RecyclerView.ViewHolder {
    private ImageView iv_down_arrow;
    private ImageView iv_achived_numeric;
    private ImageView iv_title_iv;
    private RelativeLayout parent_layout_card;
    private ProgressBar progress_bar;
    private TextView tv_achieved;
    private TextView tv_achieved_no;
    private TextView tv_card_title;
    private TextView tv_description;
    private TextView tv_done_by;
    private TextView tv_target;
    private TextView tv_target_no;
    private TextView watch_heading;

    /**
     * findViewById returns null for an id absent from the given view, so a holder built from a
     * layout lacking one of these ids gets a null field without failing here, and the matching
     * getter then returns null.
     */
    public UserLevelTargetItemCardsHolder(View view) {
        super(view);
        this.iv_down_arrow = view.findViewById(R.id.iv_down_arrow);
        this.iv_achived_numeric = view.findViewById(R.id.iv_achived_numeric);
        this.parent_layout_card = view.findViewById(R.id.parent_layout_card);
        this.tv_description = view.findViewById(R.id.tv_description);
        this.tv_card_title = view.findViewById(R.id.tv_card_title);
        this.watch_heading = view.findViewById(R.id.watch_heading);
        this.tv_done_by = view.findViewById(R.id.tv_done_by);
        this.tv_achieved = view.findViewById(R.id.tv_achieved);
        this.tv_achieved_no = view.findViewById(R.id.tv_achieved_no);
        this.tv_target = view.findViewById(R.id.tv_target);
        this.tv_target_no = view.findViewById(R.id.tv_target_no);
        // The progress bar is found under determinateBar2, not an id matching the field name, so
        // renaming either the layout id or the field must keep this pairing.
        this.progress_bar = view.findViewById(R.id.determinateBar2);
        this.iv_title_iv = view.findViewById(R.id.iv_title_iv);
    }

    /**
     * Getters return the reference cached at construction or by the last setter as is, with no
     * fresh lookup, so a view swapped into the layout later is not seen unless a setter stores it.
     */
    public final ImageView getIv_achived_numeric() {
        return this.iv_achived_numeric;
    }

    public final ImageView getIv_down_arrow() {
        return this.iv_down_arrow;
    }

    public final ImageView getIv_title_iv() {
        return this.iv_title_iv;
    }

    public final RelativeLayout getParent_layout_card() {
        return this.parent_layout_card;
    }

    public final ProgressBar getProgress_bar() {
        return this.progress_bar;
    }

    public final TextView getTv_achieved() {
        return this.tv_achieved;
    }

    public final TextView getTv_achieved_no() {
        return this.tv_achieved_no;
    }

    public final TextView getTv_card_title() {
        return this.tv_card_title;
    }

    public final TextView getTv_description() {
        return this.tv_description;
    }

    public final TextView getTv_done_by() {
        return this.tv_done_by;
    }

    public final TextView getTv_target() {
        return this.tv_target;
    }

    public final TextView getTv_target_no() {
        return this.tv_target_no;
    }

    public final TextView getWatch_heading() {
        return this.watch_heading;
    }

    /**
     * Setters change only which view this holder points at; the view held before stays in the item
     * layout untouched.
     */
    public final void setIv_achived_numeric(ImageView imageView) {
        this.iv_achived_numeric = imageView;
    }

    public final void setIv_down_arrow(ImageView imageView) {
        this.iv_down_arrow = imageView;
    }

    public final void setIv_title_iv(ImageView imageView) {
        this.iv_title_iv = imageView;
    }

    public final void setParent_layout_card(RelativeLayout relativeLayout) {
        this.parent_layout_card = relativeLayout;
    }

    public final void setProgress_bar(ProgressBar progressBar) {
        this.progress_bar = progressBar;
    }

    public final void setTv_achieved(TextView textView) {
        this.tv_achieved = textView;
    }

    public final void setTv_achieved_no(TextView textView) {
        this.tv_achieved_no = textView;
    }

    public final void setTv_card_title(TextView textView) {
        this.tv_card_title = textView;
    }

    public final void setTv_description(TextView textView) {
        this.tv_description = textView;
    }

    public final void setTv_done_by(TextView textView) {
        this.tv_done_by = textView;
    }

    public final void setTv_target(TextView textView) {
        this.tv_target = textView;
    }

    public final void setTv_target_no(TextView textView) {
        this.tv_target_no = textView;
    }

    public final void setWatch_heading(TextView textView) {
        this.watch_heading = textView;
    }
}
