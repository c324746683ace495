/*
 * Carries the values for a task as plain strings: a comment, a quotation request, a site, a task
 * date and a task type; each method reads or writes one field.
 */
package com.welvibex.retailexperienceapp.sites.model;

import java.io.Serializable;

public class TaskRequest implements Serializable {

    private String comment;
    /**
     * These two hold strings where TaskListResponse holds TaskRequestQuotation and TaskSite
     * objects under the same names, so the two classes cannot stand in for each other.
     */
    private String quotationRequest;
    private String site;
    private String taskDate;
    private String taskType;

    public String getComment() {
        return comment;
    }

    public String getQuotationRequest() {
        return quotationRequest;
    }

    public String getSite() {
        return site;
    }

    public String getTaskDate() {
        return taskDate;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setQuotationRequest(String quotationRequest) {
        this.quotationRequest = quotationRequest;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setTaskDate(String taskDate) {
        this.taskDate = taskDate;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }
}
