package com.welvibex.retailexperienceapp.sites.model;

import sa.c_2;

/**
 * Holds only the quotation text, bound to the "quotation" key.
 */
public class Response {
    public String getQuotation() {
        return mQuotation;
    }

    public void setQuotation(String quotation) {
        mQuotation = quotation;
    }

    @c_2("quotation")
    private String mQuotation;
}
