/*
 * Serializable holder for one cart line, with its product identifier, display name, amount and
 * quantity exposed through plain getters and setters that do no checking, so any field may be
 * null.
 */
package com.welvibex.retailexperienceapp.cart.model;

import java.io.Serializable;

public class CartProduct implements Serializable {

    private String productId;
    private String name;
    /**
     * Boxed Double, so an amount that was never set reads as null rather than zero, and callers
     * that unbox it must check first.
     */
    private Double productAmount;
    private Integer quantity;

    public String getName() {
        return name;
    }

    public Double getProductAmount() {
        return productAmount;
    }

    public String getProductId() {
        return productId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductAmount(Double productAmount) {
        this.productAmount = productAmount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
