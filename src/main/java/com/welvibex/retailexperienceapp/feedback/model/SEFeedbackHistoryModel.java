/*
 * Holds one past feedback entry as Gson fills it from JSON: each @SerializedName string names the
 * JSON key for an m-prefixed field, so the fields can be renamed freely but changing a key string
 * stops that value being read. Every value, the created and updated timestamps included, is kept
 * as a string.
 */
package com.welvibex.retailexperienceapp.feedback.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEFeedbackHistoryModel {
    @SerializedName("adminComment")
    private String mAdminComment;
    @SerializedName("created")
    private String mCreated;
    @SerializedName("feedback")
    private String mFeedback;
    @SerializedName("feedbackType")
    private String mFeedbackType;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("updated")
    private String mUpdated;
    /**
     * The record's identifier comes from the "_id" key and is read and written through get_id and
     * set_id.
     */
    @SerializedName("_id")
    private String m_id;
    /**
     * Maps the "attachments" key; read it through getAttachments(), and it has no setter.
     */
    @SerializedName("attachments")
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

    public List<FileAttachments> getAttachments() {
        return this.attachmentsList;
    }

    public String getStatus() {
        return this.mStatus;
    }

    /**
     * Declared to return Object although the field behind it is a String, so callers need a cast
     * or toString to use it as text.
     */
    public Object getUpdated() {
        return this.mUpdated;
    }

    public String get_id() {
        return this.m_id;
    }

    public void setAdminComment(String adminComment) {
        this.mAdminComment = adminComment;
    }

    public void setCreated(String created) {
        this.mCreated = created;
    }

    public void setFeedback(String feedback) {
        this.mFeedback = feedback;
    }

    public void setFeedbackType(String feedbackType) {
        this.mFeedbackType = feedbackType;
    }


    public void setStatus(String status) {
        this.mStatus = status;
    }

    public void setUpdated(String updated) {
        this.mUpdated = updated;
    }

    public void set_id(String _id) {
        this.m_id = _id;
    }
}
