/*
 * Serializable holder for one rating: a numeric score, a comment, a creation time kept as a
 * string, an id, and the electrician and retailer it concerns, each read and written through plain
 * getters and setters.
 */
package com.welvibex.retailexperienceapp.products.model;

import java.io.Serializable;

public class RatingDetails implements Serializable {

    private String _id;
    private String comment;
    private String created;
    private ElectricianDetails electrician;
    private RetailerDetails retailer;
    /**
     * Primitive int, so a rating that was never set reads as 0, not null.
     */
    private int rating;

    public String getComment() {
        return comment;
    }

    public String getCreated() {
        return created;
    }

    public ElectricianDetails getElectrician() {
        return electrician;
    }

    public int getRating() {
        return rating;
    }

    public RetailerDetails getRetailer() {
        return retailer;
    }

    public String get_id() {
        return _id;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setElectrician(ElectricianDetails electrician) {
        this.electrician = electrician;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setRetailer(RetailerDetails retailer) {
        this.retailer = retailer;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
