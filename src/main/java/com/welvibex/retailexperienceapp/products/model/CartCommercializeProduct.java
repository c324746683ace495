package com.welvibex.retailexperienceapp.products.model;

import com.google.gson.annotations.SerializedName;
import com.welvibex.retailexperienceapp.search.model.Price;

/**
 * Commercial part of a cart product: the price the cart shows for it.
 */
public class CartCommercializeProduct {

    /**
     * The JSON key is "price", so the field can be renamed as long as the annotation stays.
     */
    @SerializedName("price")
    private Price cartPrice;

    public Price getCartPrice() {
        return cartPrice;
    }

    public void setCartPrice(Price cartPrice) {
        this.cartPrice = cartPrice;
    }

    @Override
    public String toString() {
        // Includes Price's own toString.
        return "CartCommercializeProduct{" +
                "cartPrice=" + cartPrice +
                '}';
    }
}
