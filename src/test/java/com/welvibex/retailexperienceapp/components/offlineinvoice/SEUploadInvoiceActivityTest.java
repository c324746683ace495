/*
 * Drives the upload screen as reached from the history's "+" under a Moroccan French locale.
 * openUpload signs in, follows the recorded intent and waits for the country list, which every
 * test needs before it touches the form. One test submits a full invoice and finds it at the top
 * of a freshly loaded history and its details. Another checks that an amount with a decimal comma
 * is flagged and nothing is sent. A third fills the ten-file limit and checks the counter after
 * one file is removed. The after hook puts the device locale back.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.helpers.SEFileDeletionService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import testing.Backend;
import testing.Uploads;

/** An electrician in Morocco uploads an invoice from the invoice history's "+". */
@RunWith(RobolectricTestRunner.class)
public class SEUploadInvoiceActivityTest {
    /**
     * Captured when the test instance is created, before openUpload signs in with another locale,
     * so endProcess can restore it.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void endProcess() {
        Uploads.endProcess(deviceLocale);
    }

    private SEUploadInvoiceActivity openUpload() throws Exception {
        Uploads.signIn(new Locale("fr", "MA"));
        SEInvoiceHistoryActivity history = Robolectric.buildActivity(SEInvoiceHistoryActivity.class).setup().get();
        history.findViewById(R.id.createNewEntryImageView).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        SEUploadInvoiceActivity upload = Robolectric.buildActivity(SEUploadInvoiceActivity.class, open).setup().get();
        // The countries are loaded asynchronously. Later steps would otherwise act on a form that
        // has not been filled yet.
        Backend.await(() -> upload.countries != null);
        return upload;
    }

    @Test
    public void invoiceWithPictureAndRetailerIsListedInHistory() throws Exception {
        SEUploadInvoiceActivity upload = openUpload();
        // imagePaths::size gives the helper a live count of the attached files.
        Uploads.pickPicture(upload, upload.findViewById(R.id.rlUploadInvoice), upload.imagePaths::size);
        Uploads.pickToday(upload.purchaseDateView);
        ((EditText) upload.findViewById(R.id.amountEditText)).setText("2500");
        upload.retailerSelectView.performClick();
        Uploads.pickRetailer(upload, "Atlas Electricite");
        Uploads.submit(upload.findViewById(R.id.submitButton));
        // Submission goes through the backend, so the test waits for the screen to close rather
        // than checking at once.
        Backend.await(upload::isFinishing);

        // A new history is built so its list is loaded from the backend after the upload.
        SEInvoiceHistoryActivity history = Robolectric.buildActivity(SEInvoiceHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.invoiceHistoryList);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder newest = list.findViewHolderForAdapterPosition(0);
        assertEquals("Atlas Electricite", ((TextView) newest.itemView.findViewById(R.id.sellerName)).getText().toString());
        // The entered 2500 is shown with the currency code in front and no separator, "MAD2500".
        assertEquals("MAD2500", ((TextView) newest.itemView.findViewById(R.id.invoiceValue)).getText().toString());

        // Its details: an invoice of files only has no product families.
        newest.itemView.performClick();
        SEViewInvoiceDetailsActivity details = Robolectric.buildActivity(SEViewInvoiceDetailsActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        assertEquals(details.getString(R.string.pending_str), ((TextView) details.findViewById(R.id.tv_status)).getText().toString());
        // An invoice made only of files has no product families, so the list is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.productList).getVisibility());
    }

    @Test
    public void amountWithADecimalCommaIsMarkedAndNotSent() throws Exception {
        SEUploadInvoiceActivity upload = openUpload();
        Uploads.pickPicture(upload, upload.findViewById(R.id.rlUploadInvoice), upload.imagePaths::size);
        Uploads.pickToday(upload.purchaseDateView);
        EditText amount = upload.findViewById(R.id.amountEditText);
        // A comma decimal is refused even under the fr-MA locale. The amount field gets the
        // invalidinput error.
        amount.setText("2500,50");
        upload.retailerSelectView.performClick();
        Uploads.pickRetailer(upload, "Atlas Electricite");
        Uploads.submit(upload.findViewById(R.id.submitButton));

        assertEquals(upload.getString(R.string.invalidinput), amount.getError().toString());
        // The loading bar stays hidden, which shows that no request was started.
        assertEquals(View.GONE, upload.loadingBar.getVisibility());
    }

    @Test
    public void eleventhFileIsRefusedUntilOneIsRemoved() throws Exception {
        SEUploadInvoiceActivity upload = openUpload();
        for (int i = 0; i < 10; i++) {
            // The first pick goes through the empty-state tile and the other nine through the
            // add-more button, giving 10 files.
            Uploads.pickPicture(upload, upload.findViewById(i == 0 ? R.id.rlUploadInvoice : R.id.iv_addMore), upload.imagePaths::size);
        }
        upload.findViewById(R.id.iv_addMore).performClick();
        // The eleventh tap only shows the limit toast, with "10" formatted into it.
        assertEquals(upload.getString(R.string.max_upload_limit, "10"), ShadowToast.getTextOfLatestToast());

        // The user removes one picture: SEFileDeletionService deletes it on the file host.
        RecyclerView pictures = upload.findViewById(R.id.rv_images_list);
        // Robolectric does not lay out views on its own. Measuring, then laying out in a wide
        // frame, creates child 0 so its remove button can be clicked.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 3000, 300);
        pictures.getChildAt(0).findViewById(R.id.iv_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        // Confirming the removal starts the deletion service, which Robolectric only records. The
        // test builds it from that intent and runs handleIntent itself.
        Intent delete = shadowOf(upload.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(SEFileDeletionService.class, delete).create().handleIntent();
        // The list shrinks only after the service has run, so the test waits for 9 before reading
        // the "9/10" counter.
        Backend.await(() -> upload.imagePaths.size() == 9);
        assertEquals(upload.getString(R.string.str_max_count, "9/10"), ((TextView) upload.findViewById(R.id.tvMaxCount)).getText().toString());
    }
}
