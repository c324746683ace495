/*
 * Describes a product by commercial reference, picture reference, short description, _id and stock
 * quantity, and attaches a CommercializedProduct; here the quantity is a number, unlike the
 * totalQty strings elsewhere in this package.
 */
package com.welvibex.retailexperienceapp.inventory.model;

import java.io.Serializable;

import com.welvibex.retailexperienceapp.products.model.ProductDetails.CommercializedProduct;

public class TopSellerProducts implements Serializable {

    /**
     * commercialReference
     */
    private String commercialReference;
    /**
     * pictureDocumentReference
     */
    private String pictureDocumentReference;
    /**
     * stockQty
     */
    private long stockQty;
    /**
     * shortDescription
     */
    private String shortDescription;

    /**
     * Independent of commercialReference; setting one never changes the other.
     */
    private String _id;

    /**
     * Since this class is Serializable, a non-null value here must itself be serializable for the
     * whole object to serialize.
     */
    private CommercializedProduct commercializedProduct;

    public CommercializedProduct getCommercializedProduct() {
        return commercializedProduct;
    }

    public String getCommercialReference() {
        return commercialReference;
    }

    public String getPictureDocumentReference() {
        return pictureDocumentReference;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * Primitive long: it reads 0 when never set and cannot be null, so a zero does not show
     * whether a value was ever supplied.
     */
    public long getStockQty() {
        return stockQty;
    }

    public String get_id() {
        return _id;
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

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setStockQty(long stockQty) {
        this.stockQty = stockQty;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
