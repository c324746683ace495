/*
 * Combines a total stock value string, per-category entries as InventoryCategory, low-stock groups
 * as LowStock, a currency string and the _id and __v fields.
 */
package com.welvibex.retailexperienceapp.inventory.model;

import java.io.Serializable;

public class InventoryOverview implements Serializable {

    /**
     * totalStockValue
     */
    private String totalStockValue;
    /**
     * categories
     */
    private InventoryCategory categories[];

    private LowStock lowStock[];

    private String _id;

    private String currency;

    /**
     * Primitive int, so it reads 0 when never set and cannot hold null.
     */
    private int __v;

    /**
     * Returns the stored array itself, so it is null until setCategories runs; the same holds for
     * getLowStock.
     */
    public InventoryCategory[] getCategories() {
        return categories;
    }

    public String getCurrency() {
        return currency;
    }

    public LowStock[] getLowStock() {
        return lowStock;
    }

    public String getTotalStockValue() {
        return totalStockValue;
    }

    public int get__v() {
        return __v;
    }

    public String get_id() {
        return _id;
    }

    public void setCategories(InventoryCategory[] categories) {
        this.categories = categories;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLowStock(LowStock[] lowStock) {
        this.lowStock = lowStock;
    }

    public void setTotalStockValue(String totalStockValue) {
        this.totalStockValue = totalStockValue;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
