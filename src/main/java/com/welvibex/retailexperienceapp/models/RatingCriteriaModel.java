package com.welvibex.retailexperienceapp.models;

import java.util.List;

import sa.c_2;

/**
 * Rating criteria read with a boxed Long, so an absent "rating" key leaves it null rather than
 * zero.
 */
public class RatingCriteriaModel {

    @c_2("rating")
    private Long mRating;

    @c_2("services")
    private List<String> mServices;
    @c_2("images")
    private List<String> mImages;


    public List<String> getImages() {
        return mImages;
    }

    public Long getRating() {
        return mRating;
    }

    public List<String> getServices() {
        return mServices;
    }

    public void setImages(List<String> images) {
        mImages = images;
    }

    public void setRating(Long rating) {
        mRating = rating;
    }

    public void setServices(List<String> services) {
        mServices = services;
    }
}
