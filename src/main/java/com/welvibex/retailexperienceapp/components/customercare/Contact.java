/*
 * Holds one support contact parsed by Gson from JSON, with each field bound to its JSON key by
 * @SerializedName. Renaming a Java field leaves parsing intact, but changing an annotation value
 * breaks it. Getters and setters only read and write the fields with no checks, and a key absent
 * from the JSON leaves its field null.
 */
package com.welvibex.retailexperienceapp.components.customercare;

import com.google.gson.annotations.SerializedName;

public class Contact {

    @SerializedName("phone")
    private String mPhone;

    @SerializedName("_id")
    private String id;

    @SerializedName("numberType")
    private String mNumberType;

    @SerializedName("title")
    private String title;

    public String getNumberType() {
        return mNumberType;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getTitle() {
        return title;
    }

    public String get_id() {
        return id;
    }

    public void setNumberType(String mNumberType) {
        this.mNumberType = mNumberType;
    }

    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void set_id(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "Contact{" +
                "mPhone='" + mPhone + '\'' +
                ", m_id='" + id + '\'' +
                ", mNumberType='" + mNumberType + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
