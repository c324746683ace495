/*
 * Wraps a topic list reply: "count" goes into an int that is 0 when absent, and "data" into
 * SETopics items, null rather than empty when absent. The setters let code build one by hand with
 * the same shape.
 */
package com.welvibex.retailexperienceapp.components.talvevia.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SETopicsModel
{
    @SerializedName("count")
    private int mCount;

    @SerializedName("data")
    private List<SETopics> mData;

    public int getCount()
    {
        return mCount;
    }

    public List<SETopics> getData()
    {
        return mData;
    }

    public void setCount(int mCount)
    {
        this.mCount = mCount;
    }

    public void setData(List<SETopics> mData)
    {
        this.mData = mData;
    }
}
