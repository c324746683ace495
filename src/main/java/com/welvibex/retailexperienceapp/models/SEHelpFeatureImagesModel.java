/*
 * Groups image references for a help screen into eight lists of strings, one per JSON key such as
 * "retailers", "invoices" or "orders". Each list is read and replaced whole through its accessor
 * pair.
 */
package com.welvibex.retailexperienceapp.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEHelpFeatureImagesModel {

    /**
     * Bound from "retailers"; null when the key is missing, so check before iterating.
     */
    @SerializedName("retailers")
    private List<String> mRetailerImages;
    @SerializedName("invoices")
    private List<String> mInvoiceImages;
    @SerializedName("orders")
    private List<String> mOrderImages;
    /**
     * The JSON key is "equotes" even though the field has a different name; only the key matters
     * to Gson.
     */
    @SerializedName("equotes")
    private List<String> mVelroviaImages;
    @SerializedName("distributors")
    private List<String> mDistributorImages;
    @SerializedName("projects")
    private List<String> mProjectImages;
    @SerializedName("products")
    private List<String> mProductImages;
    /**
     * The key is spelled "redeemptions" and must match the JSON exactly, or this list stays null.
     */
    @SerializedName("redeemptions")
    private List<String> mRedeemptionImages;

    /**
     * The accessors keep the field's m prefix in their names, unlike most other models in this
     * package.
     */
    public List<String> getmDistributorImages() {
        return mDistributorImages;
    }

    public List<String> getmVelroviaImages() {
        return mVelroviaImages;
    }

    public List<String> getmInvoiceImages() {
        return mInvoiceImages;
    }

    public List<String> getmOrderImages() {
        return mOrderImages;
    }

    public List<String> getmProductImages() {
        return mProductImages;
    }

    public List<String> getmProjectImages() {
        return mProjectImages;
    }

    public List<String> getmRedeemptionImages() {
        return mRedeemptionImages;
    }

    public List<String> getmRetailerImages() {
        return mRetailerImages;
    }

    public void setmDistributorImages(List<String> mDistributorImages) {
        this.mDistributorImages = mDistributorImages;
    }

    public void setmVelroviaImages(List<String> mVelroviaImages) {
        this.mVelroviaImages = mVelroviaImages;
    }

    public void setmInvoiceImages(List<String> mInvoiceImages) {
        this.mInvoiceImages = mInvoiceImages;
    }

    public void setmOrderImages(List<String> mOrderImages) {
        this.mOrderImages = mOrderImages;
    }

    public void setmProductImages(List<String> mProductImages) {
        this.mProductImages = mProductImages;
    }

    public void setmProjectImages(List<String> mProjectImages) {
        this.mProjectImages = mProjectImages;
    }

    public void setmRedeemptionImages(List<String> mRedeemptionImages) {
        this.mRedeemptionImages = mRedeemptionImages;
    }

    public void setmRetailerImages(List<String> mRetailerImages) {
        this.mRetailerImages = mRetailerImages;
    }
}
