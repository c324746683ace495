/*
 * Caches ten child views of one status card row, looked up once by id when the holder is built:
 * two RelativeLayouts, six text views and two images. Getters return those cached references for
 * the adapter to bind. Setters only replace the stored reference and leave itemView unchanged.
 * Since RecyclerView recycles holders, state set on these views carries over to whichever row is
 * bound next.
 */
package com.welvibex.retailexperienceapp.components.userlevels.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;

/**
 * Holds view references only. Every displayed value and visibility comes from the code that binds
 * it.
 */
public final class UserLevelItemCardsStatusHolder extends RecyclerView.ViewHolder {

    @NonNull
    private ImageView iv_down_arrow;
    @NonNull
    private TextView tv_description;
    /**
     * rl_un_achieved and rl_achieved are separate containers. This holder sets no visibility on
     * either, so each bind must choose which one appears, or a recycled row keeps the last choice.
     */
    @NonNull
    private RelativeLayout rl_un_achieved;
    @NonNull
    private RelativeLayout rl_achieved;
    @NonNull
    private TextView tv_card_title;
    @NonNull
    private TextView tv_kindly_fill;
    @NonNull
    private TextView tv_un_achieved;
    @NonNull
    private TextView tv_status_value;
    @NonNull
    private TextView tv_achieved_tv;
    @NonNull
    private ImageView iv_title_iv;

    public UserLevelItemCardsStatusHolder(@NonNull View itemView) {
        super(itemView);

        iv_down_arrow = itemView.findViewById(R.id.iv_down_arrow);
        tv_description = itemView.findViewById(R.id.tv_description);
        rl_un_achieved = itemView.findViewById(R.id.rl_un_achieved);
        rl_achieved = itemView.findViewById(R.id.rl_achieved);
        tv_card_title = itemView.findViewById(R.id.tv_card_title);
        tv_kindly_fill = itemView.findViewById(R.id.tv_kindly_fill);
        tv_un_achieved = itemView.findViewById(R.id.tv_un_achieved);
        tv_status_value = itemView.findViewById(R.id.tv_status_value);
        tv_achieved_tv = itemView.findViewById(R.id.tv_achieved_tv);
        iv_title_iv = itemView.findViewById(R.id.iv_title_iv);
    }

    @NonNull
    public ImageView getIv_down_arrow() {
        return iv_down_arrow;
    }

    public void setIv_down_arrow(@NonNull ImageView iv_down_arrow) {
        this.iv_down_arrow = iv_down_arrow;
    }

    @NonNull
    public TextView getTv_description() {
        return tv_description;
    }

    public void setTv_description(@NonNull TextView tv_description) {
        this.tv_description = tv_description;
    }

    @NonNull
    public RelativeLayout getRl_un_achieved() {
        return rl_un_achieved;
    }

    /**
     * Reassigning does not detach the old layout, so both may stay visible unless the caller hides
     * one.
     */
    public void setRl_un_achieved(@NonNull RelativeLayout rl_un_achieved) {
        this.rl_un_achieved = rl_un_achieved;
    }

    @NonNull
    public RelativeLayout getRl_achieved() {
        return rl_achieved;
    }

    public void setRl_achieved(@NonNull RelativeLayout rl_achieved) {
        this.rl_achieved = rl_achieved;
    }

    @NonNull
    public TextView getTv_card_title() {
        return tv_card_title;
    }

    public void setTv_card_title(@NonNull TextView tv_card_title) {
        this.tv_card_title = tv_card_title;
    }

    @NonNull
    public TextView getTv_kindly_fill() {
        return tv_kindly_fill;
    }

    public void setTv_kindly_fill(@NonNull TextView tv_kindly_fill) {
        this.tv_kindly_fill = tv_kindly_fill;
    }

    @NonNull
    public TextView getTv_un_achieved() {
        return tv_un_achieved;
    }

    public void setTv_un_achieved(@NonNull TextView tv_un_achieved) {
        this.tv_un_achieved = tv_un_achieved;
    }

    @NonNull
    public TextView getTv_status_value() {
        return tv_status_value;
    }

    public void setTv_status_value(@NonNull TextView tv_status_value) {
        this.tv_status_value = tv_status_value;
    }

    @NonNull
    public TextView getTv_achieved_tv() {
        return tv_achieved_tv;
    }

    public void setTv_achieved_tv(@NonNull TextView tv_achieved_tv) {
        this.tv_achieved_tv = tv_achieved_tv;
    }

    @NonNull
    public ImageView getIv_title_iv() {
        return iv_title_iv;
    }

    public void setIv_title_iv(@NonNull ImageView iv_title_iv) {
        // The last setter, which like the rest changes only the stored reference.
        this.iv_title_iv = iv_title_iv;
    }
}
