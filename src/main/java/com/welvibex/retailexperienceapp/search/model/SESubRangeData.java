/*
 * Describes one sub-range hit from search, bound by Gson to the keys category, name, _id, id,
 * range and rangeId; it is the element type of the list in SESubRangeSearchModel.
 */
package com.welvibex.retailexperienceapp.search.model;

import com.google.gson.annotations.SerializedName;

public class SESubRangeData {
    @SerializedName("category")
    private String category;
    @SerializedName("name")
    private String mName;
    @SerializedName("_id")
    private String m_id;
    @SerializedName("id")
    private String mOid;
    @SerializedName("range")
    private String mRange;
    @SerializedName("rangeId")
    private Long mRangeId;

    public String getCategory() {
        return category;
    }

    public String getName() {
        return mName;
    }

    public String getOid() {
        return mOid;
    }

    public String getRange() {
        return mRange;
    }

    public Long getRangeId() {
        return mRangeId;
    }

    public String get_id() {
        return m_id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setOid(String oid) {
        this.mOid = oid;
    }

    public void setRange(String range) {
        this.mRange = range;
    }

    public void setRangeId(Long rangeId) {
        this.mRangeId = rangeId;
    }

    public void set_id(String m_id) {
        this.m_id = m_id;
    }
}
