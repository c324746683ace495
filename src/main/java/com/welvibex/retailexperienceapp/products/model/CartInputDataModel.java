package com.welvibex.retailexperienceapp.products.model;

import java.io.Serializable;

/**
 * One cart line sent to the carts endpoint: the product id and its quantity.
 */
public class CartInputDataModel implements Serializable {

    private String productId;
    /**
     * Defaults to 0 if never set; nothing here keeps it positive.
     */
    private int quantity;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
