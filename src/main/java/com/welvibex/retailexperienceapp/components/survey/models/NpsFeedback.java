/*
 * Carries the NPS part of a feedback submission, a rating and a list of Question entries, nested
 * under "npsFeedback" in SESurveyFeedbackModel.
 */
package com.welvibex.retailexperienceapp.components.survey.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class NpsFeedback {

    @SerializedName("questions")
    private List<Question> mQuestions;
    /**
     * Boxed Long, so an unset rating stays null, and Gson by default leaves it out rather than
     * sending 0.
     */
    @SerializedName("rating")
    private Long mRating;

    public List<Question> getQuestions() {
        return mQuestions;
    }

    public Long getRating() {
        return mRating;
    }

    public void setQuestions(List<Question> questions) {
        mQuestions = questions;
    }

    public void setRating(Long rating) {
        mRating = rating;
    }

}
