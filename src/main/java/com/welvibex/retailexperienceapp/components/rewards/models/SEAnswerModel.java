package com.welvibex.retailexperienceapp.components.rewards.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the deal-of-the-day answer: "Yes" or "No".
 */
public class SEAnswerModel {

    /**
     * Sent as set; nothing here restricts it to "Yes" or "No".
     */
    @SerializedName("answer")
    private String mAnswer;

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String mAnswer) {
        this.mAnswer = mAnswer;
    }
}
