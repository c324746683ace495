/*
 * Wraps a single quotation id sent or read under the key quotationId.
 */
package com.welvibex.retailexperienceapp.models;

import com.google.gson.annotations.SerializedName;

public class ElectricianRespondToAQuotationModel {
    @SerializedName("quotationId")
    private String mQuotationId;

    public String getQuotationId() {
        return mQuotationId;
    }

    public void setQuotationId(String mQuotationId) {
        this.mQuotationId = mQuotationId;
    }

    /**
     * Prints the field name mQuotationId, not the JSON key.
     */
    @Override
    public String toString() {
        return "ElectricianRespondToAQuotationModel{" +
                "mQuotationId='" + mQuotationId + '\'' +
                '}';
    }
}
