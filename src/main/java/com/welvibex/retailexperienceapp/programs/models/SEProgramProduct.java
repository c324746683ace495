/*
 * Holds one product entry with its quantity and achieved amount, bound to JSON keys by Gson
 * through @SerializedName; the accessors only read and write the fields.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class SEProgramProduct implements Serializable {
    @SerializedName("_id")
    private String m_id;

    @SerializedName("achieved")
    private Double mAcheived;

    @SerializedName("product")
    private Product mProduct;

    @SerializedName("quantity")
    private Long mQuantity;

    public SEProgramProduct() {
    }

    public Double getAcheived() {
        return mAcheived;
    }

    public Product getProduct() {
        return mProduct;
    }

    public Long getQuantity() {
        return mQuantity;
    }

    public String get_id() {
        return m_id;
    }

    public void setAcheived(final Double mAcheived) {
        this.mAcheived = mAcheived;
    }

    public void setProduct(final Product mProduct) {
        this.mProduct = mProduct;
    }

    public void setQuantity(final Long mQuantity) {
        this.mQuantity = mQuantity;
    }

    public void set_id(final String m_id) {
        this.m_id = m_id;
    }
}
