/*
 * Callback contract that reports either a scanned code's text or a failed scan.
 */
package com.welvibex.retailexperienceapp.components.qrcodemodule;

public interface SEQRCodeResponseListener {
    void onScanSuccess(String qrCode);

    void onScanFailure();
}
