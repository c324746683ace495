/*
 * Maps one period entry from JSON: start and end dates as raw strings, an achieved quantity, an
 * achievement date, an _id and a list of Certificate objects. CommerceConnector, Generic, Invoice,
 * LearningVideo, Referral and Sellthrough each hold a list of these.
 */
package com.welvibex.retailexperienceapp.components.userlevels.models2;

import com.welvibex.retailexperienceapp.models.Certificate;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DateSlab implements Serializable {

    @SerializedName("certificates")
    private List<Certificate> certificates;
    @SerializedName("achievementDate")
    private Object mAchievementDate;
    @SerializedName("endDate")
    private String mEndDate;
    @SerializedName("quantityAchieved")
    private Double mQuantityAchieved;
    @SerializedName("startDate")
    private String mStartDate;
    @SerializedName("_id")
    private String m_id;

    public Object getAchievementDate() {
        return mAchievementDate;
    }

    public List<Certificate> getCertificates() {
        return certificates;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public Double getQuantityAchieved() {
        return mQuantityAchieved;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String get_id() {
        return m_id;
    }

    public void setAchievementDate(Object achievementDate) {
        mAchievementDate = achievementDate;
    }

    public void setCertificates(List<Certificate> certificates) {
        this.certificates = certificates;
    }

    public void setEndDate(String endDate) {
        mEndDate = endDate;
    }

    public void setQuantityAchieved(Double quantityAchieved) {
        mQuantityAchieved = quantityAchieved;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    public void set_id(String _id) {
        m_id = _id;
    }

    @Override
    public String toString() {
        return "DateSlab{" +
                "mAchievementDate=" + mAchievementDate +
                ", mEndDate='" + mEndDate + '\'' +
                ", mQuantityAchieved=" + mQuantityAchieved +
                ", mStartDate='" + mStartDate + '\'' +
                ", m_id='" + m_id + '\'' +
                '}';
    }
}
