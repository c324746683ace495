/*
 * Holds a type and a comment under the JSON keys "type" and "comment" for Gson. Both are plain
 * strings with no check on allowed values, and the class does not implement Serializable.
 */
package com.welvibex.retailexperienceapp.programs.models;

import com.google.gson.annotations.SerializedName;

public class SEShopIDRequestModel
{
    @SerializedName("type")
    private String mType;

    @SerializedName("comment")
    private String mComment;

    public SEShopIDRequestModel()
    {
    }

    public String getComment()
    {
        return mComment;
    }

    public String getType()
    {
        return mType;
    }

    public void setComment(String mComment)
    {
        this.mComment = mComment;
    }

    public void setType(String mType)
    {
        this.mType = mType;
    }
}
