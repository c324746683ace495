/*
 * Holds the final gift of a program from JSON: a numeric gift value and a list of gift strings.
 * The value is a boxed Double, so it is null rather than zero when the JSON omits it.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class FinalGift implements Serializable {

    @SerializedName("giftValue")
    private Double mGiftValue;
    @SerializedName("gifts")
    private List<String> mGifts;


    public Double getGiftValue() {
        return mGiftValue;
    }

    public List<String> getGifts() {
        return mGifts;
    }

    public void setGiftValue(Double giftValue) {
        this.mGiftValue = giftValue;
    }

    public void setGifts(List<String> gifts) {
        this.mGifts = gifts;
    }

}
