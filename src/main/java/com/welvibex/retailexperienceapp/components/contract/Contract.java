/*
 * Holds a contract's achievement and target amounts and its range, which Gson fills from the JSON
 * keys "achievement", "target" and "ranges". The range name is read and written through the nested
 * RangeModel, so both range accessors need that object to exist.
 */
package com.welvibex.retailexperienceapp.components.contract;

import java.io.Serializable;
import java.math.BigDecimal;

import com.google.gson.annotations.SerializedName;
import com.welvibex.retailexperienceapp.products.model.RangeModel;

public class Contract implements Serializable {

    @SerializedName("achievement")
    private BigDecimal mAchievement;

    @SerializedName("target")
    private BigDecimal mTarget;
    @SerializedName("ranges")
    private RangeModel rangeModel;


    public BigDecimal getAchievement() {
        return mAchievement;
    }

    /**
     * Returns only the name of the nested range. It needs "ranges" to have been present in the
     * parsed JSON, because nothing here creates a RangeModel.
     */
    public String getRanges() {
        return rangeModel.getRangeName();
    }

    public BigDecimal getTarget() {
        return mTarget;
    }

    public void setAchievement
            (BigDecimal mAchievement) {
        this.mAchievement = mAchievement;
    }

    public void setRanges(String ranges) {
        rangeModel.setRangeName(ranges);
    }

    public void setTarget(BigDecimal mTarget) {
        this.mTarget = mTarget;
    }


}
