/*
 * Holds the rangeName and _id of the range nested in a product search result; Gson leaves either
 * field null when its key is missing.
 */
package com.welvibex.retailexperienceapp.search.model;

import com.google.gson.annotations.SerializedName;

public class Range {
    @SerializedName("rangeName")
    private String mRangeName;
    @SerializedName("_id")
    private String m_id;

    public String getRangeName() {
        return mRangeName;
    }

    public String get_id() {
        return m_id;
    }

    public void setRangeName(String rangeName) {
        this.mRangeName = rangeName;
    }

    public void set_id(String m_id) {
        this.m_id = m_id;
    }
}
