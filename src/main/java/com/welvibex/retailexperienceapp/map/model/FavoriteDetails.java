/*
 * Holds the display data for one favourite entry, mostly as text: name, rating, address, distance,
 * ids, mobile and image, plus a coordinate array, a favourite flag and a membership object. An
 * instance is filled either by the ten-argument constructor or by the empty constructor followed
 * by the setters. Every field has one getter and one setter that pass values through with no
 * checks or conversion, so rating and distance stay in whatever text form they arrived.
 */
package com.welvibex.retailexperienceapp.map.model;

import com.welvibex.retailexperienceapp.models.SEMemberShip;

public class FavoriteDetails {
    private String name;
    private String rating;
    private String address;
    private String distance;
    private String _id;
    private String user;
    /**
     * Stored as the very array passed in, not a copy, so later writes to it by the caller are seen
     * through getCoordinates.
     */
    private double [] coordinates;
    private String profileImage;
    private boolean isFavourite;
    private String mobile;
    private SEMemberShip membership;

    public FavoriteDetails() {
    }

    /**
     * Sets every field but membership, which stays null until setMemberShip runs; the id argument
     * lands in _id.
     */
    public FavoriteDetails(String name, String rating, String address, String distance, String id, String user, double[] coordinates, String profileImage, boolean isFavourite, String mobile){
        this.name = name;
        this.rating = rating;
        this.address = address;
        this.distance = distance;
        this._id = id;
        this.user = user;
        this.coordinates = coordinates;
        this.profileImage = profileImage;
        this.isFavourite = isFavourite;
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public double [] getCoordinates() {
        return coordinates;
    }

    public String getDistance() {
        return distance;
    }

    public SEMemberShip getMemberShip() {
        return membership;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getRating() {
        return rating;
    }

    public String getUser() {
        return user;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public String get_id() {
        return _id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCoordinates(double[] coordinates) {
        this.coordinates = coordinates;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Writes the isFavourite field; being primitive, it reads false until set.
     */
    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public void setMemberShip(SEMemberShip membership) {
        this.membership = membership;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
