/*
 * Maps one entry of the sellthrough list in Criterias: an amount, a period, a description, a
 * status and per-period DateSlab entries. Unlike its sibling entries, it has no quantity or
 * selectType.
 */
package com.welvibex.retailexperienceapp.components.userlevels.models2;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Sellthrough implements Serializable {

    /**
     * Long, so the JSON value must be a whole number: something like 99.5 fails to parse, and an
     * absent key leaves null.
     */
    @SerializedName("amount")
    private Long mAmount;
    @SerializedName("dateSlabs")
    private List<DateSlab> mDateSlabs;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("period")
    private String mPeriod;
    @SerializedName("status")
    private String mStatus;

    public Long getAmount() {
        return mAmount;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public List<DateSlab> getDateSlabs() {
        return mDateSlabs;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPeriod() {
        return mPeriod;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setAmount(Long amount) {
        mAmount = amount;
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

    public void setStatus(String status) {
        mStatus = status;
    }


}
