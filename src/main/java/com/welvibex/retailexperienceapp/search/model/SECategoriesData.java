/*
 * Describes one category hit from search, with its name and two identifiers taken from distinct
 * JSON keys: id goes to categoryOPSId and _id to categoryMongoId.
 */
package com.welvibex.retailexperienceapp.search.model;

import com.google.gson.annotations.SerializedName;

public class SECategoriesData {
    @SerializedName("id")
    private String categoryOPSId;
    @SerializedName("categoryName")
    private String categoryName;
    @SerializedName("_id")
    private String categoryMongoId;

    public String getCategoryMongoId() {
        return categoryMongoId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryOPSId() {
        return categoryOPSId;
    }

    public void setCategoryMongoId(String categoryMongoId) {
        this.categoryMongoId = categoryMongoId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryOPSId(String categoryOPSId) {
        this.categoryOPSId = categoryOPSId;
    }


}
