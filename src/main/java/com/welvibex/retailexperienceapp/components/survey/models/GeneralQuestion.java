/*
 * Holds one general survey question as Gson maps it from JSON: its text, type, order, options,
 * optional file path and id, plus an answer list. SESurveyModel carries a list of these, and being
 * Serializable it goes through Java serialization along with that survey.
 */
package com.welvibex.retailexperienceapp.components.survey.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * One general survey question as received; answer has no SerializedName, so it is filled in locally
 * rather than mapped from the JSON.
 */
public class GeneralQuestion implements Serializable {

    @SerializedName("question")
    private String mQuestion;
    @SerializedName("questionType")
    private String questionType;
    /**
     * Java serialization writes every element of this list as well, so each object placed here
     * must be serializable, or writing throws NotSerializableException.
     */
    private List<Object> answer;
    @SerializedName("file")
    private String imageFilePath;
    /**
     * Kept as a String, so comparing orders as text puts "10" before "2"; numeric ordering needs
     * parsing first.
     */
    @SerializedName("order")
    private String order;
    @SerializedName("_id")
    private String m_id;

    @SerializedName("options")
    private List<String> mOptions;

    public List<Object> getAnswer() {
        return answer;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public List<String> getOptions() {
        return mOptions;
    }

    public String getOrder() {
        return order;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String get_id() {
        return m_id;
    }

    public void setAnswer(List<Object> answer) {
        this.answer = answer;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public void setOptions(List<String> options) {
        mOptions = options;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setQuestion(String question) {
        mQuestion = question;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void set_id(String _id) {
        m_id = _id;
    }
}
