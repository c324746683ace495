package com.welvibex.retailexperienceapp.models;

import java.util.ArrayList;

import sa.c_2;

/**
 * Version codes are Strings, so compare them as text or parse them first.
 */
public class AppVersionModel {
    @c_2("electrician")
    public String electricianVersionCode;

    @c_2("retailer")
    public String retailerVersionCode;

    @c_2("forceUpdate")
    public ForceUpdate appForceUpdate;

    /**
     * Static nested class, so it can be created without an AppVersionModel. Either list is null
     * when never populated.
     */
    public static class ForceUpdate {
        @c_2("electrician")
        public ArrayList<String> electricianCountries;

        @c_2("retailer")
        public ArrayList<String> retailerCountries;
    }
}
