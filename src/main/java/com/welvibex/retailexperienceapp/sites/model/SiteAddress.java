package com.welvibex.retailexperienceapp.sites.model;

import java.io.Serializable;

/**
 * Address of a site, sent with SiteRequest and read back in SiteDetails; fields bind by their own
 * names. For VNM the ward is kept in addressLine2.
 */
public class SiteAddress implements Serializable {
    /**
     * All fields are optional strings that stay null when not set. Renaming a field changes the
     * name it binds by.
     */
    private String addressLine1;
    private String addressLine2;
    private String country;
    private String district;
    private String state;

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getCountry() {
        return country;
    }

    public String getDistrict() {
        return district;
    }

    public String getState() {
        return state;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setState(String state) {
        this.state = state;
    }
}
