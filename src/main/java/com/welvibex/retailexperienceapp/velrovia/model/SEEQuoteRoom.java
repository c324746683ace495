/*
 * Maps a room entry from JSON to its name and _id only. Unlike SEEQuoteDetails.Room, it carries no
 * ranges.
 */
package com.welvibex.retailexperienceapp.velrovia.model;

import com.google.gson.annotations.SerializedName;

public class SEEQuoteRoom {

    @SerializedName("name")
    private String mName;
    @SerializedName("_id")
    private String m_id;

    public String getName() {
        return mName;
    }

    public String get_id() {
        return m_id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void set_id(String _id) {
        m_id = _id;
    }
}
