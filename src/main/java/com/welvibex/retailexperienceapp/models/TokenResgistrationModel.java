package com.welvibex.retailexperienceapp.models;

import sa.c_2;

/**
 * Body for registering a device's push token. All three values are sent as strings, the app
 * version included.
 */
public class TokenResgistrationModel {
    @c_2("appVersion")
    private String mAppVersion;

    @c_2("deviceId")
    private String mDeviceId;

    @c_2("fcmToken")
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
