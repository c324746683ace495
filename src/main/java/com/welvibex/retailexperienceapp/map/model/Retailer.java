/*
 * Describes one retailer as a plain bean for Gson: nested Address and Location objects, text
 * fields for the id, company name, mobile, user, image, average rating and distance, a membership
 * and a favourite flag. Because it implements Serializable, writing an instance through Java
 * serialization succeeds only if the Address, Location and SEMemberShip it holds are serializable
 * too.
 */
package com.welvibex.retailexperienceapp.map.model;

import com.google.gson.annotations.SerializedName;
import com.welvibex.retailexperienceapp.models.SEMemberShip;

import java.io.Serializable;


public class Retailer implements Serializable {
    private Address address;
    /**
     * avgRating and distance are strings, so callers must parse them before comparing or sorting
     * them as numbers.
     */
    private String avgRating, companyName, distance, mobile, profileImage, user, _id;
    private Location location;
    /**
     * The key equals the field name, so the annotation leaves the mapping as it would otherwise be
     * and only pins the key if the field is renamed.
     */
    @SerializedName("membership")
    private SEMemberShip membership;

    private boolean isFavourite;

    public Address getAddress() {
        return address;
    }

    public String getAvgRating() {
        return avgRating;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDistance() {
        return distance;
    }

    public Location getLocation() {
        return location;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getUser() {
        return user;
    }

    public String get_id() {
        return _id;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setAvgRating(String avgRating) {
        this.avgRating = avgRating;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public SEMemberShip getMemberShip() {
        return membership;
    }

    public void setMemberShip(SEMemberShip membership) {
        this.membership = membership;
    }

}
