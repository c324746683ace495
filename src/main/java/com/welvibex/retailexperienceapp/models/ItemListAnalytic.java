/*
 * Immutable record of one item: product, range and category ids, a price and a quantity, all fixed
 * by the constructor and read through getters only.
 */
package com.welvibex.retailexperienceapp.models;

public class ItemListAnalytic {


    private final String productId;
    private final String rangeId;
    private final Double price;
    private final Integer quantity;
    private final String categoryId;

    /**
     * salesPrice is stored as price.
     */
    public ItemListAnalytic(String productId, String rangeId, Double salesPrice, int quantity, String categoryId) {
        this.productId = productId;
        this.rangeId = rangeId;
        this.price = salesPrice;
        this.quantity = quantity;
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public Double getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Unboxing here cannot throw because the constructor takes quantity as a primitive int; price,
     * taken as a Double, may be null.
     */
    public int getQuantity() {
        return quantity;
    }

    public String getRangeId() {
        return rangeId;
    }
}
