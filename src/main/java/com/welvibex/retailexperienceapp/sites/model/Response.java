/*
 * Wraps a single quotation string bound to the key quotation, so the m prefix on the field stays
 * out of the serialized name.
 */
package com.welvibex.retailexperienceapp.sites.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Response implements Serializable {
    public String getQuotation() {
        return mQuotation;
    }

    public void setQuotation(String quotation) {
        mQuotation = quotation;
    }

    @SerializedName("quotation")
    private String mQuotation;
}
