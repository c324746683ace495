/*
 * Holds one quarterly amount record, with a start date, an end date, a quarter label and an index,
 * mapped from JSON by the Gson keys shown. It is Serializable, and SESellThroughGraphModel keeps a
 * list of these under its "quarterly" key.
 */
package com.welvibex.retailexperienceapp.screens.models;

import java.io.Serializable;
import java.math.BigDecimal;

import com.google.gson.annotations.SerializedName;

public class QuarterlyZymeReport implements Serializable {

    /**
     * BigDecimal keeps the decimal digits of the amount exactly, with no floating-point rounding.
     */
    @SerializedName("amount")
    private BigDecimal mAmount;
    /**
     * Dates stay as the raw JSON strings; this class does no parsing.
     */
    @SerializedName("endDate")
    private String mEndDate;
    /**
     * A boxed Long, so the index is null when the key is missing, not zero.
     */
    @SerializedName("index")
    private Long mIndex;
    @SerializedName("quarter")
    private String mQuarter;
    @SerializedName("startDate")
    private String mStartDate;

    public BigDecimal getAmount() {
        return mAmount;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public Long getIndex() {
        return mIndex;
    }

    public String getQuarter() {
        return mQuarter;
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

    public void setIndex(Long index) {
        mIndex = index;
    }

    public void setQuarter(String quarter) {
        mQuarter = quarter;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

}
