/*
 * Wraps the monthly target from the myMonthlyTarget JSON key as a Long, which is null when that
 * key is absent.
 */
package com.welvibex.retailexperienceapp.components.rewards.models;

import com.google.gson.annotations.SerializedName;

public class SETargetModel {

    @SerializedName("myMonthlyTarget")
    private Long mTarget;

    public SETargetModel() {

    }

    public Long getTarget() {
        return mTarget;
    }

    public void setTarget(Long mTarget) {
        this.mTarget = mTarget;
    }
}
