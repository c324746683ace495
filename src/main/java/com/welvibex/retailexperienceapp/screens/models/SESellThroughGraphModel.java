/*
 * Groups three series of amounts from one response: monthly ZymeReport entries, quarterly entries
 * and yearly entries. Each list is filled by Gson from its own key, and a list stays null if its
 * key is absent.
 */
package com.welvibex.retailexperienceapp.screens.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SESellThroughGraphModel implements Serializable {

    /**
     * The JSON key "quarterly" maps to this field even though the field name differs.
     */
    @SerializedName("quarterly")
    private List<QuarterlyZymeReport> mQuarterlyZymeReport;
    @SerializedName("zymeReport")
    private List<ZymeReport> mZymeReport;

    /**
     * The JSON key "yearly" maps here; this field keeps no m prefix, so its setter assigns through
     * this.
     */
    @SerializedName("yearly")
    private List<YearlyZymeReport> yearlyZymeReportList;

    public List<QuarterlyZymeReport> getQuarterlyZymeReport() {
        return mQuarterlyZymeReport;
    }

    public List<YearlyZymeReport> getYearlyZymeReportList() {
        return yearlyZymeReportList;
    }

    public List<ZymeReport> getZymeReport() {
        return mZymeReport;
    }


    public void setQuarterlyZymeReport(List<QuarterlyZymeReport> quarterlyZymeReport) {
        mQuarterlyZymeReport = quarterlyZymeReport;
    }



    public void setYearlyZymeReportList(List<YearlyZymeReport> yearlyZymeReportList) {
        this.yearlyZymeReportList = yearlyZymeReportList;
    }

    public void setZymeReport(List<ZymeReport> zymeReport) {
        mZymeReport = zymeReport;
    }
}
