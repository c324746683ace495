/*
 * Maps the single profileMandatoryFields object inside Criterias: an achievement date, a
 * description, an enabled flag and a status.
 */
package com.welvibex.retailexperienceapp.components.userlevels.models2;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ProfileMandatoryFields implements Serializable {

    /**
     * Typed String here, unlike the Object used in DateSlab. A JSON number is taken in as text,
     * but a JSON object or array for this key fails to parse.
     */
    @SerializedName("achievementDate")
    private String achievementDate;
    @SerializedName("description")
    private String mDescription;
    /**
     * Boxed Boolean: null when absent, so an if on it needs a null check first.
     */
    @SerializedName("isEnabled")
    private Boolean mIsEnabled;
    @SerializedName("status")
    private String status;

    public String getAchievementDate() {
        return achievementDate;
    }

    public String getDescription() {
        return mDescription;
    }

    public Boolean getIsEnabled() {
        return mIsEnabled;
    }

    public String getStatus() {
        return status;
    }

    /**
     * getmDescription/setmDescription and getmIsEnabled/setmIsEnabled read and write the same
     * fields as getDescription and getIsEnabled, so each pair always returns the same value.
     */
    public String getmDescription() {
        return mDescription;
    }

    public Boolean getmIsEnabled() {
        return mIsEnabled;
    }

    public void setAchievementDate(String achievementDate) {
        this.achievementDate = achievementDate;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setIsEnabled(Boolean isEnabled) {
        mIsEnabled = isEnabled;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public void setmIsEnabled(Boolean mIsEnabled) {
        this.mIsEnabled = mIsEnabled;
    }
}
