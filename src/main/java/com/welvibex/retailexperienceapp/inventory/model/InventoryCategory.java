/*
 * Wraps a Category with its stock value and total quantity, both held as strings, plus its own
 * _id.
 */
package com.welvibex.retailexperienceapp.inventory.model;

import java.io.Serializable;

public class InventoryCategory implements Serializable {

    /**
     * category
     */
    private Category category;
    /**
     * stockValue
     */
    private String stockValue;
    /**
     * totalQty
     */
    private String totalQty;

    /**
     * Separate from the ids inside the wrapped Category.
     */
    private String _id;

    public Category getCategory() {
        return category;
    }

    /**
     * No parsing happens here; the text is returned exactly as set, null included.
     */
    public String getStockValue() {
        return stockValue;
    }

    public String getTotalQty() {
        return totalQty;
    }

    public String get_id() {
        return _id;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setStockValue(String stockValue) {
        this.stockValue = stockValue;
    }

    public void setTotalQty(String totalQty) {
        this.totalQty = totalQty;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
