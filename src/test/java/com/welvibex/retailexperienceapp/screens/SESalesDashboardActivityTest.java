/*
 * Tests the sales dashboard opened from a sell-in push: the sell-in total, the sell-through PDF
 * from the sales tab, the toast when no figures exist, a push bundle without a type, and a request
 * still pending while the screen is destroyed. Before each test two static caches are reset by
 * reflection, and after each the app locale, the database helper singleton and the JVM default
 * locale are reset, since static state outlives a single test. The PDF test runs the service by
 * hand from the intent the fragment started, then reads the written file back with iText.
 */
package com.welvibex.retailexperienceapp.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.database.RetailDatabaseHelper;
import app.locale.LocaleManager;
import backend.BackendServer;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.programs.sellin_dispuite.SellInFragment;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Locale;
import java.util.Map;

import testing.Backend;
import testing.Push;

/**
 * A "Sellin Updated" push opens the sales dashboard through the splash screen's router; the
 * sell-in tab shows the backend's figures and the sales tab offers the sell-through PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class SESalesDashboardActivityTest {
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void endProcess() {
        LocaleManager.currentLocale = null;
        RetailDatabaseHelper.instance = null;
        Locale.setDefault(deviceLocale);
    }

    /**
     * A new process: earlier tests' screens stay registered with the one LocalBroadcastManager,
     * and FileProvider keeps the roots of the first data directory it saw.
     */
    @Before
    public void newProcess() throws Exception {
        // mInstance is LocalBroadcastManager's singleton field; nulling it makes the next
        // getInstance call create a manager with no receivers.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // sCache maps authorities to path strategies; clearing it makes FileProvider resolve its
        // roots again against this test's data directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void sellThroughPdfIsWrittenAndOffered() throws Exception {
        // The Malaysian English locale is what lets the sales tab load sell-through figures, as
        // the no-document test relies on.
        LocaleManager.setCurrentLocale(new Locale("en", "MY"));
        SESalesDashboardActivity dashboard = openFromSellInPush();

        // Sell-in tab (page 0, chosen by the push): the year-to-date total of all distributors.
        Fragment sellIn = dashboard.getSupportFragmentManager().getFragments().get(0);
        assertTrue(sellIn instanceof SellInFragment);
        TextView total = sellIn.getView().findViewById(R.id.tv_sales);
        // 24500 is the year-to-date total of all distributors, formatted by the app's helper so
        // the locale's currency format does not matter.
        String expected = RetailUtils.formatCurrency(new BigDecimal(24500.0));
        Backend.await(() -> expected.equals(total.getText().toString()));

        // Sales tab: the sell-through figures arrive, then the download writes and offers the PDF.
        dashboard.viewPager.setCurrentItem(1);
        SalesInventoryFragment sales = (SalesInventoryFragment) dashboard.getSupportFragmentManager().getFragments().get(1);
        // The download needs sellThroughModel, which is set when the figures arrive.
        Backend.await(() -> sales.sellThroughModel != null);
        sales.downloadIcon.performClick();
        // The click only starts a service; Robolectric records the intent without running it, so
        // the test builds the service and calls startCommand itself with no flags and start id 1.
        Intent service = shadowOf(dashboard).getNextStartedService();
        Robolectric.buildService(SESellThroughPdfGeneratorService.class, service).create().startCommand(0, 1);
        // peek leaves the viewer intent in place so the next line can take it.
        Backend.await(() -> shadowOf(dashboard).peekNextStartedActivity() != null);

        Intent view = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        File pdf = new File(sales.pdfFilePath);
        // iText numbers pages from 1, so this is the first page.
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getAbsolutePath()), 1);
        assertTrue(text, text.contains("5200.0")); // this month
        assertTrue(text, text.contains("4000.0")); // last month: 3100 + 900
    }

    @Test
    public void withoutSellThroughDataThereIsNoDocument() throws Exception {
        // Outside Malaysia the sales tab loads no sell-through figures, so nothing can be written.
        SESalesDashboardActivity dashboard = openFromSellInPush();
        dashboard.viewPager.setCurrentItem(1);
        SalesInventoryFragment sales = (SalesInventoryFragment) dashboard.getSupportFragmentManager().getFragments().get(1);
        sales.downloadIcon.performClick();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_document), ShadowToast.getTextOfLatestToast());
        // getNextStartedService returns null because the click started no service.
        assertEquals(null, shadowOf(dashboard).getNextStartedService());
    }

    @Test
    public void pushPayloadWithoutTypeKeepsTheFirstPage() throws Exception {
        Intent next = Push.open("ravi", "Electric1", "notificationType", "program", "notificationFor", "Sellin Updated");
        // An empty bundle under batchPushPayload carries no notification type; the dashboard must
        // still open and stay on page 0.
        next.putExtra("batchPushPayload", new Bundle());
        SESalesDashboardActivity dashboard = Robolectric.buildActivity(SESalesDashboardActivity.class, next).setup().get();

        assertEquals(0, dashboard.viewPager.getCurrentItem());
    }

    @Test
    public void sellInFiguresFailingAfterTheUserLeftAreLetGo() throws Exception {
        Intent next = Push.open("ravi", "Electric1", "notificationType", "program", "notificationFor", "Sellin Updated");
        ActivityController<SESalesDashboardActivity> dashboard = Robolectric.buildActivity(SESalesDashboardActivity.class, next).setup();
        SellInFragment sellIn = (SellInFragment) dashboard.get().getSupportFragmentManager().getFragments().get(0);
        Spinner distributors = sellIn.getView().findViewById(R.id.distributorSpinner);
        Backend.await(() -> distributors.getAdapter() != null && distributors.getAdapter().getCount() == 3);
        distributors.setSelection(1);
        View loading = sellIn.getView().findViewById(R.id.loadingProgressBar);
        // Waiting here for the first selection's request to finish means the progress bar seen at
        // the end belongs to the next request.
        Backend.await(() -> loading.getVisibility() == View.GONE);
        BackendServer server = Backend.start();
        synchronized (server.store()) { // the backend holds every request until it goes down
            // While the store is locked, the new distributor's request cannot be answered, so the
            // fragment is still loading when the activity is paused, stopped and destroyed, and
            // stopping the server makes that request fail after the user left.
            distributors.setSelection(2); // the figures of another distributor
            shadowOf(Looper.getMainLooper()).idle();
            dashboard.pause().stop().destroy();
            server.stop();
        }
        // The test passes if the late failure reaches the detached fragment without crashing and
        // the progress bar ends hidden.
        Backend.await(() -> loading.getVisibility() == View.GONE);
    }

    /** ravi opens a "Sellin Updated" push; the launcher screen's router opens the dashboard. */
    private static SESalesDashboardActivity openFromSellInPush() throws Exception {
        Intent next = Push.open("ravi", "Electric1", "notificationType", "program", "notificationFor", "Sellin Updated");
        // Checks that the router resolved the push to the dashboard before that screen is built.
        assertEquals(SESalesDashboardActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SESalesDashboardActivity.class, next).setup().get();
    }
}
