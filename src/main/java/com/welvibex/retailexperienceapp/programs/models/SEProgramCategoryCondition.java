/*
 * Models a category-level condition of a program as read from JSON: the target amount, the
 * achieved value, a status and an _id, plus the categories, category groups, products and ranges
 * it covers. Category and Range are nested types holding just a name and an _id each, while
 * category groups arrive as plain strings. All values are stored as received, so comparing
 * achieved with amount, or checking list contents, is up to callers.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEProgramCategoryCondition implements Serializable {

    /**
     * Achieved and amount are boxed Doubles that stay null when their keys are absent, so check
     * them before doing arithmetic.
     */
    @SerializedName("achieved")
    private Double mAchieved;
    @SerializedName("amount")
    private Double mAmount;
    @SerializedName("categories")
    private List<Category> mCategories;
    @SerializedName("categoryGroups")
    private List<String> mCategoryGroups;
    @SerializedName("products")
    private List<Product> mProducts;
    @SerializedName("ranges")
    private List<Range> mRanges;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("_id")
    private String m_id;

    public Double getAchieved() {
        return mAchieved;
    }

    public Double getAmount() {
        return mAmount;
    }

    public List<Category> getCategories() {
        return mCategories;
    }

    public List<String> getCategoryGroups() {
        return mCategoryGroups;
    }

    public List<Product> getProducts() {
        return mProducts;
    }

    public List<Range> getRanges() {
        return mRanges;
    }

    public String getStatus() {
        return mStatus;
    }

    public String get_id() {
        return m_id;
    }

    public void setAchieved(Double achieved) {
        this.mAchieved = achieved;
    }

    public void setAmount(Double amount) {
        this.mAmount = amount;
    }

    public void setCategories(List<Category> categories) {
        this.mCategories = categories;
    }

    public void setCategoryGroups(List<String> categoryGroups) {
        this.mCategoryGroups = categoryGroups;
    }

    public void setProducts(List<Product> products) {
        this.mProducts = products;
    }

    public void setRanges(List<Range> ranges) {
        this.mRanges = ranges;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public void set_id(String _id) {
        this.m_id = _id;
    }


   /**
    * Category is a non-static inner class, so every instance keeps a reference to an enclosing
    * SEProgramCategoryCondition, and Java serialization of a Category also writes out that
    * enclosing object.
    */
   public class Category implements Serializable {

        @SerializedName("categoryName")
        private String mCategoryName;
        @SerializedName("_id")
        private String m_id;


        public String getCategoryName() {
            return mCategoryName;
        }

        public String get_id() {
            return m_id;
        }

        public void setCategoryName(String categoryName) {
            this.mCategoryName = categoryName;
        }

        public void set_id(String _id) {
            this.m_id = _id;
        }
   }

    /**
     * Range is built the same way as Category, with the same link to an enclosing instance.
     */
    public class Range implements Serializable {

        @SerializedName("rangeName")
        private String mRangeName;
        @SerializedName("_id")
        private String m_id;


        public String getRangeName() {
            return mRangeName;
        }

        public String get_id() {
            return m_id;
        }

        public void setRangeName(String rangeName) {
            this.mRangeName = rangeName;
        }

        public void set_id(String _id) {
            this.m_id = _id;
        }

    }
}
