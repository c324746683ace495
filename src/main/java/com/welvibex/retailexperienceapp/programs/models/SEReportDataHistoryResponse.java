/*
 * Pairs a count with a list of SEReportDataHistoryModel entries, both decoded by Gson; the count
 * is stored separately, and nothing here checks it against the list's size.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEReportDataHistoryResponse
{

    @SerializedName("count")
    private Long mCount;

    @SerializedName("data")
    private List<SEReportDataHistoryModel> mData;

    public SEReportDataHistoryResponse()
    {
    }

    public Long getCount()
    {
        return mCount;
    }

    public List<SEReportDataHistoryModel> getData()
    {
        return mData;
    }

    public void setCount(Long  mCount)
    {
        this.mCount = mCount;
    }

    public void setData(List<SEReportDataHistoryModel> mData)
    {
        this.mData = mData;
    }
}
