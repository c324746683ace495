package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;

import sa.c_2;

/**
 * Model for one program milestone. Fields are filled by key from the annotation values, so a field
 * name can change freely but the quoted key must match the payload.
 */
public class SEProgramMilestone implements Serializable {
    @c_2("_id")
    private String m_id;

    @c_2("amount")
    private Double mAmount;

    @c_2("gift")
    private SEProgramGift mGift;

    @c_2("status")
    private String mStatus;

    public SEProgramMilestone() {
    }

    /**
     * Boxed Double, so null when the key is absent; unboxing it without a check throws.
     */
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
