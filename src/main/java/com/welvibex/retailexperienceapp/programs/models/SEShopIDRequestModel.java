package com.welvibex.retailexperienceapp.programs.models;

import sa.c_2;

/**
 * Request body carrying a type and a free-text comment; both may be null.
 */
public class SEShopIDRequestModel
{
    @c_2("type")
    private String mType;

    @c_2("comment")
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
