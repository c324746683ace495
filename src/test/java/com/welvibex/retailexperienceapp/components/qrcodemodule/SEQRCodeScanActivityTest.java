/*
 * Before each test, starts the backend, sets a vi-VN locale, signs a user in and opens home. scan
 * taps the home tile and builds the scan screen from its for-result intent. It then follows that
 * screen's camera intent and hands the code straight to onBarcodeDetected. A valid code makes the
 * scan screen finish with RESULT_OK; delivering that result to home shows the "scan_dialog" with
 * the product and its points. A code already used shows a refusal dialog, and dismissing it
 * cancels the scan.
 */
package com.welvibex.retailexperienceapp.components.qrcodemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;
import app.locale.LocaleManager;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.qrscanner.ScannerBarCodeActivityModule;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import testing.Backend;
import testing.Home;

/**
 * A Vietnamese electrician scans a product's QR code from the home grid; the backend's product
 * and its points are shown, and a code already used is refused. The camera hands the decoded text
 * to ScannerBarCodeActivityModule.onBarcodeDetected (BarcodeAnalyzer's listener).
 */
@RunWith(RobolectricTestRunner.class)
public class SEQRCodeScanActivityTest {

    private HomeScreenActivityV2 home;
    /**
     * Kept so the result can be delivered to home against the same request intent.
     */
    private Intent scanRequest;

    @Before
    public void signInInVietnam() throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        LocaleManager.setCurrentLocale(new Locale("vi", "VN"));
        Backend.signIn("minh", "Electric2");
        home = Home.open();
    }

    @After
    public void forget() {
        Home.closeAll();
        RetailDatabaseHelper.instance = null;
        // Clears the locale directly, so later tests do not start in Vietnamese.
        LocaleManager.currentLocale = null;
    }

    /** Taps the home tile, lets the camera read the code, and gives back the scan screen. */
    private SEQRCodeScanActivity scan(String code) throws Exception {
        RecyclerView grid = home.findViewById(R.id.rv_large_grid);
        // The grid is filled asynchronously, and its tiles are tagged with their title string's
        // resource id.
        Backend.await(() -> grid.findViewWithTag(R.string.scan_qrcode) != null);
        grid.findViewWithTag(R.string.scan_qrcode).performClick();
        scanRequest = shadowOf(home).getNextStartedActivityForResult().intent;
        ActivityController<SEQRCodeScanActivity> scan = Robolectric.buildActivity(SEQRCodeScanActivity.class, scanRequest).setup();
        // The scan screen opens the camera screen during setup.
        Intent camera = shadowOf(scan.get()).getNextStartedActivity();
        assertEquals(ScannerBarCodeActivityModule.class.getName(), camera.getComponent().getClassName());
        ScannerBarCodeActivityModule scanner = Robolectric.buildActivity(ScannerBarCodeActivityModule.class, camera).setup().get();
        scanner.onBarcodeDetected(code);
        // The scanner closes as soon as it has read a code.
        assertTrue(scanner.isFinishing());
        return scan.get();
    }

    @Test
    public void scannedProductShowsItsPoints() throws Exception {
        SEQRCodeScanActivity scan = scan("VN24A9F74132000456");
        Backend.await(scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

        // Hands the scan result back to home as the framework would.
        shadowOf(home).receiveResult(scanRequest, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        // The dialog is added through the platform fragment manager under the tag "scan_dialog",
        // and the test waits for it.
        Backend.await(() -> home.getFragmentManager().findFragmentByTag("scan_dialog") != null);
        DialogFragment dialog = (DialogFragment) home.getFragmentManager().findFragmentByTag("scan_dialog");
        TextView product = dialog.getView().findViewById(R.id.productInfoTextView);
        TextView points = dialog.getView().findViewById(R.id.pointValue);
        assertEquals("Acti9", product.getText().toString());
        // 30 is the number of points the backend holds for this code.
        assertEquals("30", points.getText().toString());
    }

    @Test
    public void usedCodeIsRefused() throws Exception {
        SEQRCodeScanActivity scan = scan("VN24A9F74116000077");
        Backend.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog refused = ShadowDialog.getLatestDialog();
        // The refusal message embeds the scanned code.
        assertEquals("VN24A9F74116000077 has already been used", ((TextView) refused.findViewById(R.id.tv_msg)).getText().toString());
        refused.findViewById(R.id.tv_yes).performClick();
        assertTrue(scan.isFinishing());
        // After the dialog is dismissed, the scan ends with RESULT_CANCELED, so home receives no
        // product.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
    }
}
