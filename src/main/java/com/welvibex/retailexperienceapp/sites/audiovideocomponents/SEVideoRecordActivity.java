package com.welvibex.retailexperienceapp.sites.audiovideocomponents;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.wonderkiln.camerakit.CameraView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Records from the camera into a cache file, then hands the path and site details on to
 * SEVideoPlayerActivity.
 */
public class SEVideoRecordActivity extends SEBaseLocActivity {

    // UI References
    public CameraView cameraView;
    public ImageView recordButton, backButton;
    public Chronometer chronometer;

    public Timer timer;
    public SEVideoRecordActivity.RecordTimeoutTask timeoutTask;
    public boolean isRecording = false;

    public TextView titleView;

    /**
     * A single file per activity instance, named from the time of creation, such as
     * Video_yyyyMMdd_HHmmss.mp4. A repeat recording in the same instance writes to the same file.
     */
    public File outputFile;

    public static String siteNameKey = "siteName";
    public String siteName;
    public String siteId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sevideo);
        cameraView = (CameraView)findViewById(R.id.camera);
        recordButton = (ImageView)findViewById(R.id.recordButton);
        titleView = (TextView) findViewById(R.id.tv_screen_title);
        titleView.setText(getString(R.string.video));
        backButton = (ImageView) findViewById(R.id.btn_back);
        chronometer = (Chronometer)findViewById(R.id.chronometer2);


        // If Bundle contains site Identifier
        Bundle bundle = getIntent().getExtras();

        if(bundle!=null)
        {
            siteId = bundle.getString("siteId");
            siteName = bundle.getString(siteNameKey);
        }



        // Create the Output File
        createOutputFile();

        // SET EVENT CLICK LISTENERS
        setEventClickListeners();

    }

    /***
     * Method that creates the output file
     */
    public final void createOutputFile()
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        String timeStamp = dateFormat.format(new Date());
        outputFile = new File(getCacheDir(), "Video_" + timeStamp + ".mp4");

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isRecording = false;
        finish();
    }

    /*
     * Record Timeout Task is called when the user video exceeds the given limit from the Time
     * when they started the recording
     */
    public class RecordTimeoutTask extends TimerTask{
        @Override
        public void run() {
            // TimerTask runs on the timer's own thread. finishRecording touches views, so it is
            // posted to the main looper.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finishRecording();
                }
            });

        }
    }


    /***
     * This method invokes the Android video player once the recording is done.
     */
    public final void finishRecording()
    {
        // TRY CATCH BLOCK
        try{

            if(cameraView ==null) {return;}

            // STOP Chronometer
            if(chronometer!=null)
            {
                chronometer.stop();
            }

            // Stop recording
            cameraView.stopVideo();

            if(timer!=null) {
                timer.cancel();
            }
            recordButton.setImageResource(R.drawable.ic_videostart);

            // Recording has stopped
            isRecording = false;

            Intent videoActivity = new Intent(SEVideoRecordActivity.this, SEVideoPlayerActivity.class);

            Bundle bundle = new Bundle();

            // The path is always under the cache directory, which makes SEVideoPlayerActivity
            // upload it without copying.
            bundle.putString(SEVideoPlayerActivity.filePathKey, outputFile.getAbsolutePath());

            // If site Id is not null, then assign to the Bundle
            if(siteId !=null)
            {
                // Lowercase "siteid" is what SEVideoPlayerActivity reads, unlike the "siteId" read
                // in onCreate.
                bundle.putString("siteid", siteId);
            }

            if (siteName != null){
                bundle.putString(SEVideoPlayerActivity.siteNameKey,siteName);
            }

            videoActivity.putExtras(bundle);

            // Also send the recorded time to the activity
            if(chronometer.getText()!=null)
            {
                videoActivity.putExtra("duration", chronometer.getText().toString());
            }

            // FORWARD_RESULT passes this activity's result target to the player, so its setResult
            // reaches the activity that started recording.
            videoActivity.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

            startActivity(videoActivity);

            finish();

        } catch (Exception e){

            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();


        // If the screen returns while a recording was running, the recording is finished and
        // handed on instead of the camera being restarted.
        if(isRecording){
            finishRecording();
        }
        else {
            cameraView.start();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // TRY CATCH BLOCK
        try
        {
            // Stopping Camera
            cameraView.stop();

            // Stopping timer
            if(timer !=null)
            {
                // Cancelling here means the timeout never fires after a pause. Any unfinished
                // recording is ended by onResume instead.
                timer.cancel();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * This method provides the event click listeners for the recording button
     */
    public final void setEventClickListeners()
    {

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // TRY CATCH BLOCK
                try{

                    if(!isRecording)
                    {
                        // Recording is just started
                        isRecording = true;

                        // Record Timer TASK
                        timer = new Timer();
                        // A new Timer and task are made for each recording, because a cancelled
                        // Timer cannot schedule again.
                        timeoutTask = new SEVideoRecordActivity.RecordTimeoutTask();

                        // Schedule the task to complete after 150 seconds
                        timer.schedule(timeoutTask, 150000);

                        // Swap the Recording Button Image
                        recordButton.setImageResource(R.drawable.ic_stop);

                        // Starting Chronometer
                        chronometer.setBase(SystemClock.elapsedRealtime());
                        chronometer.start();

                        // Recording the video for given amount of time
                        cameraView.captureVideo(outputFile);

                    } else {

                        // Stop the Video Recording
                        finishRecording();
                    }

                } catch (Exception e){

                    e.printStackTrace();
                    // Only the flag is reset here. A timer that was already scheduled can still
                    // fire and call finishRecording.
                    isRecording = false;
                }
            }
        });


        // Set event listener to back
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button clears the flag before finishing. A title tap finishes without
                // changing it.
                isRecording = false;
                finish();
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
