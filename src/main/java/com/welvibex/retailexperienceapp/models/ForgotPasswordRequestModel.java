/*
 * Request body with two strings, an application id and a username or mobile number, serialized
 * under applicationId and usernameOrMobile while the fields keep an m prefix. Being Serializable,
 * it can also be written through Java serialization.
 */
package com.welvibex.retailexperienceapp.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordRequestModel implements Serializable {
    @SerializedName("applicationId")
    private String mApplicationId;

    @SerializedName("usernameOrMobile")
    private String mUsernameOrMobile;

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
