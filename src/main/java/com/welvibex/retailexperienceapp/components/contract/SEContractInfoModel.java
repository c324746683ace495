package com.welvibex.retailexperienceapp.components.contract;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import sa.c_2;

/**
 * Contract record read from the account status response. Each field maps to the JSON key given in
 * its annotation, and it is Serializable so it can be passed as an extra.
 */
public class SEContractInfoModel implements Serializable {
    /**
     * Typed as Object, so this field takes whatever JSON shape the server sends for this key.
     */
    @c_2("acceptedAt")
    private Object mAcceptedAt;
    @c_2("acceptedDate")
    private String acceptedDate;
    /**
     * Achievement and target use BigDecimal, so they keep the exact server value. Precision is
     * lost only when the chart converts them to float.
     */
    @c_2("achievement")
    private BigDecimal     achievement;
    @c_2("canceledDate")
    private String         canceledDate;
    /**
     * Stays null when the key is absent, so callers of getContract must handle null.
     */
    @c_2("contract")
    private List<Contract> mContract = null;
    @c_2("contractId")
    private String         contractId;
    @c_2("contractName")
    private String         contractName;
    @c_2("created")
    private String         created;
    /**
     * Start and end dates stay raw strings; the screen parses them with RetailUtils.parseCalendar
     * and skips the period when either is null.
     */
    @c_2("endDate")
    private String         mEndDate;
    @c_2("file")
    private String         mFile;
    @c_2("reminderDate")
    private String         reminderDate;
    @c_2("_id")
    private String         m_id;
    @c_2("target")
    private BigDecimal     target;
    @c_2("startDate")
    private String mStartDate;
    @c_2("status")
    private String mStatus;
    @c_2("updated")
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

    /**
     * Unlike the other fields, contractId has no setter and is set only by deserialization.
     */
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
