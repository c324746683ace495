/*
 * Robolectric tests of the Indian invoice upload screen, reached each time the way a user reaches
 * it. openUploadInPune signs in through Uploads with an English (US) locale, taps "+" on the
 * invoice history, builds the upload screen from the Intent that history started, and then picks a
 * state and a city once each list has loaded. Each test adds a picture or a scanned code, a
 * retailer, a date and an amount through Uploads helpers and submits. It then checks the newest
 * history row, read by newestInHistory, or the error left on a field. The locale read when the
 * test object is created is handed back to Uploads.endProcess after every test.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.qrcodemodule.SEQRCodeScanActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import testing.Backend;
import testing.Uploads;

/** An electrician in India uploads an invoice: a copy of it, or scanned product QR codes. */
@RunWith(RobolectricTestRunner.class)
public class SEInvoiceUploadINDActivity2Test {
    /**
     * Read when the test object is created, before any sign-in changes the default locale.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void endProcess() {
        Uploads.endProcess(deviceLocale);
    }

    /** The history's "+" checks the profile's state and city, then opens the Indian upload screen in Pune. */
    private SEInvoiceUploadINDActivity2 openUploadInPune() throws Exception {
        // The locale screen offers India as English (US).
        Uploads.signIn(new Locale("en", "US"));
        SEInvoiceHistoryActivity history = Robolectric.buildActivity(SEInvoiceHistoryActivity.class).setup().get();
        history.findViewById(R.id.createNewEntryImageView).performClick();
        // The "+" starts the upload screen only after checking the profile, so the test waits for
        // a started Intent; peek leaves it in place for getNextStartedActivity below.
        Backend.await(() -> shadowOf(history).peekNextStartedActivity() != null);
        SEInvoiceUploadINDActivity2 upload = Robolectric.buildActivity(SEInvoiceUploadINDActivity2.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        // The state list loads after the screen opens, and the cities load only once a state is
        // picked, so each spinner selection waits for its list.
        Backend.await(() -> upload.stateModels != null);
        upload.stateSpinner.setSelection(2, false);
        Backend.await(() -> upload.cityModels != null);
        upload.citySpinner.setSelection(1, false);
        // Runs the selection callbacks posted to the main looper before the screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return upload;
    }

    @Test
    public void invoiceWithPictureIsListedInHistory() throws Exception {
        SEInvoiceUploadINDActivity2 upload = openUploadInPune();
        Uploads.pickPicture(upload, upload.findViewById(R.id.uploadImageLink), upload.imageFiles::size);
        // One picture out of at most ten shows as 1/10.
        assertEquals(upload.getString(R.string.str_max_count, "1/10"), ((TextView) upload.findViewById(R.id.tvMaxCount)).getText().toString());

        upload.retailerSelectTextView.performClick();
        Uploads.pickRetailer(upload, "Shah Electricals");
        Uploads.pickToday(upload.purchaseDateTextView);
        ((EditText) upload.findViewById(R.id.amountEditText)).setText("1800");
        Uploads.submit(upload.findViewById(R.id.submitButton));
        Backend.await(upload::isFinishing);

        View newest = newestInHistory();
        assertEquals("Shah Electricals", ((TextView) newest.findViewById(R.id.sellerName)).getText().toString());
        // The 1800 entered is listed with a rupee sign.
        assertEquals("₹1800", ((TextView) newest.findViewById(R.id.invoiceValue)).getText().toString());
    }

    @Test
    public void codeOfNoProductIsRefused() throws Exception {
        SEInvoiceUploadINDActivity2 upload = openUploadInPune();
        upload.findViewById(R.id.ll_scan_qr_layout).performClick();
        // SN9999 matches no product, so a dialog naming the code is shown instead of the product
        // being added.
        ActivityController<SEQRCodeScanActivity> scan = Uploads.scan(upload, "SN9999");
        Backend.await(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg);
        assertTrue(message.getText().toString().contains("SN9999"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        Uploads.closed(upload, scan);
        // Once the dialog and the scanner are closed, no product is kept and the count label stays
        // hidden.
        assertTrue(upload.scannedProducts.isEmpty());
        assertEquals(View.GONE, upload.findViewById(R.id.tvMaxCount).getVisibility());
    }

    /** A listed retailer, a picture, then a retailer typed into the search instead: only the typed one is sent. */
    @Test
    public void typedRetailerReplacesListedOne() throws Exception {
        SEInvoiceUploadINDActivity2 upload = openUploadInPune();
        upload.retailerSelectTextView.performClick();
        Uploads.pickRetailer(upload, "Shah Electricals");
        Uploads.pickPicture(upload, upload.findViewById(R.id.uploadImageLink), upload.imageFiles::size);
        upload.retailerSelectTextView.performClick();
        // The second retailer pick is answered by hand: the request the click started is given a
        // result carrying a typed retailer's name and mobile.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("retailerName", "Ravi Traders").putExtra("retailerMobile", "9876501234"));
        Uploads.pickToday(upload.purchaseDateTextView);
        Uploads.submit(upload.findViewById(R.id.submitButton));
        Backend.await(upload::isFinishing);

        View newest = newestInHistory();
        assertEquals("Ravi Traders", ((TextView) newest.findViewById(R.id.sellerName)).getText().toString());
    }

    /** An amount of only a decimal point is marked on its field at submit, not a crash. */
    @Test
    public void amountOfOnlyADecimalPointIsMarkedInvalid() throws Exception {
        SEInvoiceUploadINDActivity2 upload = openUploadInPune();
        Uploads.pickPicture(upload, upload.findViewById(R.id.uploadImageLink), upload.imageFiles::size);
        upload.retailerSelectTextView.performClick();
        Uploads.pickRetailer(upload, "Shah Electricals");
        Uploads.pickToday(upload.purchaseDateTextView);
        upload.amountEditText.setText(".");
        Uploads.submit(upload.findViewById(R.id.submitButton));
        // Submit marks the amount field with the invalid-input error instead of sending.
        assertEquals(upload.getString(R.string.invalidinput), upload.amountEditText.getError().toString());
    }

    /** The invoice history opened after a submit: the row of the newest invoice. */
    private static View newestInHistory() throws Exception {
        SEInvoiceHistoryActivity history = Robolectric.buildActivity(SEInvoiceHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.invoiceHistoryList);
        // The history loads after the screen opens; idling lays out the list so position 0, the
        // newest invoice, has a view holder.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(0).itemView;
    }
}
