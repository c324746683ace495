/*
 * Holds a single identity proof with one document, its type and its number as plain get/set
 * fields, matching ProfilePhoto except that it has no document1.
 */
package com.welvibex.retailexperienceapp.components.profilemanagement.models;

import java.io.Serializable;

/**
 * There is no toString override, so printing an instance shows Object's class-and-hash form.
 */
public class ProfilePhotoDetails implements Serializable {
    private String idType;
    private String document;
    private String idNumber;

    public String getDocument() {
        return document;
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

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }
}
