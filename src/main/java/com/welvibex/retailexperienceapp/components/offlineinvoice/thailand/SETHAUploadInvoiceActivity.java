package com.welvibex.retailexperienceapp.components.offlineinvoice.thailand;

import android.content.Intent;

import com.welvibex.retailexperienceapp.components.offlineinvoice.SEInvoiceUploadINDActivity2;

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
     * Asks before deleting an uploaded image ("image_type") or PDF ("pdf_type").
     */
    public void confirmDeleteFile(String attachmentUrl, String fileType) {
        showDeleteConfirmDialog(attachmentUrl, fileType);
    }
}
