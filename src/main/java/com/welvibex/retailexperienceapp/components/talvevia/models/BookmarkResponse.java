/*
 * Reads the result of a bookmark call: the "success" key lands in message and "error" in errMsg.
 * There are no setters, so only Gson fills them, and a missing key leaves null.
 */
package com.welvibex.retailexperienceapp.components.talvevia.models;

import com.google.gson.annotations.SerializedName;

public class BookmarkResponse
{
    @SerializedName("success")
    private String message;
    @SerializedName("error")
    private String errMsg;

    public String getErrMsg()
    {
        return errMsg;
    }

    public String getMessage()
    {
        return message;
    }
}
