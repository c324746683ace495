/*
 * Builds the body for creating a basket: a basket value, a site and a list of product entries.
 * Gson serializes them under the keys basket, site and products.
 */
package com.welvibex.retailexperienceapp.components.baskets.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class SECreateBasketRequestModel {

    @SerializedName("basket")
    private String mBasket;

    @SerializedName("products")
    private List<Product> mProducts;

    @SerializedName("site")
    private String mSite;

    public String getBasket() {
        return mBasket;
    }

    public List<Product> getProducts() {
        return mProducts;
    }

    public String getSite() {
        return mSite;
    }

    public void setBasket(String basket) {
        this.mBasket = basket;
    }

    public void setProducts(List<Product> products) {
        this.mProducts = products;
    }

    public void setSite(String site) {
        this.mSite = site;
    }

    /**
     * A static nested class, so entries can be created without a request instance, as new
     * SECreateBasketRequestModel.Product().
     */
    public static class Product{

        @SerializedName("product")
        private String mProduct;
        /**
         * A boxed Long, unlike the primitive in the update request. If it is left null, Gson by
         * default omits the quantity key from the output.
         */
        @SerializedName("quantity")
        private Long mQuantity;

        public String getProduct() {
            return mProduct;
        }

        public Long getQuantity() {
            return mQuantity;
        }

        public void setProduct(String product) {
            this.mProduct = product;
        }

        public void setQuantity(Long quantity) {
            this.mQuantity = quantity;
        }
    }
}
