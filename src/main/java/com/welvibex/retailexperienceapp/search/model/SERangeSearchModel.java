/*
 * Wraps the ranges group of a search result, a count and a list of SERangeData, and is
 * Serializable like its entries.
 */
package com.welvibex.retailexperienceapp.search.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SERangeSearchModel implements Serializable {

    @SerializedName("count")
    private int count;
    @SerializedName("data")
    public List<SERangeData> rangeDataList;

    public int getCount() {
        return count;
    }

    public List<SERangeData> getRangeDataList() {
        return rangeDataList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRangeDataList(List<SERangeData> rangeDataList) {
        this.rangeDataList = rangeDataList;
    }


}
