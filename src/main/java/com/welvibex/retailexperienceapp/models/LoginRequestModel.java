/*
 * Login request body carrying a username or mobile, a password and an application id under the
 * keys usernameOrMobile, password and applicationId. Each m-prefixed field has a getter and setter
 * without checks, so an unset value stays null.
 */
package com.welvibex.retailexperienceapp.models;

import com.google.gson.annotations.SerializedName;

public class LoginRequestModel {

    @SerializedName("usernameOrMobile")
    private String mUsernameOrMobile;

    @SerializedName("password")
    private String mPassword;

    @SerializedName("applicationId")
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
