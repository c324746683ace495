package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;
import app.locale.LocaleManager;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.offlineinvoice.searchRetailer.presentation.activity.SESearchRetailer;
import com.welvibex.retailexperienceapp.components.qrcodemodule.SEQRCodeScanActivity;
import com.welvibex.retailexperienceapp.qrscanner.ScannerBarCodeActivityModule;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Locale;
import java.util.function.IntSupplier;

import javax.imageio.ImageIO;

/** The steps the upload screens share: a picture from the gallery, today's date, a retailer, a scanned code. */
public final class Uploads {
    private Uploads() {
    }

    /** kiran signs in with the locale that the locale screen set: its country picks the upload screen. */
    public static void signIn(Locale locale) throws Exception {
        Backend.start();
        // Together with the locale set next, this state must be in place before sign-in, since the
        // locale's country picks the upload screen.
        RetailDatabaseHelper.instance = null;
        LocaleManager.setCurrentLocale(locale);
        Backend.signIn("kiran", "Invoice12");
    }

    /** The process ends: no locale chosen, the device's own locale, no signed-in user. */
    public static void endProcess(Locale deviceLocale) {
        // Static state outlives a test in the same JVM, so all three are reset for the next one.
        LocaleManager.currentLocale = null;
        Locale.setDefault(deviceLocale);
        RetailDatabaseHelper.instance = null;
    }

    /**
     * The user taps the upload area, picks "gallery" in the file chooser, and the gallery hands
     * back a JPEG as a file Uri; the screen uploads it to the file host. Waits until the screen
     * counts one file more.
     */
    public static void pickPicture(FragmentActivity screen, View uploadArea, IntSupplier files) throws Exception {
        // Counted before the tap, so the wait below ends on exactly one more file.
        int before = files.getAsInt();
        uploadArea.performClick();
        // Runs the posted fragment transaction; before it, findFragmentByTag finds no chooser.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment chooser = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("file_chooser_dialog");
        chooser.requireView().findViewById(R.id.galleryOption).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        // The nanoTime suffix gives each call its own file, so repeated picks don't overwrite one
        // another.
        File picture = new File(screen.getCacheDir(), "gallery-" + System.nanoTime() + ".jpg");
        // A real 64×48 JPEG with one pixel set, so the screen gets a decodable image.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xFF3DCD58);
        ImageIO.write(image, "jpg", picture);
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload runs in the background; this waits until the screen counts it.
        Backend.await(() -> files.getAsInt() == before + 1);
    }

    /** The user opens the date picker and confirms the day it shows: today. */
    public static void pickToday(View dateView) {
        dateView.performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the date listener posts, so the chosen day is shown before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The user taps submit. The screens drop taps within 2 s of boot time 0 (a double-tap guard on
     * SystemClock.elapsedRealtime()), so the device has been up a little while first.
     */
    public static void submit(View submitButton) {
        // The clock starts at 0. Advancing 5 s puts elapsedRealtime at 5000 ms, past the 2000 ms
        // guard window.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        submitButton.performClick();
    }

    /** The retailer search the screen started lists the backend's retailers; the user taps one. */
    public static void pickRetailer(Activity screen, String name) throws Exception {
        // Consumes the started-for-result intent. The search screen is built from it by hand.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        SESearchRetailer search = Robolectric.buildActivity(SESearchRetailer.class, started.intent).setup().get();
        RecyclerView rows = search.findViewById(R.id.rv_partner_search);
        Backend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        // A 3000 px tall layout so that more rows become children. Only laid-out rows are
        // searched, and a name not among them is never tapped.
        rows.layout(0, 0, 1000, 3000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.sellerName)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        // Delivers the search screen's result to the upload screen, as onActivityResult would.
        shadowOf(screen).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /**
     * The scan screen the upload screen started opens the camera screen, whose barcode analyzer
     * hands on one code; the scan screen checks it with the backend.
     */
    public static ActivityController<SEQRCodeScanActivity> scan(Activity screen, String code) {
        // Consumes the intent, so closed() reads the scan screen's own intent for the result.
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        ActivityController<SEQRCodeScanActivity> scan = Robolectric.buildActivity(SEQRCodeScanActivity.class, started).setup();
        Intent camera = shadowOf(scan.get()).getNextStartedActivity();
        // The code goes straight to the analyzer callback; no camera is involved.
        Robolectric.buildActivity(ScannerBarCodeActivityModule.class, camera).setup().get().onBarcodeDetected(code);
        return scan;
    }

    /** The scan screen closes, its result goes back to the upload screen, and it is destroyed. */
    public static void closed(Activity screen, ActivityController<SEQRCodeScanActivity> scan) throws Exception {
        // The scan screen checks the code with the backend in the background and finishes
        // afterwards.
        Backend.await(scan.get()::isFinishing);
        shadowOf(screen).receiveResult(scan.get().getIntent(), shadowOf(scan.get()).getResultCode(), shadowOf(scan.get()).getResultIntent());
        // Destroyed only after its result has been handed back.
        scan.pause().stop().destroy();
    }
}
