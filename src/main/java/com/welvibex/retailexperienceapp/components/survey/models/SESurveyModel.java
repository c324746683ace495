/*
 * Holds one survey as Gson maps it from JSON: its id, title, description, type, target, status,
 * start and end dates, the general and NPS question lists, and a skip count. Being Serializable,
 * it goes through Java serialization as one object graph, which also writes the nested
 * GeneralQuestion and NpsQuestion lists.
 */
package com.welvibex.retailexperienceapp.components.survey.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SESurveyModel implements Serializable {

    @SerializedName("description")
    private String mDescription;
    /**
     * Both dates stay as the raw JSON strings, with no parsing or range check here, so comparing
     * them needs parsing first.
     */
    @SerializedName("endDate")
    private String mEndDate;
    @SerializedName("generalQuestions")
    private List<GeneralQuestion> mGeneralQuestions;
    @SerializedName("startDate")
    private String mStartDate;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("surveyFor")
    private String mSurveyFor;
    @SerializedName("surveyType")
    private String mSurveyType;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("_id")
    private String m_id;

    /**
     * The key is singular but holds a JSON array, which Gson maps to this list.
     */
    @SerializedName("npsQuestion")
    private List<NpsQuestion> mNpsQuestion;

    /**
     * Read from the "skipped" key. Because it is a primitive int, a missing key or a JSON null
     * leaves it at 0, while a non-integer value makes Gson throw JsonSyntaxException.
     */
    @SerializedName("skipped")
    private int skipCount;

    public String getDescription() {
        return mDescription;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public List<GeneralQuestion> getGeneralQuestions() {
        return mGeneralQuestions;
    }

    public List<NpsQuestion> getNpsQuestion() {
        return mNpsQuestion;
    }

    public int getSkipCount() {
        return skipCount;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getSurveyFor() {
        return mSurveyFor;
    }

    public String getSurveyType() {
        return mSurveyType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String get_id() {
        return m_id;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setEndDate(String endDate) {
        mEndDate = endDate;
    }

    public void setGeneralQuestions(List<GeneralQuestion> generalQuestions) {
        mGeneralQuestions = generalQuestions;
    }

    public void setNpsQuestion(List<NpsQuestion> npsQuestion) {
        mNpsQuestion = npsQuestion;
    }

    public void setSkipCount(int skipCount) {
        this.skipCount = skipCount;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public void setSurveyFor(String surveyFor) {
        mSurveyFor = surveyFor;
    }

    public void setSurveyType(String surveyType) {
        mSurveyType = surveyType;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void set_id(String _id) {
        m_id = _id;
    }
}
