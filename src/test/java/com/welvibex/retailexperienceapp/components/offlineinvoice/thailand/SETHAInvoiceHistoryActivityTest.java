/*
 * Robolectric tests of the Thai invoice history and upload screens. openUpload signs in through
 * Uploads with a Thai locale, builds the history with no extras, taps "+" and builds the upload
 * screen from the Intent it started, then waits for the province list. One test uploads a scanned
 * product and opens the invoice again from the history. Another reads an existing invoice of
 * ravi's, and the last checks that the retailer search waits for a province. The device locale
 * read at construction is handed back to Uploads.endProcess after each test.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice.thailand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import app.database.RetailDatabaseHelper;
import app.locale.LocaleManager;

import com.welvibex.myschneider_electrician.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import testing.Backend;
import testing.Uploads;

/** An electrician in Thailand uploads scanned products from the Thai invoice history and opens it there. */
@RunWith(RobolectricTestRunner.class)
public class SETHAInvoiceHistoryActivityTest {
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void endProcess() {
        Uploads.endProcess(deviceLocale);
    }

    /** The home grid starts the Thai history with no extras; its "+" opens the Thai upload screen. */
    private SETHAUploadInvoiceActivity openUpload() throws Exception {
        Uploads.signIn(new Locale("th", "TH"));
        SETHAInvoiceHistoryActivity history = Robolectric.buildActivity(SETHAInvoiceHistoryActivity.class).setup().get();
        history.findViewById(R.id.createNewEntryImageView).performClick();
        SETHAUploadInvoiceActivity upload = Robolectric.buildActivity(SETHAUploadInvoiceActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        Backend.await(() -> upload.stateModels != null);
        return upload;
    }

    @Test
    public void scannedProductsInvoiceOpensFromHistory() throws Exception {
        SETHAUploadInvoiceActivity upload = openUpload();
        // Cities load only once a province is picked, so the city selection waits for cityModels.
        upload.stateSpinner.setSelection(1, false);
        Backend.await(() -> upload.cityModels != null);
        upload.citySpinner.setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        upload.findViewById(R.id.ll_scan_qr_layout).performClick();
        Uploads.closed(upload, Uploads.scan(upload, "SN1003"));
        // One scanned code out of at most forty shows as 1/40.
        assertEquals(upload.getString(R.string.str_qr_max_count, "1/40"), ((TextView) upload.findViewById(R.id.tvMaxCount)).getText().toString());
        upload.retailerSelectTextView.performClick();
        Uploads.pickRetailer(upload, "Siam Electric Supply");
        Uploads.pickToday(upload.purchaseDateTextView);
        ((EditText) upload.findViewById(R.id.amountEditText)).setText("1500");
        Uploads.submit(upload.findViewById(R.id.submitButton));
        Backend.await(upload::isFinishing);

        SETHAInvoiceHistoryActivity history = Robolectric.buildActivity(SETHAInvoiceHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.invoiceHistoryList);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        // The invoice number is kept so the details screen can be checked against the same
        // invoice.
        String number = ((TextView) newest.findViewById(R.id.invoiceNumberValue)).getText().toString();
        // A newly uploaded invoice is listed as pending.
        assertEquals(history.getString(R.string.pending_str), ((TextView) newest.findViewById(R.id.invoice_status_value)).getText().toString());
        newest.performClick();

        // Tapping the row starts the details screen, which is built from that Intent.
        Intent open = shadowOf(history).getNextStartedActivity();
        SETHAViewInvoiceDetailsActivity details = Robolectric.buildActivity(SETHAViewInvoiceDetailsActivity.class, open).setup().get();
        assertEquals(number, ((TextView) details.findViewById(R.id.tv_invoice_number)).getText().toString());
        assertEquals("Siam Electric Supply", ((TextView) details.findViewById(R.id.sellerName)).getText().toString());
        // The single scanned code is listed on the details screen.
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.rv_qr_codes)).getAdapter().getItemCount());
    }

    @Test
    public void invoiceFromAnOnlineRetailerKeepsItsRetailer() throws Exception {
        // This test does not use openUpload, so it starts the backend, resets the database helper
        // and sets the Thai locale itself.
        Backend.start();
        RetailDatabaseHelper.instance = null;
        LocaleManager.setCurrentLocale(new Locale("th", "TH"));
        Backend.signIn("ravi", "Electric1"); // his invoices were bought from Shah Electricals
        SETHAInvoiceHistoryActivity history = Robolectric.buildActivity(SETHAInvoiceHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.invoiceHistoryList);
        // ravi has two invoices; the first one is opened.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent open = shadowOf(history).getNextStartedActivity();
        SETHAViewInvoiceDetailsActivity details = Robolectric.buildActivity(SETHAViewInvoiceDetailsActivity.class, open).setup().get();
        assertEquals("Shah Electricals", ((TextView) details.findViewById(R.id.sellerName)).getText().toString());
    }

    @Test
    public void retailerSearchWaitsForTheProvince() throws Exception {
        SETHAUploadInvoiceActivity upload = openUpload();
        upload.retailerSelectTextView.performClick();
        // With no province picked, the tap shows a toast and starts no screen.
        assertEquals(upload.getString(R.string.stateselectionmessage), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(upload).getNextStartedActivity());
    }
}
