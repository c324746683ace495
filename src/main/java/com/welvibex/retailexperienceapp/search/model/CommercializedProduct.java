/*
 * Carries the commercial details of one product, filled by Gson from the keys commercialized,
 * price, commStatus and brand, with the nested price object parsed as a Price.
 */
package com.welvibex.retailexperienceapp.search.model;

import com.google.gson.annotations.SerializedName;

public class CommercializedProduct {
    @SerializedName("commercialized")
    private Boolean mCommercialized;
    @SerializedName("price")
    private Price mPrice;
    @SerializedName("commStatus")
    private String mCommStatus;
    @SerializedName("brand")
    private String mBrand;

    public String getBrand() {
        return mBrand;
    }

    public String getCommStatus() {
        return mCommStatus;
    }

    public Boolean getCommercialized() {
        return mCommercialized;
    }

    public Price getPrice() {
        return mPrice;
    }

    public void setBrand(String brand) {
        this.mBrand = brand;
    }

    public void setCommStatus(String commStatus) {
        this.mCommStatus = commStatus;
    }

    public void setCommercialized(Boolean commercialized) {
        this.mCommercialized = commercialized;
    }

    public void setPrice(Price price) {
        this.mPrice = price;
    }
}
