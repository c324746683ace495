package com.welvibex.retailexperienceapp.sites.model;

import java.util.List;

import sa.c_2;

/**
 * Quotation request as embedded in a task; fields use an m prefix, so the c_2 annotations carry
 * the key names.
 */
public class TaskRequestQuotation {
    @c_2("responses")
    private List<Response> mResponses;
    @c_2("title")
    private String mTitle;
    @c_2("_id")
    private String m_id;

    public List<Response> getResponses() {
        return mResponses;
    }

    public void setResponses(List<Response> responses) {
        mResponses = responses;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String get_id() {
        return m_id;
    }

    public void set_id(String _id) {
        m_id = _id;
    }
}
