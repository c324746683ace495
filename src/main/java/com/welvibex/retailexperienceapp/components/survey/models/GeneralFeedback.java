package com.welvibex.retailexperienceapp.components.survey.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Survey feedback entry for one general question; field names come from the SerializedName annotations,
 * so renaming fields is safe but changing keys changes the wire format.
 */
public class GeneralFeedback {

    @SerializedName("answers")
    private List<Object> mAnswers;
    @SerializedName("question")
    private String mQuestion;
    @SerializedName("questionType")
    private String questionType;

    public List<Object> getAnswers() {
        return mAnswers;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public void setAnswers(List<Object> answers) {
        mAnswers = answers;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestion(String question) {
        mQuestion = question;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

}
