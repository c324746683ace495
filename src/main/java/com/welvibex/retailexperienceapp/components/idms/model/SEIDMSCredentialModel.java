/*
 * Holds the access, ID and refresh token strings of a credential reply, each filled by Gson from
 * its snake_case JSON key. The getters and setters read and write each field unchanged.
 */
package com.welvibex.retailexperienceapp.components.idms.model;

import com.google.gson.annotations.SerializedName;

public class SEIDMSCredentialModel {

    /**
     * Gson matches JSON keys by these annotation names rather than by the field names, so renaming
     * a field leaves parsing unchanged.
     */
    @SerializedName("access_token")
    private String mAccessToken;
    @SerializedName("id_token")
    private String mIdToken;
    @SerializedName("refresh_token")
    private String mRefreshToken;

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getIdToken() {
        return mIdToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public void setAccessToken(String mAccessToken) {
        this.mAccessToken = mAccessToken;
    }

    public void setIdToken(String mIdToken) {
        this.mIdToken = mIdToken;
    }

    public void setRefreshToken(String mRefreshToken) {
        this.mRefreshToken = mRefreshToken;
    }

    @Override
    public String toString() {
        return "SEIDMSCredentialModel{" +
                "mAccessToken='" + mAccessToken + '\'' +
                ", mIdToken='" + mIdToken + '\'' +
                ", mRefreshToken='" + mRefreshToken + '\'' +
                '}';
    }
}
