/*
 * Holds one reward transaction as mapped by Gson from the lower-case JSON keys "comment", "date",
 * "qrcode", "reward" and "status", with plain getters and setters for each field. The date and
 * status stay as the raw strings received and are not parsed or checked here.
 */
package com.welvibex.retailexperienceapp.components.rewards.models;

import com.google.gson.annotations.SerializedName;

//Create reference model object for Transaction details.
public class Transaction {

    @SerializedName(value = "comment")
    private String mComment;

    @SerializedName(value = "date")
    private String mDate;

    @SerializedName(value = "qrcode")
    private String mQrcode;

    /**
     * The reward is a primitive double, so a missing "reward" key reads as 0.0, while the missing
     * string fields read as null.
     */
    @SerializedName(value = "reward")
    private double mReward;

    @SerializedName(value = "status")
    private String mStatus;

    public String getComment() {
        return mComment;
    }

    public String getDate() {
        return mDate;
    }

    public String getQrcode() {
        return mQrcode;
    }

    public double getReward() {
        return mReward;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public void setQrcode(String qrcode) {
        mQrcode = qrcode;
    }

    public void setReward(double reward) {
        mReward = reward;
    }

    public void setStatus(String status) {
        mStatus = status;
    }
}
