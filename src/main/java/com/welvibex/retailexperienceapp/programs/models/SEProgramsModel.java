/*
 * Wraps a programs response decoded by Gson: a count and a data list alongside category and
 * program graph lists and two club value totals. The getters return the stored objects themselves,
 * so changes made to a returned list are visible through this model.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEProgramsModel implements Serializable {
    @SerializedName("categories")
    private List<SECategoryGraph> mCategories;

    @SerializedName("clubValue")
    private Double mClubValue;

    @SerializedName("count")
    private Long mCount;

    @SerializedName("data")
    private List<SEProgramData> mData;

    @SerializedName("programs")
    private List<SEProgramGraph> mPrograms;

    @SerializedName("totalEarnedClubValue")
    private Double totalEarnedClubValue;

    public SEProgramsModel() {
    }

    public List<SECategoryGraph> getCategories() {
        return mCategories;
    }

    public Double getClubValue() {
        return mClubValue;
    }

    public Long getCount() {
        return mCount;
    }

    public List<SEProgramData> getData() {
        return mData;
    }

    public List<SEProgramGraph> getPrograms() {
        return mPrograms;
    }

    public Double getTotalEarnedClubValue() {
        return totalEarnedClubValue;
    }

    public void setCategories(final List<SECategoryGraph> mCategories) {
        this.mCategories = mCategories;
    }

    public void setClubValue(final Double mClubValue) {
        this.mClubValue = mClubValue;
    }

    public void setCount(final Long mCount) {
        this.mCount = mCount;
    }

    public void setData(final List<SEProgramData> mData) {
        this.mData = mData;
    }

    public void setPrograms(final List<SEProgramGraph> mPrograms) {
        this.mPrograms = mPrograms;
    }

    public void setTotalEarnedClubValue(final Double totalEarnedClubValue) {
        this.totalEarnedClubValue = totalEarnedClubValue;
    }
}
