/*
 * Gson-mapped holder for an id and a range name from JSON, with plain accessors and Java
 * serialization support.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice.vietnam.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Range implements Serializable {

    @SerializedName("_id")
    private String m_id;

    /**
     * Filled from the JSON key "rangeName", and stays null when that key is missing.
     */
    @SerializedName("rangeName")
    private String mRangeName;

    public String getRangeName() {
        return mRangeName;
    }

    public String get_id() {
        return m_id;
    }

    public void setRangeName(String rangeName) {
        this.mRangeName = rangeName;
    }

    public void set_id(String _id) {
        this.m_id = _id;
    }
}
