package com.welvibex.retailexperienceapp.models;

import sa.c_2;

/**
 * Reset request; newPassword and verifyPassword are separate fields, and nothing here checks that
 * they match.
 */
public class ResetPasswordRequestModel {
    @c_2("applicationId")
    private String mApplicationId;

    @c_2("newPassword")
    private String mNewPassword;

    @c_2("otp")
    private String mOtp;

    /**
     * One key carries either a username or a mobile number; the value is passed as given.
     */
    @c_2("usernameOrMobile")
    private String mUsernameOrMobile;

    @c_2("verifyPassword")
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
