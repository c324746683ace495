/*
 * Describes one past report-data submission as received in JSON. It records a Distributor object
 * and a separate distributor name, a status, a comment, file strings, a voice note, a verification
 * note and several dates. Unlike most models in this package it does not implement Serializable.
 * It has no explicit constructor, so the implicit no-argument one applies. Every getter returns
 * the stored value unchanged.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEReportDataHistoryModel {
    @SerializedName("_id")
    private String m_id;

    @SerializedName("comment")
    private String comment;

    @SerializedName("distributor")
    private Distributor distributor;

    @SerializedName("files")
    private List<String> files;

    @SerializedName("distributorName")
    private String mDistributorName;

    @SerializedName("status")
    private String mStatus;

    @SerializedName("created")
    private String mCreated;

    @SerializedName("txnStartDate")
    private String mTxnStartDate;

    @SerializedName("txnEndDate")
    private String mTxnEndDate;

    @SerializedName("verifiedDate")
    private String mVerifiedDate;

    @SerializedName("verificationNote")
    private String mVerificationNote;

    @SerializedName("voiceNote")
    private String voiceNote;

    public String getComment() {
        return comment;
    }

    public String getCreated() {
        return mCreated;
    }

    public Distributor getDistributor() {
        return distributor;
    }

    public String getDistributorName() {
        return mDistributorName;
    }

    public List<String> getFiles() {
        return files;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getTxnEndDate() {
        return mTxnEndDate;
    }

    public String getTxnStartDate() {
        return mTxnStartDate;
    }

    public String getVerificationNote() {
        return mVerificationNote;
    }

    public String getVerifiedDate() {
        return mVerifiedDate;
    }

    public String getVoiceNote() {
        return voiceNote;
    }

    public String get_id() {
        return m_id;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }

    public void setCreated(final String mCreated) {
        this.mCreated = mCreated;
    }

    public void setDistributor(final Distributor distributor) {
        this.distributor = distributor;
    }

    public void setDistributorName(final String mDistributorName) {
        this.mDistributorName = mDistributorName;
    }

    public void setFiles(final List<String> files) {
        this.files = files;
    }

    public void setStatus(final String mStatus) {
        this.mStatus = mStatus;
    }

    public void setTxnEndDate(final String mTxnEndDate) {
        this.mTxnEndDate = mTxnEndDate;
    }

    public void setTxnStartDate(final String mTxnStartDate) {
        this.mTxnStartDate = mTxnStartDate;
    }

    public void setVerificationNote(final String mVerificationNote) {
        this.mVerificationNote = mVerificationNote;
    }

    public void setVerifiedDate(final String mVerifiedDate) {
        this.mVerifiedDate = mVerifiedDate;
    }

    public void setVoiceNote(final String voiceNote) {
        this.voiceNote = voiceNote;
    }

    public void set_id(final String m_id) {
        this.m_id = m_id;
    }
}
