/*
 * Product summary read by Gson, with extra display fields: a date, an image, credit points, a
 * selection flag, a price, a picture reference and a range name. Two JSON keys land in renamed
 * fields, so getSummary returns "shortDescription" and getTitle returns "commercialReference". The
 * six-argument constructor fills only some values, and setters supply the rest. The nested
 * CommercializedProduct is static, unlike the like-named inner class in
 * ProductCharacteristicsModel, and the two types are not interchangeable.
 */
package com.welvibex.retailexperienceapp.products.model;

import com.google.gson.annotations.SerializedName;

public class ProductDetails {

    @SerializedName("_id")
    private String id;
    /**
     * Key "shortDescription" is stored as summary, so getSummary and setSummary read and write
     * that value.
     */
    @SerializedName("shortDescription")
    private String summary;
    /**
     * Key "commercialReference" is stored as title; a title set here is what Gson writes back
     * under that key.
     */
    @SerializedName("commercialReference")
    private String title;

    @SerializedName("availableOnEshop")
    private Boolean availableOnEshop;

    @SerializedName("stock")
    private Integer stock;

    private String date;
    private String image;
    private Integer creditPoint;
    /**
     * Primitive flag that starts false; setSelected changes it and isSelected reads it.
     */
    private boolean isSelected;

    private CommercializedProduct commercializedProduct;
    private String pictureDocumentReference;
    private String rangeName;

    /**
     * Needed because declaring the six-argument constructor removes Java's implicit no-argument
     * one, and plain new ProductDetails() calls rely on it.
     */
    public ProductDetails(){

    }

    /**
     * Sets id, summary, title, date, image and creditPoint. availableOnEshop, stock,
     * commercializedProduct, pictureDocumentReference and rangeName stay null, and isSelected
     * stays false.
     */
    public ProductDetails(String id, String summary, String title, String date, String image, Integer creditPoint){
        this.id = id;
        this.summary = summary;
        this.title = title;
        this.date = date;
        this.image = image;
        this.creditPoint = creditPoint;

    }

    public Boolean getAvailableOnEshop() {
        return availableOnEshop;
    }

    public CommercializedProduct getCommercializedProduct() {
        return commercializedProduct;
    }

    public Integer getCreditPoint() {
        return creditPoint;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getPictureDocumentReference() {
        return pictureDocumentReference;
    }

    public String getRangeName() {
        return rangeName;
    }

    public Integer getStock() {
        return stock;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAvailableOnEshop(Boolean availableOnEshop) {
        this.availableOnEshop = availableOnEshop;
    }

    public void setCommercializedProduct(CommercializedProduct commercializedProduct) {
        this.commercializedProduct = commercializedProduct;
    }

    public void setCreditPoint(Integer creditPoint) {
        this.creditPoint = creditPoint;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPictureDocumentReference(String pictureDocumentReference) {
        this.pictureDocumentReference = pictureDocumentReference;
    }

    public void setRangeName(String rangeName) {
        this.rangeName = rangeName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // CommercializedProduct defines no toString, so the price prints in Object's default
        // class-name-and-hash form, or as null when unset.
        return "ProductDetails{" +
                "id='" + id + '\'' +
                ", summary='" + summary + '\'' +
                ", title='" + title + '\'' +
                ", availableOnEshop=" + availableOnEshop +
                ", stock=" + stock +
                ", date='" + date + '\'' +
                ", image='" + image + '\'' +
                ", creditPoint=" + creditPoint +
                ", isSelected=" + isSelected +
                ", commercializedProduct=" + commercializedProduct +
                ", pictureDocumentReference='" + pictureDocumentReference + '\'' +
                ", rangeName='" + rangeName + '\'' +
                '}';
    }

    /**
     * Static, so it is created as new ProductDetails.CommercializedProduct() without an enclosing
     * instance; price starts null.
     */
    public static class CommercializedProduct {

        public Price price;

        public Price getPrice() {
            return price;
        }

        public void setPrice(Price price) {
            this.price = price;
        }

        /**
         * Holds the amount as a String, so callers must parse value before any arithmetic.
         */
        public static class Price {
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
}
