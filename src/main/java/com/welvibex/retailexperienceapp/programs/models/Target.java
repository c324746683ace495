/*
 * Wraps a single amount mapped from the JSON key "amount"; as a boxed Double it stays null until
 * it is set or decoded.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Target implements Serializable {
    @SerializedName("amount")
    private Double mAmount;

    public Target() {
    }

    public Double getAmount() {
        return mAmount;
    }

    public void setAmount(final Double mAmount) {
        this.mAmount = mAmount;
    }
}
