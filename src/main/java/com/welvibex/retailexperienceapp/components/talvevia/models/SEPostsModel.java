/*
 * Wraps a page of posts: "data" becomes SEPosts items and "count" becomes an int that stays 0 when
 * absent. The list is null, not empty, if "data" is missing, so callers that iterate it must check
 * first.
 */
package com.welvibex.retailexperienceapp.components.talvevia.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEPostsModel
{
    @SerializedName("data")
    private List<SEPosts> mData;

    @SerializedName("count")
    private int mCount;

    public int getCount()
    {
        return mCount;
    }

    public List<SEPosts> getData()
    {
        return mData;
    }

    public void setCount(int mCount)
    {
        this.mCount = mCount;
    }

    public void setData(List<SEPosts> mData)
    {
        this.mData = mData;
    }
}
