/*
 * Holds the customer support payload parsed by Gson: a list of Contact entries, an email, a note,
 * an id and a numeric version, each bound to its JSON key by @SerializedName. Accessors only read
 * and write fields, and any missing key stays null.
 */
package com.welvibex.retailexperienceapp.components.customercare;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SECallSupportModel {

    @SerializedName("contacts")
    private List<Contact> mContacts;

    @SerializedName("email")
    private String mEmail;

    /**
     * A boxed Long, so an absent "__v" key reads as null rather than zero.
     */
    @SerializedName("__v")
    private Long version;

    @SerializedName("_id")
    private String id;

    @SerializedName("note")
    private String note;

    public List<Contact> getContacts() {
        return mContacts;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getNote() {
        return note;
    }

    public Long get_V() {
        return version;
    }

    public String get_id() {
        return id;
    }


    public void setContacts(List<Contact> mContacts) {
        this.mContacts = mContacts;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void set_V(Long version) {
        this.version = version;
    }

    public void set_id(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // The note field is left out of this text.
        return "SECallSupportModel{" +
                "mContacts=" + mContacts +
                ", mEmail='" + mEmail + '\'' +
                ", m_V=" + version +
                ", m_id='" + id + '\'' +
                '}';
    }
}
