/*
 * Opens SEVietnamUploadInvoiceActivity under a vi-VN locale by two routes. From the history's "+",
 * a state, a city and a project are chosen before one box is scanned. From a project's details
 * screen, the claim loads that project's siteDetails with no selection. The first test submits and
 * finds the claim, still pending, at the top of a new history, with the scanned box's product
 * family in its details. The second scans up to the project's box limit and checks that a further
 * scan is refused.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice.vietnam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.offlineinvoice.SEInvoiceHistoryActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.SEViewInvoiceDetailsActivity;
import com.welvibex.retailexperienceapp.sites.ActivitySiteDetails;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import testing.Backend;
import testing.Uploads;

/** An electrician in Vietnam claims the boxes scanned on a project. */
@RunWith(RobolectricTestRunner.class)
public class SEVietnamUploadInvoiceActivityTest {
    /**
     * Captured before signIn switches the locale, so endProcess can restore it.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void endProcess() {
        Uploads.endProcess(deviceLocale);
    }

    private void signIn() throws Exception {
        Uploads.signIn(new Locale("vi", "VN"));
    }

    @Test
    public void projectClaimIsListedInHistory() throws Exception {
        signIn();
        SEInvoiceHistoryActivity history = Robolectric.buildActivity(SEInvoiceHistoryActivity.class).setup().get();
        history.findViewById(R.id.createNewEntryImageView).performClick();
        SEVietnamUploadInvoiceActivity claim = Robolectric.buildActivity(SEVietnamUploadInvoiceActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        // Each list is awaited before an entry is selected. setSelection's false argument selects
        // without animation.
        Backend.await(() -> claim.states != null);
        claim.stateSpinner.setSelection(1, false);
        Backend.await(() -> claim.cities != null);
        claim.citySpinner.setSelection(1, false);
        // Runs the work the selections queued on the main thread before the project picker is
        // opened.
        shadowOf(Looper.getMainLooper()).idle();

        claim.selectProjectText.performClick();
        // The project picker is started for a result. The test builds it, presses submit and hands
        // its result code and intent back through receiveResult, as the framework would.
        Intent select = shadowOf(claim).getNextStartedActivityForResult().intent;
        SEProjectSelectionActivity projects = Robolectric.buildActivity(SEProjectSelectionActivity.class, select).setup().get();
        Backend.await(() -> projects.adapter != null);
        projects.findViewById(R.id.ll_submit).performClick();
        shadowOf(claim).receiveResult(select, shadowOf(projects).getResultCode(), shadowOf(projects).getResultIntent());
        // siteDetails is set from the project that came back, and scanning needs it.
        Backend.await(() -> claim.siteDetails != null);

        claim.scanQrCodeLayout.performClick();
        // Uploads.scan reads the code into the scanner the click opened, and Uploads.closed hands
        // the scanner's close back to the claim.
        Uploads.closed(claim, Uploads.scan(claim, "SN1002"));
        // After the one box SN1002, the counter reads 45.0 points out of the project's 200.
        assertEquals(claim.getString(R.string.str_max_points, "45.0/200"), claim.maxPointsText.getText().toString());
        Uploads.submit(claim.submitButton);
        Backend.await(claim::isFinishing);

        SEInvoiceHistoryActivity after = Robolectric.buildActivity(SEInvoiceHistoryActivity.class).setup().get();
        RecyclerView list = after.findViewById(R.id.invoiceHistoryList);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Lakeview office fit-out", ((TextView) newest.findViewById(R.id.projectNameValue)).getText().toString());
        assertEquals(after.getString(R.string.pending_str), ((TextView) newest.findViewById(R.id.invoice_status_value_Vietnam)).getText().toString());

        // Its details list the product family of the scanned box.
        newest.performClick();
        SEViewInvoiceDetailsActivity details = Robolectric.buildActivity(SEViewInvoiceDetailsActivity.class,
                shadowOf(after).getNextStartedActivity()).setup().get();
        RecyclerView families = details.findViewById(R.id.productList);
        families.measure(0, 0);
        families.layout(0, 0, 1000, 1000);
        assertEquals("Acti9", ((TextView) families.getChildAt(0).findViewById(R.id.productNameTextview)).getText().toString());
    }

    @Test
    public void boxesBeyondTheProjectLimitAreRefused() throws Exception {
        signIn();
        // A project's details open the claim for that project.
        Intent site = new Intent().putExtra("PROJECTISSAMPLE", false).putExtra("SITEID", "site-kiran-1");
        ActivitySiteDetails details = Robolectric.buildActivity(ActivitySiteDetails.class, site).setup().get();
        Backend.await(() -> details.siteDetails != null);
        details.findViewById(R.id.ll_upload_invoice).performClick();
        SEVietnamUploadInvoiceActivity claim = Robolectric.buildActivity(SEVietnamUploadInvoiceActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        Backend.await(() -> claim.siteDetails != null);

        // Two scanned boxes reach this project's box limit.
        for (String code : new String[]{"SN1004", "SN1005"}) {
            claim.scanQrCodeLayout.performClick();
            Uploads.closed(claim, Uploads.scan(claim, code));
        }
        claim.scanQrCodeLayout.performClick();
        // The third tap shows the box-limit dialog instead of scanning. The list stays at 2 and
        // the counter reads "2/2".
        assertEquals(claim.getString(R.string.boxlimitwarning),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(2, claim.scannedProducts.size());
        assertEquals(claim.getString(R.string.str_qr_max_count, "2/2"), claim.maxCountText.getText().toString());
    }
}
