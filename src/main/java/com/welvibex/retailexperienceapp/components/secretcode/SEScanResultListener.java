/*
 * Receives scan outcomes from the secret-code scanner as plain strings.
 */
package com.welvibex.retailexperienceapp.components.secretcode;

public interface SEScanResultListener {

    public void onScanSuccess(String secretCode);
    public void onScanError(String secretCode);
}
