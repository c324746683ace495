/*
 * Holds one rating criterion from Gson: a numeric rating, the services it applies to and image
 * references.
 */
package com.welvibex.retailexperienceapp.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class RatingCriteriaModel {

    /**
     * A boxed Long, so it is null when "rating" is missing; unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("rating")
    private Long mRating;

    @SerializedName("services")
    private List<String> mServices;
    @SerializedName("images")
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
