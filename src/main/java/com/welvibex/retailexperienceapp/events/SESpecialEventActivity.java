/*
 * Screen where a user views one special event, attaches photos, videos, audio and notes to it, and
 * submits them. The event comes either as a serializable intent extra or, when the extras lack it,
 * from the first entry of a fetched list. Its maximum attachment counts decide which media-type
 * buttons appear and which type starts selected. Each type keeps its own list of file names, while
 * eventFiles holds the names sent in eventRequest; uploads, recorder results and deletion
 * broadcasts update these lists and then refresh the grid, the add-more link and the submit
 * button. On destroy, every file still in eventFiles is handed to the deletion service, so a
 * successful submit clears that list before finishing.
 */
package com.welvibex.retailexperienceapp.events;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.batch.android.Batch;
import com.google.gson.Gson;
import com.welvibex.myschneider_electrician.R;
import app.imageloader.NetworkImageLoader;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.chat.SEChatImageFullScreenActivity;
import com.welvibex.retailexperienceapp.events.model.SEEventFiles;
import com.welvibex.retailexperienceapp.events.model.SEEventRequest;
import com.welvibex.retailexperienceapp.events.model.SESpecialEvent;
import com.welvibex.retailexperienceapp.helpers.FileUploadTask;
import com.welvibex.retailexperienceapp.helpers.SEFileDeletionService;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.sites.audiovideocomponents.SEAudioRecordActivity;
import com.welvibex.retailexperienceapp.sites.audiovideocomponents.SEVideoRecordActivity;
import com.welvibex.retailexperienceapp.sites.notescomponents.SEProjectNotesActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;

import app.common.AnalyticsLogger;
import app.common.ImageSender;

import com.welvibex.retailexperienceapp.components.offlineinvoice.FileChooserDialog;

import specialevent.FileGalleryAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.database.RetailDatabaseHelper;

import app.listeners.AttachmentFileFilter;
import app.listeners.FileUploadListener;

/**
 * Implements FileUploadListener for the FileUploadTask callbacks and ImageSender, whose two
 * methods here both start an upload.
 */
public class SESpecialEventActivity extends SEBaseLocActivity implements FileUploadListener, ImageSender {
    public TextView titleView, eventNameView, descriptionView, addMoreView;
    public LinearLayout mainImageLayout, mediaHolder;
    public ImageView eventImage, addEventImage, backButton;
    public RecyclerView imagesGrid;
    public Button submitButton;
    public ProgressDialog uploadDialog = null;
    public ProgressBar loadingProgress;
    public Button photosButton, videosButton, audioButton, notesButton;
    /**
     * Per-type lists of file names, each cut to its last path segment. Submit is refused with a
     * toast while all four are empty. onFileUploadComplete adds its names only to photoPaths.
     */
    public List<String> photoPaths = new ArrayList<String>();
    public List<String> videoPaths = new ArrayList<String>();
    public List<String> audioPaths = new ArrayList<String>();
    public List<String> notePaths = new ArrayList<String>();
    /**
     * Set by readEventExtras or bindSpecialEvent. postSpecialEvent, getMaxAllowed and the event
     * image click read it, and postSpecialEvent needs it non-null.
     */
    public SESpecialEvent specialEvent;
    public String TAG = SESpecialEventActivity.class.getSimpleName();
    /**
     * Body of the submit call. Its file list is the eventFiles instance passed through setFiles,
     * and its event id is filled in just before posting.
     */
    public SEEventRequest eventRequest = new SEEventRequest();
    /**
     * Replaced each time reloadList or handleFileResult runs. onFileUploadComplete and the
     * deletion receiver call notifyDataSetChanged on whichever instance is current, so one must
     * exist before either fires.
     */
    public FileGalleryAdapter adapter = null;
    /**
     * View id of the selected media button. currentPaths, getMaxAllowed, addMedia, reloadList and
     * getDiscardMessageIds all switch on it, and an id outside the four falls to their default
     * case.
     */
    public int selectedType = R.id.photosButton;
    /**
     * Files attached to the request across all media types. onDestroy asks for the deletion of
     * whatever is still listed here.
     */
    public List<SEEventFiles> eventFiles = new ArrayList<SEEventFiles>();


    /**
     * Shared by the four media buttons. highlightMediaType sets selectedType, reloadList then
     * binds a fresh adapter to that type's list, and the add-more link is checked against the new
     * type's limit.
     */
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            highlightMediaType(v.getId());
            reloadList();
            updateAddMoreVisibility();
        }
    };



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 200, 201 and 202 come from openVideoRecorder, openAudioRecorder and
        // openNotesEditor. The returned path goes to the list selected on return, which is the
        // type that launched the recorder because addMedia chooses the recorder from selectedType.
        if ((requestCode == 200 || requestCode == 201 || requestCode == 202) && resultCode == RESULT_OK) {
            if (data.getExtras() != null && data.getExtras().containsKey("BUNDLE_FILE_URL")) {
                handleFileResult(data.getStringExtra("BUNDLE_FILE_URL"));
            }
        }
    }


    /**
     * ImageSender callback. The Uri is ignored and only the File is uploaded; sendImageFile below
     * does the same.
     */
    @Override
    public void sendImageUriToServer(Uri imageUri, File file) {
        uploadFileToTheServer(file);
    }


    @Override
    public void sendImageFile(Uri imageUri, File file) {
        uploadFileToTheServer(file);
    }

    /**
     * The button is switched by colour and clickability only. checkSubmitState decides which of
     * the two states applies.
     */
    public final void activateSubmit() {
        submitButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        submitButton.setClickable(true);
    }
    public final void deactivateSubmit() {
        submitButton.setBackgroundColor(getResources().getColor(R.color.colorChatEditBorderColor));
        submitButton.setClickable(false);
    }

    public final void trackSubmitTap() {
        String event = "special event submitted";
        String eventAction = "Number of times Special Event Submit is tapped";
        String eventLabel = "Number of times Special Event Submit is tapped";
        AnalyticsLogger.logContentSelected(event, eventAction, eventLabel);
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore touches until hideLoadingOverlay clears it. The
     * early return skips a repeat call while the spinner is already showing. When loadingProgress
     * is null, the flag is still set.
     */
    public final void showLoadingOverlay() {
        if (loadingProgress != null) {
            if (loadingProgress.getVisibility() == View.VISIBLE) {
                return;
            }
            loadingProgress.setVisibility(View.VISIBLE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Clearing a flag that was never set has no effect, so several exit paths can call this in
     * turn, as fetchSpecialEvent does.
     */
    public final void hideLoadingOverlay() {
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Show the file chooser dialog to upload files.
     */
    public final void showFileChooser() {
        // A chooser still registered under the tag is removed first, so a repeated tap does not
        // stack a second chooser on top of the first.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment prev = fragmentManager.findFragmentByTag("file_chooser_dialog");
        if (prev != null) {
            fragmentManager
                    .beginTransaction()
                    .remove(prev)
                    .commit();
        }

        DialogFragment newFragment = new FileChooserDialog();
        newFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.SubmissionDialog);
        newFragment.show(fragmentManager, "file_chooser_dialog");
    }

    /**
     * Hides the overlay and clears the not-touchable flag before opening the home screen. Used
     * when the event cannot be loaded or shown.
     */
    public final void finishToHome() {
        hideLoadingOverlay();
        Intent intent = new Intent(SESpecialEventActivity.this, HomeScreenActivityV2.class);
        startActivity(intent);
        finish();
    }

    /**
     * Back always starts the home screen and finishes, whatever lies below in the back stack. The
     * back arrow in the layout routes here too.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SESpecialEventActivity.this, HomeScreenActivityV2.class);
        startActivity(intent);
        finish();
    }

    /**
     * Runs after FileUploadTask reports success. The name taken from the returned URL goes into
     * photoPaths and eventFiles whatever selectedType is.
     */
    @Override
    public void onFileUploadComplete(String fileUrl, File imageFile) {
        final SEEventFiles eventFile = new SEEventFiles();
        // The dismissal is posted to the UI thread, as it also is in onFileUploadFailed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                }
            }
        });


        String[] fileNameParts = fileUrl.split("/");
        String fileName = fileUrl;

        // split never returns null. For input without '/' it returns the whole string, so fileName
        // falls back to fileUrl.
        if (fileNameParts != null && fileNameParts.length > 0) {
            fileName = fileNameParts[fileNameParts.length - 1];
        }

        // The eventFile's name is read back from the last entry of photoPaths, so both lists hold
        // the same string. The deletion receiver relies on this to find the file in each list.
        photoPaths.add(fileName.toString());
        eventFile.setFile(photoPaths.get(photoPaths.size() - 1));

        eventFiles.add(eventFile);
        eventRequest.setFiles(eventFiles);
        adapter.notifyDataSetChanged();

        // The local file is deleted only when the filter accepts it. Files the filter rejects stay
        // on disk after the upload.
        AttachmentFileFilter fileFilter = new AttachmentFileFilter();
        if (fileFilter.accept(imageFile)) {
            if (imageFile.exists()) {
                imageFile.delete();
            }
        }

        // The refresh runs after the lists change. The step from empty to non-empty is what hides
        // the large add image and enables submit.
        refreshGridVisibility();
        checkSubmitState();

    }



    @Override
    public void onFileUploadFailed(String error) {
        // A failed upload leaves every list unchanged. Only the dialog is closed and a toast is
        // shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                }
                Toast.makeText(SESpecialEventActivity.this, getString(R.string.file_upload_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The dialog exists only after uploadFileToTheServer has created it. While it is null, this
     * callback does nothing.
     */
    @Override
    public void onFileBeginUpload() {
        if (uploadDialog != null) {
            if (!uploadDialog.isShowing()) {
                uploadDialog.show();
            }
            uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            uploadDialog.setIndeterminate(true);
        }

    }

    @Override
    public void onFileUploadProgress(int progress) {

    }


    @Override
    public void sendPdfUpload(String pdfPath) {

    }

    /**
     * Posting to the button queues the check on the UI thread, so callers on other threads can use
     * it. Submit becomes active once the request holds at least one file, for example one uploaded
     * photo, and turns inactive at zero.
     */
    public final void checkSubmitState() {
        submitButton.post(new Runnable() {
            @Override
            public void run() {
                if (eventRequest != null && eventRequest.getFiles() != null && eventRequest.getFiles().size() > 0) {
                    activateSubmit();
                } else {
                    deactivateSubmit();
                }
            }
        });

    }

    /**
     * Returns the selected type's own list, so add and remove calls on the result change that list
     * directly. An unknown id falls back to photoPaths.
     */
    public final List<String> currentPaths() {
        switch (selectedType) {
            case R.id.audioButton:
                return audioPaths;
            case R.id.notesButton:
                return notePaths;
            case R.id.photosButton:
                return photoPaths;
            case R.id.videosButton:
                return videoPaths;
            default:
                return photoPaths;
        }
    }

    public final void postSpecialEvent() {

        // Touches are blocked until one of the two callbacks hides the overlay.
        showLoadingOverlay();
        Map<String, String> map = new HashMap<String, String>();
        map.put("Content-Type", "application/json");
        map.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        // The event id is attached at submit time because specialEvent may only arrive later,
        // through fetchSpecialEvent.
        eventRequest.setEventId(specialEvent.get_id());

        Call<ResponseBody> call = RetailApi.getInstance().submitEvent(RetailDatabaseHelper.getInstance().getAccessToken(), eventRequest);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideLoadingOverlay();
                String jsonString = "";
                try {
                    if (response.isSuccessful()) {
                        // A successful body must contain a "success" key, whose value becomes the
                        // toast. Without that key nothing more happens and the user stays on the
                        // screen with the files still attached.
                        jsonString = response.body().string();
                        final org.json.JSONObject object = new org.json.JSONObject(jsonString);
                        if (object.has("success")) {
                            Batch.User.trackEvent("submitted_event");
                            Toast.makeText(SESpecialEventActivity.this, object.getString("success"), Toast.LENGTH_SHORT).show();
                            trackSubmitTap();
                            // Clearing eventFiles before finishing means onDestroy passes none of
                            // the submitted files to the deletion service.
                            photoPaths.clear();
                            eventFiles.clear();
                            // When this activity is the task root, finishing alone would leave no
                            // screen, so home is started first. Otherwise the screen below is
                            // shown.
                            if (isTaskRoot()) {
                                Intent intent = new Intent(SESpecialEventActivity.this, HomeScreenActivityV2.class);
                                startActivity(intent);
                                finish();
                            } else {
                                finish();
                            }
                        }
                    } else {
                        // Responses that are not successful show the server's "error" text through
                        // handleError.
                        handleError(response);
                    }
                } catch (Exception e) {
                    // Errors are only logged. The overlay was already hidden at the start of
                    // onResponse.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure keeps all lists and files, so the user can tap submit again.
                hideLoadingOverlay();

                Toast.makeText(SESpecialEventActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Starts one SEFileDeletionService request for each remaining file. A null or empty list sends
     * nothing.
     */
    public void deleteUploadedFiles() {
        if (eventFiles != null) {
            for (SEEventFiles eventFile : eventFiles) {
                Intent intent = new Intent(this, SEFileDeletionService.class);
                intent.putExtra("FILE_PATH_TO_DELETE", eventFile.getFile());
                startService(intent);
            }
        }
    }



    @Override
    public void onDestroy() {
        // The receiver is unregistered before the deletions start, so their completion broadcasts
        // no longer reach this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fileDeleteReceiver);
        deleteUploadedFiles();
        super.onDestroy();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_event);
        titleView = findViewById(R.id.tv_screen_title);
        eventImage = findViewById(R.id.image_event);
        eventNameView = findViewById(R.id.tv_event_name);
        mediaHolder = findViewById(R.id.ll_media_holder);

        descriptionView = findViewById(R.id.tv_event_description);
        addEventImage = findViewById(R.id.image_add_event);
        addMoreView = findViewById(R.id.tVaddMore);
        mainImageLayout = findViewById(R.id.ll_main_special_image);
        LinearLayout submitVideoLayout = findViewById(R.id.ll_add_special_event);
        submitButton = findViewById(R.id.btn_submit);
        loadingProgress = findViewById(R.id.pb_loading_progress);
        // The spinner starts hidden, because showLoadingOverlay returns early without setting the
        // flag when it is already visible.
        loadingProgress.setVisibility(View.GONE);
        backButton = findViewById(R.id.btn_back);
        photosButton = findViewById(R.id.photosButton);
        videosButton = findViewById(R.id.videosButton);
        audioButton = findViewById(R.id.audioButton);
        notesButton = findViewById(R.id.notesButton);

        // All media buttons start hidden. readEventExtras or bindSpecialEvent shows each type
        // whose maximum is above zero.
        photosButton.setVisibility(View.GONE);
        videosButton.setVisibility(View.GONE);
        audioButton.setVisibility(View.GONE);
        notesButton.setVisibility(View.GONE);

        photosButton.setOnClickListener(buttonClickListener);
        videosButton.setOnClickListener(buttonClickListener);
        audioButton.setOnClickListener(buttonClickListener);
        notesButton.setOnClickListener(buttonClickListener);


        // The large add image and the add-more link both call addMedia, which acts on the selected
        // type.
        addEventImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMedia();
            }
        });

        mainImageLayout.setVisibility(View.VISIBLE);
        photoPaths.clear();
        videoPaths.clear();
        audioPaths.clear();
        notePaths.clear();
        addMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMedia();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check reads the four path lists, while the button's enabled state follows
                // eventRequest's files. A tap is ignored while deactivateSubmit has made the
                // button unclickable.
                if (photoPaths.size() <= 0 && videoPaths.size() <= 0 && audioPaths.size() <= 0 && notePaths.size() <= 0) {
                    Toast.makeText(SESpecialEventActivity.this, getString(R.string.select_upload_image), Toast.LENGTH_SHORT).show();
                } else {
                    postSpecialEvent();
                }
            }
        });

        imagesGrid = findViewById(R.id.grid_images);
        // The attachment grid has three columns.
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        imagesGrid.setLayoutManager(gridLayoutManager);


        // selectedType still holds its initial photos id here, so this builds the first adapter.
        // The upload and deletion callbacks call notifyDataSetChanged on it and need it non-null.
        if (selectedType == R.id.photosButton) {
            highlightMediaType(selectedType);
            reloadList();
        }

        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        // Tapping the event image logs a page view and opens it full screen, with the URL built
        // from the event's file name.
        eventImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Batch.User.trackEvent("viewed_page", "Special event screen");
                SERetailApp.getInstance().logScreenView("Special event screen");
                Intent intent = new Intent(SESpecialEventActivity.this, SEChatImageFullScreenActivity.class);
                intent.putExtra(SEChatImageFullScreenActivity.ksmsBUNDLE_IMAGE_LINK, "https://app.example/images/events/" + specialEvent.getFile());
                startActivity(intent);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Replace the VM policy with an empty one (no checks).
        try {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Listens for the deletion service's completion action. The matching unregister is in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(fileDeleteReceiver, new IntentFilter("ACTION_FILE_DELETE_COMPLETE"));
        // Order: analytics first, then submit starts inactive because no file is attached yet,
        // then the event is read last because binding it needs the views found above and may start
        // a fetch.
        setEventForAnalytics();
        checkSubmitState();
        readEventExtras();
    }

    /**
     * Reads the error body once and shows its "error" field. A body that is not JSON, or that
     * lacks the key, shows nothing and is only logged.
     */
    public final void handleError(Response<ResponseBody> response) {
        try {
            String jsonString = response.errorBody().string().trim();
            org.json.JSONObject object = new org.json.JSONObject(jsonString);
            if (object.has("error")) {
                String error = object.getString("error");
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are first set to a square
     * of height_20. Without setBounds the icon would not be drawn.
     */
    public final void styleButtonActive(Button button, int drawable) {
        button.setTextColor(getResources().getColor(R.color.colorPrimary));
        Drawable drawableImage = getResources().getDrawable(drawable);
        int height = (int) getResources().getDimension(R.dimen.height_20);
        drawableImage.setBounds(0, 0, height, height);
        button.setCompoundDrawables(drawableImage, null, null, null);
    }

    public final void styleButtonInactive(Button button, int drawable) {
        button.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
        Drawable drawableImage = getResources().getDrawable(drawable);
        int height = (int) getResources().getDimension(R.dimen.height_20);
        drawableImage.setBounds(0, 0, height, height);
        button.setCompoundDrawables(drawableImage, null, null, null);
    }

    /**
     * Receives the deletion service's results. On success it removes the file from eventFiles and
     * the selected list, then refreshes the grid, the add-more link and submit.
     */
    public BroadcastReceiver fileDeleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SEEventFiles eventFile = new SEEventFiles();
            if (intent.getAction().equalsIgnoreCase("ACTION_FILE_DELETE_COMPLETE")) {
                Bundle extras = intent.getExtras();
                // A false flag hides the overlay and shows a toast. A true flag without a non-null
                // path leaves the overlay and all lists as they are.
                if (extras != null && extras.containsKey("BUNDLE_IS_FILE_DELETED")) {
                    if (extras.getBoolean("BUNDLE_IS_FILE_DELETED")) {
                        if (extras.containsKey("BUNDLE_FILE_PATH")) {
                            String deletedFile = extras.getString("BUNDLE_FILE_PATH");
                            if (deletedFile != null) {
                                hideLoadingOverlay();
                                // Only the first case-insensitive match is removed. Breaking right
                                // after the remove also stops the for-each from continuing over a
                                // list it has changed.
                                for (SEEventFiles file : eventFiles) {
                                    if (file.getFile().equalsIgnoreCase(deletedFile)) {
                                        eventFiles.remove(file);
                                        break;
                                    }
                                }
                                // The file is removed from the selected type's list by exact
                                // match, so a file listed under another type leaves that list
                                // untouched.
                                currentPaths().remove(deletedFile);
                                adapter.notifyDataSetChanged();
                                refreshGridVisibility();
                                checkSubmitState();
                            }
                        }
                    } else {
                        hideLoadingOverlay();
                        Toast.makeText(SESpecialEventActivity.this, R.string.delete_image_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };


    /**
     * Returns the selected type's limit, or 0 when the event or its limits are missing or the id
     * is none of the four. Example: an image limit of 3 with the photos button selected gives 3.
     */
    public final long getMaxAllowed() {
        long maxAllowed = 0l;
        if (specialEvent != null && specialEvent.getMaxAttachments() != null) {
            switch (selectedType) {
                case R.id.audioButton:
                    maxAllowed = specialEvent.getMaxAttachments().getAudio();
                    break;
                case R.id.notesButton:
                    maxAllowed = specialEvent.getMaxAttachments().getNotes();
                    break;
                case R.id.photosButton:
                    maxAllowed = specialEvent.getMaxAttachments().getImage();
                    break;
                case R.id.videosButton:
                    maxAllowed = specialEvent.getMaxAttachments().getVideo();
                    break;
            }
        }
        return maxAllowed;

    }

    /**
     * Runs on the UI thread. The grid shows only while the selected list has items, and the large
     * add image shows only while the grid is hidden, so exactly one of the two is visible.
     */
    public final void refreshGridVisibility() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (currentPaths().size() > 0) {
                    imagesGrid.setVisibility(View.VISIBLE);
                } else {
                    imagesGrid.setVisibility(View.GONE);
                }
                if (imagesGrid.getVisibility() == View.VISIBLE) {
                    addEventImage.setVisibility(View.GONE);
                } else {
                    addEventImage.setVisibility(View.VISIBLE);
                }

                updateAddMoreVisibility();
            }
        });
    }


    /**
     * Used when the intent carries no event object. It fetches the event list with the stored
     * access token and shows the first entry, or returns home on any failure.
     */
    public final void fetchSpecialEvent() {
        showLoadingOverlay();
        try {
            Call<ResponseBody> call = RetailApi.getInstance().fetchSpecialEvents(RetailDatabaseHelper.getInstance().getAccessToken());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    String errorMsg = getString(R.string.something_went_wrong_txt);
                    Toast.makeText(SESpecialEventActivity.this, errorMsg, Toast.LENGTH_SHORT).show();

                    // The flag is cleared here and again inside hideLoadingOverlay, and the second
                    // clear has no further effect.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    hideLoadingOverlay();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {

                            org.json.JSONObject eventsWrapper = new org.json.JSONObject(response.body().string());
                            // Only the first event in the array is shown. A missing key or an
                            // empty array sends the user home.
                            if (eventsWrapper.has("specialEvents") && eventsWrapper.getJSONArray("specialEvents").length() > 0) {
                                org.json.JSONArray eventsList = eventsWrapper.getJSONArray("specialEvents");
                                Gson gson = new Gson();
                                SESpecialEvent[] events = gson.fromJson(eventsList.toString(), SESpecialEvent[].class);
                                bindSpecialEvent(events[0]);
                            } else {
                                finishToHome();
                            }
                        } else {


                            // For an error response, the "error" text is shown when present, and
                            // the user is sent home in either case.
                            org.json.JSONObject object = new org.json.JSONObject(response.errorBody().string());
                            if (object.has("error")) {
                                String error = object.getString("error");
                                Toast.makeText(SESpecialEventActivity.this, error, Toast.LENGTH_LONG).show();

                            }
                            finishToHome();

                        }
                    } catch (Exception e) {
                        // Any parse or I/O failure in the response handling ends with a toast and
                        // a return to the home screen.
                        e.printStackTrace();
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        hideLoadingOverlay();
                        Toast.makeText(SESpecialEventActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                        finishToHome();
                    }
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while the call is being built. Here only the overlay is
            // hidden and the screen stays open.
            e.printStackTrace();
            hideLoadingOverlay();
        }


    }

    /**
     * With no extras at all nothing is loaded and the screen keeps its initial state. With extras
     * but no event object, the event is fetched instead.
     */
    public void readEventExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("SPECIAL_EVENT_OBJECT")) {
                specialEvent = (SESpecialEvent) extras.getSerializable("SPECIAL_EVENT_OBJECT");
                if (specialEvent != null) {
                    titleView.setText(specialEvent.getTitle());
                    eventNameView.setText(specialEvent.getTitle());
                    descriptionView.setText(specialEvent.getDescription());
                    descriptionView.setMovementMethod(new ScrollingMovementMethod());
                    String url = "https://app.example/images/events/" + specialEvent.getFile();
                    // Spaces become %20, so "summer sale.jpg" turns into "summer%20sale.jpg". The
                    // same placeholder image shows while loading and on error.
                    url = url.replaceAll(" ", "%20");

                    NetworkImageLoader.getInstance(this).load(url)
                            .error(R.drawable.ic_dummy_special_event)
                            .placeholder(R.drawable.ic_dummy_special_event)
                            .into(eventImage, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                }
                                @Override
                                public void onError() {
                                }
                            });

                    // Each enabled type shows its button and overwrites selectedType, so after
                    // these checks it holds the last enabled type in the order image, video,
                    // audio, notes. Example: an image limit of 2 and a notes limit of 1 leave
                    // notes selected.
                    if (specialEvent.getMaxAttachments() != null) {

                        if (specialEvent.getMaxAttachments().getImage() > 0) {
                            photosButton.setVisibility(View.VISIBLE);
                            selectedType = R.id.photosButton;
                        }
                        if (specialEvent.getMaxAttachments().getVideo() > 0) {
                            videosButton.setVisibility(View.VISIBLE);
                            selectedType = R.id.videosButton;
                        }
                        if (specialEvent.getMaxAttachments().getAudio() > 0) {
                            audioButton.setVisibility(View.VISIBLE);
                            selectedType = R.id.audioButton;
                        }
                        if (specialEvent.getMaxAttachments().getNotes() > 0) {
                            notesButton.setVisibility(View.VISIBLE);
                            selectedType = R.id.notesButton;
                        }

                        // The loop then overrides that choice with the first visible Button among
                        // mediaHolder's children in layout order, highlights it and loads its
                        // list. If no visible Button is a direct child, selectedType keeps the
                        // value set above, with no highlight or reload.
                        int childCount = mediaHolder.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View view = mediaHolder.getChildAt(i);
                            if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
                                selectedType = view.getId();
                                highlightMediaType(selectedType);
                                reloadList();
                                return;
                            }
                        }
                    }
                }
            } else {
                fetchSpecialEvent();
            }
        }
    }

    /**
     * An id outside the four keeps the fresh empty list, so the grid is hidden and the add image
     * shown.
     */
    public final void reloadList() {
        List<String> filePaths = new ArrayList<String>();
        switch (selectedType) {
            case R.id.audioButton:
                filePaths = audioPaths;
                break;
            case R.id.notesButton:
                filePaths = notePaths;
                break;
            case R.id.photosButton:
                filePaths = photoPaths;
                break;
            case R.id.videosButton:
                filePaths = videoPaths;
                break;
        }
        // A new adapter is bound on each call instead of reusing the old one, so the field always
        // points at the adapter on screen.
        adapter = new FileGalleryAdapter(filePaths, SESpecialEventActivity.this, true);
        imagesGrid.setAdapter(adapter);

        if (filePaths.size() == 0) {
            imagesGrid.setVisibility(View.GONE);
            addEventImage.setVisibility(View.VISIBLE);
        } else {
            imagesGrid.setVisibility(View.VISIBLE);
            addEventImage.setVisibility(View.GONE);
        }
    }

    /**
     * Sets selectedType and restyles the buttons. The three non-notes cases break to the last
     * line, which greys the notes button, while the notes case styles all four itself and returns.
     * An unknown id changes nothing.
     */
    public final void highlightMediaType(int selected) {
        switch (selected) {
            case R.id.photosButton:
                selectedType = R.id.photosButton;
                styleButtonActive(photosButton, R.drawable.ic_imagegreen);
                styleButtonInactive(videosButton, R.drawable.ic_videogrey);
                styleButtonInactive(audioButton, R.drawable.ic_audiogrey);
                break;
            case R.id.videosButton:
                selectedType = R.id.videosButton;
                styleButtonActive(videosButton, R.drawable.ic_videogreen);
                styleButtonInactive(photosButton, R.drawable.ic_imagegrey);
                styleButtonInactive(audioButton, R.drawable.ic_audiogrey);
                break;
            case R.id.audioButton:
                selectedType = R.id.audioButton;
                styleButtonActive(audioButton, R.drawable.ic_audiogreen);
                styleButtonInactive(photosButton, R.drawable.ic_imagegrey);
                styleButtonInactive(videosButton, R.drawable.ic_videogrey);
                break;
            case R.id.notesButton:
                selectedType = R.id.notesButton;
                styleButtonActive(notesButton, R.drawable.ic_takeanote);
                styleButtonInactive(photosButton, R.drawable.ic_imagegrey);
                styleButtonInactive(videosButton, R.drawable.ic_videogrey);
                styleButtonInactive(audioButton, R.drawable.ic_audiogrey);
                return;
            default:
                return;
        }
        styleButtonInactive(notesButton, R.drawable.ic_notesgrey);
    }


    /**
     * A null file starts no upload. Exceptions while preparing or starting the task are only
     * logged.
     */
    public final void uploadFileToTheServer(File file) {
        if (file == null) {
            return;
        }
        try {
            // The dialog is built once and reused for later uploads. Back and outside taps cannot
            // cancel it, and number and percent text are off because the progress is
            // indeterminate.
            if (uploadDialog == null) {
                uploadDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
                uploadDialog.setIndeterminate(true);
                uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                uploadDialog.setCancelable(false);
                uploadDialog.setCanceledOnTouchOutside(false);
                uploadDialog.setProgressNumberFormat(null);
                uploadDialog.setProgressPercentFormat(null);
            }
            uploadDialog.setTitle(getResources().getString(R.string.file_uploading));
            // The file name is added to the message only when the filter rejects the file.
            // Otherwise any message left from an earlier upload stays in place.
            AttachmentFileFilter filter = new AttachmentFileFilter(file);
            if (!filter.accept(file)) {
                uploadDialog.setMessage(getResources().getString(R.string.uploading_file) + file.getName());
            }
            // executeOnExecutor exists only from Honeycomb on, so older API levels fall back to
            // execute. Both run the task with the upload endpoint as its argument.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new FileUploadTask(file, this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://app.example/api/v3/files");
            } else {
                new FileUploadTask(file, this, this).execute("https://app.example/api/v3/files");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Index 0 is the dialog title and index 1 its message for the selected type. Any other id
     * gives an empty list.
     */
    public final List<Integer> getDiscardMessageIds() {
        List<Integer> resourceIds = new ArrayList<>();
        switch (selectedType) {
            case R.id.audioButton:
                resourceIds.add(0, R.string.dicard_audio_title);
                resourceIds.add(1, R.string.dicard_audio_confirm_message);
                break;
            case R.id.notesButton:
                resourceIds.add(0, R.string.deletenotestitle);
                resourceIds.add(1, R.string.deleteconfirmation_notes);
                break;
            case R.id.photosButton:
                resourceIds.add(0, R.string.delete_image_str);
                resourceIds.add(1, R.string.delete_image_confirm_string);
                break;
            case R.id.videosButton:
                resourceIds.add(0, R.string.deletevideotitle);
                resourceIds.add(1, R.string.deleteconfirmation_videos);
                break;
        }

        return resourceIds;
    }


    /**
     * Asks before deleting filePath. Yes shows the overlay and starts the deletion service, and
     * the overlay stays until fileDeleteReceiver reports the result and updates the lists. No only
     * closes the dialog.
     */
    public void showDiscardDialog(final String filePath) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View view = inflater.inflate(R.layout.layout_quotation_discard_dialog, null);
        dialogBuilder.setView(view);
        // The inflated dialog view is not yet part of this window, so its text views get the
        // typeface one by one below.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        final List<Integer> resourceIds = getDiscardMessageIds();

        final Typeface typeface = Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");
        TextView headingTextView = view.findViewById(R.id.tv_screen_title);
        headingTextView.setText(resourceIds.get(0));
        headingTextView.setTypeface(typeface);

        TextView descriptionTextView = view.findViewById(R.id.tv_discard_msg);
        descriptionTextView.setText(resourceIds.get(1));
        descriptionTextView.setTypeface(typeface);

        final AlertDialog dialog = dialogBuilder.create();
        TextView yesTxtView = view.findViewById(R.id.tv_yes);
        yesTxtView.setTypeface(typeface);
        yesTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingOverlay();
                Intent intent = new Intent(SESpecialEventActivity.this, SEFileDeletionService.class);
                intent.putExtra("FILE_PATH_TO_DELETE", filePath);
                startService(intent);
                dialog.dismiss();
            }
        });

        TextView noTxtView = view.findViewById(R.id.tv_no);
        noTxtView.setTypeface(typeface);
        noTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    /**
     * Photos use the chooser dialog instead of a request code, so onActivityResult never receives
     * them.
     */
    public final void openPhotoChooser() {
        showFileChooser();
    }

    /**
     * The recorder and notes screens are started for a result under codes 200 for video, 202 for
     * notes and 201 for audio, which onActivityResult checks.
     */
    public final void openVideoRecorder() {
        Intent intent = new Intent(this, SEVideoRecordActivity.class);
        startActivityForResult(intent, 200);
    }

    public final void openNotesEditor() {
        Intent intent = new Intent(this, SEProjectNotesActivity.class);
        startActivityForResult(intent, 202);
    }

    public final void openAudioRecorder() {
        Intent intent = new Intent(this, SEAudioRecordActivity.class);
        startActivityForResult(intent, 201);
    }

    /**
     * Handles a recorder or notes result. Only the last path segment is kept, e.g. "a/b/clip.mp4"
     * becomes "clip.mp4". It is added both to the selected list and to eventFiles, the list sent
     * with the request, as an upload's file is.
     */
    public final void handleFileResult(String path) {
        String[] fileNameParts = path.split("/");
        String fileName = null;

        if (fileNameParts != null && fileNameParts.length > 0) {
            fileName = fileNameParts[fileNameParts.length - 1];
            currentPaths().add(fileName.toString());
        } else {
            currentPaths().add(path);
            fileName = null;
        }

        // A fresh adapter over the selected list is bound so the new name shows at once, without a
        // call to reloadList.
        adapter = new FileGalleryAdapter(currentPaths(), SESpecialEventActivity.this, true);
        imagesGrid.setAdapter(adapter);

        // eventRequest is set at construction and never reassigned, so this branch records each
        // result for submit.
        if (eventRequest != null) {
            SEEventFiles eventFile = new SEEventFiles();
            eventFile.setFile(fileName);
            eventFiles.add(eventFile);
            eventRequest.setFiles(eventFiles);
        }
        checkSubmitState();
        refreshGridVisibility();


    }

    /**
     * Chooses the picker or recorder for the selected type. An unknown id opens nothing.
     */
    public final void addMedia() {
        switch (selectedType) {
            case R.id.audioButton:
                openAudioRecorder();
                break;
            case R.id.notesButton:
                openNotesEditor();
                break;
            case R.id.photosButton:
                openPhotoChooser();
                break;
            case R.id.videosButton:
                openVideoRecorder();
                break;
        }
    }

    /**
     * Applies a fetched event with the same display and button setup as readEventExtras. A null
     * event only hides the overlay.
     */
    public final void bindSpecialEvent(SESpecialEvent event) {
        hideLoadingOverlay();
        if (event != null) {
            this.specialEvent = event;
            titleView.setText(specialEvent.getTitle());
            eventNameView.setText(specialEvent.getTitle());
            descriptionView.setText(specialEvent.getDescription());
            descriptionView.setMovementMethod(new ScrollingMovementMethod());
            String url = "https://app.example/images/events/" + specialEvent.getFile();
            url = url.replaceAll(" ", "%20");
            NetworkImageLoader.getInstance(SESpecialEventActivity.this).load(url)
                    .error(R.drawable.ic_dummy_special_event)
                    .placeholder(R.drawable.ic_dummy_special_event)
                    .into(eventImage, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                        }
                    });

            // As in readEventExtras, the last enabled type is selected first, then replaced by the
            // first visible Button found among mediaHolder's children.
            if (specialEvent.getMaxAttachments() != null) {
                if (specialEvent.getMaxAttachments().getImage() > 0) {
                    photosButton.setVisibility(View.VISIBLE);
                    selectedType = R.id.photosButton;
                }
                if (specialEvent.getMaxAttachments().getVideo() > 0) {
                    videosButton.setVisibility(View.VISIBLE);
                    selectedType = R.id.videosButton;
                }
                if (specialEvent.getMaxAttachments().getAudio() > 0) {
                    audioButton.setVisibility(View.VISIBLE);
                    selectedType = R.id.audioButton;
                }
                if (specialEvent.getMaxAttachments().getNotes() > 0) {
                    notesButton.setVisibility(View.VISIBLE);
                    selectedType = R.id.notesButton;
                }

                int childCount = mediaHolder.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = mediaHolder.getChildAt(i);
                    if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
                        selectedType = view.getId();
                        highlightMediaType(selectedType);
                        reloadList();
                        return;
                    }
                }
            }
        }


    }

    /**
     * Records one page view and one visit event each time the screen is created.
     */
    public final void setEventForAnalytics() {
        Batch.User.trackEvent("viewed_page", "Special event screen");
        SERetailApp.getInstance().logScreenView("Special event screen");

        AnalyticsLogger.logContentSelected("special event visited", "Number of times View Special Event is tapped", "Number of times View Special Event is tapped");
    }

    /**
     * The link shows only while the large add image is hidden, that is while the grid has items,
     * and the count is below the limit. Example: with a limit of 3, two photos show it; at three
     * photos, or with a limit of 0, it is hidden.
     */
    public final void updateAddMoreVisibility() {
        long maxAllowed = getMaxAllowed();

        if (currentPaths().size() < maxAllowed && addEventImage.getVisibility() == View.GONE) {
            addMoreView.setVisibility(View.VISIBLE);
        } else {
            addMoreView.setVisibility(View.GONE);

        }
    }


}
