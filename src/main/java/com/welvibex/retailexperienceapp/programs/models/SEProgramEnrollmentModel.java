/*
 * Wraps the JSON "distributors" array as a list of strings, stored and returned as the same list
 * object, so a caller's change to it is seen here too.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEProgramEnrollmentModel implements Serializable {

    @SerializedName("distributors")
    private List<String> mDistributors;

    public List<String> getDistributors() {
        return mDistributors;
    }


    public void setDistributors(List<String> distributors) {
        this.mDistributors = distributors;
    }


}
