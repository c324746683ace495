/*
 * Holds one city as Gson reads it from JSON: the "_id" and "cityName" keys fill the identifier and
 * name fields through their SerializedName annotations, and the accessors read or replace them.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice.model;

import com.google.gson.annotations.SerializedName;

public class SECityModel {
    @SerializedName("_id")
    private String m_id;
    @SerializedName("cityName")
    private String mCityName;

    public String getCityName() {
        return mCityName;
    }

    public String get_id() {
        return m_id;
    }

    public SECityModel setCityName(String cityName) {
        this.mCityName = cityName;
        return null;
    }

    public void set_id(String m_id) {
        this.m_id = m_id;
    }
}
