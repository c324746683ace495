/*
 * Request body with three strings sent under the JSON keys appVersion, deviceId and fcmToken. Each
 * has a plain getter and setter, and no value is checked.
 */
package com.welvibex.retailexperienceapp.models;

import com.google.gson.annotations.SerializedName;

public class TokenResgistrationModel {
    @SerializedName("appVersion")
    private String mAppVersion;

    @SerializedName("deviceId")
    private String mDeviceId;

    /**
     * Null until setFcmToken runs, and then omitted under Gson's default null handling.
     */
    @SerializedName("fcmToken")
    private String mFcmToken;

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getFcmToken() {
        return mFcmToken;
    }

    public void setAppVersion(String appVersion) {
        mAppVersion = appVersion;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setFcmToken(String fcmToken) {
        mFcmToken = fcmToken;
    }
}
