package com.welvibex.retailexperienceapp.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Serializable so it can be passed between screens; title and id are bound by SerializedName keys.
 */
public class SEMemberShip implements Serializable{
    @SerializedName("title")
    private String mTitle;
    @SerializedName("_id")
    private String m_id;

    public String getTitle() {
        return mTitle;
    }

    public String get_id() {
        return m_id;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void set_id(String _id) {
        m_id = _id;
    }
}
