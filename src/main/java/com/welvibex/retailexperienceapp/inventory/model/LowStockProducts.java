/*
 * Holds a product's short description and total quantity, the quantity kept as a string, as one
 * entry of a LowStock group.
 */
package com.welvibex.retailexperienceapp.inventory.model;

import java.io.Serializable;

public class LowStockProducts implements Serializable {

    /**
     * totalQty
     */
    private String totalQty;
    /**
     * shortDescription
     */
    private String shortDescription;

    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * Returns the text as set; no numeric conversion or check happens here.
     */
    public String getTotalQty() {
        return totalQty;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setTotalQty(String totalQty) {
        this.totalQty = totalQty;
    }
}
