/*
 * Holds the quotation details attached to a notification: a status, an id, and the ids of the
 * quotation request and its response.
 */
package com.welvibex.retailexperienceapp.models;

import com.google.gson.annotations.SerializedName;

public class SENotificationQuotationRequestModel {

    @SerializedName("status")
    private String mStatus;

    /**
     * The record's own id from "_id"; it is separate from mQuotationRequestId and
     * mQuotationResponseId.
     */
    @SerializedName("_id")
    private String m_id;
    @SerializedName("quotationRequestId")
    private String mQuotationRequestId;
    /**
     * Null when no response id is present in the payload.
     */
    @SerializedName("quotationResponseId")
    private String mQuotationResponseId;

    public String getQuotationRequestId() {
        return mQuotationRequestId;
    }

    public String getQuotationResponseId() {
        return mQuotationResponseId;
    }

    public String getStatus() {
        return mStatus;
    }

    public String get_id() {
        return m_id;
    }

    public void setQuotationRequestId(String quotationRequestId) {
        mQuotationRequestId = quotationRequestId;
    }

    public void setQuotationResponseId(String quotationResponseId) {
        mQuotationResponseId = quotationResponseId;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public void set_id(String _id) {
        m_id = _id;
    }
}
