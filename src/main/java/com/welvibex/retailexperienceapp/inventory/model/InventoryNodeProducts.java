/*
 * Groups an array of InventoryProducts under category, range and node id strings plus a currency
 * string.
 */
package com.welvibex.retailexperienceapp.inventory.model;

import java.io.Serializable;

public class InventoryNodeProducts implements Serializable {

    /**
     * categoryId
     */
    private String categoryId;
    /**
     * products
     */
    private InventoryProducts products[];

    /**
     * Kept at this level, since InventoryProducts has no currency field of its own.
     */
    private String currency;

    private String nodeId;

    private String rangeId;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getNodeId() {
        return nodeId;
    }

    /**
     * Returns the same array, not a copy, so writing into it changes this object; it is null until
     * setProducts is called.
     */
    public InventoryProducts[] getProducts() {
        return products;
    }

    public String getRangeId() {
        return rangeId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setProducts(InventoryProducts[] products) {
        this.products = products;
    }

    public void setRangeId(String rangeId) {
        this.rangeId = rangeId;
    }
}
