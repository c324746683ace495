package com.welvibex.retailexperienceapp.components.referralmanagement;

import serialization.JsonKey;

/**
 * Request body for a referral submission; each field is serialized under the JSON key in its
 * annotation, including the "refferedFor" spelling.
 */
public class SEReferModel {
    @JsonKey("mobile")
    private String mMobile;

    @JsonKey("name")
    private String mName;

    @JsonKey("refferedFor")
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
