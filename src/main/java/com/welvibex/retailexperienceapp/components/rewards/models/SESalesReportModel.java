/*
 * Pairs a rewards report and a sales report, both of the SalesReport type, with a Long target,
 * mapped from the rewardsReport, salesReport and target JSON keys.
 */
package com.welvibex.retailexperienceapp.components.rewards.models;

import com.google.gson.annotations.SerializedName;

public class SESalesReportModel {

    @SerializedName("rewardsReport")
    private SalesReport mRewardsReport;

    @SerializedName("salesReport")
    private SalesReport mSalesReport;

    /**
     * Boxed, so a missing target is null and must be checked before unboxing.
     */
    @SerializedName("target")
    private Long mTarget;

    public SESalesReportModel() {

    }

    public SalesReport getRewardsReport() {
        return mRewardsReport;
    }

    public SalesReport getSalesReport() {
        return mSalesReport;
    }

    public Long getTarget() {
        return mTarget;
    }

    public void setRewardsReport(SalesReport mRewardsReport) {
        this.mRewardsReport = mRewardsReport;
    }

    public void setSalesReport(SalesReport mSalesReport) {
        this.mSalesReport = mSalesReport;
    }

    public void setTarget(Long mTarget) {
        this.mTarget = mTarget;
    }
}
