package com.welvibex.retailexperienceapp.components.survey.models;

import java.util.List;

import json.JsonKey;

/**
 * Payload sent back for a survey, combining general answers, NPS feedback and the survey it
 * belongs to.
 */
public class SESurveyFeedbackModel {

    @JsonKey("comment")
    private String comment;
    @JsonKey("generalFeedback")
    private List<GeneralFeedback> mGeneralFeedback;
    @JsonKey("npsFeedback")
    private NpsFeedback mNpsFeedback;
    /**
     * Links the feedback to the survey it answers, matching that survey's _id.
     */
    @JsonKey("surveyId")
    private String mSurveyId;
    @JsonKey("surveyType")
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
