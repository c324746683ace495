/*
 * Describes a product by short description and _id and attaches a CommercializedProduct, a nested
 * class of ProductDetails from the products model package, as it is.
 */
package com.welvibex.retailexperienceapp.inventory.model;

import java.io.Serializable;

import com.welvibex.retailexperienceapp.products.model.ProductDetails.CommercializedProduct;

public class Product implements Serializable {

    /**
     * shortDescription
     */
    private String shortDescription;

    private String _id;

    private CommercializedProduct commercializedProduct;

    /**
     * Returns the held reference, null until setCommercializedProduct runs; because Product is
     * Serializable, serializing it also needs a non-null value here to be serializable.
     */
    public CommercializedProduct getCommercializedProduct() {
        return commercializedProduct;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String get_id() {
        return _id;
    }

    public void setCommercializedProduct(CommercializedProduct commercializedProduct) {
        this.commercializedProduct = commercializedProduct;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
