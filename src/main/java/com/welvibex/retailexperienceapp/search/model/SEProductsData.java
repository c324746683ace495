/*
 * Describes one product hit from search: its commercial reference, short description and _id as
 * strings, plus nested range and commercializedProduct objects that Gson parses into Range and
 * CommercializedProduct. Price, brand and status are reached through getmCommercializedProduct and
 * then that object's getters.
 */
package com.welvibex.retailexperienceapp.search.model;

import com.google.gson.annotations.SerializedName;

public class SEProductsData {

    @SerializedName("commercialReference")
    private String mCommercialReference;
    @SerializedName("commercializedProduct")
    private CommercializedProduct mCommercializedProduct;
    @SerializedName("pictureDocumentReference")
    private String mPictureDocumentReference;
    @SerializedName("range")
    private Range mRange;
    @SerializedName("shortDescription")
    private String mShortDescription;
    @SerializedName("_id")
    private String m_id;

    public String getCommercialReference() {
        return mCommercialReference;
    }

    public Range getRange() {
        return mRange;
    }

    public String getShortDescription() {
        return mShortDescription;
    }

    public String get_id() {
        return m_id;
    }

    public void setCommercialReference(String commercialReference) {
        this.mCommercialReference = commercialReference;
    }

    public void setRange(Range range) {
        this.mRange = range;
    }

    public void setShortDescription(String shortDescription) {
        this.mShortDescription = shortDescription;
    }

    public void set_id(String m_id) {
        this.m_id = m_id;
    }

    public CommercializedProduct getmCommercializedProduct() {
        return mCommercializedProduct;
    }

    public void setmCommercializedProduct(CommercializedProduct commercializedProduct) {
        this.mCommercializedProduct = commercializedProduct;
    }


}
