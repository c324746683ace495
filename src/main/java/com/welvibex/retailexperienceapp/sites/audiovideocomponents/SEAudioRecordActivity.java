/*
 * Records microphone audio to a timestamped 3GP file in the external cache dir, then hands the
 * file to SEAudioPlayerActivity. onCreate builds the output path, requests RECORD_AUDIO and wires
 * the buttons, and the screen finishes if the permission is refused. The record button starts the
 * MediaRecorder together with a chronometer and a 150-second timeout, and a second press stops it.
 * Stopping happens by the button, by the timeout, or in onResume when the recording flag is still
 * set after a pause. It stops the recorder, starts the player with the path, site id, site name
 * and shown duration, and finishes. The recording flag is the shared state that picks which branch
 * runs.
 */
package com.welvibex.retailexperienceapp.sites.audiovideocomponents;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SEAudioRecordActivity extends SEBaseLocActivity {

    //Variables declaration.
    //Media Recorder
    public MediaRecorder recorder = new MediaRecorder();
    //file output path & file name as string.
    public static String outputFilePath;
    //chronometer variable for counting the audio rec duration
    public Chronometer chronometer;
    public ImageView recordButton;
    public ImageView backButton;
    public TextView titleView;
    //Boolean var for checking, if its rec button or stop button.
    public boolean recording = false;
    public String siteId;
    public String siteName;
    public Timer timer;
    /**
     * Cancelled together with timer when recording stops or the screen pauses.
     */
    public RecordTimeoutTask timeoutTask;
    //Permissions variable
    public boolean permissionGranted = false;
    /**
     * Only one permission is asked for, and onRequestPermissionsResult checks only the first
     * result.
     */
    public String[] requiredPermissions = new String[]{Manifest.permission.RECORD_AUDIO};



    public static boolean isRecording(SEAudioRecordActivity seAudioRecordActivity) {
        return seAudioRecordActivity.recording;
    }

    /**
     * Returns the value it stored so callers can assign the flag in the same statement.
     */
    public static boolean setRecording(SEAudioRecordActivity seAudioRecordActivity, boolean recording) {
        seAudioRecordActivity.recording = recording;
        return recording;
    }

    public static void beginRecording(SEAudioRecordActivity seAudioRecordActivity) {
        seAudioRecordActivity.startRecording();
    }



    public static ImageView getRecordButton(SEAudioRecordActivity seAudioRecordActivity) {

        return seAudioRecordActivity.recordButton;
    }

    public static void finishRecordingOf(SEAudioRecordActivity seAudioRecordActivity) {
        seAudioRecordActivity.stopRecordingAndOpenPlayer();
    }

    /**
     * MediaRecorder requires this order: source, then format, then encoder, then output file, then
     * prepare, then start. Failures are thrown on to the caller, which then leaves the state as
     * not recording.
     */
    public final void startRecording() {

        try {

            // onPause and releaseRecorder set the recorder to null, so a new one is made before
            // each start.
            if (recorder == null)
                recorder = new MediaRecorder();

            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(outputFilePath);
            try {
                recorder.prepare();
                recorder.start();

            } catch (IOException e) {
                // Wrapping the IOException lets it reach the click handler's catch, which clears
                // the recording flag.
                throw new RuntimeException(e);
            }

        } catch (IllegalStateException e) {
            throw e;
        }

    }


    public final void generateOutputPath() {

        // The name has one-second resolution, in the form Audio_yyyyMMdd_HHmmss.3gp. Two
        // recordings begun in the same second would get the same name.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        outputFilePath = getExternalCacheDir().getAbsolutePath();
        outputFilePath += "/Audio_"
                + timestamp + ".3gp";

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // The flag is cleared so onResume cannot reopen the player while the screen is closing.
        recording = false;
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seaudio);


        //retrieving all the views to variables
        recordButton = findViewById(R.id.playButton);

        titleView = findViewById(R.id.tv_screen_title);
        titleView.setText(getString(R.string.audio));
        backButton = findViewById(R.id.btn_back);
        chronometer = findViewById(R.id.chronometer2);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            siteId = bundle.getString("siteId");
            siteName = bundle.getString("siteName");
        }

        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(),"nunito-regular.ttf");
        generateOutputPath();
        // The request code 200 is matched again in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, requiredPermissions,
                200);
        setEventListeners();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseRecorder();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here and keeping the recording flag set means onResume takes the stop path and
        // opens the player with whatever was written before the pause. Cancelling the timer keeps
        // the timeout from firing while the screen is away.
        releaseRecorder();
        if (timer != null) {
            timer.cancel();
        }
    }

    public final void releaseRecorder() {

        if (recorder != null) {
            // reset puts the recorder back to its idle state before release frees its resources.
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            // An empty result array, which is what a cancelled permission request returns, counts
            // as a refusal.
            permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }

        if (!permissionGranted) {

            finish();
        }

    }


    @Override
    public void onResume() {
        super.onResume();

        if (recording) {
            stopRecordingAndOpenPlayer();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    public final void setEventListeners() {
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (!isRecording(SEAudioRecordActivity.this)) {

                        // The recorder starts before the timer and chronometer. If start throws,
                        // nothing is scheduled and the catch clears the flag.
                        beginRecording(SEAudioRecordActivity.this);

                        getRecordButton(SEAudioRecordActivity.this).setImageResource(R.drawable.ic_stop);

                        // stop the recording automatically after 150 seconds
                        timer = new Timer();
                        timeoutTask = new RecordTimeoutTask();
                        // 150000 ms is 150 seconds, which is 2:30 on the chronometer.
                        timer.schedule(timeoutTask, 150000L);


                        chronometer.setBase(SystemClock.elapsedRealtime());
                        chronometer.start();


                        // This branch only runs when not recording, so the toggle always sets the
                        // flag to true here.
                        recording = setRecording(SEAudioRecordActivity.this, !isRecording(SEAudioRecordActivity.this));
                    } else {

                        finishRecordingOf(SEAudioRecordActivity.this);
                    }
                } catch (Exception e) {
                    recording = setRecording(SEAudioRecordActivity.this, false);
                    e.printStackTrace();
                }

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recording = setRecording(SEAudioRecordActivity.this, false);
                finish();
            }
        });

    }

    public final void stopRecordingAndOpenPlayer() {
        try {
            // stop() throws when nothing was recorded. The catch below then skips opening the
            // player and stops the chronometer and timer.
            if (recorder != null)
                recorder.stop();

            if (chronometer != null)
                chronometer.stop();
            if (timer != null) {

                // A cancelled Timer cannot be scheduled again, which is why the click handler
                // makes a new Timer for each recording.
                timer.cancel();
            }
            recording = false;

            Intent intent = new Intent(SEAudioRecordActivity.this, SEAudioPlayerActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("audioPath", outputFilePath);
            if (siteId != null)
                bundle.putString("siteid", siteId);

            if(siteName != null)
                bundle.putString("siteName", siteName);

            // The duration is passed as the chronometer text, for example "02:30", and the player
            // shows it as-is.
            bundle.putString("duration", chronometer.getText().toString());
            // FLAG_ACTIVITY_FORWARD_RESULT passes this screen's result target on to the player,
            // whose setResult then reaches the activity that started the recorder.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (recorder != null)
                recorder.reset();
            if (chronometer != null)
                chronometer.stop();
            if (timer != null)
                timer.cancel();
            recording = false;
        }
    }

    /**
     * Timer runs run() on its own background thread. The stop is posted to the main looper because
     * it touches views and starts an activity.
     */
    public class RecordTimeoutTask extends TimerTask {

        public RecordTimeoutTask() {

        }

        @Override
        public void run() {

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopRecordingAndOpenPlayer();
                }
            });
        }
    }
}
