/*
 * Product detail holding eshop availability, stock, descriptive text, a list of
 * CharacteristicCategoriesModel, and a price nested as CommercializedProduct then Price.
 * availableOnEshop and stock are primitives, so they read false and 0 when never set. The
 * Boolean/Integer getters and the overloaded setters box and unbox around them. The category list
 * and the commercialized product start non-null, but the price inside starts null.
 */
package com.welvibex.retailexperienceapp.products.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ProductCharacteristicsModel implements Serializable {

    @SerializedName("availableOnEshop")
    private boolean availableOnEshop;

    @SerializedName("_id")
    private String id;

    @SerializedName("stock")
    private int stock;

    private ArrayList<CharacteristicCategoriesModel> characteristicCategories = new ArrayList<>();

    private String shortDescription;

    private String commercialReference;
    private String pictureDocumentReference;

    /**
     * CommercializedProduct is an inner class, so this initializer binds it to the current
     * instance; code outside the class needs model.new CommercializedProduct() to create one.
     */
    private CommercializedProduct commercializedProduct = new CommercializedProduct();

    /**
     * As a non-static inner class, each instance keeps a reference to its enclosing
     * ProductCharacteristicsModel, which Java serialization writes out along with it.
     */
    public class CommercializedProduct implements Serializable {

        public Price price;

        public Price getPrice() {
            return price;
        }

        public void setPrice(Price price) {
            this.price = price;
        }

        /**
         * Inner to CommercializedProduct, so it is created as product.new Price(). Value and
         * currency are both Strings, and value must be parsed before any arithmetic.
         */
        public class Price implements Serializable {
            public String currency;
            public String value;

            public String getCurrency() {
                return currency;
            }

            public String getValue() {
                return value;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    public Boolean getAvailableOnEshop() {
        return availableOnEshop;
    }

    public ArrayList<CharacteristicCategoriesModel> getCharacteristicCategories() {
        return characteristicCategories;
    }

    public String getCommercialReference() {
        return commercialReference;
    }

    public CommercializedProduct getCommercializedProduct() {
        return commercializedProduct;
    }

    public String getId() {
        return id;
    }

    public String getPictureDocumentReference() {
        return pictureDocumentReference;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * Boxes the int, so this never returns null; a stock that was never set reads as 0.
     */
    public Integer getStock() {
        return stock;
    }

    public boolean isAvailableOnEshop() {
        return availableOnEshop;
    }

    /**
     * A null literal resolves to this overload because boolean cannot take null, and unboxing it
     * then throws NullPointerException; setStock(Integer) behaves the same way.
     */
    public void setAvailableOnEshop(Boolean availableOnEshop) {
        this.availableOnEshop = availableOnEshop;
    }

    public void setAvailableOnEshop(boolean availableOnEshop) {
        this.availableOnEshop = availableOnEshop;
    }

    public void setCharacteristicCategories(ArrayList<CharacteristicCategoriesModel> characteristicCategories) {
        this.characteristicCategories = characteristicCategories;
    }

    public void setCommercialReference(String commercialReference) {
        this.commercialReference = commercialReference;
    }

    public void setCommercializedProduct(CommercializedProduct commercializedProduct) {
        this.commercializedProduct = commercializedProduct;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPictureDocumentReference(String pictureDocumentReference) {
        this.pictureDocumentReference = pictureDocumentReference;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }



}
