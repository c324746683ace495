/*
 * Holds the ten child views of one status-style card, resolving each by resource id once in the
 * constructor and exposing them through getters and setters. Two RelativeLayout fields,
 * rl_achieved and rl_un_achieved, keep separate containers from the same item layout, while the
 * remaining text and image fields cover its other labelled children. Setters replace only the
 * stored reference, never the view in the layout.
 */
package com.welvibex.retailexperienceapp.components.userlevels.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;

/**
 * Being a RecyclerView.ViewHolder, it is reused across positions, so any visibility or text set on
 * these views carries into the next bind unless that bind resets it.
 */
public final class UserLevelTargetItemCardsStatusHolder extends RecyclerView.ViewHolder {
    private ImageView iv_down_arrow;
    private ImageView iv_title_iv;
    private RelativeLayout rl_achieved;
    private RelativeLayout rl_un_achieved;
    private TextView tv_achieved_tv;
    private TextView tv_card_title;
    private TextView tv_description;
    private TextView tv_kindly_fill;
    private TextView tv_status_value;
    private TextView tv_un_achieved;

    /**
     * findViewById returns null for an id absent from the inflated layout, so a holder built from
     * a different layout gets null fields without failing here.
     */
    public UserLevelTargetItemCardsStatusHolder(View view) {
        super(view);
        this.iv_down_arrow = view.findViewById(R.id.iv_down_arrow);
        this.tv_description = view.findViewById(R.id.tv_description);
        // Both containers are cached separately, so their visibility can be set independently of
        // each other.
        this.rl_un_achieved = view.findViewById(R.id.rl_un_achieved);
        this.rl_achieved = view.findViewById(R.id.rl_achieved);
        this.tv_card_title = view.findViewById(R.id.tv_card_title);
        this.tv_kindly_fill = view.findViewById(R.id.tv_kindly_fill);
        this.tv_un_achieved = view.findViewById(R.id.tv_un_achieved);
        this.tv_status_value = view.findViewById(R.id.tv_status_value);
        this.tv_achieved_tv = view.findViewById(R.id.tv_achieved_tv);
        this.iv_title_iv = view.findViewById(R.id.iv_title_iv);
    }

    /**
     * Getters hand back the reference cached at construction or by the last setter, with no fresh
     * lookup.
     */
    public final ImageView getIv_down_arrow() {
        return this.iv_down_arrow;
    }

    public final ImageView getIv_title_iv() {
        return this.iv_title_iv;
    }

    public final RelativeLayout getRl_achieved() {
        return this.rl_achieved;
    }

    public final RelativeLayout getRl_un_achieved() {
        return this.rl_un_achieved;
    }

    public final TextView getTv_achieved_tv() {
        return this.tv_achieved_tv;
    }

    public final TextView getTv_card_title() {
        return this.tv_card_title;
    }

    public final TextView getTv_description() {
        return this.tv_description;
    }

    public final TextView getTv_kindly_fill() {
        return this.tv_kindly_fill;
    }

    public final TextView getTv_status_value() {
        return this.tv_status_value;
    }

    public final TextView getTv_un_achieved() {
        return this.tv_un_achieved;
    }

    /**
     * Setters swap only the held reference; the view held before stays attached to the item
     * layout.
     */
    public final void setIv_down_arrow(ImageView imageView) {
        this.iv_down_arrow = imageView;
    }

    public final void setIv_title_iv(ImageView imageView) {
        this.iv_title_iv = imageView;
    }

    public final void setRl_achieved(RelativeLayout relativeLayout) {
        this.rl_achieved = relativeLayout;
    }

    public final void setRl_un_achieved(RelativeLayout relativeLayout) {
        this.rl_un_achieved = relativeLayout;
    }

    public final void setTv_achieved_tv(TextView textView) {
        this.tv_achieved_tv = textView;
    }

    public final void setTv_card_title(TextView textView) {
        this.tv_card_title = textView;
    }

    public final void setTv_description(TextView textView) {
        this.tv_description = textView;
    }

    public final void setTv_kindly_fill(TextView textView) {
        this.tv_kindly_fill = textView;
    }

    public final void setTv_status_value(TextView textView) {
        this.tv_status_value = textView;
    }

    public final void setTv_un_achieved(TextView textView) {
        this.tv_un_achieved = textView;
    }
}
