/*
 * Holds one task record: comment, creation time, task date and type, user, and the full quotation
 * request and site objects it refers to. Each method reads or writes one field unchanged.
 */
package com.welvibex.retailexperienceapp.sites.model;

import java.io.Serializable;

public class TaskListResponse implements Serializable {

    private String comment;
    private String created;
    /**
     * Stored as nested objects, while TaskRequest keeps fields of the same names as plain strings.
     */
    private TaskRequestQuotation quotationRequest;
    private TaskSite site;
    /**
     * Kept as an unparsed string, like created.
     */
    private String taskDate;
    private String taskType;
    private String user;
    /**
     * An Integer, so it can be null when no value was set, which an int could not express;
     * SiteDetails keeps its __v as a String.
     */
    private Integer __v;
    private String _id;

    public String getComment() {
        return comment;
    }

    public String getCreated() {
        return created;
    }

    public TaskRequestQuotation getQuotationRequest() {
        return quotationRequest;
    }

    public TaskSite getSite() {
        return site;
    }

    public String getTaskDate() {
        return taskDate;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getUser() {
        return user;
    }

    public Integer get__v() {
        return __v;
    }

    public String get_id() {
        return _id;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setQuotationRequest(TaskRequestQuotation quotationRequest) {
        this.quotationRequest = quotationRequest;
    }

    public void setSite(TaskSite site) {
        this.site = site;
    }

    public void setTaskDate(String taskDate) {
        this.taskDate = taskDate;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void set__v(Integer __v) {
        this.__v = __v;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
