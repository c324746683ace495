/*
 * One review entry: rating score, comment and creation time as strings, the reviewer as a
 * RetailerUser and the entry's own _id, each behind a plain getter and setter.
 */
package com.welvibex.retailexperienceapp.map.model;

import java.io.Serializable;

public class RetailerRating implements Serializable {
    private String rating;
    private String comment;
    /**
     * Kept as text; any date parsing or ordering by time is left to the caller.
     */
    private String created;
    private RetailerUser user;
    private String _id;

    public String getComment() {
        return comment;
    }

    public String getCreated() {
        return created;
    }

    public String getRating() {
        return rating;
    }

    public RetailerUser getUser() {
        return user;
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

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setUser(RetailerUser user) {
        this.user = user;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
