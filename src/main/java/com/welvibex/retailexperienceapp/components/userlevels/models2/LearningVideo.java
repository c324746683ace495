/*
 * Maps one entry of the learningVideo list in Criterias. Gson fills each field from the key in its
 * annotation, using the same six keys that CommerceConnector, Invoice and Referral use.
 */
package com.welvibex.retailexperienceapp.components.userlevels.models2;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class LearningVideo implements Serializable {

    @SerializedName("dateSlabs")
    private List<DateSlab> mDateSlabs;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("period")
    private String mPeriod;
    @SerializedName("quantity")
    private Integer mQuantity;
    @SerializedName("selectType")
    private String mSelectType;
    @SerializedName("status")
    private String mStatus;

    public List<DateSlab> getDateSlabs() {
        return mDateSlabs;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPeriod() {
        return mPeriod;
    }

    public Integer getQuantity() {
        return mQuantity;
    }

    public String getSelectType() {
        return mSelectType;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setDateSlabs(List<DateSlab> dateSlabs) {
        mDateSlabs = dateSlabs;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setPeriod(String period) {
        mPeriod = period;
    }

    public void setQuantity(Integer quantity) {
        mQuantity = quantity;
    }

    public void setSelectType(String selectType) {
        mSelectType = selectType;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

}
