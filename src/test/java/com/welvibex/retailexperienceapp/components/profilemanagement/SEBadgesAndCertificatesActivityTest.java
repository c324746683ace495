/*
 * Signs a user in and walks from home through the profile tab and its badge row to the badges
 * screen, then taps Download certificate. SEDownloadPdfService is started by hand and
 * DeviceDownloads completes its DownloadManager request. The tests then check the PDF viewer
 * intent and the file's content. When the session has been revoked, they instead check that the
 * progress bar hides and the window takes touches again. Each test must assign server through
 * Backend.start, because restore reads it.
 */
package com.welvibex.retailexperienceapp.components.profilemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;

import backend.BackendServer;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.products.SEDownloadPdfService;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Backend;
import testing.DeviceDownloads;
import testing.Home;

/** The profile's badge opens badges and certificates; the certificate PDF is downloaded and opened. */
@RunWith(RobolectricTestRunner.class)
public class SEBadgesAndCertificatesActivityTest {

    /**
     * Assigned by each test; restore dereferences it, so a test that skips Backend.start fails in
     * the after hook.
     */
    private BackendServer server;

    /** The process ends: its LocalBroadcastManager and the roots FileProvider keeps go with it. */
    @After
    public void restore() throws Exception {
        Home.closeAll();
        RetailDatabaseHelper.instance = null;
        // Undoes the bronze test's 500, so the store holds 1250 points again.
        server.store().findUser("ravi").addProperty("rewardPoints", 1250);
        // LocalBroadcastManager keeps its singleton in the static mInstance, bound to this test's
        // application. Clearing it makes the next test create a new one.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // FileProvider caches each authority's path roots in the static sCache. Clearing it makes
        // the next test resolve the roots against its own app directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** ravi opens the profile tab, whose badge row shows the badge of his level, and taps View badge. */
    private SEBadgesAndCertificatesActivity openBadges(String badgeTitle) throws Exception {
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
        HomeScreenActivityV2 home = Home.open();
        shadowOf(home).clearNextStartedActivities(); // home's permission request
        shadowOf(home).clearStartedServices(); // home's tutorial download
        home.findViewById(R.id.navigation_profile).performClick();
        SEProfileActivity profile = Robolectric.buildActivity(SEProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = profile.findViewById(R.id.recyclerView);
        // The rows come from the profile's answer, so the test polls until a badge row appears.
        Backend.await(() -> badgeRow(rows) != null);
        assertEquals(badgeTitle, ((TextView) badgeRow(rows).findViewById(R.id.profileItemtitle)).getText().toString());
        badgeRow(rows).findViewById(R.id.tv_view_badge).performClick();
        Intent badges = shadowOf(profile).getNextStartedActivity();
        // The intent is checked to target the badges screen before that screen is built from it.
        assertEquals(SEBadgesAndCertificatesActivity.class.getName(), badges.getComponent().getClassName());
        SEBadgesAndCertificatesActivity screen = Robolectric.buildActivity(SEBadgesAndCertificatesActivity.class, badges).setup().get();
        assertEquals("Ravi Kumar", ((TextView) screen.findViewById(R.id.username)).getText().toString());
        return screen;
    }

    /**
     * Lays out the list in a tall frame so every row gets a view, and returns the first row whose
     * badge section is visible. It returns null while none is, which lets await keep polling. Each
     * call measures again, so rows added since the last call are seen.
     */
    private static View badgeRow(RecyclerView rows) {
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.rl_badges_cert).getVisibility() == View.VISIBLE) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps Download certificate; the download service runs and the device fetches its request. */
    private static void downloadCertificate(SEBadgesAndCertificatesActivity screen) throws Exception {
        // Drains the for-result queue, so the later peek sees only the viewer opened after the
        // download.
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // the screens opened so far
        }
        screen.findViewById(R.id.tv_download_pdf).performClick();
        Intent start = shadowOf(screen).getNextStartedService();
        assertEquals(SEDownloadPdfService.class.getName(), start.getComponent().getClassName());
        // Started with flags 0 and startId 1, as the system would start it.
        SEDownloadPdfService service = Robolectric.buildService(SEDownloadPdfService.class, start).create().startCommand(0, 1).get();
        // Waits until the service has enqueued exactly one request. DeviceDownloads.run then
        // completes that request by its downloadId.
        Backend.await(() -> shadowOf(service.downloadManager).getRequestCount() == 1);
        DeviceDownloads.run(screen, service.downloadId);
    }

    /** The certificate of the badge ravi holds is downloaded, opened in a viewer, and the screen is free again. */
    private static void certificateIsOpened(SEBadgesAndCertificatesActivity screen, String title) throws Exception {
        downloadCertificate(screen);
        // The viewer opens only once the download completes. peek leaves it in the queue so the
        // next line can take it.
        Backend.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent viewer = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The viewer gets the downloaded file through the app's FileProvider.
        assertEquals("content://com.welvibex.myschneider_electrician.provider/external_files/Documents/CERTIFICATE.pdf", viewer.getData().toString());
        File pdf = new File(screen.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "CERTIFICATE.pdf");
        // ISO-8859-1 maps each byte to exactly one char, so the binary PDF decodes without loss
        // and can be searched as text.
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF"));
        // PDF text strings sit in parentheses, so the name and the badge title are looked for with
        // their brackets.
        assertTrue(text.contains("(Ravi Kumar)") && text.contains("(is a " + title + ".)"));
        assertEquals(View.GONE, screen.progressBar.getVisibility());
    }

    @Test
    public void silverBadgeCertificateIsDownloadedAndOpened() throws Exception {
        server = Backend.start();
        certificateIsOpened(openBadges("Silver electrician"), "Silver electrician");
    }

    @Test
    public void failedCertificateDownloadFreesTheScreen() throws Exception {
        server = Backend.start();
        SEBadgesAndCertificatesActivity screen = openBadges("Silver electrician");
        // ravi resets his password on another phone, which ends this session: the download fails.
        server.store().revokeAll(server.store().findUser("ravi"));
        downloadCertificate(screen);
        Backend.await(() -> screen.progressBar.getVisibility() == View.GONE);
        // A zero result means FLAG_NOT_TOUCHABLE is cleared, so the screen takes touches again.
        assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void bronzeBadgeCertificateIsDownloadedAndOpened() throws Exception {
        server = Backend.start();
        // At 500 points the profile shows the bronze badge; restore puts 1250 back.
        server.store().findUser("ravi").addProperty("rewardPoints", 500);
        certificateIsOpened(openBadges("Bronze electrician"), "Bronze electrician");
    }
}
