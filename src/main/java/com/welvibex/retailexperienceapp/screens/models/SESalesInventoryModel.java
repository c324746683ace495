/*
 * Maps a sales-and-inventory response through Gson into a currency code plus two sections.
 * Inventory and Sales each hold a list of the same Category type, and a Category can itself hold
 * another Category. All the classes are Serializable and static nested, so Gson can create them
 * without an outer instance. The toString methods chain downward from this class through each
 * section to every category.
 */
package com.welvibex.retailexperienceapp.screens.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SESalesInventoryModel implements Serializable {

    @SerializedName("currency")
    private String mCurrency;
    /**
     * Holds the inventory section; this is null if the "inventory" key is missing from the JSON.
     */
    @SerializedName("inventory")
    private Inventory mInventory;
    @SerializedName("sales")
    private Sales mSales;

    public String getCurrency() {
        return mCurrency;
    }

    public Inventory getInventory() {
        return mInventory;
    }

    public Sales getSales() {
        return mSales;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public void setInventory(Inventory inventory) {
        mInventory = inventory;
    }

    public void setSales(Sales sales) {
        mSales = sales;
    }

    /**
     * Used by both Inventory and Sales, so one category shape carries a sales value, a stock value
     * and a total quantity all together.
     */
    public static class Category implements Serializable {

        /**
         * This field is of the same type as its class, so categories can nest to any depth the
         * JSON gives.
         */
        @SerializedName("category")
        private Category mCategory;
        @SerializedName("categoryName")
        private String mCategoryName;
        /**
         * These values are primitive doubles, so a missing key leaves 0.0 rather than null.
         */
        @SerializedName("salesValue")
        private double mSalesValue;
        @SerializedName("stockValue")
        private double mStockValue;
        @SerializedName("totalQty")
        private double mTotalQty;
        /**
         * The JSON key "colorCode" feeds the field mcolorCode, which is read through getColorCode.
         */
        @SerializedName("colorCode")
        private String mcolorCode;

        public Category getCategory() {
            return mCategory;
        }

        public String getCategoryName() {
            return mCategoryName;
        }

        public String getColorCode() {
            return mcolorCode;
        }

        public double getSalesValue() {
            return mSalesValue;
        }

        public double getStockValue() {
            return mStockValue;
        }

        public double getTotalQty() {
            return mTotalQty;
        }

        public void setCategory(Category category) {
            mCategory = category;
        }

        public void setCategoryName(String categoryName) {
            mCategoryName = categoryName;
        }

        public void setColorCode(String colorCode) {
            mcolorCode = colorCode;
        }

        public void setSalesValue(double salesValue) {
            mSalesValue = salesValue;
        }

        public void setStockValue(double stockValue) {
            mStockValue = stockValue;
        }

        public void setTotalQty(double totalQty) {
            mTotalQty = totalQty;
        }

        /**
         * This prints the nested category by calling its own toString, so a chain of nested
         * categories is printed in full.
         */
        @Override
        public String toString() {
            return "Category{" +
                    "mCategory=" + mCategory +
                    ", mCategoryName='" + mCategoryName + '\'' +
                    ", mSalesValue=" + mSalesValue +
                    ", mStockValue=" + mStockValue +
                    ", mTotalQty=" + mTotalQty +
                    ", mcolorCode='" + mcolorCode + '\'' +
                    '}';
        }
    }

    /**
     * Unlike Sales, Inventory also carries the record's "_id" string next to its category list.
     */
    public static class Inventory implements Serializable {

        @SerializedName("categories")
        private List<Category> mCategories;
        /**
         * The JSON key "_id" is kept as written, and so are the accessor names get_id and set_id.
         */
        @SerializedName("_id")
        private String m_id;

        public List<Category> getCategories() {
            return mCategories;
        }

        public String get_id() {
            return m_id;
        }

        public void setCategories(List<Category> categories) {
            mCategories = categories;
        }

        public void set_id(String _id) {
            m_id = _id;
        }

        @Override
        public String toString() {
            return "Inventory{" +
                    "mCategories=" + mCategories +
                    ", m_id='" + m_id + '\'' +
                    '}';
        }
    }

    /**
     * This holds only a category list; the sales figures live in each Category's salesValue.
     */
    public static class Sales implements Serializable {

        @SerializedName("categories")
        private List<Category> mCategories;

        public List<Category> getCategories() {
            return mCategories;
        }

        public void setCategories(List<Category> categories) {
            mCategories = categories;
        }

        @Override
        public String toString() {
            return "Sales{" +
                    "mCategories=" + mCategories +
                    '}';
        }
    }

    /**
     * This combines the section strings, which in turn print each category.
     */
    @Override
    public String toString() {
        return "SESalesInventoryModel{" +
                "mCurrency='" + mCurrency + '\'' +
                ", mInventory=" + mInventory +
                ", mSales=" + mSales +
                '}';
    }
}
