/*
 * Carries a retailer's profile: id, company name, about text, average rating and image as strings,
 * address and location, a favourite flag, a membership and the individual RetailerRating entries.
 * Each field has one plain getter and setter, so null passes straight through. Java serialization
 * of an instance also needs Address, Location and SEMemberShip to be serializable.
 */
package com.welvibex.retailexperienceapp.map.model;

import com.welvibex.retailexperienceapp.models.SEMemberShip;

import java.io.Serializable;

public class RetailerProfileDetails implements Serializable {
    private Address address;
    private String _id, companyName,about, avgRating, profileImage;
    private Location location;
    private boolean isFavourite;
    /**
     * Null, not empty, when never set; getRatings returns this same array, so callers that change
     * its elements change the profile.
     */
    private RetailerRating[] ratings;
    private SEMemberShip membership;

    public String getAbout() {
        return about;
    }

    public Address getAddress() {
        return address;
    }
    public String get_id() {
        return _id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAvgRating() {
        return avgRating;
    }

    public RetailerRating[] getRatings() {
        return ratings;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public Location getLocation() {
        return location;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }



    public void setAvgRating(String avgRating) {
        this.avgRating = avgRating;
    }

    public void setRatings(RetailerRating[] ratings) {
        this.ratings = ratings;
    }


    public void setLocation(Location location) {
        this.location = location;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    /**
     * Named getMembership here, while Retailer and FavoriteDetails use getMemberShip for the same
     * type.
     */
    public SEMemberShip getMembership() {
        return membership;
    }

    public void setMembership(SEMemberShip membership) {
        this.membership = membership;
    }
}
