/*
 * Request body for verification with the keys otp and usernameOrMobile, the latter holding either
 * identifier in one string.
 */
package com.welvibex.retailexperienceapp.models;

import com.google.gson.annotations.SerializedName;

public class VerifyOtpRequestModel {

    @SerializedName("otp")
    private String mOtp;

    @SerializedName("usernameOrMobile")
    private String mUsernameOrMobile;

    public String getOtp() {
        return mOtp;
    }

    public String getUsernameOrMobile() {
        return mUsernameOrMobile;
    }

    public void setOtp(String otp) {
        mOtp = otp;
    }

    public void setUsernameOrMobile(String usernameOrMobile) {
        mUsernameOrMobile = usernameOrMobile;
    }
}
