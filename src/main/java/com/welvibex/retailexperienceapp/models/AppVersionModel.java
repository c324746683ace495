/*
 * Maps a version response with a version code per app under the keys electrician and retailer, and
 * a forceUpdate object holding a string list per app.
 */
package com.welvibex.retailexperienceapp.models;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class AppVersionModel {
    @SerializedName("electrician")
    public String electricianVersionCode;

    @SerializedName("retailer")
    public String retailerVersionCode;

    @SerializedName("forceUpdate")
    public ForceUpdate appForceUpdate;

    /**
     * Either list stays null when its key is missing.
     */
    public static class ForceUpdate {
        @SerializedName("electrician")
        public ArrayList<String> electricianCountries;

        @SerializedName("retailer")
        public ArrayList<String> retailerCountries;
    }
}
