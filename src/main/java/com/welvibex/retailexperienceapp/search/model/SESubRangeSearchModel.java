/*
 * Wraps the sub-range group, which the search result reads from its nodes key: a count and a data
 * list of SESubRangeData.
 */
package com.welvibex.retailexperienceapp.search.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SESubRangeSearchModel {
    @SerializedName("count")
    private int count;
    @SerializedName("data")
    private List<SESubRangeData> dataList;

    public int getCount() {
        return count;
    }

    public List<SESubRangeData> getDataList() {
        return dataList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDataList(List<SESubRangeData> dataList) {
        this.dataList = dataList;
    }
}
