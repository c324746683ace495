/*
 * Rating for one range: its rangeId, a comment, and a rating held as a String, so any numeric
 * check needs parsing. All three fields start null and are set through plain setters.
 */
package com.welvibex.retailexperienceapp.products.model;

import java.io.Serializable;

public class RangeRating implements Serializable {

    private String rangeId;
    private String comment;
    private String rating;

    public String getComment() {
        return comment;
    }

    public String getRangeId() {
        return rangeId;
    }

    public String getRating() {
        return rating;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setRangeId(String rangeId) {
        this.rangeId = rangeId;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
