/*
 * Names a range and lists its LowStockProducts; InventoryOverview holds an array of these.
 */
package com.welvibex.retailexperienceapp.inventory.model;

import java.io.Serializable;

public class LowStock implements Serializable {

    private String rangeName;
    private LowStockProducts products[];


    /**
     * Returns the stored array, not a copy; null until set.
     */
    public LowStockProducts[] getProducts() {
        return products;
    }

    public String getRangeName() {
        return rangeName;
    }

    public void setProducts(LowStockProducts[] products) {
        this.products = products;
    }

    public void setRangeName(String rangeName) {
        this.rangeName = rangeName;
    }
}
