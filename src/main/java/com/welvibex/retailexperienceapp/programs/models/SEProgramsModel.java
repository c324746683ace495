package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;
import java.util.List;

import sa.c_2;

/**
 * Top-level programs response. It holds the chart groupings, the club value figures and a count
 * with its list of data items.
 */
public class SEProgramsModel implements Serializable {
    @c_2("categories")
    private List<SECategoryGraph> mCategories;

    @c_2("clubValue")
    private Double mClubValue;

    /**
     * The count is read from its own key and is not derived from the size of mData, so the two can
     * differ.
     */
    @c_2("count")
    private Long mCount;

    @c_2("data")
    private List<SEProgramData> mData;

    @c_2("programs")
    private List<SEProgramGraph> mPrograms;

    @c_2("totalEarnedClubValue")
    private Double totalEarnedClubValue;

    public SEProgramsModel() {
    }

    public List<SECategoryGraph> getCategories() {
        return mCategories;
    }

    /**
     * This and getTotalEarnedClubValue return boxed values that may be null.
     */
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
