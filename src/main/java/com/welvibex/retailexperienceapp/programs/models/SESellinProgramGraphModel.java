/*
 * Holds one entry of SEProgramParticipant's sellThrough list: an amount, a category name, a club
 * value and a color code, mapped from JSON by Gson.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class SESellinProgramGraphModel implements Serializable {
    @SerializedName("clubValue")
    private String clubValue;

    @SerializedName("amount")
    private Double mAmount;

    @SerializedName("categoryName")
    private String mCategoryName;

    @SerializedName("colorCode")
    private String colorCode;

    public SESellinProgramGraphModel() {
    }

    public Double getAmount() {
        return mAmount;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public String getClubValue() {
        return clubValue;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setAmount(final Double mAmount) {
        this.mAmount = mAmount;
    }

    public void setCategoryName(final String mCategoryName) {
        this.mCategoryName = mCategoryName;
    }

    public void setClubValue(final String clubValue) {
        this.clubValue = clubValue;
    }

    public void setColorCode(final String colorCode) {
        this.colorCode = colorCode;
    }
}
