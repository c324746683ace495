/*
 * Wraps a single ElectricianUserDetails in user; Java serialization of the wrapper carries that
 * user object with it.
 */
package com.welvibex.retailexperienceapp.products.model;

import java.io.Serializable;

public class ElectricianDetails implements Serializable {

    private ElectricianUserDetails user;

    public ElectricianUserDetails getUser() {
        return user;
    }

    public void setUser(ElectricianUserDetails user) {
        this.user = user;
    }

}
