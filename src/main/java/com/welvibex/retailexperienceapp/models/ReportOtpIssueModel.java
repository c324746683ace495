package com.welvibex.retailexperienceapp.models;

import sa.c_2;

/**
 * desc is sent under the "comment" key and userMobileNo under "mobile".
 */
public class ReportOtpIssueModel {
    @c_2("comment")
    private String desc;
    @c_2("mobile")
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
