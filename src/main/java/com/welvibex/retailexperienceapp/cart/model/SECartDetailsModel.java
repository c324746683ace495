/*
 * Serializable pair of an order name and a total amount, both kept as strings, whose public fields
 * can be read or written without going through the accessors.
 */
package com.welvibex.retailexperienceapp.cart.model;

import java.io.Serializable;

public class SECartDetailsModel implements Serializable {

    public String mOrderName;
    public String mTotalAmount;

    public String getOrderName() {
        return mOrderName;
    }

    public void setOrderName(String orderName) {
        mOrderName = orderName;
    }

    public String getTotalAmount() {
        return mTotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        mTotalAmount = totalAmount;
    }
}
