package com.welvibex.retailexperienceapp.models;

import com.welvibex.retailexperienceapp.components.survey.models.SESurveyModel;

import java.util.List;

import sa.c_2;

/**
 * Payload for one notification; each annotated field is bound by the JSON key given in its c_2
 * annotation, not by the Java field name.
 */
public class NotificationResponseModel {

    @c_2("title")
    private String mTitle;

    @c_2("created")
    private String mCreated;

    @c_2("quotationRequest")
    private SENotificationQuotationRequestModel quotationRequestModel;

    @c_2("retailerProgram")
    private String retailerProgram;

    @c_2("sellThroughDisputes")
    private String sellThroughDisputes;

    /**
     * Bound to the "_id" key; the accessor pair is get_id and set_id to match.
     */
    @c_2("_id")
    private String m_id;

    @c_2("notificationType")
    private String notificationType;

    @c_2("adminComment")
    private String adminComment;

    @c_2("comment")
    private String mComment;

    @c_2("notificationFor")
    private String notificationFor;

    @c_2("survey")
    private SESurveyModel surveyModel;

    /**
     * Elements are left as Object, so callers must inspect each entry's runtime type before use.
     */
    @c_2("readsBy")
    private List<Object> mReadsBy;

    /**
     * The "tags" key fills this list; the Java name and accessors say commented info instead.
     */
    @c_2("tags")
    private List<Tags> mCommentedInfo;

    /**
     * Has no c_2 annotation and is local UI state; it starts false on every new instance.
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

    public String get_id() {
        return m_id;
    }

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
     * Non-static inner class, so an instance can only be built against an enclosing
     * NotificationResponseModel.
     */
    public class Tags{
        @c_2("name")
        private String name;

        @c_2("nickname")
        private String nickname;

        @c_2("_id")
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
