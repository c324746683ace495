package com.welvibex.retailexperienceapp.components.talvevia.models;

import java.util.List;

import sa.c_2;

/**
 * Wraps a page of bookmarks with a count.
 */
public class SEBookmarksResponse
{
    /**
     * A primitive int, so a missing count reads as 0. It is not tied to the size of bookmarksData.
     */
    @c_2("count")
    private int number;
    @c_2("data")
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
