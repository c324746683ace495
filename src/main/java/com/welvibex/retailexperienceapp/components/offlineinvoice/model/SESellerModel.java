/*
 * Describes one party on an invoice and is used for distributor, retailer and offline retailer
 * alike, with id, person name, company name and account type taken from the matching JSON keys;
 * any key missing from the payload leaves its field null.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class SESellerModel  implements Serializable {
    @SerializedName("accountType")
    private String mAccountType;
    @SerializedName("companyName")
    private String mCompanyName;
    @SerializedName("name")
    private String mName;
    @SerializedName("_id")
    private String m_id;

    public String getCompanyName() {
        return mCompanyName;
    }

    public String getName() {
        return mName;
    }

    public String get_id() {
        return m_id;
    }

    /**
     * The account type getter and setter carry the field's m prefix, unlike the other accessors.
     */
    public String getmAccountType() {
        return mAccountType;
    }

    public void setCompanyName(String companyName) {
        this.mCompanyName = companyName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void set_id(String m_id) {
        this.m_id = m_id;
    }

    public void setmAccountType(String mAccountType) {
        this.mAccountType = mAccountType;
    }
}
