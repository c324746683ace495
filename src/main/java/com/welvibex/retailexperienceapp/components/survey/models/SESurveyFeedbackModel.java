/*
 * Builds the feedback body for one survey: its id and type, an overall comment, one
 * GeneralFeedback per general question and one NpsFeedback block. Gson writes each field under its
 * annotated key. Under Gson's default settings, null fields are left out, so a submission without
 * an NPS part can leave npsFeedback unset.
 */
package com.welvibex.retailexperienceapp.components.survey.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SESurveyFeedbackModel {

    @SerializedName("comment")
    private String comment;
    @SerializedName("generalFeedback")
    private List<GeneralFeedback> mGeneralFeedback;
    /**
     * A single object, unlike the incoming SESurveyModel, where the NPS questions arrive as a
     * list.
     */
    @SerializedName("npsFeedback")
    private NpsFeedback mNpsFeedback;
    @SerializedName("surveyId")
    private String mSurveyId;
    @SerializedName("surveyType")
    private String mSurveyType;

    public String getComment() {
        return comment;
    }

    public List<GeneralFeedback> getGeneralFeedback() {
        return mGeneralFeedback;
    }

    public NpsFeedback getNpsFeedback() {
        return mNpsFeedback;
    }

    public String getSurveyId() {
        return mSurveyId;
    }

    public String getSurveyType() {
        return mSurveyType;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setGeneralFeedback(List<GeneralFeedback> generalFeedback) {
        mGeneralFeedback = generalFeedback;
    }

    public void setNpsFeedback(NpsFeedback npsFeedback) {
        mNpsFeedback = npsFeedback;
    }

    public void setSurveyId(String surveyId) {
        mSurveyId = surveyId;
    }

    public void setSurveyType(String surveyType) {
        mSurveyType = surveyType;
    }

}
