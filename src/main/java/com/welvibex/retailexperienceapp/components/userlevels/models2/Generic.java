package com.welvibex.retailexperienceapp.components.userlevels.models2;

import java.io.Serializable;
import java.util.List;

import sa.c_2;

/**
 * Unlike the other criterion kinds, this one has title, actionText and targetType in place of
 * period and selectType. It also carries its own id.
 */
public class Generic implements Serializable {

    @c_2("actionText")
    private String mActionText;
    @c_2("dateSlabs")
    private List<DateSlab> mDateSlabs;
    @c_2("description")
    private String mDescription;
    @c_2("quantity")
    private Integer mQuantity;
    @c_2("status")
    private String mStatus;
    @c_2("targetType")
    private String mTargetType;
    @c_2("title")
    private String mTitle;

    /**
     * Unlike the other fields, this one has no m prefix, and its accessors are placed last in the
     * class.
     */
    @c_2("_id")
    private String _id;

    public String getActionText() {
        return mActionText;
    }

    public List<DateSlab> getDateSlabs() {
        return mDateSlabs;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Can return null, because the field is boxed.
     */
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
