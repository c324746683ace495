/*
 * Caches the child views of one certificate card row, so a RecyclerView adapter can fill them
 * without searching the layout on every bind. The constructor resolves each view once from the
 * inflated item view by resource id. The getters then return those same references during binding.
 * Setters only swap the stored reference: they neither add the new view to itemView nor remove the
 * old one. Because RecyclerView recycles holders, any state a bind leaves on these views carries
 * over to the next row that reuses this holder.
 */
package com.welvibex.retailexperienceapp.components.userlevels.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;

/**
 * Holds only view references and no row data, so everything shown comes from whatever the caller
 * writes into these views.
 */
public final class UserLevelItemCardsCertificateHolderTarget extends RecyclerView.ViewHolder {

    /**
     * The two linear layouts are looked up side by side. This holder sets no visibility on either
     * of them, so each bind has to pick which one shows, or a recycled row keeps the previous
     * row's choice.
     */
    @NonNull private LinearLayout certificate_achieved_ll;
    @NonNull private LinearLayout certificate_un_achieved_ll;
    @NonNull private TextView tv_card_title;
    @NonNull private TextView tv_get_certified_tv;
    @NonNull private TextView tv_get_certified_date;
    @NonNull private TextView tv_achieved;
    @NonNull private TextView tv_upload_txt;
    @NonNull private TextView tv_upload_here_val;

    @Nullable
    private RelativeLayout rl_upload;
    @Nullable private ImageView iv_achieved;
    @NonNull private TextView tv_value_achieved;
    @NonNull private ImageView iv_cert;
    @NonNull private TextView tv_status;
    /**
     * Declared as a TextView, so it is read and assigned as text, not as an image.
     */
    @NonNull private TextView iv_delete;
    @NonNull private ImageView iv_down_arrow;
    @NonNull private TextView tv_description;

    public UserLevelItemCardsCertificateHolderTarget(@NonNull View itemView) {
        super(itemView);
        certificate_achieved_ll = itemView.findViewById(R.id.certificate_achieved_ll);

        certificate_un_achieved_ll = itemView.findViewById(R.id.certificate_un_achieved_ll);
        tv_card_title = itemView.findViewById(R.id.tv_card_title);
        tv_get_certified_tv = itemView.findViewById(R.id.tv_get_certified_tv);
        tv_get_certified_date = itemView.findViewById(R.id.tv_get_certified_date);
        tv_achieved = itemView.findViewById(R.id.tv_achieved);
        tv_upload_txt = itemView.findViewById(R.id.tv_upload_txt);
        tv_upload_here_val = itemView.findViewById(R.id.tv_upload_here_val);
        // If the inflated layout has no rl_upload or iv_achieved, these two fields are left null
        // here rather than failing.
        rl_upload = itemView.findViewById(R.id.rl_upload);
        iv_achieved = itemView.findViewById(R.id.iv_achieved);
        tv_value_achieved = itemView.findViewById(R.id.tv_value_achieved);
        iv_cert = itemView.findViewById(R.id.iv_cert);
        tv_status = itemView.findViewById(R.id.tv_status);
        iv_delete = itemView.findViewById(R.id.iv_delete);
        iv_down_arrow = itemView.findViewById(R.id.iv_down_arrow);
        tv_description = itemView.findViewById(R.id.tv_description);
    }

    @NonNull
    public LinearLayout getCertificate_achieved_ll() {
        return certificate_achieved_ll;
    }

    /**
     * Replacing the reference does not move any view in the hierarchy. Later getters return the
     * new view while itemView still contains the old one.
     */
    public void setCertificate_achieved_ll(@NonNull LinearLayout certificate_achieved_ll) {
        this.certificate_achieved_ll = certificate_achieved_ll;
    }

    @NonNull
    public LinearLayout getCertificate_un_achieved_ll() {
        return certificate_un_achieved_ll;
    }

    public void setCertificate_un_achieved_ll(@NonNull LinearLayout certificate_un_achieved_ll) {
        this.certificate_un_achieved_ll = certificate_un_achieved_ll;
    }

    @NonNull
    public TextView getTv_card_title() {
        return tv_card_title;
    }

    public void setTv_card_title(@NonNull TextView tv_card_title) {
        this.tv_card_title = tv_card_title;
    }

    @NonNull
    public TextView getTv_get_certified_tv() {
        return tv_get_certified_tv;
    }

    public void setTv_get_certified_tv(@NonNull TextView tv_get_certified_tv) {
        this.tv_get_certified_tv = tv_get_certified_tv;
    }

    @NonNull
    public TextView getTv_get_certified_date() {
        return tv_get_certified_date;
    }

    public void setTv_get_certified_date(@NonNull TextView tv_get_certified_date) {
        this.tv_get_certified_date = tv_get_certified_date;
    }

    @NonNull
    public TextView getTv_achieved() {
        return tv_achieved;
    }

    public void setTv_achieved(@NonNull TextView tv_achieved) {
        this.tv_achieved = tv_achieved;
    }

    @NonNull
    public TextView getTv_upload_txt() {
        return tv_upload_txt;
    }

    public void setTv_upload_txt(@NonNull TextView tv_upload_txt) {
        this.tv_upload_txt = tv_upload_txt;
    }

    @NonNull
    public TextView getTv_upload_here_val() {
        return tv_upload_here_val;
    }

    public void setTv_upload_here_val(@NonNull TextView tv_upload_here_val) {
        this.tv_upload_here_val = tv_upload_here_val;
    }

    @Nullable
    public RelativeLayout getRl_upload() {
        return rl_upload;
    }

    public void setRl_upload(@Nullable RelativeLayout rl_upload) {
        this.rl_upload = rl_upload;
    }

    @Nullable
    public ImageView getIv_achieved() {
        return iv_achieved;
    }

    public void setIv_achieved(@Nullable ImageView iv_achieved) {
        this.iv_achieved = iv_achieved;
    }

    @NonNull
    public TextView getTv_value_achieved() {
        return tv_value_achieved;
    }

    public void setTv_value_achieved(@NonNull TextView tv_value_achieved) {
        this.tv_value_achieved = tv_value_achieved;
    }

    @NonNull
    public ImageView getIv_cert() {
        return iv_cert;
    }

    public void setIv_cert(@NonNull ImageView iv_cert) {
        this.iv_cert = iv_cert;
    }

    @NonNull
    public TextView getTv_status() {
        return tv_status;
    }

    public void setTv_status(@NonNull TextView tv_status) {
        this.tv_status = tv_status;
    }

    @NonNull
    public TextView getIv_delete() {
        return iv_delete;
    }

    /**
     * Takes a TextView to match the field's declared type.
     */
    public void setIv_delete(@NonNull TextView iv_delete) {
        this.iv_delete = iv_delete;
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
}
