/*
 * Holds one referral's mobile number, name and role, which Gson maps to the JSON keys mobile, name
 * and refferedFor. The referral screen fills a new instance on each submit and passes it to the
 * submit call.
 */
package com.welvibex.retailexperienceapp.components.referralmanagement;

import com.google.gson.annotations.SerializedName;

public class SEReferModel {
    @SerializedName("mobile")
    private String mMobile;

    @SerializedName("name")
    private String mName;

    @SerializedName("refferedFor")
    private String mRefferedFor;

    public String getMobile() {
        return mMobile;
    }

    public String getName() {
        return mName;
    }

    public String getRefferedFor() {
        return mRefferedFor;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setRefferedFor(String refferedFor) {
        mRefferedFor = refferedFor;
    }
}
