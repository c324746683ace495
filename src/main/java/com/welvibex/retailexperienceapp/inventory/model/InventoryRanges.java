/*
 * Lists Ranges entries for one category id together with a currency string.
 */
package com.welvibex.retailexperienceapp.inventory.model;

import java.io.Serializable;

public class InventoryRanges implements Serializable {


    /**
     * Each Ranges entry may hold its own Nodes array, giving a category to range to node nesting.
     */
    private Ranges ranges[];
    private String currency;

    private String categoryId;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCurrency() {
        return currency;
    }

    public Ranges[] getRanges() {
        return ranges;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setRanges(Ranges[] ranges) {
        this.ranges = ranges;
    }
}
