/*
 * Holds one postal address as it arrives in JSON, with Gson binding each field to the key named in
 * its @SerializedName annotation. The getters and setters only read and write the fields, with no
 * validation or normalisation, so any field is null when its key is absent.
 */
package com.welvibex.retailexperienceapp.programs.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Address {

    @Expose
    @SerializedName("addressLine1")
    private Object addressLine1;
    @Expose
    @SerializedName("addressLine2")
    private Object addressLine2;
    @Expose
    @SerializedName("addressType")
    private Object addressType;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("district")
    private Object district;
    @Expose
    @SerializedName("landmark")
    private Object landmark;
    @Expose
    @SerializedName("pincode")
    private String pincode;
    @Expose
    @SerializedName("state")
    private String state;

    public Object getAddressLine1() {
        return addressLine1;
    }

    public Object getAddressLine2() {
        return addressLine2;
    }

    public Object getAddressType() {
        return addressType;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public Object getDistrict() {
        return district;
    }

    public Object getLandmark() {
        return landmark;
    }

    public String getPincode() {
        return pincode;
    }

    public String getState() {
        return state;
    }

    public void setAddressLine1(Object addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(Object addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setAddressType(Object addressType) {
        this.addressType = addressType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDistrict(Object district) {
        this.district = district;
    }

    public void setLandmark(Object landmark) {
        this.landmark = landmark;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setState(String state) {
        this.state = state;
    }
}
