/*
 * Plays a recorded or picked video with a title field under it, then uploads the file when the
 * user saves. Saving validates the title, disables both buttons, and either uploads a file that is
 * already in the cache directory or first copies a content URI into the cache. Upload progress and
 * results come back through the FileUploadListener callbacks, which are the only place that moves
 * on. When a site id was passed in, the uploaded file name is posted as a site update and site
 * details opens. Otherwise the uploaded URL is returned to the caller as the activity result.
 */
package com.welvibex.retailexperienceapp.sites.audiovideocomponents;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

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
import java.io.FileOutputStream;
import java.io.InputStream;

public class SEVideoPlayerActivity extends SEBaseLocActivity implements FileUploadListener{

    public TextView titleView;
    public ImageView backButton;

    public Button saveButton, cancelButton;

    public EditText titleEditText;

    /**
     * SEVideoRecordActivity fills these keys when it opens this screen; the site id travels under
     * the literal key "siteid" instead.
     */
    public static String filePathKey = "filePath";
    public static String siteNameKey = "siteName";

    /**
     * Holds either an absolute path inside the cache directory or a content URI string, and the
     * save handler picks the upload path based on which one it is.
     */
    public String filePath;
    public String siteName;
    /**
     * Non-null means a successful upload goes on to a site update; null means the URL is handed
     * back to the caller through setResult.
     */
    public String siteId;

    /**
     * Built lazily by the first uploadFileToTheServer call and reused on later retries, so
     * onFileBeginUpload only finds it non-null after that call.
     */
    public ProgressDialog progressDialog = null;
    public ProgressBar loadingProgress;
    /**
     * Keeps the uploaded cache file between upload completion and a successful site update, the
     * only point where it is deleted.
     */
    private File pendingSiteUpdateFile;
    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sevideo_player);
        videoView = (VideoView)findViewById(R.id.videoview);
        titleEditText = (EditText) findViewById(R.id.titleNoteTextView);
        titleView = (TextView) findViewById(R.id.tv_screen_title);
        Bundle bundle = getIntent().getExtras();
        titleView.setText(getString(R.string.video));
        backButton = (ImageView) findViewById(R.id.btn_back);
        saveButton = (Button)findViewById(R.id.videoSaveButton);
        cancelButton = (Button)findViewById(R.id.videoCancelButton);
        loadingProgress = (ProgressBar) findViewById(R.id.pb_loading_progress);

        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(),"nunito-regular.ttf");

        titleEditText.setOnEditorActionListener(editorActionListener);

        if(bundle!=null)
        {
            filePath = bundle.getString(filePathKey);
            siteId = bundle.getString("siteid");
            siteName = bundle.getString(siteNameKey);
        }

        // For example, siteName "Plant A" gives the default title "Plant A 01"; without a site
        // name the localized "video" string is used in its place.
        if(siteName != null){
            titleEditText.setText(siteName + " 01");
        }else {
            titleEditText.setText(getString(R.string.video) + " 01");
        }


        // Initializing Video View
        videoView.setVideoPath(filePath);

        // Anchored to the video view so the play, pause and seek controls appear over it.
        MediaController videoController = new MediaController(this);
        videoController.setAnchorView(videoView);
        videoView.setMediaController(videoController);

        // Play the Video
        toggleVideoPlayback();

        // SET EVENT LISTENERS
        setEventClickListeners();

    }


    /***
     * Simple toggle the playback
     */
    public final void toggleVideoPlayback (){

        // Called once from onCreate while nothing is playing, so there it always takes the start
        // branch.
        if(!videoView.isPlaying()) {
            try{

                videoView.requestFocus();
                // Sizes the video view to the full display width and height in pixels; the
                // RelativeLayout params type matches the view's parent layout.
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(metrics.widthPixels, metrics.heightPixels);
                videoView.setLayoutParams(params);
                videoView.setVisibility(View.VISIBLE);

                // Start the Playback
                videoView.seekTo(videoView.getCurrentPosition());
                videoView.start();

            } catch(Exception e){

                // A failure is only logged, and the screen stays open without playback.
                e.printStackTrace();
            }
        } else {

            videoView.pause();
        }
    }


    /***
     * Copy content from the content URI to a file in the cache directory and upload it
     */
    public final void copyContentAndUpload()
    {
        // TRY CATCH block
        try
        {
            // Goes through the content resolver, so filePath must be a URI the resolver can open,
            // such as a picked content URI.
            InputStream videoInputStream = getContentResolver().openInputStream(Uri.parse(filePath));

            // File name for the video to be stored in the cache directory
            String videoFileName = RetailUtils.getFileNameFromUri(Uri.parse(filePath));

            // Getting the new file placed in cache directory
            File videoFile = new File(getCacheDir(), videoFileName);

            FileOutputStream outputStream = new FileOutputStream(videoFile);

            // Copies in 1 KB chunks and writes only the bytes each read returned: a 2500-byte
            // video is written as 1024, 1024 and 452 bytes, and read returns -1 at the end.
            byte[] buffer = new byte[1024];
            int length;

            while ((length = videoInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }

            // Both streams are closed before the upload starts, so the cache file is complete when
            // FileUploadTask reads it.
            videoInputStream.close();
            outputStream.close();

            // Once the Output stream is closed, upload the copied file
            uploadFileToTheServer(videoFile);

        } catch (Exception e){

            e.printStackTrace();
        }
    }


    @Override
    public void onFileBeginUpload() {
        // Runs only after uploadFileToTheServer has built the dialog; it is shown once and kept
        // indeterminate because progress updates are ignored.
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(true);
        }
    }



    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // Enter or the IME "done" action only hides the keyboard and consumes the event;
            // returning false leaves other actions to the default handling.
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {

                // Hide keyboard
                RetailUtils.hideKeyboard(v,SEVideoPlayerActivity.this);
                return true;
            }
            // Other actions are not handled here
            return false;
        }
    };

    /***
     * Handles the click events.
     */
    public final void setEventClickListeners()
    {
        // The back and title taps close the screen without setting a result or uploading.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disable save button
                saveButton.setEnabled(false);

                finish();
            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A failed validation shows the error on the title field and leaves both buttons
                // enabled.
                if(!validateField()){
                    return;
                }

                // Both buttons stay disabled for the whole upload; they are re-enabled by an
                // upload exception, an upload failure, or a failed or unsuccessful site update
                // call.
                cancelButton.setEnabled(false);
                saveButton.setEnabled(false);

                // A recording from SEVideoRecordActivity is an absolute path under getCacheDir and
                // is uploaded directly; any other value is treated as a URI and copied into the
                // cache first.
                if(filePath!=null && filePath.contains(getCacheDir().getAbsolutePath())) {

                    File videoFile = new File(filePath);
                    uploadFileToTheServer(videoFile);
                }
                else {

                    copyContentAndUpload();
                }
            }
        });
    }


    /*
     * UploadFileToTheServer
     */
    public final void uploadFileToTheServer(File file)
    {
        if (file == null){
            return;
        }

        try {

            // File does not exists
            if (!file.exists()) {

                // Returns before any dialog or upload task is created.
                Toast.makeText(this, getString(R.string.videofilenotexist),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // The dialog cannot be cancelled and hides its number and percent text, so it shows an
            // indeterminate bar until a callback dismisses it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this,R.style.AppCompatAlertDialogStyle );
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressNumberFormat(null);
                progressDialog.setProgressPercentFormat(null);
            }

            progressDialog.setTitle(getResources().getString(R.string.file_uploading));

            // On API 11 and later the task runs on the thread-pool executor, so other AsyncTasks
            // do not queue it behind them on the serial default executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new FileUploadTask(file, this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://app-backend.example/api/v3/files");
            } else {
                new FileUploadTask(file, this, this).execute("https://app-backend.example/api/v3/files");
            }

        } catch (final Exception e) {

            // A synchronous exception undoes the save state, so the user can tap save again.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            e.printStackTrace();
            cancelButton.setEnabled(true);
            saveButton.setEnabled(true);
        }
    }


    /**
     * Progress values are ignored, which is why the dialog stays indeterminate.
     */
    @Override
    public void onFileUploadProgress(int progress) {

    }



    @Override
    public void onFileUploadFailed(String message) {

        // The dialog, buttons and toast are only touched inside runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                cancelButton.setEnabled(true);
                saveButton.setEnabled(true);

                Toast.makeText(SEVideoPlayerActivity.this, getString(R.string.file_upload_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onFileUploadComplete(final String uploadedFileUrl, File uploadedFile) {

        // Dismiss the Loading popup
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Skips the dismiss when the activity is already finishing.
                if (progressDialog != null && !isFinishing() && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });


        // If uploadedFileUrl is null, then don't proceed further, simply return it
        if (uploadedFileUrl == null) {
            // A null URL stops here, after the dialog has already been dismissed.
            return;
        }


        if (siteId != null) {
            /////- Call For Site Update Here -///
            pendingSiteUpdateFile = uploadedFile;
            // Only the part after the last "/" is sent; for example, "files/abc.mp4" gives
            // "abc.mp4". With no slash, lastIndexOf returns -1 and the whole string is sent.
            requestForSiteUpdate(uploadedFileUrl.substring(uploadedFileUrl.lastIndexOf("/") + 1));
        }
        else {
            // Put the uploaded file URL into the result intent
            Intent intent = new Intent();
            // The caller reads the uploaded URL from the result under the "BUNDLE_FILE_URL" key.
            intent.putExtra("BUNDLE_FILE_URL", uploadedFileUrl);

            // Set result back to the calling activity
            setResult(RESULT_OK, intent);
            finish();
        }

        // Delete this file from the Cache
        if (siteId == null && uploadedFile.exists()) {
            // In the site branch the file is kept until the site update succeeds, so a retry can
            // upload it again. Here it runs after finish has been requested.
            uploadedFile.delete();
        }

    }


    public void requestForSiteUpdate(String fileUrl) {


        // The spinner stays visible until one of the two Retrofit callbacks hides it.
        loadingProgress.setVisibility(View.VISIBLE);
        SiteUpdateDetails siteUpdateDetails = new SiteUpdateDetails();
        siteUpdateDetails.setFile(fileUrl);
        siteUpdateDetails.setName(titleEditText.getText().toString());
        siteUpdateDetails.setSiteId(siteId);
        siteUpdateDetails.setUpdateType("video");
        GsonBuilder gsonFactory = new GsonBuilder();
        String json = gsonFactory.setPrettyPrinting().create().toJson(siteUpdateDetails);

        // Retrofit's enqueue sends the request in the background and delivers the callbacks on the
        // Android main thread, so they can touch views directly.
        RetailApi.getInstance().updateSiteDetails(RetailDatabaseHelper.getInstance().getAccessToken(), siteUpdateDetails).enqueue(new Callback<SiteDetails>() {
            @Override
            public void onResponse(Call<SiteDetails> call, Response<SiteDetails> response) {
                loadingProgress.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    GsonBuilder gsonFactory = new GsonBuilder();
                    String json = gsonFactory.setPrettyPrinting().create().toJson(response.body());


                    // CLEAR_TOP brings back an existing site details screen for this site id and
                    // clears the screens above it.
                    Intent intentSiteDetail = new Intent(SEVideoPlayerActivity.this, ActivitySiteDetails.class);
                    intentSiteDetail.putExtra("SITEID",siteId);
                    intentSiteDetail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentSiteDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The cached upload is removed only after the server accepted the update.
                    if (pendingSiteUpdateFile != null && pendingSiteUpdateFile.exists()) {
                        pendingSiteUpdateFile.delete();
                    }
                    startActivity(intentSiteDetail);
                    finish();
                } else {
                    // An unsuccessful HTTP response only re-enables the buttons, with no message,
                    // and the cached file is kept.
                    saveButton.setEnabled(true);
                    cancelButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<SiteDetails> call, Throwable t) {

                // On a network failure the buttons are re-enabled, the spinner is hidden and a
                // generic error toast is shown.
                cancelButton.setEnabled(true);
                saveButton.setEnabled(true);
                loadingProgress.setVisibility(View.GONE);
                Toast.makeText(SEVideoPlayerActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Returns true only when the title is non-null, non-empty and free of special characters. Each
     * failed check sets an error on the field and focuses it.
     */
    public final boolean validateField() {

        // Each check sets the error by itself, and a later check can replace the message of an
        // earlier one. The empty check and the special-character check cannot both fail, because
        // the second one only runs on non-empty text.
        boolean isValid = true;

        if (titleEditText.getText() == null) {
            titleEditText.setError(getString(R.string.fieldEmptyMessage));
            titleEditText.requestFocus();
            isValid = false;
        }

        if (titleEditText.getText() != null && titleEditText.getText().toString().isEmpty()) {
            titleEditText.setError(getString(R.string.fieldEmptyMessage));
            titleEditText.requestFocus();
            isValid = false;
        }

        /*********** Validate WRT SpecialCharacter ***********/
        if (titleEditText.getText() != null && !titleEditText.getText().toString().isEmpty()) {

            // What counts as a special character is decided by
            // RetailUtils.containsSpecialCharacters.
            if (RetailUtils.containsSpecialCharacters(titleEditText.getText().toString())) {
                titleEditText.setError(getString(R.string.invalidinput));
                titleEditText.requestFocus();
                isValid = false;
            }
        }

        return isValid;
    }

}
