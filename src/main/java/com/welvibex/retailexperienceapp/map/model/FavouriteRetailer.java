package com.welvibex.retailexperienceapp.map.model;

/**
 * Body of the request that asks for a retailer to be added as a favourite.
 */
public class FavouriteRetailer {
    /**
     * Setters only: the app builds and sends this object and never reads it back. Any field left
     * unset stays null.
     */
    private String name;
    private String address;
    private String email;
    private String mobile;

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
