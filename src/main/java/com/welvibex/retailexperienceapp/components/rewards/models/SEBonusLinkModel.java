/*
 * Maps the JSON keys cardNumber and pinNumber to a BonusLink card number and PIN, both held as
 * Long values that stay null until set or parsed.
 */
package com.welvibex.retailexperienceapp.components.rewards.models;

import com.google.gson.annotations.SerializedName;

public class SEBonusLinkModel {

    @SerializedName("cardNumber")
    private Long mCardNumber;

    @SerializedName("pinNumber")
    private Long mPinNumber;

    public Long getCardNumber() {
        return mCardNumber;
    }

    public Long getPinNumber() {
        return mPinNumber;
    }

    public void setCardNumber(Long mCardNumber) {
        this.mCardNumber = mCardNumber;
    }

    public void setPinNumber(Long mPinNumber) {
        this.mPinNumber = mPinNumber;
    }
}
