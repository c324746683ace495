/*
 * Holds one yearly amount record: an amount, start and end date strings, an index and a year
 * label, mapped from the Gson keys. SESellThroughGraphModel keeps a list of these under "yearly".
 */
package com.welvibex.retailexperienceapp.screens.models;

import java.io.Serializable;
import java.math.BigDecimal;

import com.google.gson.annotations.SerializedName;

public class YearlyZymeReport implements Serializable {

    @SerializedName("amount")
    private BigDecimal mAmount;
    @SerializedName("endDate")
    private String mEndDate;
    /**
     * A boxed Long, unlike ZymeReport's int, so a missing index reads as null.
     */
    @SerializedName("index")
    private Long mIndex;
    @SerializedName("startDate")
    private String mStartDate;
    /**
     * The year is kept as a string, not a number, so it is shown exactly as received.
     */
    @SerializedName("year")
    private String year;

    public BigDecimal getAmount() {
        return mAmount;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public Long getIndex() {
        return mIndex;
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

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    /**
     * These year accessors sit after the others but behave like them, reading and writing the
     * field directly.
     */
    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
