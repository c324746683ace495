/*
 * Describes one range hit from search: names, category, picture references, identifiers and rating
 * totals, bound by Gson to their JSON keys. It is Serializable and is the element type of the list
 * in SERangeSearchModel.
 */
package com.welvibex.retailexperienceapp.search.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class SERangeData implements Serializable {

    @SerializedName("category")
    private String category;
    @SerializedName("_id")
    private String m_id;
    @SerializedName("avgRating")
    private double mAvgRating;
    @SerializedName("pictureDocumentReference")
    private String mPictureDocumentReference;
    @SerializedName("rangeName")
    private String mRangeName;
    @SerializedName("shortDescription")
    private String mShortDescription;
    @SerializedName("totalComments")
    private Long mTotalComments;
    @SerializedName("totalRatings")
    private double mTotalRatings;
    @SerializedName("pictureId")
    private String mPictureId;
    @SerializedName("rangeId")
    private Long mRangeId;


    public double getAvgRating() {
        return mAvgRating;
    }

    public String getCategory() {
        return category;
    }

    public String getPictureDocumentReference() {
        return mPictureDocumentReference;
    }

    public String getPictureId() {
        return mPictureId;
    }

    public Long getRangeId() {
        return mRangeId;
    }

    public String getRangeName() {
        return mRangeName;
    }

    public String getShortDescription() {
        return mShortDescription;
    }

    public Long getTotalComments() {
        return mTotalComments;
    }

    public double getTotalRatings() {
        return mTotalRatings;
    }

    public String get_id() {
        return m_id;
    }

    /**
     * Takes a Long, which is unboxed and widened to double; a null argument throws
     * NullPointerException. A value of 4 is stored as 4.0, and getAvgRating returns that double.
     */
    public void setAvgRating(Long avgRating) {
        this.mAvgRating = avgRating;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPictureDocumentReference(String pictureDocumentReference) {
        this.mPictureDocumentReference = pictureDocumentReference;
    }

    public void setPictureId(String pictureId) {
        this.mPictureId = pictureId;
    }

    public void setRangeId(Long rangeId) {
        this.mRangeId = rangeId;
    }

    public void setRangeName(String rangeName) {
        this.mRangeName = rangeName;
    }

    public void setShortDescription(String shortDescription) {
        this.mShortDescription = shortDescription;
    }

    public void setTotalComments(Long totalComments) {
        this.mTotalComments = totalComments;
    }

    /**
     * Same Long-to-double widening as setAvgRating.
     */
    public void setTotalRatings(Long totalRatings) {
        this.mTotalRatings = totalRatings;
    }

    public void set_id(String m_id) {
        this.m_id = m_id;
    }


}
