package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;

import sa.c_2;

/**
 * One product line in a program, pairing a target quantity with the achieved amount.
 */
public class SEProgramProduct implements Serializable {
    @c_2("_id")
    private String m_id;

    /**
     * The key is spelled "achieved" while the accessors keep the field's spelling; only the quoted
     * key has to match the payload.
     */
    @c_2("achieved")
    private Double mAcheived;

    @c_2("product")
    private Product mProduct;

    @c_2("quantity")
    private Long mQuantity;

    public SEProgramProduct() {
    }

    public Double getAcheived() {
        return mAcheived;
    }

    public Product getProduct() {
        return mProduct;
    }

    /**
     * Boxed, so null when absent.
     */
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
