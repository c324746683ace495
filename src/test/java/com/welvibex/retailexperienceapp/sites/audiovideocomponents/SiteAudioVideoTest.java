/*
 * Robolectric tests that drive a project's audio and video screens against the local server from
 * Backend.start: recording, preview, save, the list on the project, the gallery player and
 * deletion. Each test clears RetailDatabaseHelper.instance, signs a user in through
 * Backend.signIn, and then moves between screens by taking the intent each activity started and
 * building the named activity from it with open. Between the two taps on the record button, the
 * test writes RECORDING into the recorder's output file in place of device input.
 * ShadowMediaPlayer is given that file's duration so the preview can play it. Replies from the
 * server are waited for with Backend.await.
 */
package com.welvibex.retailexperienceapp.sites.audiovideocomponents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.sites.ActivitySiteDetails;
import com.welvibex.retailexperienceapp.sites.SiteListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import testing.Backend;
import testing.Sites;

/**
 * A project's audio and video: recorded from its details, named, uploaded to the file host,
 * attached to the project, listed in its gallery and played from there.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteAudioVideoTest {

    /**
     * Written as the recorded clip; the audio test later downloads the stored file and expects
     * exactly these bytes, so the upload must carry the file unchanged.
     */
    private static final byte[] RECORDING = "#!AMR recorded on the device".getBytes();

    @After
    public void forgetUser() {
        // Dropping the shared helper after each test keeps the next test from starting with this
        // test's helper and the user stored in it.
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void recordedAudioIsUploadedListedPlayedAndDeleted() throws Exception {
        Backend.start();
        // Cleared before signIn, whose RetailDatabaseHelper.getInstance() call stores the user and
        // tokens, so that call does not return a helper left over from an earlier test.
        RetailDatabaseHelper.instance = null;
        Backend.signIn("kiran", "Invoice12");
        // kiran's one project, from the seed.
        ActivitySiteDetails site = Sites.openLatest(new Intent(RuntimeEnvironment.getApplication(), SiteListActivity.class));
        // Confirms that the opened project is the one from the seed before anything is attached to
        // it.
        assertEquals("Lan Nguyen", ((TextView) site.findViewById(R.id.tv_client_name)).getText().toString());
        // recordAudio also registers the clip's 42-second duration, so the preview's player can
        // start it.
        SEAudioPlayerActivity preview = recordAudio(site);
        EditText title = preview.findViewById(R.id.titleAudioTextView);
        // As in the video test, where "Villa lights" proposes "Villa lights 01", the proposed
        // title is the project name followed by 01 for its first recording.
        assertEquals("Lakeview office fit-out 01", title.getText().toString());
        preview.findViewById(R.id.playerButton).performClick();
        // Playback starts only because recordAudio registered MediaInfo for this data source
        // before the preview was built.
        assertTrue(preview.player.isPlaying());
        // Playing shows the recording's length as the recorder's clock shows it.
        assertEquals("Recording 00:42", ((TextView) preview.findViewById(R.id.recordtimeinfo)).getText().toString());
        // The saved name is whatever is typed here, not the proposal; the list check below expects
        // "Panel survey".
        title.setText("Panel survey");
        preview.findViewById(R.id.audioSaveButton).performClick();
        // Saving goes through the server asynchronously, and the test treats the preview finishing
        // as the end of the save; only then is the next started activity read.
        Backend.await(preview::isFinishing);

        // Back on the project: its audio tab lists the recording under the given name.
        ActivitySiteDetails site2 = open(ActivitySiteDetails.class, shadowOf(preview).getNextStartedActivity());
        // The reloaded project's audio files arrive asynchronously; a length of exactly 1 shows
        // that one attachment was made.
        Backend.await(() -> site2.audioFiles != null && site2.audioFiles.length == 1);
        site2.findViewById(R.id.audioButton).performClick();
        RecyclerView audios = site2.findViewById(R.id.recycler_view_site_audio);
        // A RecyclerView makes no row views until it is measured and laid out, so getChildAt(0)
        // would be null without these two calls; 0 is an unspecified measure spec.
        audios.measure(0, 0);
        audios.layout(0, 0, 1000, 500);
        assertEquals("Panel survey", ((TextView) audios.getChildAt(0).findViewById(R.id.imagetitle)).getText().toString());

        // View all -> the gallery grid -> the gallery player streams the stored file from the file host.
        site2.findViewById(R.id.tv_view_all).performClick();
        // open first asserts that the intent names the gallery class, so a wrong screen fails here
        // instead of at a later cast or lookup.
        SEActivityGridViewAudio gallery = open(SEActivityGridViewAudio.class, shadowOf(site2).getNextStartedActivity());
        GridView grid = gallery.findViewById(R.id.gridview_image);
        // The grid has no laid-out children, so a view for position 0 is built from its adapter
        // and passed with the click.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        SEGalleryAudioPlayerActivity player = open(SEGalleryAudioPlayerActivity.class, shadowOf(gallery).getNextStartedActivity());
        // The played URI is not exposed by the player, so it is read by reflection: the player's
        // mediaSource field, then that source's uri field.
        Uri played = ReflectionHelpers.getField(ReflectionHelpers.getField(player.exoPlayer, "mediaSource"), "uri");
        // Calling Backend.start again returns the same server, because startedFor is still this
        // test's application, so its base URL matches the one the app used.
        assertEquals(Backend.start().baseUrl() + "api/v3/files/" + site2.audioFiles[0].getFile(), played.toString());
        // Downloads the played URL directly, which proves the server holds the recorded bytes and
        // not only a file name.
        try (InputStream in = new URL(played.toString()).openStream()) {
            assertArrayEquals(RECORDING, in.readAllBytes());
        }

        // Delete mode: the recording is removed from the project and the empty gallery closes.
        gallery.findViewById(R.id.rl_cart).performClick();
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_yes).performClick();
        // After the confirmation, the gallery finishes once it has no item left, so waiting on
        // isFinishing covers the server round trip.
        Backend.await(gallery::isFinishing);
    }

    @Test
    public void recordedVideoIsUploadedAndPlayedFromTheProject() throws Exception {
        // A fresh project for another user, so the video list starts empty and the proposed title
        // ends in 01.
        ActivitySiteDetails site = signInAndOpenProject("Villa lights");
        site.findViewById(R.id.takevideoImageView).performClick();
        SEVideoRecordActivity camera = open(SEVideoRecordActivity.class, shadowOf(site).getNextStartedActivity());
        // The first tap starts recording and sets outputFile; the clip is written into that file
        // before the second tap stops it and opens the preview.
        camera.findViewById(R.id.recordButton).performClick();
        // The camera device writes the clip into the file the recorder gave it.
        Files.write(camera.outputFile.toPath(), RECORDING);
        camera.findViewById(R.id.recordButton).performClick();
        SEVideoPlayerActivity preview = open(SEVideoPlayerActivity.class, shadowOf(camera).getNextStartedActivity());
        assertEquals("Villa lights 01", ((EditText) preview.findViewById(R.id.titleNoteTextView)).getText().toString());
        preview.findViewById(R.id.videoSaveButton).performClick();
        Backend.await(preview::isFinishing);

        ActivitySiteDetails site2 = open(ActivitySiteDetails.class, shadowOf(preview).getNextStartedActivity());
        // As with audio, the project's video list arrives asynchronously; one entry means one
        // saved clip.
        Backend.await(() -> site2.videoFiles != null && site2.videoFiles.length == 1);
        site2.findViewById(R.id.videosButton).performClick();
        RecyclerView videos = site2.findViewById(R.id.recycler_view_site_video);
        videos.measure(0, 0);
        videos.layout(0, 0, 1000, 500);
        // The row's image_view, not the whole row, is what starts the gallery video player.
        videos.getChildAt(0).findViewById(R.id.image_view).performClick();
        SEGalleryVideoPlayerActivity player = open(SEGalleryVideoPlayerActivity.class, shadowOf(site2).getNextStartedActivity());
        // Same reflection path as for audio, but the player field here is named player.
        Uri played = ReflectionHelpers.getField(ReflectionHelpers.getField(player.player, "mediaSource"), "uri");
        assertEquals(Backend.start().baseUrl() + "api/v3/files/" + site2.videoFiles[0].getFile(), played.toString());
        // The stored name ends with the local file's name, so the upload keeps the recorder's file
        // name.
        assertTrue(site2.videoFiles[0].getFile().endsWith(camera.outputFile.getName()));
    }

    @Test
    public void recordingWithoutATitleIsNotSaved() throws Exception {
        ActivitySiteDetails site = signInAndOpenProject("Garage");
        SEAudioPlayerActivity preview = recordAudio(site);
        EditText title = preview.findViewById(R.id.titleAudioTextView);
        // An empty title must stop the save before anything is sent.
        title.setText("");
        preview.findViewById(R.id.audioSaveButton).performClick();

        // The refusal shows as the field's error with the fieldEmptyMessage text.
        assertEquals(preview.getString(R.string.fieldEmptyMessage), title.getError().toString());
        // The save button stays enabled, so the user can type a title and try again.
        assertTrue(preview.findViewById(R.id.audioSaveButton).isEnabled());
        // The local recording is left in place after a refused save; outputFilePath is static, so
        // it still points at the file that recordAudio wrote.
        assertTrue(new java.io.File(SEAudioRecordActivity.outputFilePath).exists());
    }

    private static ActivitySiteDetails signInAndOpenProject(String name) throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
        // Returns the details screen of a project named name; the video test relies on that name
        // for its proposed title.
        return Sites.openNewProject(name);
    }

    /** Record from the project's audio entry; the microphone (Robolectric's media shadows) is the device. */
    private static SEAudioPlayerActivity recordAudio(ActivitySiteDetails site) throws Exception {
        site.findViewById(R.id.takeaudiobutton).performClick();
        SEAudioRecordActivity recorder = open(SEAudioRecordActivity.class, shadowOf(site).getNextStartedActivity());
        // Same pattern as the camera: the first tap starts, the file is written, and the second
        // tap stops and starts the preview.
        recorder.findViewById(R.id.playButton).performClick();
        Files.write(Paths.get(SEAudioRecordActivity.outputFilePath), RECORDING);
        recorder.findViewById(R.id.playButton).performClick();
        // A ShadowMediaPlayer only prepares a data source that has MediaInfo. Here it is 42000 ms
        // with no preparation delay, shown as 00:42. It must be added before open builds the
        // preview, whose setup creates the player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SEAudioRecordActivity.outputFilePath),
                new ShadowMediaPlayer.MediaInfo(42000, 0));
        return open(SEAudioPlayerActivity.class, shadowOf(recorder).getNextStartedActivity());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails with both class names when a different screen was started; an intent with no
        // component would throw here instead.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so its views exist and its
        // initial loads are started.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
