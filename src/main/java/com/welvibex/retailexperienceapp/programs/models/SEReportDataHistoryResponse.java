package com.welvibex.retailexperienceapp.programs.models;

import java.util.List;

import sa.c_2;

/**
 * Paged history wrapper: a count plus the data list.
 */
public class SEReportDataHistoryResponse
{

    /**
     * The count comes from the payload, not from the list's size.
     */
    @c_2("count")
    private Long mCount;

    @c_2("data")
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
