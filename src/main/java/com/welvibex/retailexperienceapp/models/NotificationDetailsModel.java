/*
 * Maps one notification record from JSON using Gson key annotations. It holds title, comment,
 * creation time, type, notificationFor, survey id, topic id and admin comment as strings, along
 * with file and video references. It also holds display values such as description alignment,
 * browser type and call-to-action text, the like, dislike and read string lists, a like/dislike
 * switch, and nested RangeModel, SEProgramData and SEPostDetails objects. Every field but videoId
 * and topicId has a setter, and mTitle has two getter and setter pairs. Java serialization of an
 * instance also requires the three nested types to be serializable.
 */
package com.welvibex.retailexperienceapp.models;

import com.welvibex.retailexperienceapp.components.talvevia.models.SEPostDetails;
import com.welvibex.retailexperienceapp.products.model.RangeModel;
import com.welvibex.retailexperienceapp.programs.models.SEProgramData;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class NotificationDetailsModel implements Serializable {
    @SerializedName("comment")
    private String mComment;
    /**
     * Creation time kept as text; parsing is left to callers.
     */
    @SerializedName("created")
    private String mCreated;
    /**
     * These three string lists stay null, not empty, when their keys are absent, so callers must
     * check before iterating or counting.
     */
    @SerializedName("dislikes")
    private List<String> mDislikes;
    @SerializedName("file")
    private String mFile;
    @SerializedName("likes")
    private List<String> mLikes;
    /**
     * Type text is stored as received; no check or mapping happens here.
     */
    @SerializedName("notificationType")
    private String mNotificationType;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("readsBy")
    private List<String> mReadsBy;

    /**
     * A string id here, unlike MyChatsResponseModel, where _id is an object.
     */
    @SerializedName("_id")
    private String m_id;

    @SerializedName("surveyId")
    private String surveyId;

    @SerializedName("range")
    private RangeModel range;

    /**
     * Primitive, so a missing key leaves it false.
     */
    @SerializedName("likeDislikeEnabled")
    private boolean likeDislikeEnabled;
    /**
     * The JSON key retailerProgram fills the field programData, which getProgramData and
     * setProgramData read and write.
     */
    @SerializedName("retailerProgram")
    private SEProgramData programData;

    @SerializedName("videoUrl")
    private String videoUrl;

    /**
     * Only a getter exists for this field, so outside deserialization it cannot be changed through
     * this class's methods.
     */
    @SerializedName("videoId")
    private String videoId;

    @SerializedName("notificationFor")
    private String notificationFor;

    /**
     * Nested post object; null when the key is absent.
     */
    @SerializedName("post")
    private SEPostDetails post;

    @SerializedName("adminComment")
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
     * Lists most fields by their Java names; videoId, urlBrowserType, callToActionText, topicId
     * and descriptionAlignment are left out.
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
     * Same field as getTitle and setTitle, so either pair may be used.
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

    public String getVideoId() {
        return videoId;
    }

    /**
     * These fields sit below methods, but Gson maps fields the same way wherever they are
     * declared.
     */
    @SerializedName("urlBrowserType")
    private String urlBrowserType;

    @SerializedName("callToActionText")
    private String callToActionText;

    /**
     * Getter only, like videoId.
     */
    @SerializedName("topicId")
    private String  topicId ;

    public String getUrlBrowserType() {
        return urlBrowserType;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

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


    @SerializedName("descriptionAlignment")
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
