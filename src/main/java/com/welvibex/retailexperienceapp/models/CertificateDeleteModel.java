/*
 * Holds a pair of ids, genericCriteriaId and certificateId, which the only constructor requires
 * together and which setters can later replace one at a time.
 */
package com.welvibex.retailexperienceapp.models;

public class CertificateDeleteModel {
    private String genericCriteriaId;
    private String certificateId;

    public CertificateDeleteModel(String genericCriteriaId, String certificateId) {
        this.genericCriteriaId = genericCriteriaId;
        this.certificateId = certificateId;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public String getGenericCriteriaId() {
        return genericCriteriaId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public void setGenericCriteriaId(String genericCriteriaId) {
        this.genericCriteriaId = genericCriteriaId;
    }
}
