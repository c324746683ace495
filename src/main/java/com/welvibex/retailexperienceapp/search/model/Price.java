/*
 * Holds an amount and its currency code string, as parsed by Gson from the keys value and
 * currency.
 */
package com.welvibex.retailexperienceapp.search.model;

import com.google.gson.annotations.SerializedName;

public class Price {
    @SerializedName("currency")
    private String mCurrency;
    @SerializedName("value")
    private double mValue;

    public String getCurrency() {
        return mCurrency;
    }

    public double getValue() {
        return mValue;
    }

    public void setCurrency(String currency) {
        this.mCurrency = currency;
    }

    public void setValue(double value) {
        this.mValue = value;
    }
}
