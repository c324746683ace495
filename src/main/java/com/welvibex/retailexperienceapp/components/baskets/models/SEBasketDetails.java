/*
 * Holds a basket as Gson reads it from JSON: a basket value, its creation value and id, and a list
 * of product lines, each line pointing to a product with its range and price. The nested classes
 * are non-static inner classes, so every instance carries a reference to its enclosing object. All
 * of them implement Serializable so the whole tree can pass through Java serialization, and
 * serializing a nested object also serializes the object that encloses it. Apart from two toString
 * methods, the types only store and return values.
 */
package com.welvibex.retailexperienceapp.components.baskets.models;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;


public class SEBasketDetails implements Serializable {

    private String created;
    @SerializedName("products")
    private List<Products> products;
    @SerializedName("_id")
    private String _id;
    private String basket;

    public String getBasket() {
        return this.basket;
    }

    public String getCreated() {
        return this.created;
    }

    public List<Products> getProducts() {
        return this.products;
    }

    public String get_id() {
        return this._id;
    }

    public void setBasket(String basket) {
        this.basket = basket;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setProducts(List<Products> products) {
        this.products = products;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * One basket line: a product and how many of it. Quantity is a primitive, so a line whose JSON
     * has no quantity key reads as 0.
     */
    public class Products implements Serializable {

        private Product product;
        private long quantity;
        @SerializedName("_id")
        private String _id;

        public Product getProduct() {
            return this.product;
        }

        public long getQuantity() {
            return this.quantity;
        }

        public String get_id() {
            return this._id;
        }

        public void setProduct(Product product) {
            this.product = product;
        }

        public void setQuantity(long quantity) {
            this.quantity = quantity;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
    }


    /**
     * Product is an inner class of SEBasketDetails, not of Products, so a product's enclosing
     * instance is the basket. Range, CommercializedProduct and Price in turn belong to a Product.
     */
    public class Product implements Serializable {

        private String commercialReference;
        private String pictureDocumentReference;
        private CommercializedProduct commercializedProduct;
        private Range range;
        @SerializedName("_id")
        private String _id;
        private String shortDescription;

        public String getCommercialReference() {
            return this.commercialReference;
        }

        public CommercializedProduct getCommercializedProduct() {
            return this.commercializedProduct;
        }

        public String getPictureDocumentReference() {
            return this.pictureDocumentReference;
        }

        public Range getRange() {
            return this.range;
        }

        public String getShortDescription() {
            return this.shortDescription;
        }

        public String get_id() {
            return this._id;
        }

        public void setCommercialReference(String commercialReference) {
            this.commercialReference = commercialReference;
        }

        public void setCommercializedProduct(CommercializedProduct commercializedProduct) {
            this.commercializedProduct = commercializedProduct;
        }

        public void setPictureDocumentReference(String pictureDocumentReference) {
            this.pictureDocumentReference = pictureDocumentReference;
        }

        public void setRange(Range range) {
            this.range = range;
        }

        public void setShortDescription(String shortDescription) {
            this.shortDescription = shortDescription;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        /**
         * Holds only the range name; any other keys under range in the JSON are not kept here.
         */
        public class Range implements Serializable {

            private String rangeName;

            public String getRangeName() {
                return this.rangeName;
            }

            public void setRangeName(String rangeName) {
                this.rangeName = rangeName;
            }
        }

        public class CommercializedProduct implements Serializable {

            private Price price;

            public Price getPrice() {
                return this.price;
            }

            public void setPrice(Price price) {
                this.price = price;
            }

            @Override
            public String toString(){
                // Prints the nested Price through its own toString, for example ClassPojo [price =
                // ClassPojo [value = 12.50, currency = EUR]], and a null price prints as null.
                return "ClassPojo [price = "+price+"]";
            }

        }


        public class Price implements Serializable {

            private String currency;
            /**
             * The amount is kept as text, so any arithmetic on it needs parsing first, and the
             * parse can fail on a value that is not numeric.
             */
            private String value;

            public String getCurrency() {
                return this.currency;
            }

            public String getValue() {
                return this.value;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public void setValue(String value) {
                this.value = value;
            }

            @Override
            public String toString(){
                return "ClassPojo [value = "+value+", currency = "+currency+"]";
            }

        }
    }
}
