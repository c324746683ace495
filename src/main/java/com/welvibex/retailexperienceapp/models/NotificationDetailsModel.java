package com.welvibex.retailexperienceapp.models;

import com.welvibex.retailexperienceapp.components.talvevia.models.SEPostDetails;
import com.welvibex.retailexperienceapp.products.model.RangeModel;
import com.welvibex.retailexperienceapp.programs.models.SEProgramData;

import java.io.Serializable;
import java.util.List;

import sa.c_2;

/**
 * Serializable, so RangeModel, SEProgramData and SEPostDetails must be serializable too. Without
 * that, serializing a notification that holds them fails.
 */
public class NotificationDetailsModel implements Serializable {
    @c_2("comment")
    private String mComment;
    @c_2("created")
    private String mCreated;
    /**
     * The likes, dislikes and readsBy lists are stored and returned by reference and are null
     * until set.
     */
    @c_2("dislikes")
    private List<String> mDislikes;
    @c_2("file")
    private String mFile;
    @c_2("likes")
    private List<String> mLikes;
    @c_2("notificationType")
    private String mNotificationType;
    @c_2("title")
    private String mTitle;
    @c_2("readsBy")
    private List<String> mReadsBy;

    @c_2("_id")
    private String m_id;

    @c_2("surveyId")
    private String surveyId;

    @c_2("range")
    private RangeModel range;

    /**
     * Primitive boolean, false unless set.
     */
    @c_2("likeDislikeEnabled")
    private boolean likeDislikeEnabled;
    @c_2("retailerProgram")
    private SEProgramData programData;

    @c_2("videoUrl")
    private String videoUrl;

    @c_2("videoId")
    private String videoId;

    @c_2("notificationFor")
    private String notificationFor;

    @c_2("post")
    private SEPostDetails post;

    @c_2("adminComment")
    private String adminComment;
    public String getComment() {
        return mComment;
    }

    public String getCreated() {
        return mCreated;
    }

    public List<String> getDislikes() {
        return mDislikes;
    }

    public String getFile() {
        return mFile;
    }

    public List<String> getLikes() {
        return mLikes;
    }

    public String getNotificationType() {
        return mNotificationType;
    }

    public List<String> getReadsBy() {
        return mReadsBy;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String get_id() {
        return m_id;
    }

    public void setComment(String mComment) {
        this.mComment = mComment;
    }

    public void setCreated(String mCreated) {
        this.mCreated = mCreated;
    }

    public void setDislikes(List<String> mDislikes) {
        this.mDislikes = mDislikes;
    }

    public void setFile(String mFile) {
        this.mFile = mFile;
    }

    public void setLikes(List<String> mLikes) {
        this.mLikes = mLikes;
    }

    public void setNotificationType(String mNotificationType) {
        this.mNotificationType = mNotificationType;
    }

    public void setReadsBy(List<String> mReadsBy) {
        this.mReadsBy = mReadsBy;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }



    /**
     * No setter sits next to this getter; the setter appears further down.
     */
    public boolean isLikeDislikeEnabled() {
        return likeDislikeEnabled;
    }



    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void set_id(String m_id) {
        this.m_id = m_id;
    }

    public RangeModel getRange() {
        return range;
    }

    public void setRange(RangeModel range) {
        this.range = range;
    }


    public void setLikeDislikeEnabled(boolean likeDislikeEnabled) {
        this.likeDislikeEnabled = likeDislikeEnabled;
    }

    /**
     * Leaves out videoId, urlBrowserType, callToActionText, topicId and descriptionAlignment, so
     * log output does not show those fields.
     */
    @Override
    public String toString() {
        return "NotificationDetailsModel{" +
                "mComment='" + mComment + '\'' +
                ", mCreated='" + mCreated + '\'' +
                ", mDislikes=" + mDislikes +
                ", mFile='" + mFile + '\'' +
                ", mLikes=" + mLikes +
                ", mNotificationType='" + mNotificationType + '\'' +
                ", mReadsBy=" + mReadsBy +
                ", mTitle='" + mTitle + '\'' +
                ", m_id='" + m_id + '\'' +
                ", surveyId='" + surveyId + '\'' +
                ", range=" + range +
                ", likeDislikeEnabled=" + likeDislikeEnabled +
                ", programData=" + programData +
                ", videoUrl='" + videoUrl + '\'' +
                ", notificationFor='" + notificationFor + '\'' +
                ", post=" + post +
                ", adminComment='" + adminComment + '\'' +
                '}';
    }

    /**
     * Reads the same mTitle field as getTitle. Both setmTitle and setTitle write it, so the two
     * pairs are interchangeable.
     */
    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public SEProgramData getProgramData() {
        return programData;
    }

    public void setProgramData(SEProgramData programData) {
        this.programData = programData;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * videoId has a getter but no setter, so only direct field population gives it a value.
     */
    public String getVideoId() {
        return videoId;
    }

    /**
     * These fields are declared after the methods. Field order here does not change behaviour.
     */
    @c_2("urlBrowserType")
    private String urlBrowserType;

    @c_2("callToActionText")
    private String callToActionText;

    @c_2("topicId")
    private String  topicId ;

    public String getUrlBrowserType() {
        return urlBrowserType;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    /**
     * topicId has a getter but no setter, like videoId.
     */
    public String getTopicId() {
        return topicId;
    }

    public void setUrlBrowserType(String urlBrowserType) {
        this.urlBrowserType = urlBrowserType;
    }

    public void setCallToActionText(String callToActionText) {
        this.callToActionText = callToActionText;
    }

    public String getNotificationFor() {
        return notificationFor;
    }

    public void setNotificationFor(String notificationFor) {
        this.notificationFor = notificationFor;
    }


    @c_2("descriptionAlignment")
    private String descriptionAlignment;


    public String getDescriptionAlignment() {
        return descriptionAlignment;
    }

    public void setDescriptionAlignment(String descriptionAlignment) {
        this.descriptionAlignment = descriptionAlignment;
    }

    public SEPostDetails getPost() {
        return post;
    }

    public String getAdminComment() {
        return adminComment;
    }

    public void setPost(SEPostDetails post) {
        this.post = post;
    }

    public void setAdminComment(String adminComment) {
        this.adminComment = adminComment;
    }
}
