package com.welvibex.retailexperienceapp.sites.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Quotation request as embedded in a task; fields use an m prefix, so the SerializedName annotations carry
 * the key names.
 */
public class TaskRequestQuotation implements Serializable {
    @SerializedName("responses")
    private List<Response> mResponses;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("_id")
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
