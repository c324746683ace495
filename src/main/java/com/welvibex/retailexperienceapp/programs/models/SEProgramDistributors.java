/*
 * Holds a distributor's name, address and customer code, each as a plain string bound from the
 * JSON key in its annotation. The address here is a single string, unlike the structured Address
 * held by Distributor, so the two do not bind from the same JSON shape.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class SEProgramDistributors implements Serializable {


    @SerializedName("name")
    private String mName;
    @SerializedName("address")
    private String address;
    @SerializedName("customerCode")
    private String mCustomerCode;


    public String getName() {
        return mName;
    }

    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getCustomerCode() {
        return mCustomerCode;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setCustomerCode(String customerCode) {
        this.mCustomerCode = customerCode;
    }

}
