/*
 * Collects the inputs for a password reset: application id, one-time password, the user's name or
 * mobile number, and the new password typed twice. Gson maps each value to its camel-case key.
 */
package com.welvibex.retailexperienceapp.models;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordRequestModel {
    @SerializedName("applicationId")
    private String mApplicationId;

    @SerializedName("newPassword")
    private String mNewPassword;

    @SerializedName("otp")
    private String mOtp;

    /**
     * One key accepts either a username or a mobile number; nothing here tells the two apart.
     */
    @SerializedName("usernameOrMobile")
    private String mUsernameOrMobile;

    /**
     * Holds the repeated password as given; this class never compares it with mNewPassword.
     */
    @SerializedName("verifyPassword")
    private String mVerifyPassword;

    public String getApplicationId() {
        return mApplicationId;
    }

    public String getNewPassword() {
        return mNewPassword;
    }

    public String getOtp() {
        return mOtp;
    }

    public String getUsernameOrMobile() {
        return mUsernameOrMobile;
    }

    public String getVerifyPassword() {
        return mVerifyPassword;
    }

    public void setApplicationId(String applicationId) {
        mApplicationId = applicationId;
    }

    public void setNewPassword(String newPassword) {
        mNewPassword = newPassword;
    }

    public void setOtp(String otp) {
        mOtp = otp;
    }

    public void setUsernameOrMobile(String usernameOrMobile) {
        mUsernameOrMobile = usernameOrMobile;
    }

    public void setVerifyPassword(String verifyPassword) {
        mVerifyPassword = verifyPassword;
    }
}
