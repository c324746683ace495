/*
 * Carries one partner's record: identifier, contact number, retailer and account type, company and
 * person name, distance, location and address. The fetch service gets arrays of it in two ways:
 * Gson parses them from the "data" array of a JSON reply, or typed calls return them directly. It
 * then puts the array into broadcast extras, which is why the class is Serializable.
 */
package com.welvibex.retailexperienceapp.partner.model;

import com.welvibex.retailexperienceapp.map.model.Location;

import java.io.Serializable;

public class SEPartnerModel implements Serializable {
    /**
     * Gson matches JSON keys to these field names because none carries a naming annotation. So the
     * key "_id" fills this field, and renaming any field changes which key it reads.
     */
    private String _id;
    private String mobile;
    private String retailerType;
    private String companyName;
    /**
     * Kept as text, not a number, so whatever the JSON holds is passed through unchanged.
     */
    private String distance;
    private Location location;
    private Address address;
    private String accountType;
    private String name;

    public String getAccountType() {
        return accountType;
    }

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

    public String getName() {
        return name;
    }

    public String getRetailerType() {
        return retailerType;
    }

    public String get_id() {
        return _id;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setRetailerType(String retailerType) {
        this.retailerType = retailerType;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while location and address print through
        // their own toString, or as null when unset.
        return "SEPartnerModel{" +
                "_id='" + _id + '\'' +
                ", mobile='" + mobile + '\'' +
                ", retailerType='" + retailerType + '\'' +
                ", companyName='" + companyName + '\'' +
                ", distance='" + distance + '\'' +
                ", location=" + location +
                ", address=" + address +
                ", accountType='" + accountType + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
