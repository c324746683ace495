/*
 * Holds one district as Gson reads it from JSON, with "_id" filling the identifier and
 * "districtName" the display name; either field stays null when its key is missing from the
 * payload.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice.model;

import com.google.gson.annotations.SerializedName;

public class SEDistrictModel {
    @SerializedName("_id")
    private String m_id;
    @SerializedName("districtName")
    private String mDistrictName;

    public String getDistrictName() {
        return mDistrictName;
    }

    public String get_id() {
        return m_id;
    }

    public void setDistrictName(String districtName) {
        this.mDistrictName = districtName;
    }

    public void set_id(String m_id) {
        this.m_id = m_id;
    }
}
