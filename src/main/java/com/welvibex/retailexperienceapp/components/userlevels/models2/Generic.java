/*
 * Maps one generic entry from JSON: a title, action text, target type, description, quantity,
 * status, _id and per-period DateSlab entries. Criterias keeps a list of these. Unlike the other
 * list entries in Criterias, it carries a title, action text and an _id, and it has no period or
 * selectType.
 */
package com.welvibex.retailexperienceapp.components.userlevels.models2;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Generic implements Serializable {

    @SerializedName("actionText")
    private String mActionText;
    @SerializedName("dateSlabs")
    private List<DateSlab> mDateSlabs;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("quantity")
    private Integer mQuantity;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("targetType")
    private String mTargetType;
    @SerializedName("title")
    private String mTitle;

    /**
     * Uses the bare name _id while the other fields carry the m prefix. Its accessors sit at the
     * end of the class.
     */
    @SerializedName("_id")
    private String _id;

    public String getActionText() {
        return mActionText;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<DateSlab> getDateSlabs() {
        return mDateSlabs;
    }

    public String getDescription() {
        return mDescription;
    }

    public Integer getQuantity() {
        return mQuantity;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getTargetType() {
        return mTargetType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setActionText(String actionText) {
        mActionText = actionText;
    }

    public void setDateSlabs(List<DateSlab> dateSlabs) {
        mDateSlabs = dateSlabs;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setQuantity(Integer quantity) {
        mQuantity = quantity;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public void setTargetType(String targetType) {
        mTargetType = targetType;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
