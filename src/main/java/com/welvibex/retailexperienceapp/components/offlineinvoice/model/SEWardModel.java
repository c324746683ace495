/*
 * Holds one ward as Gson reads it from JSON, with "_id" filling the identifier and "wardName" the
 * name; missing keys leave either field null.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice.model;

import com.google.gson.annotations.SerializedName;

public class SEWardModel {
    @SerializedName("_id")
    private String m_id;
    @SerializedName("wardName")
    private String mWardName;

    public String getWardName() {
        return mWardName;
    }

    public String get_id() {
        return m_id;
    }

    public void setWardName(String wardName) {
        this.mWardName = wardName;
    }

    public void set_id(String m_id) {
        this.m_id = m_id;
    }
}
