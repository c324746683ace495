/*
 * Maps the top-level JSON object that ties the level model together. It holds the current and next
 * level, each with its Criterias, a list of all levels as plain Userlevel entries, a progress
 * value, and approval and qualification statuses. Gson builds the whole tree in one pass, and any
 * nested field stays null when its key is missing. Java serialization of the tree works only if
 * every object it reaches is serializable too.
 */
package com.welvibex.retailexperienceapp.components.userlevels.models2;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class UserViewModelRoot implements Serializable {

    @SerializedName("approvalStatus")
    private String mApprovalStatus;
    /**
     * Typed Object, so Gson keeps a JSON string as a String, an object as a map and null as null.
     */
    @SerializedName("benefitPDF")
    private Object mBenefitPDF;
    @SerializedName("currentUserLevel")
    private CurrentUserLevel mCurrentUserLevel;
    @SerializedName("nextUserLevel")
    private NextUserLevel mNextUserLevel;
    /**
     * Double stored exactly as sent; nothing here clamps it or fixes its scale.
     */
    @SerializedName("progress")
    private Double mProgress;
    @SerializedName("qualifiedStatus")
    private String mQualifiedStatus;
    /**
     * The JSON key is all lower case, userlevels; only the annotation value matters to Gson, not
     * the field or getter name.
     */
    @SerializedName("userlevels")
    private List<Userlevel> mUserlevels;
    @SerializedName("_id")
    private String m_id;

    public String getApprovalStatus() {
        return mApprovalStatus;
    }

    public Object getBenefitPDF() {
        return mBenefitPDF;
    }

    public CurrentUserLevel getCurrentUserLevel() {
        return mCurrentUserLevel;
    }

    public NextUserLevel getNextUserLevel() {
        return mNextUserLevel;
    }

    public Double getProgress() {
        return mProgress;
    }

    public String getQualifiedStatus() {
        return mQualifiedStatus;
    }

    /**
     * Returns the stored list itself, so changes through it alter this object.
     */
    public List<Userlevel> getUserlevels() {
        return mUserlevels;
    }

    public String get_id() {
        return m_id;
    }

    public void setApprovalStatus(String approvalStatus) {
        mApprovalStatus = approvalStatus;
    }

    public void setBenefitPDF(Object benefitPDF) {
        mBenefitPDF = benefitPDF;
    }

    public void setCurrentUserLevel(CurrentUserLevel currentUserLevel) {
        mCurrentUserLevel = currentUserLevel;
    }

    public void setNextUserLevel(NextUserLevel nextUserLevel) {
        mNextUserLevel = nextUserLevel;
    }

    public void setProgress(Double progress) {
        mProgress = progress;
    }

    public void setQualifiedStatus(String qualifiedStatus) {
        mQualifiedStatus = qualifiedStatus;
    }

    public void setUserlevels(List<Userlevel> userlevels) {
        mUserlevels = userlevels;
    }

    public void set_id(String _id) {
        m_id = _id;
    }
}
