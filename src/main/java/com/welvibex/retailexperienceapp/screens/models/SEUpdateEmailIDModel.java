package com.welvibex.retailexperienceapp.screens.models;

import json.JsonKey;

/**
 * Carries the single "email" value.
 */
public class SEUpdateEmailIDModel {

    @JsonKey("email")
    private String mEmail;

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

}
