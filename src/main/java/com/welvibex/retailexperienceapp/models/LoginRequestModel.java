package com.welvibex.retailexperienceapp.models;

import sa.c_2;

/**
 * Every field stays null until set. There is no toString, so printing an instance shows only the
 * default identity text.
 */
public class LoginRequestModel {

    @c_2("usernameOrMobile")
    private String mUsernameOrMobile;

    @c_2("password")
    private String mPassword;

    /**
     * applicationId is sent along with the credentials.
     */
    @c_2("applicationId")
    private String mApplicationId;

    public String getApplicationId() {
        return mApplicationId;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getUsernameOrMobile() {
        return mUsernameOrMobile;
    }

    public void setApplicationId(String mApplicationId) {
        this.mApplicationId = mApplicationId;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public void setUsernameOrMobile(String mUsernameOrMobile) {
        this.mUsernameOrMobile = mUsernameOrMobile;
    }


}
