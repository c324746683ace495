/*
 * Public-field summary of a user's profile, bound by field name, whose toString prints all six
 * fields.
 */
package com.welvibex.retailexperienceapp.models;

public class UserOverViewData {
    public String _id;

    public String countryCode;

    public String mobile;

    /**
     * An int, so a missing key reads as 0 rather than null.
     */
    public int profileUpdatePercentage;

    public String profileImage;

    public String name;


    @Override
    public String toString() {
        return "UserOverViewData{" +
                "_id='" + _id + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", mobile='" + mobile + '\'' +
                ", profileUpdatePercentage=" + profileUpdatePercentage +
                ", profileImage='" + profileImage + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
