/*
 * Serializable request body that groups a cart's products with a title, site, comment, expiry
 * date, file references and retailer identifiers. Each setter stores the reference it is given, so
 * later changes to the caller's list show through the matching getter.
 */
package com.welvibex.retailexperienceapp.cart.model;

import java.io.Serializable;
import java.util.List;

public class CartRequestProducts implements Serializable {

    private String title;
    private String site;
    private String comment;
    /**
     * Kept as free text, and no date format is checked here.
     */
    private String expiryDate;
    private List<String> files;
    /**
     * Integer, unlike the Double amount on each CartProduct, and nothing here derives it from the
     * products list, so the two values are set independently.
     */
    private Integer productAmount;
    /**
     * Null until setProducts is called, because no empty list is created by default.
     */
    private List<CartProduct> products;
    private List<String> retailers;

    public String getComment() {
        return comment;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public List<String> getFiles() {
        return files;
    }

    public Integer getProductAmount() {
        return productAmount;
    }

    public List<CartProduct> getProducts() {
        return products;
    }

    public List<String> getRetailers() {
        return retailers;
    }

    public String getSite() {
        return site;
    }

    public String getTitle() {
        return title;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public void setProductAmount(Integer productAmount) {
        this.productAmount = productAmount;
    }

    public void setProducts(List<CartProduct> products) {
        this.products = products;
    }

    public void setRetailers(List<String> retailers) {
        this.retailers = retailers;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
