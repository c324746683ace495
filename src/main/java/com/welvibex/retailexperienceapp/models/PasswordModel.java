/*
 * Holds one confirmed password string and is Serializable so it can be carried as a
 * Java-serialized object; it has no SerializedName annotation, so a Gson binding would use the
 * field name itself as the key.
 */
package com.welvibex.retailexperienceapp.models;

import java.io.Serializable;

public class PasswordModel implements Serializable {
    private String mConfirmedPassword;

    public String getmConfirmedPassword() {
        return mConfirmedPassword;
    }

    public void setmConfirmedPassword(String mConfirmedPassword) {
        this.mConfirmedPassword = mConfirmedPassword;
    }
}
