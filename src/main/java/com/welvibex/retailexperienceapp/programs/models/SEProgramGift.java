/*
 * Describes one gift of a program from JSON: its name, type, value and percentage type, plus the
 * categories, category groups and ranges it applies to. Gift value is a boxed Double, so it is
 * null when the JSON omits it.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEProgramGift implements Serializable {

    /**
     * These three lists are typed List<Object>, so with Gson's defaults each JSON string element
     * becomes a String, a number a Double and an object a map; callers must check element types
     * before casting.
     */
    @SerializedName("giftForCategory")
    private List<Object> mGiftForCategory;
    @SerializedName("giftForCategoryGroup")
    private List<Object> mGiftForCategoryGroup;
    @SerializedName("giftForRange")
    private List<Object> mGiftForRange;
    @SerializedName("giftName")
    private String mGiftName;
    /**
     * The percentage type is an Object as well and follows the same rule, e.g. a JSON number
     * arrives as a Double.
     */
    @SerializedName("giftPercentageType")
    private Object mGiftPercentageType;
    @SerializedName("giftType")
    private String mGiftType;
    @SerializedName("giftValue")
    private Double mGiftValue;


    public List<Object> getGiftForCategory() {
        return mGiftForCategory;
    }

    public List<Object> getGiftForCategoryGroup() {
        return mGiftForCategoryGroup;
    }

    public List<Object> getGiftForRange() {
        return mGiftForRange;
    }

    public String getGiftName() {
        return mGiftName;
    }

    public Object getGiftPercentageType() {
        return mGiftPercentageType;
    }

    public String getGiftType() {
        return mGiftType;
    }

    public Double getGiftValue() {
        return mGiftValue;
    }

    public void setGiftForCategory(List<Object> giftForCategory) {
        this.mGiftForCategory = giftForCategory;
    }

    public void setGiftForCategoryGroup(List<Object> giftForCategoryGroup) {
        this.mGiftForCategoryGroup = giftForCategoryGroup;
    }

    public void setGiftForRange(List<Object> giftForRange) {
        this.mGiftForRange = giftForRange;
    }

    public void setGiftName(String giftName) {
        this.mGiftName = giftName;
    }

    public void setGiftPercentageType(Object giftPercentageType) {
        this.mGiftPercentageType = giftPercentageType;
    }

    public void setGiftType(String giftType) {
        this.mGiftType = giftType;
    }

    public void setGiftValue(Double giftValue) {
        this.mGiftValue = giftValue;
    }

}
