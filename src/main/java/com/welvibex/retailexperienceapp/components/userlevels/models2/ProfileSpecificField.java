/*
 * Maps one entry of the profileSpecificFields list in Criterias: the field it names, a
 * description, an enabled flag, a status, an _id and an achievement date.
 */
package com.welvibex.retailexperienceapp.components.userlevels.models2;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ProfileSpecificField implements Serializable {

    /**
     * Typed Object, so Gson stores a string as a String, a number as a Double and an object as a
     * map. Code reading it checks the type first.
     */
    @SerializedName("achievementDate")
    private Object mAchievementDate;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("field")
    private String mField;
    /**
     * Boxed Boolean: an absent key means null, not false.
     */
    @SerializedName("isEnabled")
    private Boolean mIsEnabled;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("_id")
    private String m_id;

    public Object getAchievementDate() {
        return mAchievementDate;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getField() {
        return mField;
    }

    public Boolean getIsEnabled() {
        return mIsEnabled;
    }

    public String getStatus() {
        return mStatus;
    }

    public String get_id() {
        return m_id;
    }

    public void setAchievementDate(Object achievementDate) {
        mAchievementDate = achievementDate;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setField(String field) {
        mField = field;
    }

    public void setIsEnabled(Boolean isEnabled) {
        mIsEnabled = isEnabled;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public void set_id(String _id) {
        m_id = _id;
    }


}
