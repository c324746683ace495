/*
 * Pairs one quote product with an Integer quantity that is stored separately from the product's
 * own Long quantity. Both fields start as null, and the pair can be serialized because the product
 * type is Serializable.
 */
package com.welvibex.retailexperienceapp.velrovia.model;

import java.io.Serializable;

public class ProductData implements Serializable {

    private SEEQuoteDetails.Room.Range.Product product;
    private Integer quantity;

    public SEEQuoteDetails.Room.Range.Product getProduct() {
        return product;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setProduct(SEEQuoteDetails.Room.Range.Product product) {
        this.product = product;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
