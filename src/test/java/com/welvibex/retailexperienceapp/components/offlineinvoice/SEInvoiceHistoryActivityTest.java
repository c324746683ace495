/*
 * Signs a user in against the test backend, opens the invoice history, waits for its list to fill,
 * clicks the first row and builds the details screen from the intent that click recorded. The user
 * is forgotten before and after, so each test starts with a new database helper.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Backend;

/** The invoice history lists the user's invoices, newest first; a row opens its details. */
@RunWith(RobolectricTestRunner.class)
public class SEInvoiceHistoryActivityTest {

    @After
    public void forgetUser() {
        // The helper is a static singleton; clearing it keeps this test's session out of the next
        // test in the same JVM.
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void historyListsInvoicesAndRowOpensDetails() throws Exception {
        Backend.start();
        // Cleared again before signing in, so signIn builds a new helper rather than reusing one a
        // previous test left behind.
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");

        // The home grid's "upload_invoice" tile starts the history with no extras.
        SEInvoiceHistoryActivity history = Robolectric.buildActivity(SEInvoiceHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.invoiceHistoryList);
        // The adapter is filled only after the backend answers, so the test polls for exactly the
        // two invoices the backend holds for this user.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Idling the main looper lets the RecyclerView bind its holders; without it
        // findViewHolderForAdapterPosition(0) can return null.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Robolectric only records the started activity, so the details screen is built by hand
        // from that intent.
        Intent open = shadowOf(history).getNextStartedActivity();
        SEViewInvoiceDetailsActivity details = Robolectric.buildActivity(SEViewInvoiceDetailsActivity.class, open).setup().get();
        assertEquals("INV-2024-0145", ((TextView) details.findViewById(R.id.tv_invoice_number)).getText().toString());
        assertEquals(details.getString(R.string.pending_str), ((TextView) details.findViewById(R.id.tv_status)).getText().toString());
    }
}
