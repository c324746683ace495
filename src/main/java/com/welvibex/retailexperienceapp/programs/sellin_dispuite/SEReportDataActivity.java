/*
 * Collects a sell-in report for one distributor and period, with attached files, a typed comment
 * and recorded audio, and posts it to the server. The intent extras give the program's period
 * lists, the duration type and the distributor; these fill the period spinner, whose selection
 * becomes the report's start and end dates. Picked files go through a background upload task whose
 * listener callbacks append the returned file names to uploadedFileNames, and the audio screen's
 * result appends to audioFileNames. Both lists feed the gallery adapters, the delete broadcast
 * receiver and the submission body. Submit is enabled only while at least one uploaded file is
 * held.
 */
package com.welvibex.retailexperienceapp.programs.sellin_dispuite;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.programs.AttachmentGalleryAdapter;
import app.api2.RetailApi;
import app.common.ImageSender;
import app.database.RetailDatabaseHelper;
import retrofit2.Call;
import retrofit2.Response;
import org.json.JSONObject;
import okhttp3.ResponseBody;
import com.google.gson.Gson;
import app.listeners.AttachmentFileFilter;
import app.listeners.FileUploadListener;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.FileChooserDialog;
import com.welvibex.retailexperienceapp.events.model.SEEventFiles;
import com.welvibex.retailexperienceapp.helpers.FileUploadTask;
import com.welvibex.retailexperienceapp.helpers.SEFileDeletionService;
import com.welvibex.retailexperienceapp.programs.models.SEGraphDurationModel;
import com.welvibex.retailexperienceapp.programs.models.SEProgramDistributors;
import com.welvibex.retailexperienceapp.programs.models.SEProgramSellinGraphModel;
import com.welvibex.retailexperienceapp.programs.models.SEReportDataSubmissionModel;
import com.welvibex.retailexperienceapp.programs.sellin_dispuite.SellInFragment.DurationType;
import com.welvibex.retailexperienceapp.sites.audiovideocomponents.SEAudioRecordActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import retrofit2.Callback;

public class SEReportDataActivity extends SEBaseLocActivity implements ImageSender , FileUploadListener {

    /**
     * Public so the launching screen can put its extras under the same keys that handleBundle
     * reads back.
     */
    public static String durationBundleKey = "BUNDLE_CURRENT_DATA_DURATION";
    public static String distributorBundleKey = "BUNDLE_SELECTED_DISTRIBUTOR";
    public static String programBundleKey = "BUNDLE_PROGRAM_SELLIN_GRAPH";

    public TextView addressInfoText, addMoreText;
    public LinearLayout audioFrameLayout;
    public AppCompatEditText commentsEditText;
    public LinearLayout commentLayout;
    public LinearLayout voiceLayout;
    public Button proceedButton;
    public RecyclerView imageGridView;
    public LinearLayout uploadPhotoLayout;
    public ProgressBar loadingProgressBar;
    public ProgressDialog uploadProgressDialog = null;

    /**
     * Holds the monthly, quarterly and yearly period lists; the spinner rows and the selected
     * period both index into the list matching durationType.
     */
    public SEProgramSellinGraphModel programModel = null;
    public Spinner durationSpinner;
    public TextView reportLabel;
    /**
     * Stays MONTHLY unless the launching intent carries a duration extra.
     */
    public DurationType durationType = DurationType.MONTHLY;
    public SEProgramDistributors distributor = null;
    /**
     * Set by DurationSelectedListener; while null, submitReport sends no transaction dates.
     */
    public SEGraphDurationModel selectedDuration = null;
    public RecyclerView audioListView;

    /**
     * File names (not full paths) returned by each finished upload; the image adapter, the
     * submit-enable check, the submission body and the delete receiver all work on this one list.
     */
    public List<String> uploadedFileNames = new ArrayList<>();

    public AttachmentGalleryAdapter imageAdapter = null;
    public AttachmentGalleryAdapter audioAdapter = null;

    /**
     * Bare file names of recorded audio clips, in recording order; only index 0 is ever submitted.
     */
    public List<String> audioFileNames = new ArrayList<>();

    public ImageView audioAddImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before initView so every findViewById there resolves against it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_data);
        initView();

        try {
            // Installs a VM policy built with no checks enabled, replacing any VM policy set
            // earlier in the process; a failure is only logged so screen setup goes on.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the views, reads the intent extras, wires the click handlers and sets the starting UI
     * state. The order matters: handleBundle needs reportLabel and durationSpinner already bound,
     * and the first updateCommentVoiceTabs call and refreshSubmitState need their views found.
     */
    public final void initView() {
        addressInfoText = findViewById(R.id.tv_address_info);
        audioFrameLayout = findViewById(R.id.ll_audio_frame);
        reportLabel = findViewById(R.id.tv_report_label);
        durationSpinner = findViewById(R.id.durationSpinner);
        voiceLayout = findViewById(R.id.ll_voice_layout);
        proceedButton = findViewById(R.id.btn_submit);
        imageGridView = findViewById(R.id.grid_images);
        audioListView = findViewById(R.id.rv_audio);
        addMoreText = findViewById(R.id.tVaddMore);
        audioAddImage = findViewById(R.id.iv_plus_audio);
        uploadPhotoLayout = findViewById(R.id.ll_upload_photo);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        commentsEditText = findViewById(R.id.et_comments);
        commentLayout = findViewById(R.id.ll_comment_layout);

        // Two separate managers are needed because a RecyclerView cannot share one LayoutManager;
        // both lay items out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        GridLayoutManager audioGridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        imageGridView.setLayoutManager(gridLayoutManager);
        audioListView.setLayoutManager(audioGridLayoutManager);

        handleBundle();

        addMoreText.setOnClickListener(view -> showFileChooserDialog());

        uploadPhotoLayout.setOnClickListener(view -> showFileChooserDialog());

        audioAddImage.setOnClickListener(view -> startAudioRecord());
        TextView screenTitleText = findViewById(R.id.tv_screen_title);
        screenTitleText.setText(getString(R.string.report_data_str));
        findViewById(R.id.ll_back_button).setOnClickListener(view -> {
            onBackPressed();
        });
        proceedButton.setOnClickListener(view -> submitReport());

        commentLayout.setOnClickListener(view -> updateCommentVoiceTabs(view));
        voiceLayout.setOnClickListener(view -> updateCommentVoiceTabs(view));
        // Starts on the comment tab, so the text box shows and the audio frame is hidden.
        updateCommentVoiceTabs(commentLayout);

        // With no uploads yet this leaves submit disabled.
        refreshSubmitState();

        // Runs last so the font reaches every view, including texts set above.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
    }

    /**
     * Reads the program, duration type and distributor from the launch extras, each only if its
     * key is present, then builds the spinner. The program is read from the bundle and the other
     * two through the intent, but both draw on the same extras.
     */
    public final void handleBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(programBundleKey)) {
                programModel = (SEProgramSellinGraphModel) bundle.getSerializable(programBundleKey);
            }

            if (bundle.containsKey(durationBundleKey)) {
                durationType = (DurationType) getIntent().getSerializableExtra((durationBundleKey));
            }

            if (bundle.containsKey(distributorBundleKey)) {
                distributor = (SEProgramDistributors) getIntent().getSerializableExtra(distributorBundleKey);
            }
        }

        // A missing distributor leaves both address texts as the layout defines them, and the
        // submission then has no distributor code or name.
        if (distributor != null) {
            addressInfoText.setText(distributor.getName());
            TextView addressText = findViewById(R.id.tv_address);
            addressText.setText(distributor.getAddress());

        }

        // Must come after the extras are read, because the spinner rows depend on both
        // programModel and durationType.
        setupDurationSpinner();

    }

    /**
     * Undoes showLoadingOverlay: hides the bar and clears the untouchable flag so the window takes
     * touches again.
     */
    public final void hideLoadingOverlay() {
        loadingProgressBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }


    /**
     * Builds a fresh adapter over the shared list on the UI thread, since onFileUploadComplete may
     * call this from the upload task's thread.
     */
    public final void refreshImageAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageAdapter = new AttachmentGalleryAdapter(uploadedFileNames, SEReportDataActivity.this, true);
                imageGridView.setAdapter(imageAdapter);
                imageGridView.setHasFixedSize(true);
                updateImageListVisibility();
            }
        });

    }

    /**
     * Any fragment tagged "message_dialog" is removed first; the chooser itself is shown under
     * "file_chooser_dialog".
     */
    public final void showFileChooserDialog() {

        FragmentManager fm = getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag("message_dialog");
        if (prev != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(prev);
            ft.commit();
        }

        FileChooserDialog messageDialog = new FileChooserDialog(null, false, false);
        messageDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.SubmissionDialog);
        messageDialog.show(fm, "file_chooser_dialog");

    }

    /**
     * Switches between the comment and voice tabs by the tapped view's id: the chosen tab's icon
     * and label take the primary colour and the other's go grey. Only visibility changes, so typed
     * text stays in the edit box and is still submitted after switching to voice.
     */
    public final void updateCommentVoiceTabs(View view) {
        int id = view.getId();
        if (id == R.id.ll_comment_layout) {
            ((ImageView) commentLayout.findViewById(R.id.iv_comment)).setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
            ((TextView) commentLayout.findViewById(R.id.tVComment_label)).setTextColor(getResources().getColor(R.color.colorPrimary));
            ((ImageView) voiceLayout.findViewById(R.id.iv_voice)).setColorFilter(ContextCompat.getColor(this, R.color.colorTextGrey1));
            ((TextView) voiceLayout.findViewById(R.id.tVVoice_label)).setTextColor(getResources().getColor(R.color.colorTextGrey1));
            commentsEditText.setVisibility(View.VISIBLE);
            audioFrameLayout.setVisibility(View.GONE);
        } else if (id == R.id.ll_voice_layout) {
            ((ImageView) commentLayout.findViewById(R.id.iv_comment)).setColorFilter(ContextCompat.getColor(this, R.color.colorTextGrey1));
            ((TextView) commentLayout.findViewById(R.id.tVComment_label)).setTextColor(getResources().getColor(R.color.colorTextGrey1));
            ((ImageView) voiceLayout.findViewById(R.id.iv_voice)).setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
            ((TextView) voiceLayout.findViewById(R.id.tVVoice_label)).setTextColor(getResources().getColor(R.color.colorPrimary));
            commentsEditText.setVisibility(View.GONE);
            audioFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the spinner with one label per period of the list matching durationType, in list
     * order, so spinner position i is element i of that list. With no program the adapter is empty
     * and the label keeps its layout text.
     */
    public final void setupDurationSpinner() {
        List<String> durationList = new ArrayList<>();
        if (programModel != null) {
            if (durationType == DurationType.MONTHLY) {
                for (int index = 0; index < programModel.getMonthlyList().size(); index++) {
                    String month = programModel.getMonthlyList().get(index).getMonth();
                    durationList.add(month);
                }

                reportLabel.setText(getString(R.string.report_month_txt));

            } else if (durationType == DurationType.QUARTERLY) {
                for (int index = 0; index < programModel.getQuarterlyList().size(); index++) {
                    String quarter = programModel.getQuarterlyList().get(index).getQuarter();
                    durationList.add(quarter);
                }
                reportLabel.setText(getString(R.string.report_quarter_txt));

            } else if (durationType == DurationType.YEARLY) {
                for (int index = 0; index < programModel.getYearlyList().size(); index++) {
                    String year = programModel.getYearlyList().get(index).getYear();
                    durationList.add(year);
                }
                reportLabel.setText(getString(R.string.report_year_txt));

            }

        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, durationList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        durationSpinner.setAdapter(spinnerAdapter);
        // Setting an adapter makes the spinner report position 0 once it is laid out, so the first
        // period becomes selectedDuration without a tap.
        durationSpinner.setOnItemSelectedListener(new DurationSelectedListener());


    }

    /**
     * Request code 201 is the one onActivityResult checks to take the recorded file.
     */
    public final void startAudioRecord() {
        Intent audioIntent = new Intent(this, SEAudioRecordActivity.class);
        startActivityForResult(audioIntent, 201);

    }

    /**
     * Both image callbacks ignore the Uri and upload only the File; a null File makes the upload a
     * no-op.
     */
    @Override
    public void sendImageFile(Uri selectedImageUri, File uploadedFileFromFileSystem) {
        uploadFileToTheServer(uploadedFileFromFileSystem);
    }

    @Override
    public void sendPdfUpload(String filePath) {

    }

    @Override
    public void sendImageUriToServer(Uri imageUri, File uploadedFileFromFileSystem) {
        uploadFileToTheServer(uploadedFileFromFileSystem);
    }

    /**
     * Builds the submission from the comment, the file names, the period dates and the
     * distributor, then posts it with the stored access token. On a successful response carrying
     * "success" its message is shown and the screen closes; on an error response the body's
     * "error" text is shown; a network failure shows a generic message. An exception while
     * building the request is dropped, and the progress bar then stays visible.
     */
    public final void submitReport() {
        try {
            loadingProgressBar.setVisibility(View.VISIBLE);
            SEReportDataSubmissionModel reportDataSubmissinoModel = new SEReportDataSubmissionModel();
            reportDataSubmissinoModel.setComment(commentsEditText.getText().toString());
            // only the first recorded audio file is sent along with the uploaded files
            List<String> files = new ArrayList<>(uploadedFileNames);
            if(audioFileNames!=null && audioFileNames.size()>0){
                // The audio file goes into a copy, so the image grid and a later retry keep the
                // uploaded files alone.
                files.add(audioFileNames.get(0));
            }
            reportDataSubmissinoModel.setFiles(files);
            if (selectedDuration != null) {
                // Both dates are formatted with the "yyyy-MM-dd" pattern from the chosen period's
                // start and end.
                reportDataSubmissinoModel.setTxnDate(RetailUtils.formatDateWithPattern(selectedDuration.getStartDate(), "yyyy-MM-dd"));
                reportDataSubmissinoModel.setTxnEndDate(RetailUtils.formatDateWithPattern(selectedDuration.getEndDate(), "yyyy-MM-dd"));
            }
            if (distributor != null) {
                reportDataSubmissinoModel.setDistributorCode(distributor.getCustomerCode());
                reportDataSubmissinoModel.setDistributorName(distributor.getName());
            }
            Call<ResponseBody> submitCall = RetailApi.getInstance().submitReportData(RetailDatabaseHelper.getInstance().getAccessToken(), reportDataSubmissinoModel);
            submitCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try{
                        loadingProgressBar.setVisibility(View.GONE);
                        // A successful response with no "success" key just hides the bar and
                        // leaves the screen open.
                        if (response.isSuccessful()) {
                            Gson jsonSerializer = new Gson();
                            // The body string is parsed as a JSON object; a body that is not JSON
                            // throws into the catch below, where it is only logged.
                            JSONObject parser = new JSONObject(response.body().string());
                            if (parser.has("success")) {
                                String successMessage = parser.getString("success");
                                Toast.makeText(SEReportDataActivity.this, successMessage, Toast.LENGTH_LONG).show();
                                finish();
                            }
                        } else {
                            JSONObject parser = new JSONObject(response.errorBody().string());
                            if (parser.has("error")) {
                                String errorMessage = parser.getString("error");
                                Toast.makeText(SEReportDataActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                            }

                        }
                        loadingProgressBar.setVisibility(View.GONE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    loadingProgressBar.setVisibility(View.GONE);
                    Toast.makeText(SEReportDataActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {

        }

    }

    /**
     * Maps the chosen spinner position to the same index of the period list for the current
     * durationType. Any exception, such as a missing program or an index beyond the list, is
     * logged and the previous selection is kept.
     */
    public class DurationSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
            try{
                String dateSelected = (String) parent.getItemAtPosition(i);
                if (dateSelected != null) {
                    if (durationType == DurationType.MONTHLY) {
                        selectedDuration = programModel.getMonthlyList().get(i);
                    } else if (durationType == DurationType.QUARTERLY) {
                        selectedDuration = programModel.getQuarterlyList().get(i);
                    } else if (durationType == DurationType.YEARLY) {
                        selectedDuration = programModel.getYearlyList().get(i);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Audio comes back under 201 with the file path in "BUNDLE_FILE_URL"; a cancelled
        // recording or a result without that extra adds nothing.
        if (requestCode == 110) {
            // nothing to handle for this request code
        } else if (requestCode == 201) {
            if(resultCode==RESULT_OK) {
               if(data.getExtras()!=null && data.getExtras().containsKey("BUNDLE_FILE_URL")){
                   String fileUrl = data.getStringExtra("BUNDLE_FILE_URL");
                   addAudioFile(fileUrl);
               }
            }
        }
    }


    /**
     * Asks for confirmation before deleting the file at filepath; title and message come from
     * getDeleteMessageIds by index 0 and 1. Yes blocks the screen with the overlay and hands the
     * path to SEFileDeletionService, and the outcome comes back through fileDeleteReceiver; No
     * only closes the dialog.
     */
    public void showDiscardDialog(final String filepath) {

        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View view = inflater.inflate(R.layout.layout_quotation_discard_dialog, null);
        dialog.setView(view);
        // This reapplies the font to the activity window, not the inflated dialog view; the dialog
        // texts get the typeface one by one below.
        RetailUtils.applyTypefaceRecursively(this.getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        List<Integer> messageIds = getDeleteMessageIds();
        final Typeface typeface = Typeface.createFromAsset(this.getAssets(), "nunito-regular.ttf");
        TextView tVDeleteTitle = (TextView) view.findViewById(R.id.tv_screen_title);
        tVDeleteTitle.setText(messageIds.get(0));
        tVDeleteTitle.setTypeface(typeface);
        TextView discardTextMessage = (TextView) view.findViewById(R.id.tv_discard_msg);
        discardTextMessage.setText(messageIds.get(1));
        discardTextMessage.setTypeface(typeface);


        // Created before the click handlers so both can dismiss this same instance.
        final android.app.AlertDialog discardDialog = dialog.create();
        TextView tVYES = (TextView) view.findViewById(R.id.tv_yes);
        tVYES.setTypeface(typeface);
        tVYES.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoadingOverlay();
                Intent fileDeleteService = new Intent(SEReportDataActivity.this, SEFileDeletionService.class);
                fileDeleteService.putExtra("FILE_PATH_TO_DELETE", filepath);
                startService(fileDeleteService);
                discardDialog.dismiss();
            }
        });
        TextView tVCANCEL = (TextView) view.findViewById(R.id.tv_no);
        tVCANCEL.setTypeface(typeface);
        tVCANCEL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                discardDialog.dismiss();
            }
        });
        discardDialog.show();


    }

    /**
     * Swaps the empty-state upload prompt for the image grid and the add-more link once any file
     * is held, and back when the list empties. The grid change is posted to the view's queue and
     * submit state is rechecked each time.
     */
    public final void updateImageListVisibility() {

        uploadPhotoLayout.setVisibility(uploadedFileNames.size() > 0 ? View.GONE : View.VISIBLE);

        imageGridView.post(new Runnable() {
            @Override
            public void run() {
                imageGridView.setVisibility(uploadedFileNames.size() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        addMoreText.setVisibility(uploadedFileNames.size() > 0 ? View.VISIBLE : View.GONE);
        refreshSubmitState();

    }

    /**
     * Handles the deletion service's result. On success the returned path is removed from the
     * image list if it is there, otherwise from the audio list, and that adapter and section are
     * refreshed; a path in neither list only lifts the overlay. The match is exact and removes one
     * occurrence, so the path must equal the bare file name stored in the list.
     */
    public BroadcastReceiver fileDeleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            SEEventFiles eventModelObj = new SEEventFiles();
            if (action.equalsIgnoreCase("ACTION_FILE_DELETE_COMPLETE")) {
                Bundle bundleReceivedFromService = intent.getExtras();
                if (bundleReceivedFromService != null && bundleReceivedFromService.containsKey("BUNDLE_IS_FILE_DELETED")) {

                    boolean isDeleted = bundleReceivedFromService.getBoolean("BUNDLE_IS_FILE_DELETED");
                    if(isDeleted){
                        if(bundleReceivedFromService.containsKey("BUNDLE_FILE_PATH")){
                            String deletedFilePath = bundleReceivedFromService.getString("BUNDLE_FILE_PATH");
                            if(deletedFilePath!=null){
                                hideLoadingOverlay();
                                if(uploadedFileNames.contains(deletedFilePath)) {
                                    uploadedFileNames.remove(deletedFilePath);
                                    imageAdapter.notifyDataSetChanged();
                                    updateImageListVisibility();
                                }
                                else if(audioFileNames.contains(deletedFilePath)){
                                    audioFileNames.remove(deletedFilePath);
                                    audioAdapter.notifyDataSetChanged();
                                    updateAudioVisibility();
                                }
                            }
                        }
                    }
                    else{
                        hideLoadingOverlay();
                        Toast.makeText(SEReportDataActivity.this, R.string.delete_image_error, Toast.LENGTH_SHORT).show();

                    }
                }
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onResume, both on the local broadcast manager.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fileDeleteReceiver);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Listens only for "ACTION_FILE_DELETE_COMPLETE", the same action the receiver checks.
        LocalBroadcastManager.getInstance(this).registerReceiver(fileDeleteReceiver, new IntentFilter("ACTION_FILE_DELETE_COMPLETE"));
    }

    public final void disableSubmit() {
        proceedButton.setBackgroundColor(getResources().getColor(R.color.colorChatEditBorderColor));
        // Only makes the button non-clickable and grey; the click listener stays attached.
        proceedButton.setClickable(false);
    }

    public final void enableSubmit() {
        proceedButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        proceedButton.setClickable(true);
    }

    public final void showLoadingOverlay() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        // Blocks all touches on the window until hideLoadingOverlay clears the flag, which after a
        // delete request happens when fileDeleteReceiver gets the result.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Posted to the button's queue so it runs on the UI thread after pending layout. Only uploaded
     * files count: recorded audio or a comment alone leaves submit disabled.
     */
    public final void refreshSubmitState() {
        proceedButton.post(new Runnable() {
            @Override
            public void run() {
                if ((uploadedFileNames != null && uploadedFileNames.size() > 0)) {
                    enableSubmit();
                } else {
                    disableSubmit();
                }
            }
        });

    }


    /**
     * Index 0 holds the title and index 1 the message, the order showDiscardDialog reads them in.
     */
    public final List<Integer> getDeleteMessageIds() {
        List<Integer> deleteMessageIds = new ArrayList<>();
        deleteMessageIds.add(0, R.string.delete_file_str);
        deleteMessageIds.add(1, R.string.delete_file_confirm_string);
        return deleteMessageIds;
    }


    /**
     * Does nothing until uploadFileToTheServer has created the dialog; each upload then shows it
     * as an indeterminate horizontal bar.
     */
    @Override
    public void onFileBeginUpload() {
        if (uploadProgressDialog != null) {
            if (!uploadProgressDialog.isShowing()) {
                uploadProgressDialog.show();
            }
            uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            uploadProgressDialog.setIndeterminate(true);
        }
    }

    /**
     * Progress values are ignored, so the dialog stays indeterminate for the whole upload.
     */
    @Override
    public void onFileUploadProgress(int progress) {

    }

    @Override
    public void onFileUploadComplete(String response, File inputFile) {
        // Dismissal goes through the UI thread, while the list append below runs at once on the
        // calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
                    uploadProgressDialog.dismiss();
                }
            }
        });
        // keep only the file name from the returned path
        String[] uriModels = response.split("/");
        // For example "folder/sub/photo.jpg" splits into three parts and keeps "photo.jpg"; a
        // response with no slash stays whole. A response of only "/" splits into an empty array
        // and is kept unchanged.
        if (uriModels != null && uriModels.length > 0) {
            response = uriModels[uriModels.length - 1];
        }
        uploadedFileNames.add(response);
        // A new adapter is built so the grid shows the appended name, and visibility and submit
        // state follow.
        refreshImageAdapter();
    }

    @Override
    public void onFileUploadFailed(final String fileUploadErrorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
                    uploadProgressDialog.dismiss();
                }

                Toast.makeText(SEReportDataActivity.this, getString(R.string.file_upload_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts a background upload of one file and reports back through the FileUploadListener
     * methods on this activity. The progress dialog is built once, non-cancellable and without
     * number or percent text, and reused for later uploads. A null file returns at once; any setup
     * exception is logged and no upload starts.
     */
    public final void uploadFileToTheServer(File inputFile) {
        if (inputFile == null) {
            return;
        }
        try {
            if (uploadProgressDialog == null) {
                uploadProgressDialog = new android.app.ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
                uploadProgressDialog.setIndeterminate(true);
                uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                uploadProgressDialog.setCancelable(false);
                uploadProgressDialog.setCanceledOnTouchOutside(false);
                uploadProgressDialog.setProgressNumberFormat(null);
                uploadProgressDialog.setProgressPercentFormat(null);

            }
            uploadProgressDialog.setTitle(getResources().getString(R.string.file_uploading));
            AttachmentFileFilter imageFileFilter = new AttachmentFileFilter(inputFile);

            // The file name message is set only when the filter rejects the file; otherwise the
            // dialog keeps whatever message an earlier upload left.
            if (!imageFileFilter.accept(inputFile)) {
                uploadProgressDialog.setMessage(getResources().getString(R.string.uploading_file) + inputFile.getName());
            }

            // From API 11 the task runs on the shared thread pool so uploads can run in parallel;
            // older versions use the default execute.
            int version = Build.VERSION.SDK_INT;
            if (version >= Build.VERSION_CODES.HONEYCOMB) {
                new FileUploadTask(inputFile, this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://files.example/api/v3/files");

            } else {
                new FileUploadTask(inputFile, this, this).execute("https://files.example/api/v3/files");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Keeps only the last path segment, so "/records/voice1.mp3" is stored as "voice1.mp3", then
     * rebuilds the audio adapter over the whole list and refreshes the audio section.
     */
    public final void addAudioFile(String audioFilePath) {
        String fileNameArray[] = audioFilePath.split("/");
        if (fileNameArray != null && fileNameArray.length > 0) {
            String fileName = fileNameArray[fileNameArray.length - 1];
            audioFilePath=fileName;
        }

        audioFileNames.add(audioFilePath);
        audioAdapter = new AttachmentGalleryAdapter(audioFileNames, SEReportDataActivity.this, true);
        audioListView.setAdapter(audioAdapter);
        updateAudioVisibility();

    }


    /**
     * Shows the audio list and hides the add-audio icon once any clip is held, so after one
     * recording no more can be added until it is deleted; posted to run on the UI thread.
     */
    public final void updateAudioVisibility() {
        audioListView.post(new Runnable() {
            @Override
            public void run() {
                audioListView.setVisibility(audioFileNames.size() > 0 ? View.VISIBLE : View.GONE);
                audioAddImage.setVisibility(audioFileNames.size() > 0 ? View.GONE : View.VISIBLE);
            }
        });

    }

}
