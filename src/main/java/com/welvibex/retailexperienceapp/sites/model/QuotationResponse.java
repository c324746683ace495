/*
 * Holds one answer to a quotation request: the quotation text, the retailer, a status, the
 * submission time and a read flag, all kept as plain values.
 */
package com.welvibex.retailexperienceapp.sites.model;

import java.io.Serializable;

public class QuotationResponse implements Serializable {
    private String quotation;
    private String retailer;
    private String status;
    /**
     * Kept as an unparsed string; no date handling happens in this class.
     */
    private String submittedAt;
    private String _id;
    private boolean isRead;

    public String getQuotation() {
        return quotation;
    }

    public String getRetailer() {
        return retailer;
    }

    public String getStatus() {
        return status;
    }

    public String getSubmittedAt() {
        return submittedAt;
    }

    public String get_id() {
        return _id;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setQuotation(String quotation) {
        this.quotation = quotation;
    }

    /**
     * The field is named isRead while the accessor pair is isRead() and setRead(boolean), so the
     * bean property name is read rather than the field name.
     */
    public void setRead(boolean read) {
        isRead = read;
    }

    public void setRetailer(String retailer) {
        this.retailer = retailer;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubmittedAt(String submittedAt) {
        this.submittedAt = submittedAt;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
