/*
 * Pairs a range id with a range name, both strings mapped by Gson from the keys rangeId and
 * rangeName; the accessors add no logic and no checks.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class SEProgramRanges implements Serializable {
    @SerializedName("rangeId")
    private String mRangeId;

    @SerializedName("rangeName")
    private String mRangeName;

    public SEProgramRanges() {
    }

    public String getRangeId() {
        return mRangeId;
    }

    public String getRangeName() {
        return mRangeName;
    }

    public void setRangeId(final String mRangeId) {
        this.mRangeId = mRangeId;
    }

    public void setRangeName(final String mRangeName) {
        this.mRangeName = mRangeName;
    }
}
