/*
 * Holds one JSON amount as a Number, so whole and decimal values both bind.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class SEProgramAmount implements Serializable {

    @SerializedName("amount")
    private Number mAmount;

    /**
     * Converts the stored Number to double, so 5 gives 5.0; a missing amount leaves the field null
     * and this throws NullPointerException.
     */
    public Double getAmount() {
        return mAmount.doubleValue();
    }

    public void setAmount(Number amount) {
        this.mAmount = amount;
    }

}
