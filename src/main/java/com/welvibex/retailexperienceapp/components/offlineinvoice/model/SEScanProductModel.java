/*
 * Describes one scanned QR code as Gson reads it: its id, code text, point value, status, web link
 * and three nested references to a node, a product and a range, each with its own id. The nested
 * Node, Product and Range classes are also used by SEInvoiceDetailsModel.QRCodes, so changing
 * their keys affects both payloads. Every class here implements Serializable so a scan result can
 * be passed whole.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class SEScanProductModel implements Serializable {

    @SerializedName("_id")
    private String m_id;
    @SerializedName("node")
    private Node mNode;
    /**
     * Boxed Double, so a missing "point" key stays null; callers that unbox it must check for null
     * first.
     */
    @SerializedName("point")
    private Double mPoint;
    @SerializedName("product")
    private Product mProduct;
    @SerializedName("qrcode")
    private String mQrcode;
    @SerializedName("range")
    private Range mRange;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("weblink")
    private String mWeblink;

    public Node getNode() {
        return mNode;
    }

    public Double getPoint() {
        return mPoint;
    }

    public Product getProduct() {
        return mProduct;
    }

    public String getQrcode() {
        return mQrcode;
    }

    public Range getRange() {
        return mRange;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getWeblink() {
        return mWeblink;
    }

    public String get_id() {
        return m_id;
    }

    public void setNode(Node mNode) {
        this.mNode = mNode;
    }

    public void setPoint(Double mPoint) {
        this.mPoint = mPoint;
    }

    public void setProduct(Product mProduct) {
        this.mProduct = mProduct;
    }

    public void setQrcode(String mQrcode) {
        this.mQrcode = mQrcode;
    }

    public void setRange(Range mRange) {
        this.mRange = mRange;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public void setWeblink(String mWeblink) {
        this.mWeblink = mWeblink;
    }

    public void set_id(String m_id) {
        this.m_id = m_id;
    }

    /**
     * Node, Product and Range do not override toString, so they print as class name and hash code
     * rather than their ids.
     */
    @Override
    public String toString() {
        return "SEScanProductModel{" +
                "mNode=" + mNode +
                ", mPoint=" + mPoint +
                ", mProduct=" + mProduct +
                ", mQrcode='" + mQrcode + '\'' +
                ", mRange=" + mRange +
                ", mStatus='" + mStatus + '\'' +
                ", mWeblink='" + mWeblink + '\'' +
                ", m_id='" + m_id + '\'' +
                '}';
    }

    /**
     * Inner, not static: every Node belongs to an enclosing SEScanProductModel instance, outside
     * code needs scan.new Node() to create one, and serializing a Node also serializes its
     * enclosing instance.
     */
    public class Node implements Serializable {

        @SerializedName("_id")
        private String m_id;
        @SerializedName("@name")
        private String mName;

        public String getName() {
            return mName;
        }

        public String get_id() {
            return m_id;
        }

        public void setName(String mName) {
            this.mName = mName;
        }

        public void set_id(String m_id) {
            this.m_id = m_id;
        }
    }

    public class Product implements Serializable {

        @SerializedName("_id")
        private String m_id;
        @SerializedName("shortDescription")
        private String mshortDescription;

        /**
         * getName and setName read and write the value under "shortDescription"; there is no
         * separate name field.
         */
        public String getName() {
            return mshortDescription;
        }

        public String get_id() {
            return m_id;
        }

        public void setName(String mshortDescription) {
            this.mshortDescription = mshortDescription;
        }

        public void set_id(String m_id) {
            this.m_id = m_id;
        }
    }

    /**
     * Holds the range id and the name from "rangeName"; like Node, it needs an enclosing
     * SEScanProductModel instance.
     */
    public class Range implements Serializable {

        @SerializedName("_id")
        private String m_id;
        @SerializedName("rangeName")
        private String mRangeName;

        public String getRangeName() {
            return mRangeName;
        }

        public String get_id() {
            return m_id;
        }

        public void setRangeName(String mRangeName) {
            this.mRangeName = mRangeName;
        }

        public void set_id(String m_id) {
            this.m_id = m_id;
        }
    }
}
