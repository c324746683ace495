/*
 * Top-level shape of a search response: Gson parses its four keys into one group model each, for
 * sub-ranges, categories, products and ranges, and each group carries a count and a data list.
 * Callers reach a hit through two levels, such as getProductSearchModel().getProductsDataList(). A
 * group whose key is missing is null, so check each getter before reading its list.
 */
package com.welvibex.retailexperienceapp.search.model;

import com.google.gson.annotations.SerializedName;

public class SESearchResultModel {

    @SerializedName("nodes")
    private SESubRangeSearchModel subRangeSearchModel;
    @SerializedName("categories")
    private SECategorySearchModel categoriesSearchModel;
    @SerializedName("products")
    private SEProductSearchModel productSearchModel;
    @SerializedName("ranges")
    private SERangeSearchModel rangeSearchModel;

    public SECategorySearchModel getCategoriesSearchModel() {
        return categoriesSearchModel;
    }

    public SEProductSearchModel getProductSearchModel() {
        return productSearchModel;
    }

    public SERangeSearchModel getRangeSearchModel() {
        return rangeSearchModel;
    }

    public SESubRangeSearchModel getSubRangeSearchModel() {
        return subRangeSearchModel;
    }

    public void setCategoriesSearchModel(SECategorySearchModel categoriesSearchModel) {
        this.categoriesSearchModel = categoriesSearchModel;
    }

    public void setProductSearchModel(SEProductSearchModel productSearchModel) {
        this.productSearchModel = productSearchModel;
    }

    public void setRangeSearchModel(SERangeSearchModel rangeSearchModel) {
        this.rangeSearchModel = rangeSearchModel;
    }

    public void setSubRangeSearchModel(SESubRangeSearchModel subRangeSearchModel) {
        this.subRangeSearchModel = subRangeSearchModel;
    }

}
