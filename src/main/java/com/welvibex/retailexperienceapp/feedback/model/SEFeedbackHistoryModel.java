package com.welvibex.retailexperienceapp.feedback.model;

import java.util.List;

import sa.c_2;

/**
 * One feedback entry as returned by the server; each field is bound to the JSON key named in its
 * annotation.
 */
public class SEFeedbackHistoryModel {
    @c_2("adminComment")
    private String mAdminComment;
    @c_2("created")
    private String mCreated;
    @c_2("feedback")
    private String mFeedback;
    @c_2("feedbackType")
    private String mFeedbackType;
    @c_2("status")
    private String mStatus;
    @c_2("updated")
    private String mUpdated;
    @c_2("_id")
    private String m_id;
    /**
     * Maps the "attachments" key; read it through getList(), and it has no setter.
     */
    @c_2("attachments")
    private List<FileAttachments> attachmentsList;

    public String getAdminComment() {
        return this.mAdminComment;
    }

    public String getCreated() {
        return this.mCreated;
    }

    public String getFeedback() {
        return this.mFeedback;
    }

    public String getFeedbackType() {
        return this.mFeedbackType;
    }

    public List<FileAttachments> getList() {
        return this.attachmentsList;
    }

    public String getStatus() {
        return this.mStatus;
    }

    /**
     * Typed as Object although the field is a String; callers must cast it to read it as text.
     */
    public Object getUpdated() {
        return this.mUpdated;
    }

    public String get_id() {
        return this.m_id;
    }

    public void setAdminComment(String str) {
        this.mAdminComment = str;
    }

    public void setCreated(String str) {
        this.mCreated = str;
    }

    public void setFeedback(String str) {
        this.mFeedback = str;
    }

    public void setFeedbackType(String str) {
        this.mFeedbackType = str;
    }


    public void setStatus(String str) {
        this.mStatus = str;
    }

    public void setUpdated(String str) {
        this.mUpdated = str;
    }

    public void set_id(String str) {
        this.m_id = str;
    }
}
