/*
 * Holds one contract record filled from JSON by Gson, where each @SerializedName value is the JSON
 * key for the field below it. The getters and setters read and write those fields directly, with
 * no checks or conversion. Amounts are BigDecimal and dates stay as raw strings, so parsing and
 * formatting are left to callers such as the contract graph screen.
 */
package com.welvibex.retailexperienceapp.components.contract;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Java serialization of an instance also serializes the mContract list and whatever object
 * mAcceptedAt holds, so those must be serializable too or writing the object fails.
 */
public class SEContractInfoModel implements Serializable {
    /**
     * As a plain Object, Gson fills this with whatever JSON type arrives: a string, a number as
     * Double, a boolean, a list, a map or null.
     */
    @SerializedName("acceptedAt")
    private Object mAcceptedAt;
    @SerializedName("acceptedDate")
    private String acceptedDate;
    /**
     * BigDecimal keeps the amount exact; the graph screen calls floatValue on it for the bar
     * height. A missing key leaves it null.
     */
    @SerializedName("achievement")
    private BigDecimal     achievement;
    @SerializedName("canceledDate")
    private String         canceledDate;
    /**
     * Stays null when the JSON has no contract key, so check it before iterating.
     */
    @SerializedName("contract")
    private List<Contract> mContract = null;
    @SerializedName("contractId")
    private String         contractId;
    @SerializedName("contractName")
    private String         contractName;
    @SerializedName("created")
    private String         created;
    /**
     * Kept as the raw JSON string; the graph screen parses it with RetailUtils.parseCalendar and
     * skips the period text if either date is null.
     */
    @SerializedName("endDate")
    private String         mEndDate;
    @SerializedName("file")
    private String         mFile;
    @SerializedName("reminderDate")
    private String         reminderDate;
    /**
     * The JSON key "_id" lands here and is exposed through get_id and set_id.
     */
    @SerializedName("_id")
    private String         m_id;
    /**
     * The graph screen draws this as the target limit line and uses it in the left axis maximum.
     */
    @SerializedName("target")
    private BigDecimal     target;
    @SerializedName("startDate")
    private String mStartDate;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("updated")
    private String updated;

    public Object getAcceptedAt() {
        return mAcceptedAt;
    }

    public void setAcceptedAt(Object acceptedAt) {
        this.mAcceptedAt = acceptedAt;
    }

    public String getAcceptedDate() {
        return acceptedDate;
    }

    public void setAcceptedDate(String acceptedDate) {
        this.acceptedDate = acceptedDate;
    }

    public BigDecimal getAchievement() {
        return achievement;
    }

    public void setAchievement(BigDecimal achievement) {
        this.achievement = achievement;
    }

    public String getCanceledDate() {
        return canceledDate;
    }

    public void setCanceledDate(String canceledDate) {
        this.canceledDate = canceledDate;
    }

    public List<Contract> getContract() {
        return mContract;
    }

    public void setContract(List<Contract> contract) {
        this.mContract = contract;
    }

    public String getContractId() {
        return contractId;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String endDate) {
        this.mEndDate = endDate;
    }

    public String getFile() {
        return mFile;
    }

    public void setFile(String file) {
        this.mFile = file;
    }

    public String getReminderDate() {
        return reminderDate;
    }

    public void setReminderDate(String reminderDate) {
        this.reminderDate = reminderDate;
    }

    public String get_id() {
        return m_id;
    }

    public void set_id(String id) {
        this.m_id = id;
    }

    public BigDecimal getTarget() {
        return target;
    }

    public void setTarget(BigDecimal target) {
        this.target = target;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public void setStartDate(String startDate) {
        this.mStartDate = startDate;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }


}
