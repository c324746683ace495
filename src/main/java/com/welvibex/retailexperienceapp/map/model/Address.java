package com.welvibex.retailexperienceapp.map.model;

import java.io.Serializable;

/**
 * Address of a retailer as the retailer endpoints return it; Gson fills the fields by name.
 */
public class Address implements Serializable {
    /**
     * Either field is null when the response leaves it out.
     */
    private String addressLine1;
    private String city;

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getCity() {
        return city;
    }
}
