/*
 * Carries four ids (category, range, sub-range and product) as one Serializable unit, and all four
 * start null. The fields are public as well as wrapped by plain accessors, so direct assignment
 * has the same effect as the setters.
 */
package com.welvibex.retailexperienceapp.products.model;

import java.io.Serializable;

public class ProductHierarchyModel implements Serializable {

    public String categoryId;
    public String subRangeId;
    public String rangeId;
    public String productId;

    public String getCategoryId() {
        return categoryId;
    }

    public String getProductId() {
        return productId;
    }

    public String getRangeId() {
        return rangeId;
    }

    public String getSubRangeId() {
        return subRangeId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRangeId(String rangeId) {
        this.rangeId = rangeId;
    }

    public void setSubRangeId(String subRangeId) {
        this.subRangeId = subRangeId;
    }
}
