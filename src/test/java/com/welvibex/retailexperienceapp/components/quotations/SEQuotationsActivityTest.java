/*
 * Drives an electrician's quotations from the list to a completed pick-up with Robolectric,
 * against the in-process test backend. The test signs the seeded account in, finds the retailer's
 * reply under a requested quotation, then switches to the confirmed tab and opens a confirmed
 * quotation's details. It submits a PIN there and waits for an alarm at a fixed pick-up time. The
 * shownList helper is called after each tab choice, because rows load asynchronously and exist
 * only after a layout pass. The static database helper is cleared after every test so that no
 * instance carries over.
 */
package com.welvibex.retailexperienceapp.components.quotations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.database.RetailDatabaseHelper;
import app.dialogs.QuotationPinDialog;

import com.google.android.material.tabs.TabLayout;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Backend;

/**
 * An electrician's requested and confirmed quotations, and the details of a confirmed one,
 * completed with the retailer's PIN: the pick-up reminder is set for its expiry day.
 */
@RunWith(RobolectricTestRunner.class)
public class SEQuotationsActivityTest {

    /**
     * RetailDatabaseHelper.instance is static and outlives the test, so nulling it keeps a later
     * test in the same run from getting this test's instance.
     */
    @After
    public void forgetUser() {
        RetailDatabaseHelper.instance = null;
    }

    /** The rows of the quotation list shown on the pager's current page, laid out. */
    private static RecyclerView shownList(SEQuotationsActivity activity) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.vp_quatations_pager);
        // A one-element array lets the lambda hand its result out, since a lambda may only capture
        // effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        Backend.await(() -> {
            // On tab 0 the page is the pager's first child; on any other tab it is the last child,
            // which after choosing tab 1 is the confirmed page.
            View page = pager.getChildAt(pager.getCurrentItem() == 0 ? 0 : pager.getChildCount() - 1);
            list[0] = page == null ? null : page.findViewById(R.id.rl_quotations);
            // Polling ends only once the page has its list, the list has an adapter, and the
            // adapter has at least one row.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        // Robolectric lays nothing out by itself; without this measure and a layout with real
        // bounds, the RecyclerView creates no row views and getChildCount stays 0.
        list[0].measure(0, 0);
        list[0].layout(0, 0, 1000, 3000);
        return list[0];
    }

    @Test
    public void requestedAndConfirmedListsThenDetails() throws Exception {
        Backend.start();
        // The helper is cleared again after the backend starts, so the sign-in that follows builds
        // its own.
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");

        SEQuotationsActivity activity = Robolectric.buildActivity(SEQuotationsActivity.class).setup().get();
        RecyclerView requested = shownList(activity);
        View kitchen = null;
        // The loop keeps the last row whose title matches; if none matches, kitchen stays null and
        // the next lookup throws, failing the test.
        for (int i = 0; i < requested.getChildCount(); i++) {
            TextView name = requested.getChildAt(i).findViewById(R.id.tv_quotation_name);
            if (name.getText().toString().equals("Kitchen sockets")) kitchen = requested.getChildAt(i);
        }
        LinearLayout responses = kitchen.findViewById(R.id.ll_response_holder);
        assertEquals("Shah Electricals", ((TextView) responses.getChildAt(0).findViewById(R.id.tv_retailer_name)).getText().toString());

        ((TabLayout) activity.findViewById(R.id.tab_quotation_list)).getTabAt(1).select();
        RecyclerView confirmed = shownList(activity);
        View garage = null;
        for (int i = 0; i < confirmed.getChildCount(); i++) {
            TextView name = confirmed.getChildAt(i).findViewById(R.id.tv_quotation_name);
            if (name.getText().toString().equals("Garage lighting")) garage = confirmed.getChildAt(i);
        }
        garage.findViewById(R.id.ll_details).performClick();
        // The click only records the intent to start; it is launched by hand on the following
        // step.
        Intent open = shadowOf(activity).getNextStartedActivity();

        SEQuotationDetailsActivity details = Robolectric.buildActivity(SEQuotationDetailsActivity.class, open).setup().get();
        LinearLayout products = details.findViewById(R.id.ll_product_list);
        // The products arrive after setup, so the test waits until exactly one product row is
        // present before reading it.
        Backend.await(() -> products.getChildCount() == 1);
        assertEquals("Confirmed", ((TextView) details.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("2 x 1450", ((TextView) products.getChildAt(0).findViewById(R.id.tv_product_value)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_submit).getVisibility());

        details.findViewById(R.id.tv_submit).performClick();
        // Idling the main looper runs the posted dialog transaction, so that findFragmentByTag can
        // see the PIN dialog.
        shadowOf(Looper.getMainLooper()).idle();
        QuotationPinDialog pin = (QuotationPinDialog) details.getSupportFragmentManager().findFragmentByTag("QuotationPinDialog");
        pin.pinField.setText("4821");
        pin.submitButton.performClick();
        AlarmManager alarms = (AlarmManager) SERetailApp.getInstance().getSystemService(Context.ALARM_SERVICE);
        Backend.await(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        Calendar pickUp = Calendar.getInstance();
        // Calendar.getInstance keeps the current milliseconds, because set() leaves MILLISECOND
        // unchanged, and the time is taken in the default zone.
        pickUp.set(2031, Calendar.JANUARY, 31, 11, 10, 0);
        // Dividing both sides by 1000 compares to the whole second, which drops those leftover
        // milliseconds.
        assertEquals(pickUp.getTimeInMillis() / 1000, shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs() / 1000);
    }
}
