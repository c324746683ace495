/*
 * Holds one category entry for a graph: a category name, an amount, a club value, a colour code
 * and an _id, each bound from the JSON key in its annotation. Both numbers are boxed Doubles, so a
 * missing key leaves null, and unboxing it without a check throws NullPointerException.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class SECategoryGraph implements Serializable {

    @SerializedName("amount")
    private Double mAmount;
    @SerializedName("categoryName")
    private String mCategoryName;
    @SerializedName("clubValue")
    private Double mClubValue;
    /**
     * The colour code is kept as the raw string from JSON; nothing here checks or parses its
     * format.
     */
    @SerializedName("colorCode")
    private String mColorCode;
    @SerializedName("_id")
    private String m_id;


    public Double getAmount() {
        return mAmount;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public Double getClubValue() {
        return mClubValue;
    }

    public String getColorCode() {
        return mColorCode;
    }

    public String get_id() {
        return m_id;
    }

    public void setAmount(Double amount) {
        this.mAmount = amount;
    }

    public void setCategoryName(String categoryName) {
        this.mCategoryName = categoryName;
    }

    public void setClubValue(Double clubValue) {
        this.mClubValue = clubValue;
    }

    public void setColorCode(String colorCode) {
        this.mColorCode = colorCode;
    }

    public void set_id(String _id) {
        this.m_id = _id;
    }

}
