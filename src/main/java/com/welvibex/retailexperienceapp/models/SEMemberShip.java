package com.welvibex.retailexperienceapp.models;

import java.io.Serializable;

import sa.c_2;

/**
 * Serializable so it can be passed between screens; title and id are bound by c_2 keys.
 */
public class SEMemberShip implements Serializable{
    @c_2("title")
    private String mTitle;
    @c_2("_id")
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
