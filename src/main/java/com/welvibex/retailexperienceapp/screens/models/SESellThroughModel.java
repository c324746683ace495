/*
 * Wraps only the "zymeReport" list of monthly entries, the same entry type that
 * SESellThroughGraphModel carries next to its quarterly and yearly lists.
 */
package com.welvibex.retailexperienceapp.screens.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SESellThroughModel implements Serializable {


    @SerializedName("zymeReport")
    private List<ZymeReport> mZymeReport;

    public List<ZymeReport> getZymeReport() {
        return mZymeReport;
    }


    public void setZymeReport(List<ZymeReport> zymeReport) {
        mZymeReport = zymeReport;
    }
}
