/*
 * Wraps a UserOverViewData and a UserLevel with badge, type and average rating. toString nests the
 * inner objects' own toString output and prints null for either when absent.
 */
package com.welvibex.retailexperienceapp.models;

public class UserViewRoot {
    public String _id;

    public UserOverViewData user;

    public String badge;

    public String electricianType;

    /**
     * A float, so it reads 0 when the key is missing.
     */
    public float avgRating;

    public UserLevel userlevel;

    @Override
    public String toString() {
        return "UserViewRoot{" +
                "_id='" + _id + '\'' +
                ", user=" + user +
                ", badge='" + badge + '\'' +
                ", electricianType='" + electricianType + '\'' +
                ", avgRating=" + avgRating +
                ", userlevel=" + userlevel +
                '}';
    }
}
