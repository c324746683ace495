/*
 * Wraps the product group of a search result: the count key and the data list, each entry parsed
 * as SEProductsData.
 */
package com.welvibex.retailexperienceapp.search.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEProductSearchModel {
    @SerializedName("count")
    private int countOfProducts;
    @SerializedName("data")
    private List<SEProductsData> productsDataList;

    public int getCountOfProducts() {
        return countOfProducts;
    }

    public List<SEProductsData> getProductsDataList() {
        return productsDataList;
    }

    public void setCountOfProducts(int countOfProducts) {
        this.countOfProducts = countOfProducts;
    }

    public void setProductsDataList(List<SEProductsData> productsDataList) {
        this.productsDataList = productsDataList;
    }
}
