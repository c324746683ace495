/*
 * Wraps a bookmark list reply: "count" goes into number and "data" into BookMarksData items. If
 * their keys are missing, number stays 0 and the list stays null.
 */
package com.welvibex.retailexperienceapp.components.talvevia.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEBookmarksResponse
{
    @SerializedName("count")
    private int number;
    @SerializedName("data")
    private List<BookMarksData> bookmarksData;

    public List<BookMarksData> getBookmarksData()
    {
        return bookmarksData;
    }

    public int getNumber()
    {
        return number;
    }

}
