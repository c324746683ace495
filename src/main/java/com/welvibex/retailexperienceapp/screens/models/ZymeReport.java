/*
 * Holds one monthly amount record: an amount, start and end date strings, a month label and an
 * index. Both SESellThroughModel and SESellThroughGraphModel hold lists of these under
 * "zymeReport".
 */
package com.welvibex.retailexperienceapp.screens.models;

import java.io.Serializable;
import java.math.BigDecimal;

import com.google.gson.annotations.SerializedName;

public class ZymeReport implements Serializable {

    /**
     * BigDecimal keeps the amount exact; it is null if the key is missing.
     */
    @SerializedName("amount")
    private BigDecimal mAmount;
    @SerializedName("endDate")
    private String mEndDate;
    /**
     * A primitive int, so a missing index reads as 0, which looks the same as a real index of 0.
     */
    @SerializedName("index")
    private int mIndex;
    /**
     * The month label stays a string, with no conversion to a date type.
     */
    @SerializedName("month")
    private String mMonth;
    @SerializedName("startDate")
    private String mStartDate;

    public BigDecimal getAmount() {
        return mAmount;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getMonth() {
        return mMonth;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public void setAmount(BigDecimal amount) {
        mAmount = amount;
    }

    public void setEndDate(String endDate) {
        mEndDate = endDate;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setMonth(String month) {
        mMonth = month;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

}
