package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;

import sa.c_2;

/**
 * One category slice in the sell-through list of SEProgramParticipant.
 */
public class SESellinProgramGraphModel implements Serializable {
    /**
     * Held as text, unlike the Double club values in SEProgramsModel; callers must parse it.
     */
    @c_2("clubValue")
    private String clubValue;

    @c_2("amount")
    private Double mAmount;

    @c_2("categoryName")
    private String mCategoryName;

    /**
     * Passed through from the payload with no validation.
     */
    @c_2("colorCode")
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
