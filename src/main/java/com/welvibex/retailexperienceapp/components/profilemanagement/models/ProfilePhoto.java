/*
 * Holds one identity-proof entry: its type, its number and up to two document strings, with the
 * second document kept in document1. UserInformation keeps a list of these as its id proofs. The
 * fields carry no @SerializedName, so Gson binds them to keys spelled like the field names.
 */
package com.welvibex.retailexperienceapp.components.profilemanagement.models;

import java.io.Serializable;

public class ProfilePhoto  implements Serializable{
    private String idType;
    private String document;
    private String document1;
    private String idNumber;

    public String getDocument() {
        return document;
    }

    public String getDocument1() {
        return document1;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getIdType() {
        return idType;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public void setDocument1(String document1) {
        this.document1 = document1;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    /**
     * Prints all four fields; UserInformation.toString shows each id proof in this form.
     */
    @Override
    public String toString() {
        return "ProfilePhoto{" +
                "idType='" + idType + '\'' +
                ", document='" + document + '\'' +
                ", document1='" + document1 + '\'' +
                ", idNumber='" + idNumber + '\'' +
                '}';
    }
}
