/*
 * Maps one range entry from JSON: rangeId, rangeName and _id. Because rangeId is a primitive long,
 * it reads 0 when the key is missing, whereas SEEQuoteDetails.Room.Range keeps it as a nullable
 * Long.
 */
package com.welvibex.retailexperienceapp.velrovia.model;

import com.google.gson.annotations.SerializedName;

public class SEEQuoteRanges {

    @SerializedName("rangeId")
    private long rangeId;
    @SerializedName("rangeName")
    private String mRangeName;
    @SerializedName("_id")
    private String m_id;

    public long getRangeId() {
        return rangeId;
    }

    public String getRangeName() {
        return mRangeName;
    }

    public String get_id() {
        return m_id;
    }

    public void setRangeId(long rangeId) {
        this.rangeId = rangeId;
    }

    public void setRangeName(String rangeName) {
        mRangeName = rangeName;
    }

    public void set_id(String _id) {
        m_id = _id;
    }
}
