/*
 * Carries a report about a one-time-password problem: a description and the user's mobile number.
 */
package com.welvibex.retailexperienceapp.models;

import com.google.gson.annotations.SerializedName;

public class ReportOtpIssueModel {
    /**
     * The Java name says desc, but it travels under the "comment" key.
     */
    @SerializedName("comment")
    private String desc;
    /**
     * Sent under the "mobile" key as a string, so formatting and leading zeros are kept as given.
     */
    @SerializedName("mobile")
    private String userMobileNo;

    public String getDesc() {
        return desc;
    }

    public String getUserMobileNo() {
        return userMobileNo;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUserMobileNo(String userMobileNo) {
        this.userMobileNo = userMobileNo;
    }
}
