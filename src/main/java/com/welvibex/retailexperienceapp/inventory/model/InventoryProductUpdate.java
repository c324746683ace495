/*
 * Bundles a quantity and an optional discount percentage with node, range, product and category id
 * strings for one product.
 */
package com.welvibex.retailexperienceapp.inventory.model;

import java.io.Serializable;

public class InventoryProductUpdate implements Serializable {


    /**
     * Starts at 0 rather than null, so getQty gives 0 if setQty is never called; setQty(null)
     * still replaces it with null.
     */
    private Integer qty = 0;

    private String nodeId;

    /**
     * rangeId
     */
    private String rangeId;
    /**
     * productId
     */
    private String productId;
    /**
     * categoryId
     */
    private String categoryId;

    /**
     * No default: it stays null until set, unlike qty, so unboxing it before a set throws
     * NullPointerException.
     */
    private Integer discountPercentage;


    public String getCategoryId() {
        return categoryId;
    }

    public Integer getDiscountPercentage() {
        return discountPercentage;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getProductId() {
        return productId;
    }

    public Integer getQty() {
        return qty;
    }

    public String getRangeId() {
        return rangeId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDiscountPercentage(Integer discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }

    public void setRangeId(String rangeId) {
        this.rangeId = rangeId;
    }
}
