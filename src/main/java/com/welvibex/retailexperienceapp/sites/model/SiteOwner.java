package com.welvibex.retailexperienceapp.sites.model;

import java.io.Serializable;

/**
 * The client who owns a site, sent with SiteRequest and read back in SiteDetails; fields bind by
 * their own names.
 */
public class SiteOwner implements Serializable {
    /**
     * Nothing here checks the values, so mobile or email may be null or empty. Renaming a field
     * changes the bound name.
     */
    private String address;
    private String email;
    private String mobile;
    private String name;

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }
}
