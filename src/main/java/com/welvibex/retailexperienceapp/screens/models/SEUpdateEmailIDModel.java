/*
 * Carries one email address under the JSON key "email".
 */
package com.welvibex.retailexperienceapp.screens.models;

import com.google.gson.annotations.SerializedName;

public class SEUpdateEmailIDModel {

    @SerializedName("email")
    private String mEmail;

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

}
