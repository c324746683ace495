/*
 * Gson target for the "product" object inside a cart entry. "_id" lands in id, the description and
 * reference keep their own names, and "commercializedProduct" is parsed into a
 * CartCommercializeProduct. Fields start null and stay null for any absent key.
 */
package com.welvibex.retailexperienceapp.products.model;

import com.google.gson.annotations.SerializedName;

public class CartProductModel {

    /**
     * JSON key "_id" is read into a field named id, so getId and setId work on the server's "_id"
     * value.
     */
    @SerializedName("_id")
    private String id;

    @SerializedName("shortDescription")
    private String shortDescription;

    @SerializedName("commercialReference")
    private String commercialReference;

    @SerializedName("commercializedProduct")
    private CartCommercializeProduct cartCommercializeProduct;

    public CartCommercializeProduct getCartCommercializeProduct() {
        return cartCommercializeProduct;
    }

    public String getCommercialReference() {
        return commercialReference;
    }

    public String getId() {
        return id;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setCartCommercializeProduct(CartCommercializeProduct cartCommercializeProduct) {
        this.cartCommercializeProduct = cartCommercializeProduct;
    }

    public void setCommercialReference(String commercialReference) {
        this.commercialReference = commercialReference;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    @Override
    public String toString() {
        // The commercialized product is appended through its own toString, or as "null" when it
        // was absent.
        return "CartProductModel{" +
                "id='" + id + '\'' +
                ", shortDescription='" + shortDescription + '\'' +
                ", commercialReference='" + commercialReference + '\'' +
                ", cartCommercializeProduct=" + cartCommercializeProduct +
                '}';
    }
}
