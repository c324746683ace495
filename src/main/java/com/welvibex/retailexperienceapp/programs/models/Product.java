/*
 * Carries a product's commercial reference, short description and _id from JSON, all as strings
 * with no checks. Fields use an m prefix while the JSON keys do not; @SerializedName bridges the
 * two, so renaming a field is harmless but changing an annotation value breaks binding.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Product implements Serializable{

    @SerializedName("commercialReference")
    private String mCommercialReference;
    @SerializedName("shortDescription")
    private String mShortDescription;
    @SerializedName("_id")
    private String m_id;


    public String getCommercialReference() {
        return mCommercialReference;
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

    public void setShortDescription(String shortDescription) {
        this.mShortDescription = shortDescription;
    }

    public void set_id(String _id) {
        this.m_id = _id;
    }

}
