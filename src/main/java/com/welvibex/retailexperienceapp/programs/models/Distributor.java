/*
 * Pairs a distributor's JSON _id with an embedded Address, which Gson fills from the nested
 * "address" object; when that key is missing the address stays null.
 */
package com.welvibex.retailexperienceapp.programs.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Distributor {

    @Expose
    @SerializedName("_id")
    private String _id;

    @Expose
    @SerializedName("address")
    private Address address;

    public Address getAddress() {
        return address;
    }

    public String get_id() {
        return _id;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

}
