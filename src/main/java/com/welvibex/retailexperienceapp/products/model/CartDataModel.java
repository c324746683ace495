/*
 * Gson target for one cart entry. The annotated JSON keys fill an id, a quantity, a stock count
 * and an eshop flag, and the nested "range" and "product" objects become a CartRangeModel and a
 * CartProductModel. Every value field is a wrapper type, so a key missing from the response leaves
 * the field null rather than 0 or false.
 */
package com.welvibex.retailexperienceapp.products.model;

import com.google.gson.annotations.SerializedName;

public class CartDataModel {

    @SerializedName("_id")
    private String _id;

    @SerializedName("quantity")
    private Integer quantity;

    @SerializedName("stock")
    private Integer stock;

    @SerializedName("availableOnEshop")
    private Boolean availableOnEshop;

    @SerializedName("range")
    private CartRangeModel cartRangeModel;

    @SerializedName("product")
    private CartProductModel cartProductModel;

    public Boolean getAvailableOnEshop() {
        return availableOnEshop;
    }

    public CartProductModel getCartProductModel() {
        return cartProductModel;
    }

    public CartRangeModel getCartRangeModel() {
        return cartRangeModel;
    }

    /**
     * Returns an Integer that is null when the response had no "quantity"; unboxing it into an int
     * without a check throws NullPointerException.
     */
    public Integer getQuantity() {
        return quantity;
    }

    public Integer getStock() {
        return stock;
    }

    public String get_id() {
        return _id;
    }

    public void setAvailableOnEshop(Boolean availableOnEshop) {
        this.availableOnEshop = availableOnEshop;
    }

    public void setCartProductModel(CartProductModel cartProductModel) {
        this.cartProductModel = cartProductModel;
    }

    public void setCartRangeModel(CartRangeModel cartRangeModel) {
        this.cartRangeModel = cartRangeModel;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        // Nested models are printed through their own toString, so the output includes the range's
        // _id and rangeName and the product's fields.
        return "CartDataModel{" +
                "_id='" + _id + '\'' +
                ", quantity=" + quantity +
                ", stock=" + stock +
                ", availableOnEshop=" + availableOnEshop +
                ", cartRangeModel=" + cartRangeModel +
                ", cartProductModel=" + cartProductModel +
                '}';
    }
}
