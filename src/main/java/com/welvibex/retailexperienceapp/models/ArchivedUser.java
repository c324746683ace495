/*
 * Single-value request body with the key usernameOrMobile.
 */
package com.welvibex.retailexperienceapp.models;

/**
 * {
 * <p>
 * "usernameOrMobile" : "..."
 * }
 */

public class ArchivedUser {
    /**
     * Public and also behind accessors, so callers can set it either way.
     */
    public String usernameOrMobile;

    public String getUsernameOrMobile() {
        return usernameOrMobile;
    }

    public void setUsernameOrMobile(String usernameOrMobile) {
        this.usernameOrMobile = usernameOrMobile;
    }
}
