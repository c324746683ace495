package com.welvibex.retailexperienceapp.components.secretcode.model;

import java.io.Serializable;

/**
 * Body of the secret-code validation request: the code the user typed.
 */
public class SESecretcodeSubmitModel implements Serializable {

    /**
     * Stays null until setCode is called; this class has no getter to read it back.
     */
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
