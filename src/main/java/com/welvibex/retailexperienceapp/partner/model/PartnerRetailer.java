/*
 * Holds one partner retailer's contact number, type, company name, distance, location and address
 * as a plain bean with a getter and setter for each field. It implements Serializable so instances
 * can be placed in Bundle or Intent extras. Location and Address must also be serializable for
 * that to succeed when the object is actually serialized.
 */
package com.welvibex.retailexperienceapp.partner.model;

import com.welvibex.retailexperienceapp.map.model.Location;

import java.io.Serializable;

public class PartnerRetailer implements Serializable {

    private String mobile;
    private String retailerType;
    private String companyName;
    /**
     * Distance is kept as text, so any formatting or units come from whatever fills it.
     */
    private String distance;
    private Location location;
    private Address address;


    public Address getAddress() {
        return address;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDistance() {
        return distance;
    }

    public Location getLocation() {
        return location;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRetailerType() {
        return retailerType;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRetailerType(String retailerType) {
        this.retailerType = retailerType;
    }

    /**
     * Declared after the accessors, but it belongs to the same serialized state as the fields
     * above.
     */
    private String _id;
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }


}
