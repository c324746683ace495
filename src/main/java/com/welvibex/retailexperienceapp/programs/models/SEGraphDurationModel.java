/*
 * Describes one time bucket of a graph: an amount, start and end dates, an index, and month,
 * quarter and year labels, all taken from JSON. Dates and labels stay as raw strings, so any
 * parsing or sorting is left to callers; the index is a boxed Long and can be null.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class SEGraphDurationModel implements Serializable {


    @SerializedName("amount")
    private Double mAmount;
    @SerializedName("endDate")
    private String mEndDate;
    @SerializedName("index")
    private Long mIndex;
    @SerializedName("month")
    private String mMonth;
    @SerializedName("quarter")
    private String mQuarter;
    @SerializedName("startDate")
    private String mStartDate;
    @SerializedName("year")
    private String mYear;


    public Double getAmount() {
        return mAmount;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public Long getIndex() {
        return mIndex;
    }

    public String getMonth() {
        return mMonth;
    }

    public String getQuarter() {
        return mQuarter;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getYear() {
        return mYear;
    }

    public void setAmount(Double amount) {
        this.mAmount = amount;
    }

    public void setEndDate(String endDate) {
        this.mEndDate = endDate;
    }

    public void setIndex(Long index) {
        this.mIndex = index;
    }

    public void setMonth(String month) {
        this.mMonth = month;
    }

    public void setQuarter(String quarter) {
        this.mQuarter = quarter;
    }

    public void setStartDate(String startDate) {
        this.mStartDate = startDate;
    }

    public void setYear(String year) {
        this.mYear = year;
    }

    @Override
    public String toString() {
        return "SEGraphDurationModel{" +
                "mAmount=" + mAmount +
                ", mEndDate='" + mEndDate + '\'' +
                ", mIndex=" + mIndex +
                ", mMonth='" + mMonth + '\'' +
                ", mQuarter='" + mQuarter + '\'' +
                ", mStartDate='" + mStartDate + '\'' +
                ", mYear='" + mYear + '\'' +
                '}';
    }
}
