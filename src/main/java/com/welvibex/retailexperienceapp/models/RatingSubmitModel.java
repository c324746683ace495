package com.welvibex.retailexperienceapp.models;

import java.util.List;

import sa.c_2;

/**
 * Fields start with a capital letter, but serialization goes by the c_2 keys, so the JSON keys
 * stay lowercase.
 */
public class RatingSubmitModel {
    @c_2("rating")
    private Long Rating;

    @c_2("comment")
    private String Comment;

    @c_2("services")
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
