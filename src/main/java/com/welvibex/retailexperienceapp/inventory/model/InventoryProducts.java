/*
 * Wraps a Product with its stock value and total quantity, both kept as strings, plus its own _id;
 * InventoryNodeProducts holds these in an array.
 */
package com.welvibex.retailexperienceapp.inventory.model;

import java.io.Serializable;

public class  InventoryProducts implements Serializable {


    /**
     * product
     */
    private Product product;
    /**
     * stockValue
     */
    private String stockValue;
    /**
     * totalQty
     */
    private String totalQty;

    /**
     * Distinct from the wrapped Product's _id; the two are stored and set separately.
     */
    private String _id;

    /**
     * Returns the held Product, which is null until setProduct is called.
     */
    public Product getProduct() {
        return product;
    }

    public String getStockValue() {
        return stockValue;
    }

    public String getTotalQty() {
        return totalQty;
    }

    public String get_id() {
        return _id;
    }

    public void setProduct(Product product) {
        this.product = product;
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
