/*
 * Holds the views of one certificate card in a RecyclerView list. It looks them up once from the
 * inflated item layout, so a binding adapter can reach them without repeating findViewById calls.
 * The card has an achieved and an un-achieved LinearLayout block, along with title, date, status,
 * description, upload and image views. RecyclerView reuses holders, so whatever a bind sets on
 * these views, such as visibility or text, stays until the next bind changes it.
 */
package com.welvibex.retailexperienceapp.components.userlevels.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserLevelItemCardsCertificateHolder extends RecyclerView.ViewHolder {
    /**
     * Each lookup searches itemView's subtree and returns null if that id is absent from the
     * layout. The generic findViewById casts to the field's type, so a view of another type under
     * the same id throws ClassCastException here, at construction, rather than at first use.
     */
    public UserLevelItemCardsCertificateHolder(@NotNull View itemView) {
        super(itemView);
        this.certificate_achieved_ll = itemView.findViewById(R.id.certificate_achieved_ll);
        this.certificate_un_achieved_ll = itemView.findViewById(R.id.certificate_un_achieved_ll);
        this.tv_card_title = itemView.findViewById(R.id.tv_card_title);
        this.tv_get_certified_tv = itemView.findViewById(R.id.tv_get_certified_tv);
        this.tv_get_certified_date = itemView.findViewById(R.id.tv_get_certified_date);
        this.tv_achieved = itemView.findViewById(R.id.tv_achieved);
        this.tv_upload_txt = itemView.findViewById(R.id.tv_upload_txt);
        this.tv_upload_here_val = itemView.findViewById(R.id.tv_upload_here_val);
        // The explicit casts here and on the next line do the same as the implicit generic cast
        // used by the other lookups.
        this.rl_upload = (RelativeLayout) itemView.findViewById(R.id.rl_upload);
        this.iv_achieved = (ImageView) itemView.findViewById(R.id.iv_achieved);
        this.tv_value_achieved = itemView.findViewById(R.id.tv_value_achieved);
        this.iv_down_arrow = itemView.findViewById(R.id.iv_down_arrow);
        this.tv_description = itemView.findViewById(R.id.tv_description);
        this.iv_cert = itemView.findViewById(R.id.iv_cert);
        this.tv_status = itemView.findViewById(R.id.tv_status);
        // Assigned to a TextView field, so the layout's view with this id must be a TextView or a
        // subclass of it.
        this.iv_delete = itemView.findViewById(R.id.iv_delete);
    }

    /**
     * None of these fields has an initializer, so the constructor body alone sets them, and
     * declaring them after it changes nothing.
     */
    private LinearLayout certificate_achieved_ll;
    private LinearLayout certificate_un_achieved_ll;
    private TextView tv_card_title;
    private TextView tv_get_certified_tv;
    private TextView tv_get_certified_date;
    private TextView tv_achieved;
    private TextView tv_value_achieved;
    private ImageView iv_down_arrow;
    private TextView tv_description;
    private ImageView iv_cert;
    private TextView tv_status;
    private TextView iv_delete;
    private TextView tv_upload_txt;
    private TextView tv_upload_here_val;
    private RelativeLayout rl_upload;
    private ImageView iv_achieved;

    @NotNull
    public final LinearLayout getCertificate_achieved_ll() {
        return this.certificate_achieved_ll;
    }

    /**
     * Setters only swap the stored reference: the new view is not added to itemView, and the old
     * one stays in the hierarchy.
     */
    public final void setCertificate_achieved_ll(@NotNull LinearLayout certificate_achieved_ll) {
        this.certificate_achieved_ll = certificate_achieved_ll;
    }

    @NotNull
    public final LinearLayout getCertificate_un_achieved_ll() {
        return this.certificate_un_achieved_ll;
    }

    public final void setCertificate_un_achieved_ll(@NotNull LinearLayout certificate_un_achieved_ll) {
        this.certificate_un_achieved_ll = certificate_un_achieved_ll;
    }

    @NotNull
    public final TextView getTv_card_title() {
        return this.tv_card_title;
    }

    public final void setTv_card_title(@NotNull TextView tv_card_title) {
        this.tv_card_title = tv_card_title;
    }

    @NotNull
    public final TextView getTv_get_certified_tv() {
        return this.tv_get_certified_tv;
    }

    public final void setTv_get_certified_tv(@NotNull TextView tv_get_certified_tv) {
        this.tv_get_certified_tv = tv_get_certified_tv;
    }

    @NotNull
    public final TextView getTv_get_certified_date() {
        return this.tv_get_certified_date;
    }

    public final void setTv_get_certified_date(@NotNull TextView tv_get_certified_date) {
        this.tv_get_certified_date = tv_get_certified_date;
    }

    @NotNull
    public final TextView getTv_achieved() {
        return this.tv_achieved;
    }

    public final void setTv_achieved(@NotNull TextView tv_achieved) {
        this.tv_achieved = tv_achieved;
    }

    @NotNull
    public final TextView getTv_value_achieved() {
        return this.tv_value_achieved;
    }

    public final void setTv_value_achieved(@NotNull TextView tv_value_achieved) {
        this.tv_value_achieved = tv_value_achieved;
    }

    @NotNull
    public final ImageView getIv_down_arrow() {
        return this.iv_down_arrow;
    }

    public final void setIv_down_arrow(@NotNull ImageView iv_down_arrow) {
        this.iv_down_arrow = iv_down_arrow;
    }

    @NotNull
    public final TextView getTv_description() {
        return this.tv_description;
    }

    public final void setTv_description(@NotNull TextView tv_description) {
        this.tv_description = tv_description;
    }

    @NotNull
    public final ImageView getIv_cert() {
        return this.iv_cert;
    }

    public final void setIv_cert(@NotNull ImageView iv_cert) {
        this.iv_cert = iv_cert;
    }

    @NotNull
    public final TextView getTv_status() {
        return this.tv_status;
    }

    public final void setTv_status(@NotNull TextView tv_status) {
        this.tv_status = tv_status;
    }

    /**
     * Returns a TextView, like the field and its setter, so callers get TextView methods such as
     * setText, not ImageView ones.
     */
    @NotNull
    public final TextView getIv_delete() {
        return this.iv_delete;
    }

    public final void setIv_delete(@NotNull TextView iv_delete) {
        this.iv_delete = iv_delete;
    }

    @NotNull
    public final TextView getTv_upload_txt() {
        return this.tv_upload_txt;
    }

    public final void setTv_upload_txt(@NotNull TextView tv_upload_txt) {
        this.tv_upload_txt = tv_upload_txt;
    }

    @NotNull
    public final TextView getTv_upload_here_val() {
        return this.tv_upload_here_val;
    }

    public final void setTv_upload_here_val(@NotNull TextView tv_upload_here_val) {
        this.tv_upload_here_val = tv_upload_here_val;
    }

    @Nullable
    public final RelativeLayout getRl_upload() {
        return this.rl_upload;
    }

    public final void setRl_upload(@Nullable RelativeLayout rl_upload) {
        this.rl_upload = rl_upload;
    }

    @Nullable
    public final ImageView getIv_achieved() {
        return this.iv_achieved;
    }

    public final void setIv_achieved(@Nullable ImageView iv_achieved) {
        this.iv_achieved = iv_achieved;
    }
}
