/*
 * Range detail with its descriptions, picture reference, a rated flag, an array of RatingDetails
 * and three rating counters. The counters totalRatings, avgRating and totalComments are Strings
 * that start at "0", so their getters return "0" rather than null before any value arrives.
 * Arithmetic on them requires parsing first. The ratings array has no default and stays null until
 * setRatings or deserialization fills it.
 */
package com.welvibex.retailexperienceapp.products.model;

import java.io.Serializable;

public class RangeDetailModel implements Serializable {

    private String _id;
    private String pictureDocumentReference;
    private String longDescription;
    private String rangeOriginalName;
    private String rangeName;
    private String shortDescription;
    private String presentation1;
    private String benefits;
    /**
     * Primitive flag that stays false until setRated(true) is called.
     */
    private boolean isRated;
    private String totalRatings ="0";
    private String avgRating ="0";
    private String totalComments ="0";

    public String getTotalComments ()
    {
        return totalComments;
    }

    public void setTotalComments (String totalComments)
    {
        this.totalComments = totalComments;
    }

    /**
     * Returns the average as text, for example "0" before any update, so converting it needs
     * Double.parseDouble or similar.
     */
    public String getAvgRating ()
    {
        return avgRating;
    }

    public void setAvgRating (String avgRating)
    {
        this.avgRating = avgRating;
    }

    public String getTotalRatings ()
    {
        return totalRatings;
    }

    public void setTotalRatings (String totalRatings)
    {
        this.totalRatings = totalRatings;
    }

    /**
     * getRatings hands back this array itself, so writes to its elements change the model. Java
     * serialization of the model also serializes each RatingDetails in it.
     */
    private RatingDetails[] ratings;

    public String getLongDescription() {
        return longDescription;
    }

    public String getRangeOriginalName() {
        return rangeOriginalName;
    }

    public String getRangeName() {
        return rangeName;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * Returns null, not an empty array, when no ratings were set.
     */
    public RatingDetails[] getRatings() {
        return ratings;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public void setRangeOriginalName(String rangeOriginalName) {
        this.rangeOriginalName = rangeOriginalName;
    }

    public void setRangeName(String rangeName) {
        this.rangeName = rangeName;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setRatings(RatingDetails[] ratings) {
        this.ratings = ratings;
    }

    public String get_id() {
        return _id;
    }

    public String getBenefits() {
        return benefits;
    }

    public String getPictureDocumentReference() {
        return pictureDocumentReference;
    }

    public String getPresentation1() {
        return presentation1;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setBenefits(String benefits) {
        this.benefits = benefits;
    }

    public void setPictureDocumentReference(String pictureDocumentReference) {
        this.pictureDocumentReference = pictureDocumentReference;
    }

    public void setPresentation1(String presentation1) {
        this.presentation1 = presentation1;
    }

    public boolean isRated() {
        return isRated;
    }

    public void setRated(boolean rated) {
        this.isRated = rated;
    }
}
