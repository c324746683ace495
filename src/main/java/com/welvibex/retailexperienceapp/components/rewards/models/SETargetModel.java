package com.welvibex.retailexperienceapp.components.rewards.models;

import serialization.JsonKey;

/**
 * The JSON "myMonthlyTarget" value is read into a boxed Long, which stays null when it is missing.
 */
public class SETargetModel {

    @JsonKey("myMonthlyTarget")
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
