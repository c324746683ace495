/*
 * Carries the fields of a basket line update, which Gson writes under the JSON keys productId,
 * basketId, quantity and siteId rather than the m-prefixed field names.
 */
package com.welvibex.retailexperienceapp.components.baskets.models;

import com.google.gson.annotations.SerializedName;


public class SEBasketUpdateRequestModel {

    @SerializedName("productId")
    private String mProductId;
    @SerializedName("basketId")
    private String mBasketId;
    /**
     * A primitive long, so a quantity that is never set is sent as 0 rather than left out.
     */
    @SerializedName("quantity")
    private long mquantity;
    @SerializedName("siteId")
    private String mSiteId;

    public String getBasketId() {
        return mBasketId;
    }

    public String getProductId() {
        return mProductId;
    }

    public long getQuantity() {
        return mquantity;
    }

    public String getSiteId() {
        return mSiteId;
    }

    public void setBasketId(String mBasketId) {
        this.mBasketId = mBasketId;
    }

    public void setProductId(String mProductId) {
        this.mProductId = mProductId;
    }

    public void setQuantity(long quantity) {
        this.mquantity = quantity;
    }

    public void setSiteId(String mSiteId) {
        this.mSiteId = mSiteId;
    }
}
