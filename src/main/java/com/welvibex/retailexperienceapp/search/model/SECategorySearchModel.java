/*
 * Wraps the category group of a search result: a count and the data list of SECategoriesData
 * entries.
 */
package com.welvibex.retailexperienceapp.search.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SECategorySearchModel {

    @SerializedName("count")
    private int countOfCategories;
    @SerializedName("data")
    private List<SECategoriesData> categoriesDataList;

    public List<SECategoriesData> getCategoriesDataList() {
        return categoriesDataList;
    }

    public int getCountOfCategories() {
        return countOfCategories;
    }

    public void setCategoriesDataList(List<SECategoriesData> categoriesDataList) {
        this.categoriesDataList = categoriesDataList;
    }

    public void setCountOfCategories(int countOfCategories) {
        this.countOfCategories = countOfCategories;
    }

}
