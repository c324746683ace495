package com.welvibex.retailexperienceapp.components.offlineinvoice.thailand;

import android.content.Intent;

import com.google.gson.Gson;
import com.welvibex.retailexperienceapp.components.offlineinvoice.SEInvoiceUploadINDActivity2;
import com.welvibex.retailexperienceapp.components.qrcodemodule.SEQRCodeScanActivity;

import java.util.ArrayList;

/**
 * Invoice upload for Thailand (and Saudi Arabia): the upload screen of SEInvoiceUploadINDActivity2,
 * which already handles these countries (attachments or scanned QR products), as the screen that
 * the other upload screens send THA and SAU users to.
 */
public class SETHAUploadInvoiceActivity extends SEInvoiceUploadINDActivity2 {

    /**
     * This is the Thai screen already, so a push payload sends the user nowhere else.
     */
    @Override
    public void handleBatchCustomPayload(Intent intent) {
    }

    /**
     * The scan screen hands Thai and Saudi products back as a list, not as the JSON text it gives
     * other countries; they join the invoice as the other screens' scanned products do.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 108 results that carry a list are converted; every other result reaches the
        // parent unchanged.
        if (requestCode == 108 && data != null
                && data.getSerializableExtra(SEQRCodeScanActivity.ksmsBUNDLE_QR_CODE_DATA) instanceof ArrayList) {
            // Rewritten as JSON text under the same key, so the parent reads it as it reads other
            // countries' scans.
            data.putExtra(SEQRCodeScanActivity.ksmsBUNDLE_QR_CODE_DATA,
                    new Gson().toJson(data.getSerializableExtra(SEQRCodeScanActivity.ksmsBUNDLE_QR_CODE_DATA)));
        }
        // Always forwarded, converted or not, so other request codes keep their handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks before deleting an uploaded image ("image_type") or PDF ("pdf_type").
     */
    public void confirmDeleteFile(String attachmentUrl, String fileType) {
        showDeleteConfirmDialog(attachmentUrl, fileType);
    }
}
