/*
 * Serializable holder for one feedback submission: its text, its type string and a list of file
 * attachments, each set and read through plain accessors.
 */
package com.welvibex.retailexperienceapp.feedback.model;

import java.io.Serializable;
import java.util.List;

public class SEFeedback implements Serializable {
    /**
     * Null until setAttachments is called; the setter stores the very list it is given, not a
     * copy.
     */
    private List<FileAttachments> attachments;
    private String feedback;
    private String feedbackType;

    public List<FileAttachments> getAttachments() {
        return this.attachments;
    }

    public String getFeedback() {
        return this.feedback;
    }

    public String getFeedbackType() {
        return this.feedbackType;
    }

    public void setAttachments(List<FileAttachments> attachments) {
        this.attachments = attachments;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }
}
