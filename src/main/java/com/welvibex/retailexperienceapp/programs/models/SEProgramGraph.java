/*
 * Holds one program entry for a graph: a title, a start and end date, a club value, a colour code
 * and an _id, each bound from the JSON key in its annotation. The dates remain raw strings and the
 * colour code is not checked, so parsing and validation are left to callers.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class SEProgramGraph implements Serializable {

    /**
     * The club value is a boxed Double and stays null when missing, so unboxing it without a check
     * throws NullPointerException.
     */
    @SerializedName("clubValue")
    private Double mClubValue;
    @SerializedName("colorCode")
    private String mColorCode;
    @SerializedName("endDate")
    private String mEndDate;
    @SerializedName("startDate")
    private String mStartDate;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("_id")
    private String m_id;


    public Double getClubValue() {
        return mClubValue;
    }

    public String getColorCode() {
        return mColorCode;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getTitle() {
        return mTitle;
    }

    public String get_id() {
        return m_id;
    }

    public void setClubValue(Double clubValue) {
        this.mClubValue = clubValue;
    }

    public void setColorCode(String colorCode) {
        this.mColorCode = colorCode;
    }

    public void setEndDate(String endDate) {
        this.mEndDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.mStartDate = startDate;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void set_id(String _id) {
        this.m_id = _id;
    }

}
