/*
 * Gson writes the three fields under the names given in SerializedName. The card number is a boxed
 * Long, so an unset number stays null and Gson leaves it out by default instead of sending 0.
 */
package com.welvibex.retailexperienceapp.components.rewards.malaysia.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the BonusLink coupon redemption: the card number, its PIN and the gift's product id.
 */
public class SEBLRedeemCouponModel {

    @SerializedName("cardNumber")
    private Long mCardNumber;

    @SerializedName("pin")
    private String mPin;

    @SerializedName("productId")
    private String mProductId;

    public Long getCardNumber() {
        return mCardNumber;
    }

    public void setCardNumber(Long mCardNumber) {
        this.mCardNumber = mCardNumber;
    }

    public String getPin() {
        return mPin;
    }

    public void setPin(String mPin) {
        this.mPin = mPin;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String mProductId) {
        this.mProductId = mProductId;
    }
}
