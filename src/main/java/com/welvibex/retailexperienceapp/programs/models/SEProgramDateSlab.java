/*
 * Describes one dated slab of a condition: an amount valid between a start and an end date, with
 * an _id. Dates stay as raw JSON strings, so this class neither parses them nor checks that start
 * precedes end, and a missing amount is null.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class SEProgramDateSlab implements Serializable {

    @SerializedName("amount")
    private Double mAmount;
    @SerializedName("endDate")
    private String mEndDate;
    @SerializedName("startDate")
    private String mStartDate;
    @SerializedName("_id")
    private String m_id;


    public Double getAmount() {
        return mAmount;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String get_id() {
        return m_id;
    }

    public void setAmount(Double amount) {
        this.mAmount = amount;
    }

    public void setEndDate(String endDate) {
        this.mEndDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.mStartDate = startDate;
    }

    public void set_id(String _id) {
        this.m_id = _id;
    }
}
