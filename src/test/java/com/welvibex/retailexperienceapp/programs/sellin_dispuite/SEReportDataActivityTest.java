/*
 * Covers the sell-in dispute flow end to end. A shared helper opens the dashboard from a push,
 * picks the second distributor and waits for its total. A second helper taps the data-incorrect
 * link and builds the report screen from the intent the fragment started. Every later screen
 * (chooser result, recorder, player, history, details) is built by hand from the intent the
 * previous screen started, and results are handed back with receiveResult, so each step relies on
 * the one before it. Asynchronous backend work is waited on with Backend.await and a condition.
 */
package com.welvibex.retailexperienceapp.programs.sellin_dispuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.screens.SESalesDashboardActivity;
import com.welvibex.retailexperienceapp.sites.audiovideocomponents.SEAudioPlayerActivity;
import com.welvibex.retailexperienceapp.sites.audiovideocomponents.SEAudioRecordActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;

import testing.Backend;
import testing.Push;

/**
 * From the sell-in tab of the sales dashboard the user reports a distributor's data as
 * incorrect with a photo and a voice note, then finds the report in the history and opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SEReportDataActivityTest {

    /**
     * Clearing the static instance makes the next test build a fresh database helper, so the user
     * signed in here does not carry over.
     */
    @After
    public void forgetUser() {
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void disputeWithPhotoAndVoiceNoteIsSentAndListed() throws Exception {
        // The fragment is kept as well as the report because the history is opened from it after
        // the report has closed.
        SellInFragment sellIn = sellInTabOfDistributor();
        SEReportDataActivity report = openReport(sellIn);

        // A photo from the gallery, uploaded to the file host.
        report.findViewById(R.id.ll_upload_photo).performClick();
        // Idling the main looper runs the dialog's pending fragment transaction, so the tag lookup
        // below finds the chooser.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment chooser = (DialogFragment) report.getSupportFragmentManager().findFragmentByTag("file_chooser_dialog");
        chooser.getView().findViewById(R.id.galleryOption).performClick();
        // The gallery option starts an activity for result; the test answers that captured request
        // itself with a file URI instead of running a picker.
        ShadowActivity.IntentForResult pick = shadowOf(report).getNextStartedActivityForResult();
        // A real 40x30 PNG is written to the cache directory so the upload has an actual image
        // file to read.
        File photo = new File(report.getCacheDir(), "meter.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Passing the captured request intent back lets Robolectric match the result to the
        // request code the report used.
        shadowOf(report).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload is asynchronous; one stored file name means the photo reached the host.
        Backend.await(() -> report.uploadedFileNames.size() == 1);

        // A voice note: the recorder's device is played by the test, the player uploads it.
        shadowOf(SERetailApp.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        report.findViewById(R.id.iv_plus_audio).performClick();
        ShadowActivity.IntentForResult record = shadowOf(report).getNextStartedActivityForResult();
        // The recorder is built from the intent the report started for result, so it gets whatever
        // extras the report put on it.
        SEAudioRecordActivity recorder = Robolectric.buildActivity(SEAudioRecordActivity.class, record.intent).setup().get();
        recorder.findViewById(R.id.playButton).performClick();
        // Between the two taps of the play button the test writes the recording file itself,
        // starting with the AMR header bytes; the second tap then starts the player with that
        // path.
        Files.write(new File(recorder.outputFilePath).toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        recorder.findViewById(R.id.playButton).performClick();
        Intent toPlayer = shadowOf(recorder).getNextStartedActivity();
        // ShadowMediaPlayer needs media info registered for a data source before a player can
        // prepare it; here it gets a 4000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorder.outputFilePath), new ShadowMediaPlayer.MediaInfo(4000, 0));
        SEAudioPlayerActivity player = Robolectric.buildActivity(SEAudioPlayerActivity.class, toPlayer).setup().get();
        player.findViewById(R.id.audioSaveButton).performClick();
        Backend.await(player::isFinishing);
        // The player's result code and intent are forwarded to the report as the answer to the
        // recorder request, which is how the voice note reaches audioFileNames.
        shadowOf(report).receiveResult(record.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        assertEquals(1, report.audioFileNames.size());

        // The period is this month, the last one of the monthly list.
        Spinner months = report.findViewById(R.id.durationSpinner);
        // Position 11 assumes a twelve-entry monthly list; idling delivers the selection callback
        // before submit is tapped.
        months.setSelection(11);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        report.findViewById(R.id.btn_submit).performClick();
        // The voice note is sent with the report but does not join the photos, which a retry sends again.
        assertEquals(1, report.uploadedFileNames.size());
        // The toast is checked only after the report has closed itself, which happens once the
        // backend accepted it.
        Backend.await(report::isFinishing);
        assertEquals("Your report was sent for verification", ShadowToast.getTextOfLatestToast());

        // History -> details.
        sellIn.getView().findViewById(R.id.ll_report_data_history).performClick();
        // The history is started from the dashboard hosting the fragment, since the report
        // activity is already finishing.
        Intent toHistory = shadowOf(sellIn.getActivity()).getNextStartedActivity();
        SEReportDataHistoryActivity history = Robolectric.buildActivity(SEReportDataHistoryActivity.class, toHistory).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_history);
        // A non-null holder at position 0 needs both the loaded adapter and a laid-out first row.
        Backend.await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Bharat Electricals", ((TextView) row.itemView.findViewById(R.id.tv_distributor_value)).getText().toString());
        row.itemView.performClick();

        Intent toDetails = shadowOf(history).getNextStartedActivity();
        SEReportDataHistoryDetailsActivity details = Robolectric.buildActivity(SEReportDataHistoryDetailsActivity.class, toDetails).setup().get();
        TextView status = details.findViewById(R.id.tv_status_value);
        // The details load asynchronously; the status text reaching Pending is taken as the sign
        // that the rest of the screen is filled.
        Backend.await(() -> "Pending".equals(status.getText().toString()));
        assertEquals("Bharat Electricals", ((TextView) details.findViewById(R.id.tv_distributor_value)).getText().toString());
        // One photo and one voice note were sent, so each list holds exactly one item.
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.rv_history)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.rv_voiceNotes)).getAdapter().getItemCount());
    }

    @Test
    public void nothingCanBeSentWithoutAnAttachment() throws Exception {
        SEReportDataActivity report = openReport(sellInTabOfDistributor());
        // The looper is idled so the screen's initial work has run before submit's clickable state
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(report.findViewById(R.id.btn_submit).isClickable());
    }

    /** ravi opens a "Sellin Updated" push; on the sell-in tab he picks the distributor Bharat Electricals. */
    private static SellInFragment sellInTabOfDistributor() throws Exception {
        // Push.open takes the extras as key, value pairs after the credentials; the intent it
        // returns is built straight into the dashboard.
        Intent toDashboard = Push.open("ravi", "Electric1", "notificationType", "program", "notificationFor", "Sellin Updated");
        SESalesDashboardActivity dashboard = Robolectric.buildActivity(SESalesDashboardActivity.class, toDashboard).setup().get();

        // The push selects the sell-in page, which the dashboard holds as its first fragment.
        SellInFragment sellIn = (SellInFragment) dashboard.getSupportFragmentManager().getFragments().get(0);
        Spinner distributors = sellIn.getView().findViewById(R.id.distributorSpinner);
        // The spinner is ready once its adapter has three entries; position 1 is the distributor
        // whose figures sum to 16500.
        Backend.await(() -> distributors.getAdapter() != null && distributors.getAdapter().getCount() == 3);
        distributors.setSelection(1);
        TextView total = sellIn.getView().findViewById(R.id.tv_sales);
        // The expected text goes through the app's own formatter, so the check does not depend on
        // the locale's currency format.
        String expected = RetailUtils.formatCurrency(new BigDecimal(16500.0)); // Bharat Electricals: 12000 + 4500
        Backend.await(() -> expected.equals(total.getText().toString()));
        return sellIn;
    }

    private static SEReportDataActivity openReport(SellInFragment sellIn) {
        sellIn.getView().findViewById(R.id.tv_data_incorrect).performClick();
        Intent toReport = shadowOf(sellIn.getActivity()).getNextStartedActivity();
        return Robolectric.buildActivity(SEReportDataActivity.class, toReport).setup().get();
    }
}
