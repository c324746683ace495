/*
 * Describes one scratch card as read from JSON: its id, name, color code, icon and footer icon,
 * question, scratch amount, scratchCard text, video and whether an answer matched. Every value
 * other than the match flag is a String, so the color and the amount arrive as text for the caller
 * to parse.
 */
package com.welvibex.retailexperienceapp.components.rewards.models;

import com.google.gson.annotations.SerializedName;

public class SEScratchCardModel {

    @SerializedName("colorCode")
    private String colorCode;

    @SerializedName("footerIcon")
    private String footerIcon;

    @SerializedName("icon")
    private String icon;

    /**
     * The JSON _id key is stored in scratchId, which is read and written through getId and setId.
     */
    @SerializedName("_id")
    private String scratchId;

    /**
     * A primitive boolean, so a missing isAnswerMatch key reads as false. Its getter is
     * getIsAnswerMatch and its setter is setAnswerMatch.
     */
    @SerializedName("isAnswerMatch")
    private boolean isAnswerMatch;

    @SerializedName("name")
    private String name;


    @SerializedName("question")
    private String question;

    /**
     * Kept as text; Gson's String adapter also accepts a JSON number here, so 25 arrives as "25".
     */
    @SerializedName("scratchAmount")
    private String scratchAmount;

    @SerializedName("scratchCard")
    private String scratchCard;

    @SerializedName("video")
    private String video;

    public String getColorCode() {
        return colorCode;
    }

    public String getFooterIcon() {
        return footerIcon;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return scratchId;
    }

    public boolean getIsAnswerMatch() {
        return isAnswerMatch;
    }

    public String getName() {
        return name;
    }

    public String getQuestion() {
        return question;
    }

    public String getScratchAmount() {
        return scratchAmount;
    }

    public String getScratchCard() {
        return scratchCard;
    }

    public String getVideo() {
        return video;
    }

    public void setAnswerMatch(boolean answerMatch) {
        isAnswerMatch = answerMatch;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setFooterIcon(String footerIcon) {
        this.footerIcon = footerIcon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.scratchId = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setScratchAmount(String scratchAmount) {
        this.scratchAmount = scratchAmount;
    }

    public void setScratchCard(String scratchCard) {
        this.scratchCard = scratchCard;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
