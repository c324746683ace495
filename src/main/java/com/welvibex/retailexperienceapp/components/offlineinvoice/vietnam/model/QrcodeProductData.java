/*
 * Gson-mapped record of one scanned QR code: its id, code text, web link, point value, and linked
 * product, range and node objects. Each field is filled from the JSON key in its annotation and
 * exposed through a plain getter and setter. No value is checked, so a key missing from the JSON
 * leaves its field null.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice.vietnam.model;

import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEScanProductModel;

import com.google.gson.annotations.SerializedName;

public class QrcodeProductData {

    @SerializedName("_id")
    private String m_id;

    @SerializedName("product")
    private SEScanProductModel.Product mProduct;

    @SerializedName("qrcode")
    private String mQrcode;

    @SerializedName("weblink")
    private String mWeblink;

    /**
     * A boxed Long, so a missing "point" stays null rather than becoming 0.
     */
    @SerializedName("point")
    private Long mPoint;

    @SerializedName("range")
    private Range mRange;

    @SerializedName("node")
    private Node mNode;

    public Node getNode() {
        return mNode;
    }

    public Long getPoint() {
        return mPoint;
    }

    public SEScanProductModel.Product getProduct() {
        return mProduct;
    }

    public String getQrcode() {
        // Calling toString on a String returns the same text.
        return mQrcode.toString();
    }

    public Range getRange() {
        return mRange;
    }

    public Object getWeblink() {
        return mWeblink;
    }

    public String get_id() {
        return m_id;
    }

    public void setNode(Node node) {
        this.mNode = node;
    }

    public void setPoint(Long point) {
        this.mPoint = point;
    }

    public void setProduct(SEScanProductModel.Product product) {
        this.mProduct = product;
    }

    public void setQrcode(String qrcode) {
        this.mQrcode = qrcode;
    }

    public void setRange(Range range) {
        this.mRange = range;
    }

    public void setWeblink(String weblink) {
        this.mWeblink = weblink;
    }

    public void set_id(String _id) {
        this.m_id = _id;
    }
}
