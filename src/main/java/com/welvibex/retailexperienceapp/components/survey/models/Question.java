/*
 * Holds one answered question inside NpsFeedback's list, with the question text, a free comment
 * and the answers as raw objects. Unlike NpsQuestion, it is not Serializable and has no id or
 * options.
 */
package com.welvibex.retailexperienceapp.components.survey.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Question {

    @SerializedName("question")
    private String mQuestion;
    @SerializedName("comment")
    private String mComment;
    @SerializedName("answers")
    private List<Object> mAnswers;

    public List<Object> getAnswers() {
        return mAnswers;
    }

    public String getComment() {
        return mComment;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public void setAnswers(List<Object> answers) {
        mAnswers = answers;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    public void setQuestion(String question) {
        mQuestion = question;
    }

}
