package com.welvibex.retailexperienceapp.products.model;

import java.io.Serializable;

/**
 * The retailer behind a review; the review list shows its company name.
 */
public class RetailerDetails implements Serializable {

    /**
     * "_id" is read under this exact field name, so renaming the field drops the value.
     */
    private String _id;
    private String companyName;

    public String getCompanyName() {
        return companyName;
    }

    public String get_id() {
        return _id;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
