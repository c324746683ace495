/*
 * Plays back one local recording, lets the user give it a title, and uploads it. onCreate reads
 * the path, site id, site name and duration from the intent extras, prepares a MediaPlayer on the
 * file and wires the buttons. Save checks the title, disables save and cancel, and hands the file
 * to FileUploadTask, which reports back through the FileUploadListener callbacks on this activity.
 * A finished upload either returns the file id as the activity result when there is no site id, or
 * sends a site update with the file and title and opens the site details screen on success. On
 * failure both buttons are enabled again so the user can retry.
 */
package com.welvibex.retailexperienceapp.sites.audiovideocomponents;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.helpers.FileUploadTask;
import com.welvibex.retailexperienceapp.sites.ActivitySiteDetails;
import com.welvibex.retailexperienceapp.sites.model.SiteDetails;
import com.welvibex.retailexperienceapp.sites.model.SiteUpdateDetails;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import app.listeners.FileUploadListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;

public class SEAudioPlayerActivity extends SEBaseLocActivity implements FileUploadListener {

        //variables declaration
        public TextView recordTimeInfo;
        public ImageView playButton;
        public String audioPath;
        /**
         * Created with the activity. releasePlayer sets it to null, and the play handler makes a
         * new one when it finds null.
         */
        public MediaPlayer player = new MediaPlayer();
        public TextView screenTitle;
        public ImageView backButton;
        public Button cancelButton;
        public Button saveButton;
        /**
         * Set by the save click. It is kept so the recording can be deleted once the site update
         * succeeds.
         */
        public File uploadFile;
        /**
         * Decides where a finished upload goes: null returns the file id to the caller, and any
         * other value triggers a site update.
         */
        public String siteId;
        public EditText titleEditText;
        public String siteName;
        /**
         * Built on the first upload attempt in uploadFileToTheServer and reused on later attempts.
         * The upload callbacks check for null because it does not exist before then.
         */
        public ProgressDialog progressDialog = null;
        public ProgressBar loadingProgress;

        /**
         * Can be called more than once, because a second call finds null and only clears the field
         * again. Any code that touches the player afterwards must check for null, as onPause does.
         */
        public final void releasePlayer()
        {
            if (player != null){
                player.release();
            }
            player = null;
        }
        @Override
        public void onBackPressed()
        {
            super.onBackPressed();
            releasePlayer();
            finish();
        }


        public static void releaseActivityPlayer(SEAudioPlayerActivity activity)
        {
                activity.releasePlayer();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_seaudio_player);


        //retrieving the views & placing them in the variables.

        playButton = findViewById(R.id.playerButton);

        // Extras can be absent, in which case audioPath stays null and the play and save buttons
        // do nothing.
        Bundle extras = getIntent().getExtras();
        screenTitle = findViewById(R.id.tv_screen_title);
        screenTitle.setText(getString(R.string.audio));
        backButton = findViewById(R.id.btn_back);
        cancelButton = findViewById(R.id.audioCancelButton);
        saveButton = findViewById(R.id.audioSaveButton);
        titleEditText = findViewById(R.id.titleAudioTextView);
        recordTimeInfo = findViewById(R.id.recordtimeinfo);
        loadingProgress = findViewById(R.id.pb_loading_progress);
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(),"nunito-regular.ttf");




        //collecting audio path & recording duration from the extras.
        if (null != extras) {


          // These keys match the bundle that SEAudioRecordActivity builds. "siteid" is lower case
          // here, while the recorder itself reads "siteId" from its own extras.
          audioPath = extras.getString("audioPath");
          siteId = extras.getString("siteid");
          String audioDuration = extras.getString("duration");
          recordTimeInfo.setText(getString(R.string.rec) + " " + audioDuration);
          siteName = extras.getString("siteName");
        }
        try {
          // The default title is the site name plus " 01", or the localized audio label plus "
          // 01". For example, a site named "Plant A" gives "Plant A 01".
          titleEditText.setText(siteName != null ? siteName+" 01" : getString(R.string.audio)+" 01");
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }

        // Listeners are attached before prepare, so the completion listener is on the same player
        // instance that is prepared below.
        setEventListeners();
        try {
            if (player != null && audioPath != null) {
                // If the file cannot be read, the IOException is only logged and the player stays
                // unprepared, so pressing play later can throw inside the caught block.
                player.setDataSource(audioPath);
                player.prepare();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


        @Override
        public void onFileBeginUpload() {
            // The dialog only exists once uploadFileToTheServer has created it, so a begin
            // callback before that changes nothing.
            if(progressDialog != null) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setIndeterminate(true);
            }
        }

        @Override
        public void onFileUploadComplete(final String fileId, final File file) {
            // The dismissal is posted with runOnUiThread, so it runs on the main thread whatever
            // thread delivers the callback. The isFinishing check avoids dismissing a dialog whose
            // window is going away.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(progressDialog != null && !isFinishing() && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
            // With a null id nothing further happens here. The dismissal above has already been
            // queued.
            if (fileId == null)
                return;

            if (siteId == null) {
                // The record activity starts this screen with FLAG_ACTIVITY_FORWARD_RESULT, so
                // this result reaches whoever started the recorder.
                Intent intent = new Intent();
                intent.putExtra("BUNDLE_FILE_URL", fileId);
                this.setResult(RESULT_OK, intent);
                releasePlayer();
                finish();
            } else
                requestForSiteUpdate(fileId.substring(fileId.lastIndexOf("/") + 1));


            // The local recording is deleted once the upload has succeeded when the URL goes back
            // to the caller; for a site it is kept until the site update has succeeded.
            if (siteId == null && file.exists())
                file.delete();
        }

        @Override
        public void onFileUploadFailed(String errorMessage) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The save click disabled both buttons, and re-enabling them here lets the
                    // user try again.
                    cancelButton.setEnabled(true);
                    saveButton.setEnabled(true);
                    Toast.makeText(SEAudioPlayerActivity.this, getString(R.string.file_upload_error), Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onFileUploadProgress(int percentage) {

        }


        @Override
        public void onPause() {
            super.onPause();
            try {
                // isPlaying is only called on a player that has not been released. The icon is
                // reset even when nothing was playing, so the button shows play when the screen
                // returns.
                if (player != null && player.isPlaying()) {
                    player.pause();
                }
                playButton.setImageResource(R.drawable.ic_playnew);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        public void requestForSiteUpdate(String fileId) {
            // The spinner stays visible until the callback below reports a response or a failure.
            loadingProgress.setVisibility(View.VISIBLE);

            SiteUpdateDetails siteUpdateDetails = new SiteUpdateDetails();
            siteUpdateDetails.setFile(fileId);
            siteUpdateDetails.setName(titleEditText.getText().toString());
            siteUpdateDetails.setSiteId(siteId);
            siteUpdateDetails.setUpdateType("audio");

            new GsonBuilder().setPrettyPrinting().create().toJson(siteUpdateDetails);

            // The stored access token goes with the request, and the call runs asynchronously
            // through enqueue.
            Call<SiteDetails> call = RetailApi.getInstance().updateSiteDetails(RetailDatabaseHelper.getInstance().getAccessToken(), siteUpdateDetails);
            call.enqueue(new Callback<SiteDetails>() {
                @Override
                public void onResponse(Call<SiteDetails> call, Response<SiteDetails> response) {
                    loadingProgress.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        new GsonBuilder().setPrettyPrinting().create().toJson(response.body());
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing site details screen to the
                        // front and removes the activities above it, so the recorder and player do
                        // not stay on the back stack.
                        Intent intent = new Intent(SEAudioPlayerActivity.this, ActivitySiteDetails.class);
                        intent.putExtra("SITEID", siteId);
                        // The local recording is deleted only now, after the server has accepted
                        // the update.
                        if (uploadFile != null && uploadFile.exists())
                            uploadFile.delete();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        releaseActivityPlayer(SEAudioPlayerActivity.this);
                        finish();
                    } else {
                        // A non-success response only re-enables the buttons. Unlike onFailure, it
                        // shows no message.
                        saveButton.setEnabled(true);
                        cancelButton.setEnabled(true);
                    }
                }

                @Override
                public void onFailure(Call<SiteDetails> call, Throwable t) {
                    cancelButton.setEnabled(true);
                    saveButton.setEnabled(true);
                    loadingProgress.setVisibility(View.GONE);
                    Toast.makeText(SEAudioPlayerActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();

                }
            });
        }



  /**
   * Must run after the views are found in onCreate, because every listener is attached to those
   * fields.
   */
  public final void setEventListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          releaseActivityPlayer(SEAudioPlayerActivity.this);
          finish();
        }
      });


      saveButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          if (!checkValidInput(SEAudioPlayerActivity.this))
            return;

          // With no path, a click that passed validation does nothing.
          if (audioPath == null)
            return;

          uploadFile = new File(audioPath);
          // Both buttons stay disabled while the upload is in flight, so only one upload runs at a
          // time. The failure paths enable them again.
          saveButton.setEnabled(false);
          cancelButton.setEnabled(false);
          uploadAudioFile(SEAudioPlayerActivity.this,uploadFile);
        }
      });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save is disabled so a tap that lands while the screen is finishing cannot start
                // an upload.
                saveButton.setEnabled(false);
                releaseActivityPlayer(SEAudioPlayerActivity.this);
                finish();
            }
        });


        // loop the recording when it reaches the end
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                player.seekTo(0);
                player.start();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          if (audioPath == null)
            return;

          if (player == null) {
            player = new MediaPlayer();
          }

          // The state is read once before the try, so a single click either starts or pauses and
          // never does both.
          boolean playingAudio = player.isPlaying();
          try {
            if (!playingAudio) {
              // Seeking to the current position resumes from where playback was paused. A fresh
              // player is at position 0.
              player.seekTo(player.getCurrentPosition());
              player.start();
              playButton.setImageResource(R.drawable.ic_pause);
              // getDuration is in milliseconds and formatElapsedTime takes seconds. For example,
              // 83500 ms becomes 83 s, which is shown as "01:23".
              SEAudioPlayerActivity.getRecordTimeInfo(SEAudioPlayerActivity.this).setText(getString(R.string.rec) + " " + DateUtils.formatElapsedTime(player.getDuration() / 1000));
            } else {
              player.pause();
              playButton.setImageResource(R.drawable.ic_playnew);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
  }

  public static TextView getRecordTimeInfo(SEAudioPlayerActivity seAudioPlayerActivity) {
          return seAudioPlayerActivity.recordTimeInfo;
  }

  public final void uploadFileToTheServer(File file) {

        // A null file is ignored without any message.
        if (file == null)
            return;
        try {
            if (!file.exists()) {
                Toast.makeText(this, getString(R.string.audiofilenotexist), Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog is indeterminate, cannot be cancelled by back or an outside touch, and
            // has its number and percent formats set to null, so no counters are drawn.
            if(progressDialog == null) {
                progressDialog = new ProgressDialog(SEAudioPlayerActivity.this, R.style.AppCompatAlertDialogStyle);
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressNumberFormat(null);
                progressDialog.setProgressPercentFormat(null);
            }
            progressDialog.setTitle(getResources().getString(R.string.file_uploading));
            // executeOnExecutor with THREAD_POOL_EXECUTOR runs the upload in parallel instead of
            // queuing it behind other AsyncTasks on the serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new FileUploadTask(file, SEAudioPlayerActivity.this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://files.example/api/v3/files");
            } else {
                new FileUploadTask(file, SEAudioPlayerActivity.this, this).execute("https://files.example/api/v3/files");
            }
        } catch (Exception e) {
            // If the upload cannot be started, the dialog is dismissed and both buttons come back
            // so the user can retry.
            if(progressDialog != null)
                progressDialog.dismiss();
            saveButton.setEnabled(true);
            cancelButton.setEnabled(true);
            e.printStackTrace();
        }
    }

    public static boolean checkValidInput(SEAudioPlayerActivity activity) {
        return activity.validateField();
    }

    public final boolean validateField() {

      // All three checks run in turn, and any failing check clears valid. A later failing check
      // replaces the error message of an earlier one.
      boolean valid = true;

      Editable text = titleEditText.getText();

      if(text == null) {
        valid = false;
        titleEditText.setError(getString(R.string.fieldEmptyMessage));
        titleEditText.requestFocus();
      }
      // An empty title fails here. For example, "" sets the empty-field error and returns false.
      if ( titleEditText.getText() != null && titleEditText.getText().toString().isEmpty() ) {
        valid = false;
        titleEditText.setError(getString(R.string.fieldEmptyMessage));
        titleEditText.requestFocus();
      }

        // The special-character check only applies to a non-empty title. Whether it fails depends
        // on what RetailUtils.containsSpecialCharacters reports.
        if (titleEditText.getText() != null && !titleEditText.getText().toString().isEmpty() && RetailUtils.containsSpecialCharacters(titleEditText.getText().toString())) {
          valid = false;
          titleEditText.setError(SEAudioPlayerActivity.this.getString(R.string.invalidinput));
          titleEditText.requestFocus();
        }

      return valid;
    }

  public static void uploadAudioFile(SEAudioPlayerActivity activity, File uploadFile) {

    activity.uploadFileToTheServer(uploadFile);
  }

  public static ProgressDialog getProgressDialog(SEAudioPlayerActivity activity){

            return activity.progressDialog;
    }



}
