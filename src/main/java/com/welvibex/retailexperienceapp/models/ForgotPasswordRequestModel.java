package com.welvibex.retailexperienceapp.models;

import java.io.Serializable;

import sa.c_2;

/**
 * Serializable without a serialVersionUID. Both fields stay null until set.
 */
public class ForgotPasswordRequestModel implements Serializable {
    @c_2("applicationId")
    private String mApplicationId;

    @c_2("usernameOrMobile")
    private String mUsernameOrMobile;

    /**
     * Accessor names drop the m prefix used by the fields.
     */
    public String getApplicationId() {
        return mApplicationId;
    }

    public String getUsernameOrMobile() {
        return mUsernameOrMobile;
    }

    public void setApplicationId(String mApplicationId) {
        this.mApplicationId = mApplicationId;
    }

    public void setUsernameOrMobile(String mUsernameOrMobile) {
        this.mUsernameOrMobile = mUsernameOrMobile;
    }
}
