package com.welvibex.retailexperienceapp.partner.model;

import java.io.Serializable;

/**
 * Address of a partner (retailer or distributor) as the partner endpoints return it.
 */
public class Address implements Serializable {
    /**
     * Not the same class as the map package's Address, which has no state field.
     */
    private String addressLine1;
    private String city;
    private String state;

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }
}
