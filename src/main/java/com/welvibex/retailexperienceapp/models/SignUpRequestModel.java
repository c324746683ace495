/*
 * Carries the sign-up form as a request body. Each private field is bound by @SerializedName to a
 * JSON key that is its name without the m prefix, and plain getters and setters fill and read it.
 * Under Gson's default settings, fields left null are left out of the output rather than written
 * as null.
 */
package com.welvibex.retailexperienceapp.models;

import com.google.gson.annotations.SerializedName;

public class SignUpRequestModel {

    @SerializedName("applicationId")
    private String mApplicationId;

    @SerializedName("companyName")
    private String mCompanyName;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("firstName")
    private String mFirstName;

    @SerializedName("lastName")
    private String mLastName;

    /**
     * Sent as whatever string the caller sets; this class does no check on its form.
     */
    @SerializedName("locale")
    private String mLocale;

    /**
     * Free-form string; no format or country code check happens here.
     */
    @SerializedName("mobile")
    private String mMobile;

    /**
     * Stored and serialized exactly as given; this class does not transform it.
     */
    @SerializedName("password")
    private String mPassword;

    public String getApplicationId() {
        return mApplicationId;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getLocale() {
        return mLocale;
    }

    public String getMobile() {
        return mMobile;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setApplicationId(String applicationId) {
        mApplicationId = applicationId;
    }

    public void setCompanyName(String companyName) {
        mCompanyName = companyName;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public void setLocale(String locale) {
        mLocale = locale;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public void setPassword(String password) {
        mPassword = password;
    }
}
