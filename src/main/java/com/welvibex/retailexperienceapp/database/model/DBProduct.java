/*
 * Plain mutable record for one product row. Each field is written by its setter and read back
 * unchanged by its getter, with no validation, defaults or derived values. Price, quantity and the
 * added value are all kept as text, so any parsing or arithmetic is left to callers. Unlike the
 * quote models, it carries no JSON annotations and is not Serializable.
 */
package com.welvibex.retailexperienceapp.database.model;

public class DBProduct {
    /**
     * A separate identifier from productID. Its accessors keep the lowercase-i spelling getiD and
     * setiD.
     */
    private String iD;



    private String productID;
    private String productName;
    private String productImage;
    /**
     * Held as a string, like productPrice, so a caller that needs a number must parse it and cope
     * with null or non-numeric text.
     */
    private String productQuantity;
    private String productAdded;
    private String productPrice;
    private String productCurrency;
    private String pictureDocumentReference;
    /**
     * Boxed Boolean, so it stays null until set. Using the result of getAvailableOnEshop directly
     * in an if, or assigning it to a primitive boolean, throws NullPointerException when it is
     * null.
     */
    private Boolean availableOnEshop;
    private String productRangeName;
    private String productRefNo;

    /**
     * Primitive, so it starts as false. Its accessors are isHeader and setHeader, not the field
     * name.
     */
    private boolean isHeader;

    public Boolean getAvailableOnEshop() {
        return availableOnEshop;
    }

    public String getPictureDocumentReference() {
        return pictureDocumentReference;
    }

    public String getProductAdded() {
        return productAdded;
    }

    public String getProductCurrency() {
        return productCurrency;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public String getProductRangeName() {
        return productRangeName;
    }

    public String getProductRefNo() {
        return productRefNo;
    }

    public String getiD() {
        return iD;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setAvailableOnEshop(Boolean availableOnEshop) {
        this.availableOnEshop = availableOnEshop;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setPictureDocumentReference(String pictureDocumentReference) {
        this.pictureDocumentReference = pictureDocumentReference;
    }

    public void setProductAdded(String productAdded) {
        this.productAdded = productAdded;
    }

    public void setProductCurrency(String productCurrency) {
        this.productCurrency = productCurrency;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }

    public void setProductRangeName(String productRangeName) {
        this.productRangeName = productRangeName;
    }

    public void setProductRefNo(String productRefNo) {
        this.productRefNo = productRefNo;
    }

    public void setiD(String iD) {

        this.iD = iD;

    }

    /**
     * Wraps every string field in single quotes and leaves the two flags bare. So a null name
     * prints as 'null' in quotes, but a null availableOnEshop prints as plain null.
     */
    @Override
    public String toString() {
        return "DBProduct{" +
                "iD='" + iD + '\'' +
                ", productID='" + productID + '\'' +
                ", productName='" + productName + '\'' +
                ", productImage='" + productImage + '\'' +
                ", productQuantity='" + productQuantity + '\'' +
                ", productAdded='" + productAdded + '\'' +
                ", productPrice='" + productPrice + '\'' +
                ", productCurrency='" + productCurrency + '\'' +
                ", pictureDocumentReference='" + pictureDocumentReference + '\'' +
                ", availableOnEshop=" + availableOnEshop +
                ", productRangeName='" + productRangeName + '\'' +
                ", productRefNo='" + productRefNo + '\'' +
                ", isHeader=" + isHeader +
                '}';
    }
}
