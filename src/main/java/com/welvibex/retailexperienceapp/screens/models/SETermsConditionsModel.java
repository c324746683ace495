package com.welvibex.retailexperienceapp.screens.models;

import java.io.Serializable;

public class SETermsConditionsModel implements Serializable {

    /**
     * As a primitive, this flag reads false until it is set.
     */
    private boolean termsAndConditionEnabled;
    private String status;
    private String htmlText;


    public String getHtmlText() {
        return htmlText;
    }

    public String getStatus() {
        return status;
    }

    public boolean isTermsAndConditionEnabled() {
        return termsAndConditionEnabled;
    }

    public void setHtmlText(String htmlText) {
        this.htmlText = htmlText;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTermsAndConditionEnabled(boolean termsAndConditionEnabled) {
        this.termsAndConditionEnabled = termsAndConditionEnabled;
    }

}
