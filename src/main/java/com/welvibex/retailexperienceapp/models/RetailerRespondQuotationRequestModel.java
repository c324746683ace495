/*
 * Carries a retailer's reply to a quotation request: a comment, an optional file, a subtotal, an
 * overall discount and an additional discount, each with its type string, and a list of quoted
 * products. Each product has its own amounts, quantities and discount. The toString methods print
 * every field so a whole reply, products included, can be logged in one call.
 */
package com.welvibex.retailexperienceapp.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RetailerRespondQuotationRequestModel {
    @SerializedName("comment")
    private String mComment;

    /**
     * Each Product in this list is written as a nested JSON object under "products".
     */
    @SerializedName("products")
    private List<Product> mProducts;

    /**
     * Starts at 0 so a reply with no additional discount still carries a defined number; being a
     * primitive it can never be null.
     */
    @SerializedName("additionalDiscount")
    private long additionalDiscount = 0;


    /**
     * Held as a string, so any number formatting is kept exactly as the caller supplied it.
     */
    @SerializedName("subTotalAmount")
    private String subTotalAmount;

    @SerializedName("file")
    private String mFile;
    /**
     * Type string paired with additionalDiscount; this class does not check its value.
     */
    @SerializedName("additionalDiscountType")
    private String additionalDiscountType;
    /**
     * Primitive int, so it defaults to 0 when never set or when the "discount" key is missing.
     */
    @SerializedName("discount")
    private int discount;

    @SerializedName("discountType")
    private String discountType;

    public long getAdditionalDiscount() {
        return additionalDiscount;
    }

    public String getAdditionalDiscountType() {
        return additionalDiscountType;
    }

    public String getComment() {
        return mComment;
    }

    public int getDiscount() {
        return discount;
    }

    public String getDiscountType() {
        return discountType;
    }

    public String getFile() {
        return mFile;
    }

    public List<Product> getProducts() {
        return mProducts;
    }

    public String getSubTotalAmount() {
        return subTotalAmount;
    }

    public void setAdditionalDiscount(long additionalDiscount) {
        this.additionalDiscount = additionalDiscount;
    }

    public void setAdditionalDiscountType(String additionalDiscountType) {
        this.additionalDiscountType = additionalDiscountType;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public void setFile(String file) {
        mFile = file;
    }

    public void setProducts(List<Product> products) {
        mProducts = products;
    }

    public void setSubTotalAmount(String subTotalAmount) {
        this.subTotalAmount = subTotalAmount;
    }

    @Override
    public String toString() {
        // Concatenates the fields; mProducts prints through List.toString, which calls
        // Product.toString for each entry, so one product named X gives "...
        // mProducts=[Product{... mName='X' ...}] ...".
        return "RetailerRespondQuotationRequestModel{" +
            "mComment='" + mComment + '\'' +
            ", mProducts=" + mProducts +
            ", additionalDiscount=" + additionalDiscount +
            ", subTotalAmount='" + subTotalAmount + '\'' +
            ", mFile='" + mFile + '\'' +
            ", additionalDiscountType='" + additionalDiscountType + '\'' +
            ", discount=" + discount +
            ", discountType='" + discountType + '\'' +
            '}';
    }

    /**
     * Static nested, so Gson and callers can create it without an enclosing instance.
     */
    public static class Product {

        /**
         * Kept as a string like the subtotal; this class never computes it from quantity or
         * productAmount.
         */
        @SerializedName("amount")
        private String mAmount;

        @SerializedName("name")
        private String mName;

        @SerializedName("productId")
        private String mProductId;

        /**
         * Boxed, so null when "quantity" is missing, and kept separately from mQuantityCanServe.
         */
        @SerializedName("quantity")
        private Long mQuantity;

        @SerializedName("quantityCanServe")
        private Long mQuantityCanServe;

        @SerializedName("productAmount")
        private String productAmount;

        @SerializedName("discountType")
        private String discountType;

        /**
         * Per-product discount, separate from the reply-wide discount; it defaults to 0.
         */
        @SerializedName("discount")
        private int discount;

        public String getAmount() {
            return mAmount;
        }

        public int getDiscount() {
            return discount;
        }

        public String getDiscountType() {
            return discountType;
        }

        public String getName() {
            return mName;
        }

        public String getProductAmount() {
            return productAmount;
        }

        public String getProductId() {
            return mProductId;
        }

        public Long getQuantity() {
            return mQuantity;
        }

        public Long getQuantityCanServe() {
            return mQuantityCanServe;
        }

        public void setAmount(String amount) {
            mAmount = amount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public void setDiscountType(String discountType) {
            this.discountType = discountType;
        }

        public void setName(String name) {
            mName = name;
        }

        public void setProductAmount(String productAmount) {
            this.productAmount = productAmount;
        }

        public void setProductId(String productId) {
            mProductId = productId;
        }

        public void setQuantity(Long quantity) {
            mQuantity = quantity;
        }

        public void setQuantityCanServe(Long quantityCanServe) {
            mQuantityCanServe = quantityCanServe;
        }

        @Override
        public String toString() {
            // Strings are wrapped in single quotes and numbers are not, so a missing quantity
            // shows as mQuantity=null.
            return "Product{" +
                "mAmount='" + mAmount + '\'' +
                ", mName='" + mName + '\'' +
                ", mProductId='" + mProductId + '\'' +
                ", mQuantity=" + mQuantity +
                ", mQuantityCanServe=" + mQuantityCanServe +
                ", productAmount='" + productAmount + '\'' +
                ", discountType='" + discountType + '\'' +
                ", discount=" + discount +
                '}';
        }
    }
}
