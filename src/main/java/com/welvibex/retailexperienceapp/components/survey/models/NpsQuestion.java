/*
 * Holds one NPS question as received in SESurveyModel's "npsQuestion" list: its text, id and
 * option labels. Being Serializable, it is written along with the survey, so the options list must
 * be a serializable List, as Gson's default ArrayList is.
 */
package com.welvibex.retailexperienceapp.components.survey.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class NpsQuestion implements Serializable {

    @SerializedName("question")
    private String mQuestion;
    @SerializedName("_id")
    private String m_id;

    @SerializedName("options")
    private List<String> mOptions;

    public List<String> getOptions() {
        return mOptions;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public String get_id() {
        return m_id;
    }

    public void setOptions(List<String> options) {
        mOptions = options;
    }

    public void setQuestion(String question) {
        mQuestion = question;
    }

    public void set_id(String _id) {
        m_id = _id;
    }
}
