/*
 * Collects a report-data submission: distributor code and name, transaction period, comment,
 * attached file strings and a voice note. Gson maps these to the annotated JSON keys. The setters
 * store values as given with no validation, and unset fields stay null.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEReportDataSubmissionModel {
    @SerializedName("txnEndDate")
    private String txnEndDate;

    @SerializedName("comment")
    private String mComment;

    @SerializedName("distributorCode")
    private String mDistributorCode;

    @SerializedName("distributorName")
    private String mDistributorName;

    @SerializedName("files")
    private List<String> mFiles;

    @SerializedName("txnStartDate")
    private String txnStartDate;

    @SerializedName("voiceNote")
    private String mVoiceNote;

    public SEReportDataSubmissionModel() {
    }

    public String getComment() {
        return mComment;
    }

    public String getDistributorCode() {
        return mDistributorCode;
    }

    public String getDistributorName() {
        return mDistributorName;
    }

    public List<String> getFiles() {
        return mFiles;
    }

    /**
     * getTxnDate and setTxnDate read and write txnStartDate, which maps to the "txnStartDate" key.
     * No accessor is named after the start date itself, so this pair is the way to reach it.
     */
    public String getTxnDate() {
        return txnStartDate;
    }

    /**
     * The end date is independent of the start date, and nothing checks that it falls after it.
     */
    public String getTxnEndDate() {
        return txnEndDate;
    }

    public String getVoiceNote() {
        return mVoiceNote;
    }

    public void setComment(final String mComment) {
        this.mComment = mComment;
    }

    public void setDistributorCode(final String mDistributorCode) {
        this.mDistributorCode = mDistributorCode;
    }

    public void setDistributorName(final String mDistributorName) {
        this.mDistributorName = mDistributorName;
    }

    public void setFiles(final List<String> mFiles) {
        this.mFiles = mFiles;
    }

    public void setTxnDate(final String txnStartDate) {
        this.txnStartDate = txnStartDate;
    }

    public void setTxnEndDate(final String txnEndDate) {
        this.txnEndDate = txnEndDate;
    }

    public void setVoiceNote(final String mVoiceNote) {
        this.mVoiceNote = mVoiceNote;
    }
}
