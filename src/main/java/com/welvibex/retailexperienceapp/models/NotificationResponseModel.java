/*
 * Holds one notification as Gson binds it from JSON. It has plain strings for the title, creation
 * time, type, target and comments, plus nested objects for a quotation request and a survey, and
 * lists for readers and tags. The getters and setters only move values in and out, with no
 * checking or conversion. Any reference field stays null when its key is missing from the payload.
 */
package com.welvibex.retailexperienceapp.models;

import com.welvibex.retailexperienceapp.components.survey.models.SESurveyModel;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Payload for one notification; each annotated field is bound by the JSON key given in its SerializedName
 * annotation, not by the Java field name.
 */
public class NotificationResponseModel {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("created")
    private String mCreated;

    /**
     * Nested object bound from the "quotationRequest" key; its own keys are mapped by
     * SENotificationQuotationRequestModel.
     */
    @SerializedName("quotationRequest")
    private SENotificationQuotationRequestModel quotationRequestModel;

    @SerializedName("retailerProgram")
    private String retailerProgram;

    @SerializedName("sellThroughDisputes")
    private String sellThroughDisputes;

    /**
     * Bound from the "_id" key, so the leading underscore in the accessors below follows the JSON
     * key rather than Java naming.
     */
    @SerializedName("_id")
    private String m_id;

    @SerializedName("notificationType")
    private String notificationType;

    @SerializedName("adminComment")
    private String adminComment;

    @SerializedName("comment")
    private String mComment;

    @SerializedName("notificationFor")
    private String notificationFor;

    /**
     * Survey payload bound from the "survey" key; null whenever the notification carries no
     * survey.
     */
    @SerializedName("survey")
    private SESurveyModel surveyModel;

    /**
     * Declared as a list of Object, so Gson gives no fixed element type and callers must check
     * each element's runtime type before casting.
     */
    @SerializedName("readsBy")
    private List<Object> mReadsBy;

    /**
     * The JSON key is "tags" while the field and its accessors say commented info, so search by
     * the key when tracing the data.
     */
    @SerializedName("tags")
    private List<Tags> mCommentedInfo;

    /**
     * Has no SerializedName annotation and is local UI state; it starts false on every new instance.
     */
    private boolean isSelected = false;


    public String getAdminComment() {
        return adminComment;
    }

    public String getComment() {
        return mComment;
    }

    public List<Tags> getCommentedInfo() {
        return mCommentedInfo;
    }

    public String getCreated() {
        return mCreated;
    }

    public String getNotificationFor() {
        return notificationFor;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public SENotificationQuotationRequestModel getQuotationRequestModel() {
        return quotationRequestModel;
    }

    public List<Object> getReadsBy() {
        return mReadsBy;
    }

    public String getRetailerProgram() {
        return retailerProgram;
    }

    public String getSellThroughDisputes() {
        return sellThroughDisputes;
    }

    public SESurveyModel getSurveyModel() {
        return surveyModel;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Returns the server id bound from "_id"; null on an instance built locally until set_id is
     * called.
     */
    public String get_id() {
        return m_id;
    }

    /**
     * Reflects only local selection toggled through setSelected, never anything read from the
     * server.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setAdminComment(String adminComment) {
        this.adminComment = adminComment;
    }

    public void setComment(String mComment) {
        this.mComment = mComment;
    }

    public void setCommentedInfo(List<Tags> mCommentedInfo) {
        this.mCommentedInfo = mCommentedInfo;
    }

    public void setCreated(String mCreated) {
        this.mCreated = mCreated;
    }

    public void setNotificationFor(String notificationFor) {
        this.notificationFor = notificationFor;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public void setQuotationRequestModel(SENotificationQuotationRequestModel quotationRequestModel) {
        this.quotationRequestModel = quotationRequestModel;
    }

    public void setReadsBy(List<Object> mReadsBy) {
        this.mReadsBy = mReadsBy;
    }

    public void setRetailerProgram(String retailerProgram) {
        this.retailerProgram = retailerProgram;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSellThroughDisputes(String sellThroughDisputes) {
        this.sellThroughDisputes = sellThroughDisputes;
    }

    public void setSurveyModel(SESurveyModel surveyModel) {
        this.surveyModel = surveyModel;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void set_id(String m_id) {
        this.m_id = m_id;
    }

    /**
     * A non-static inner class, so each Tags instance holds a reference to an enclosing
     * NotificationResponseModel; code outside must create one through an outer instance.
     */
    public class Tags{
        @SerializedName("name")
        private String name;

        @SerializedName("nickname")
        private String nickname;

        /**
         * Same "_id" key as the outer class, but this one identifies the tagged entry, not the
         * notification.
         */
        @SerializedName("_id")
        private String m_id;

        public String getM_id() {
            return m_id;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public void setM_id(String m_id) {
            this.m_id = m_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
