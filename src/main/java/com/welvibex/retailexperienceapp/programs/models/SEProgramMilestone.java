/*
 * Holds one milestone entry for Gson: each field is bound to a JSON key by @SerializedName, and
 * the accessors read and write the fields with no checks.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class SEProgramMilestone implements Serializable {
    @SerializedName("_id")
    private String m_id;

    @SerializedName("amount")
    private Double mAmount;

    @SerializedName("gift")
    private SEProgramGift mGift;

    @SerializedName("status")
    private String mStatus;

    public SEProgramMilestone() {
    }

    public Double getAmount() {
        return mAmount;
    }

    public SEProgramGift getGift() {
        return mGift;
    }

    public String getStatus() {
        return mStatus;
    }

    public String get_id() {
        return m_id;
    }

    public void setAmount(final Double mAmount) {
        this.mAmount = mAmount;
    }

    public void setGift(final SEProgramGift mGift) {
        this.mGift = mGift;
    }

    public void setStatus(final String mStatus) {
        this.mStatus = mStatus;
    }

    public void set_id(final String m_id) {
        this.m_id = m_id;
    }
}
