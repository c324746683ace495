/*
 * Represents one program category from JSON: its id, its name and a list of SEProgramRanges under
 * it. Nothing here checks the id or name, and a missing "ranges" key leaves the list null, so
 * callers must check before iterating.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEProgramCategories implements Serializable {

    @SerializedName("categoryId")
    private String mCategoryId;
    @SerializedName("categoryName")
    private String mCategoryName;
    @SerializedName("ranges")
    private List<SEProgramRanges> mRanges;


    public String getCategoryId() {
        return mCategoryId;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public List<SEProgramRanges> getRanges() {
        return mRanges;
    }

    public void setCategoryId(String categoryId) {
        this.mCategoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.mCategoryName = categoryName;
    }

    public void setRanges(List<SEProgramRanges> ranges) {
        this.mRanges = ranges;
    }


}
