/*
 * Two journeys into a special event whose limit is one audio file: from the home screen's event
 * pager and from an inbox notification's call-to-action. Both record a voice note through
 * addVoiceNote, which goes from the event screen to the recorder and then to the player, and feeds
 * the player's result back to the event screen. The first user has no entry yet, so the note and
 * two photos are sent, the entry is found in the backend store, and closing the screen starts no
 * deletion service. The second user already sent a note, so the submit is refused with a toast and
 * the screen stays open. started() picks the intent of a given screen out of each activity's queue
 * of started activities.
 */
package com.welvibex.retailexperienceapp.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;
import backend.Store;

import com.google.gson.JsonArray;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.pushnotifications.SENotificationDetailsActivity;
import com.welvibex.retailexperienceapp.helpers.SEFileDeletionService;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.sites.audiovideocomponents.SEAudioPlayerActivity;
import com.welvibex.retailexperienceapp.sites.audiovideocomponents.SEAudioRecordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Paths;

import testing.Backend;
import testing.Home;
import testing.Uploads;

/** Taking part in a special event from the home banner or a notification, within its limits. */
@RunWith(RobolectricTestRunner.class)
public class SESpecialEventActivityTest {

    /**
     * The home screens and the database helper are process-wide, so they are dropped here for the
     * next test.
     */
    @After
    public void forgetUser() {
        Home.closeAll();
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void bannerEventTakesAVoiceNoteAndIsSent() throws Exception {
        // The store is kept so the entry the submit wrote can be read back after the screen
        // closes.
        Store store = Backend.start().store();
        // Cleared before sign-in, so that the helper is created again and the sign-in goes into a
        // new database.
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
        HomeScreenActivityV2 home = Home.open();
        // The pager has no adapter until the home data has arrived from the backend.
        Backend.await(() -> home.eventPager.getAdapter() != null);
        // The pager is measured at 1000 by 400 pixels before its first child is read and the event
        // card inside it is clicked.
        home.eventPager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        home.eventPager.getChildAt(0).findViewById(R.id.rv_event).performClick();
        // The controller is kept so that the test can later destroy the screen and see which
        // services it starts.
        ActivityController<SESpecialEventActivity> screen = Robolectric.buildActivity(SESpecialEventActivity.class, started(home, SESpecialEventActivity.class)).setup();
        SESpecialEventActivity event = screen.get();
        assertEquals("Installer week", ((TextView) event.findViewById(R.id.tv_event_name)).getText().toString());

        // The returned name is the last path segment of the uploaded file's URL.
        String sent = addVoiceNote(event);
        // The event takes one audio file: the grid shows it and offers no more.
        RecyclerView grid = event.findViewById(R.id.grid_images);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        // The tile shows the file name from after its first '-': for an upload named
        // "1700-note.amr" the title expected is "note.amr".
        assertEquals(sent.substring(sent.indexOf('-') + 1), ((TextView) grid.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, event.findViewById(R.id.tVaddMore).getVisibility());
        assertEquals(View.GONE, event.findViewById(R.id.image_add_event).getVisibility());
        // Two photos from the gallery go with it.
        event.findViewById(R.id.photosButton).performClick();
        // Each call taps one of the two add controls, and passes the event's file count to the
        // helper as it grows.
        Uploads.pickPicture(event, event.findViewById(R.id.image_add_event), event.eventFiles::size);
        Uploads.pickPicture(event, event.findViewById(R.id.tVaddMore), event.eventFiles::size);

        event.findViewById(R.id.btn_submit).performClick();
        Backend.await(event::isFinishing);
        assertEquals("Thank you for taking part in Installer week", ShadowToast.getTextOfLatestToast());
        // The entry holds the voice note recorded before the photos.
        JsonArray entries = store.list(store.findUser("ravi"), "specialEvents");
        // The check reads only the newest entry in the user's "specialEvents" list, which is the
        // one this submit added.
        assertTrue(entries.get(entries.size() - 1).toString().contains(sent));
        // The sent entry keeps its files: closing the screen asks no deletion.
        screen.destroy();
        // The loop empties the queue of started services, so every service started up to the
        // destroy is checked, not just the first.
        for (Intent next = shadowOf(event).getNextStartedService(); next != null; next = shadowOf(event).getNextStartedService()) {
            assertNotEquals(SEFileDeletionService.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void notifiedEventRefusesFilesPastItsLimit() throws Exception {
        // The returned server is not needed here; the backend only has to be running.
        Backend.start();
        RetailDatabaseHelper.instance = null;
        // sunil has already sent a voice note to the event, which takes one.
        Backend.signIn("sunil", "Quote2024");
        Intent inboxTap = new Intent(RuntimeEnvironment.getApplication(), SENotificationDetailsActivity.class)
                .putExtra("bundle_notification_id", "note-3");
        SENotificationDetailsActivity note = Robolectric.buildActivity(SENotificationDetailsActivity.class, inboxTap).setup().get();
        TextView title = note.findViewById(R.id.tv_title_notif);
        // The notification's details come from the backend, so the test waits until its title is
        // shown before tapping the call-to-action.
        Backend.await(() -> title.getText().toString().equals("Installer week is on"));
        note.findViewById(R.id.bt_call_to_action).performClick();
        SESpecialEventActivity event = Robolectric.buildActivity(SESpecialEventActivity.class, started(note, SESpecialEventActivity.class)).setup().get();
        // The event's details load after the screen opens; the limit check needs them before the
        // submit.
        Backend.await(() -> event.specialEvent != null);

        addVoiceNote(event);
        event.findViewById(R.id.btn_submit).performClick();
        // The wait is for the exact refusal text; the limit of 1 comes from the event the backend
        // serves.
        Backend.await(() -> "You can send at most 1 audio file for Installer week".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(event.isFinishing());
    }

    /** Audio tab -> add -> the recorder (the media shadows play the microphone) -> named and uploaded. */
    private static String addVoiceNote(SESpecialEventActivity event) throws Exception {
        // Selecting the audio tab first makes the add control start the recorder rather than the
        // photo picker.
        event.findViewById(R.id.audioButton).performClick();
        event.findViewById(R.id.image_add_event).performClick();
        // The recorder is started for a result, and this intent is what the result is later
        // delivered against.
        ShadowActivity.IntentForResult record = shadowOf(event).getNextStartedActivityForResult();
        SEAudioRecordActivity recorder = Robolectric.buildActivity(SEAudioRecordActivity.class, record.intent).setup().get();
        // The first tap happens before the file exists and the second after, with a few bytes
        // written to the recorder's output path in between, so the recording is not empty.
        recorder.findViewById(R.id.playButton).performClick();
        Files.write(Paths.get(SEAudioRecordActivity.outputFilePath), "#!AMR voice note".getBytes());
        recorder.findViewById(R.id.playButton).performClick();
        // Robolectric's media player needs registered details for a source before it can be
        // prepared: 8000 ms of audio, ready with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SEAudioRecordActivity.outputFilePath), new ShadowMediaPlayer.MediaInfo(8000, 0));
        SEAudioPlayerActivity player = Robolectric.buildActivity(SEAudioPlayerActivity.class, started(recorder, SEAudioPlayerActivity.class)).setup().get();
        player.findViewById(R.id.audioSaveButton).performClick();
        // Saving uploads the note, and the player finishes only when the upload is done and its
        // result is set.
        Backend.await(player::isFinishing);
        // The player's result reaches the event screen (the recorder forwards it).
        Intent result = shadowOf(player).getResultIntent();
        // Delivering the player's result to the event screen under the recorder's request stands
        // for the forwarding the recorder does.
        shadowOf(event).receiveResult(record.intent, Activity.RESULT_OK, result);
        String url = result.getStringExtra("BUNDLE_FILE_URL");
        // For a URL ending in "/files/1700-note.amr", this returns "1700-note.amr".
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** The next screen the activity started of that class, skipping any others it started first. */
    private static Intent started(Activity activity, Class<?> screen) {
        // Each call takes an intent off the activity's queue, so any intents that are skipped are
        // gone for later callers.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            if (next.getComponent().getClassName().equals(screen.getName())) return next;
        }
        // Failing here names the screen that was expected, instead of ending in a null pointer
        // later.
        throw new AssertionError(screen.getSimpleName() + " not started");
    }
}
