/*
 * Carries one quotation request with its title, status, identifier and the array of responses to
 * it; every value is stored as given and read back unchanged.
 */
package com.welvibex.retailexperienceapp.sites.model;

import java.io.Serializable;

public class QuotationRequests implements Serializable {
    private QuotationResponse[] responses;
    private String status;
    private String title;
    private String _id;

    /**
     * Returns the stored array itself, so changing its elements changes this object.
     */
    public QuotationResponse[] getResponses() {
        return responses;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String get_id() {
        return _id;
    }

    public void setResponses(QuotationResponse[] responses) {
        this.responses = responses;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
