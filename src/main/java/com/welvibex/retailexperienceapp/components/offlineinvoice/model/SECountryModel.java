/*
 * Holds one country as Gson reads it from JSON, with the "_id" and "countryName" keys mapped to
 * the identifier and name fields; the getters and setters read and replace them directly.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice.model;

import com.google.gson.annotations.SerializedName;

public class SECountryModel {
    @SerializedName("_id")
    private String m_id;
    @SerializedName("countryName")
    private String mCountryName;

    public String getCountryName() {
        return mCountryName;
    }

    public String get_id() {
        return m_id;
    }

    public void setCountryName(String countryName) {
        this.mCountryName = countryName;
    }

    public void set_id(String m_id) {
        this.m_id = m_id;
    }
}
