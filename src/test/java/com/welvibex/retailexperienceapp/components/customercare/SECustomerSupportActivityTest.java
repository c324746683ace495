/*
 * Signs in against the test backend, opens the customer support screen and taps a row's call card;
 * the backend's seed decides the rows for the user's country. A phone number first raises a
 * confirmation dialog fragment tagged "call", whose OK button starts the dialer. WhatsApp and LINE
 * rows start a view intent instead, and the second test switches to a Thai locale between taps.
 * The tests change the locale, so tearDown puts back the device default and clears the app's
 * current locale.
 */
package com.welvibex.retailexperienceapp.components.customercare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;
import app.locale.LocaleManager;
import com.welvibex.myschneider_electrician.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.Backend;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SECustomerSupportActivityTest {

    /**
     * Captured when the test instance is made, before any test changes the default.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void tearDown() {
        RetailDatabaseHelper.instance = null;
        // Clears the locale chosen by setCurrentLocale so that the next test starts from the
        // device locale.
        LocaleManager.currentLocale = null;
        Locale.setDefault(deviceLocale);
    }

    @Test
    public void tappingTheCareNumberAndConfirmingOpensTheDialerWithIt() throws Exception {
        Backend.start();
        Backend.signIn("ravi", "Electric1");
        SECustomerSupportActivity activity =
                Robolectric.buildActivity(SECustomerSupportActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_support);
        // Waits until the backend's list is bound and at least the first row is shown.
        Backend.await(() -> list.getAdapter() != null && list.getChildCount() > 0);

        list.getChildAt(0).findViewById(R.id.callCardView).performClick();
        // Runs the pending fragment transaction, so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog =
                (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("call");
        ((Button) dialog.getDialog().findViewById(R.id.okButton)).performClick();

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The first care number the backend lists for the user's country (seed.json "support").
        assertEquals("tel:+91 1800 000 111", dial.getData().toString());
    }

    @Test
    public void whatsAppInIndiaAndLineInThailandOpenWithTheBackendsNumbers() throws Exception {
        Backend.start();
        Backend.signIn("ravi", "Electric1");
        // Registers a package named com.whatsapp with the package manager before the taps.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        // The third contact the backend lists for India, the second for Thailand (seed.json "support").
        assertEquals("https://api.whatsapp.com/send?phone=919000000111", tapContact(2).getData().toString());
        // From here the support screen asks for Thailand's contacts, so row 1 is that list's
        // second entry.
        LocaleManager.setCurrentLocale(new Locale("th", "TH"));
        assertEquals("https://line.me/R/ti/p/@care.example", tapContact(1).getData().toString());
    }

    /** Opens the support screen and taps the contact at that row: the intent it starts. */
    private static Intent tapContact(int row) throws InterruptedException {
        // Each call builds a new activity, so it picks up whatever locale is current.
        SECustomerSupportActivity activity = Robolectric.buildActivity(SECustomerSupportActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_support);
        Backend.await(() -> list.getAdapter() != null);
        // Scrolling, then measuring and laying out at 1000×3000, binds the row;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        list.scrollToPosition(row);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.callCardView).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view;
    }
}
