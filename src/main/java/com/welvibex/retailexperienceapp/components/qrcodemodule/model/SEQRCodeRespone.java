/*
 * Gson mapping of one scanned QR code: its id, the product as a plain string, the code, the nested
 * range and node objects, a status, a weblink and the reward points. Because it implements
 * Serializable, it can be put into Intent extras or a Bundle. Serializing it only succeeds if any
 * non-null Range and Node values are also Serializable, since they are written as part of this
 * object. Every field is exposed through plain getters and setters with no checks.
 */
package com.welvibex.retailexperienceapp.components.qrcodemodule.model;

import com.welvibex.retailexperienceapp.components.offlineinvoice.vietnam.model.Node;
import com.welvibex.retailexperienceapp.components.offlineinvoice.vietnam.model.Range;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class SEQRCodeRespone implements Serializable {
    @SerializedName("_id")
    private String mId;

    /**
     * Here the product is kept as a raw string, not as an object the way range and node are.
     */
    @SerializedName("product")
    private String mProduct;

    @SerializedName("qrcode")
    private String mQRCode;

    @SerializedName("range")
    private Range mRangeData;

    @SerializedName("node")
    private Node mNodeData;

    @SerializedName("status")
    private String mStatus;

    @SerializedName("weblink")
    private String mWebsiteLink;

    /**
     * A primitive int, so a response without "point" leaves it at 0 rather than null.
     */
    @SerializedName("point")
    private int mPoints;

    public String getmId() {
        return mId;
    }

    public Node getmNodeData() {
        return mNodeData;
    }

    public int getmPoints() {
        return mPoints;
    }

    public String getmProduct() {
        return mProduct;
    }

    public String getmQRCode() {
        return mQRCode;
    }

    public Range getmRangeData() {
        return mRangeData;
    }

    public String getmStatus() {
        return mStatus;
    }

    public String getmWebsiteLink() {
        return mWebsiteLink;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setmNodeData(Node mNodeData) {
        this.mNodeData = mNodeData;
    }

    public void setmPoints(int mPoints) {
        this.mPoints = mPoints;
    }

    public void setmProduct(String mProduct) {
        this.mProduct = mProduct;
    }

    public void setmQRCode(String mQRCode) {
        this.mQRCode = mQRCode;
    }

    public void setmRangeData(Range mRangeData) {
        this.mRangeData = mRangeData;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public void setmWebsiteLink(String mWebsiteLink) {
        this.mWebsiteLink = mWebsiteLink;
    }
}
