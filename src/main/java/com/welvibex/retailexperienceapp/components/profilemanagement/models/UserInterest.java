/*
 * Holds three string lists for areas of interest, focus and work, bound by Gson to the same keys
 * that UserInformation uses for its own lists. ProfileData holds one of these beside its
 * UserInformation. The two sets of lists are separate fields, and nothing here keeps them in step.
 */
package com.welvibex.retailexperienceapp.components.profilemanagement.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class UserInterest implements Serializable {

    @SerializedName("areaOfInterest")
    private List<String> areaOfInterestList;

    @SerializedName("areaOfFocus")
    private List<String> areaOfFocusList;


    /**
     * Values under the key "areaOfWork" are stored in workList.
     */
    @SerializedName("areaOfWork")
    private List<String> workList;

    public List<String> getAreaOfFocusList() {
        return areaOfFocusList;
    }

    public List<String> getAreaOfInterestList() {
        return areaOfInterestList;
    }

    public List<String>getWorkList() {
        return workList;
    }

    public void setAreaOfFocusList(List<String> areaOfFocusList) {
        this.areaOfFocusList = areaOfFocusList;
    }

    public void setAreaOfInterestList(List<String> areaOfInterestList) {
        this.areaOfInterestList = areaOfInterestList;
    }

    public void setWorkList(List<String> workList) {
        this.workList = workList;
    }

    @Override
    public String toString() {
        return "UserInterest{" +
                "areaOfInterestList=" + areaOfInterestList +
                ", areaOfFocusList=" + areaOfFocusList +
                ", workList=" + workList +
                '}';
    }
}
