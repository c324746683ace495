package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;

import sa.c_2;

/**
 * Holds a single target amount, which is null when absent.
 */
public class Target implements Serializable {
    @c_2("amount")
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
