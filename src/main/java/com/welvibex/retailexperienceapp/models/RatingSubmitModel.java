package com.welvibex.retailexperienceapp.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;


/**
 * Fields start with a capital letter, but serialization goes by the SerializedName keys, so the JSON keys
 * stay lowercase.
 */
public class RatingSubmitModel {
    @SerializedName("rating")
    private Long Rating;

    @SerializedName("comment")
    private String Comment;

    @SerializedName("services")
    private List<String> Services;

    public String getComment() {
        return Comment;
    }

    public Long getRating() {
        return Rating;
    }

    public List<String> getServices() {
        return Services;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public void setRating(Long rating) {
        Rating = rating;
    }

    public void setServices(List<String> services) {
        Services = services;
    }
}
