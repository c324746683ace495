package com.welvibex.retailexperienceapp.models;

import sa.c_2;

/**
 * usernameOrMobile carries either identifier in one field, so the receiving end must tell them
 * apart.
 */
public class VerifyOtpRequestModel {

    @c_2("otp")
    private String mOtp;

    @c_2("usernameOrMobile")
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
