/*
 * Line item model combining product identity and display text with cart pricing: a quantity, a
 * per-unit price read from JSON key "productAmount", a discount with its type, and an amount held
 * as a String. Only three fields carry SerializedName; the rest map by their own names. Three
 * fields start at non-null values (stockQty at -1, amount at "0" and quantityCanServe at -999), so
 * their getters return those values, not null, until something sets them.
 */
package com.welvibex.retailexperienceapp.products.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Products implements Serializable {

    private String date;

    /**
     * Read through get_id and set_id; it is separate from productId, which has its own accessors.
     */
    private String _id;
    private String title;
    private String summary;
    private Integer score;
    private String image;
    private String commercialReference;
    /**
     * Has no getter or setter; toString prints it, and Gson can still fill it from a "priceAmount"
     * key.
     */
    private String priceAmount;
    private Integer quantity;
    private Integer creditPoint;
    private String pictureDocumentReference;

    private String productId;
    private String productRefNo;

    private String productRangeName;
    private String productImage;
    /**
     * Starts at -1 rather than null, but setStockQty(null) still makes getStockQty return null.
     */
    private Long stockQty = Long.valueOf(-1);

    private String name;


    /**
     * JSON key "productAmount" is read into pricePerUnit, so getPricePerUnit returns that value as
     * a String.
     */
    @SerializedName("productAmount")
    private String pricePerUnit;

    /**
     * Primitive, so a missing "discount" key leaves 0, and getDiscount never returns null.
     */
    @SerializedName("discount")
    private int discount;

    @SerializedName("discountType")
    private String discountType;



    /**
     * Kept as a String starting at "0", so arithmetic on it requires parsing first.
     */
    private String amount = "0";
    /**
     * An Integer, so setQuantityCanServe(null) replaces the -999 starting value with null.
     */
    private Integer quantityCanServe = -999;

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public Integer getScore() {
        return score;
    }

    public String getImage() {
        return image;
    }

    public String getCommercialReference() {
        return commercialReference;
    }

    /**
     * Integer with no default, so it is null until set, and unboxing it without a check throws
     * NullPointerException.
     */
    public Integer getQuantity() {
        return quantity;
    }

    public Integer getCreditPoint() {
        return creditPoint;
    }

    public String getPictureDocumentReference() {
        return pictureDocumentReference;
    }

    public String getTitle() {
        return title;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductRangeName() {
        return productRangeName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductRefNo() {
        return productRefNo;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCommercialReference(String commercialReference) {
        this.commercialReference = commercialReference;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setCreditPoint(Integer creditPoint) {
        this.creditPoint = creditPoint;
    }

    public void setPictureDocumentReference(String pictureDocumentReference) {
        this.pictureDocumentReference = pictureDocumentReference;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductRangeName(String productRangeName) {
        this.productRangeName = productRangeName;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public void setProductRefNo(String productRefNo) {
        this.productRefNo = productRefNo;
    }

    public Long getStockQty() {
        return stockQty;
    }

    public void setStockQty(Long stockQty) {
        this.stockQty = stockQty;
    }

    public String getDiscountType() {
        return discountType;
    }

    public int getDiscount() {
        return discount;
    }

    public String getAmount() {
        return amount;
    }

    public String get_id() {
        return _id;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPricePerUnit() {
        return pricePerUnit;
    }



    public void setPricePerUnit(String pricePerUnit) {
        this.pricePerUnit = pricePerUnit;
    }


    public void set_id(String _id) {
        this._id = _id;
    }


    public Integer getQuantityCanServe() {
        return quantityCanServe;

    }

    public void setQuantityCanServe(Integer quantityCanServe) {
        this.quantityCanServe = quantityCanServe;
    }

    @Override
    public String toString() {
        // Prints only the identity, pricing and quantity fields, leaving out text, image, stock
        // and credit fields; amount appears under the label "Amount after dis".
        return "Products{" +
                "_id='" + _id + '\'' +
                ", title='" + title + '\'' +
                ", pricePerUnit='" + pricePerUnit + '\'' +
                ", discount=" + discount +
                ", discountType='" + discountType + '\'' +
                ", priceAmount='" + priceAmount + '\'' +
                ", productId='" + productId + '\'' +
                ", quantity=" + quantity +
                ", Amount after dis=" + amount +
                '}';
    }
}
