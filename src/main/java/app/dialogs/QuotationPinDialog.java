/*
 * Shows a dialog where an electrician user enters a quotation PIN, attaches up to ten invoice
 * images and submits them, while other users get a read-only dialog whose main button just closes
 * it. Arguments read at view creation supply the quotation request id, an optional preset PIN, the
 * request date and the site. Images chosen through the file chooser go through
 * uploadFileToTheServer to a background FileUploadTask, whose callbacks append the uploaded file
 * name to imageFileNames for the adapter to display. Removing an image starts a deletion service
 * and waits for its local broadcast before the name leaves the list. A successful PIN submission
 * creates a follow-up task on the request date, which schedules a wake-up alarm once the server
 * accepts it, then notifies the hosting activity and closes.
 */
package app.dialogs;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.components.offlineinvoice.FileChooserDialog;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.SEImageAddDeleteListener;
import com.welvibex.retailexperienceapp.components.quotations.SEQuotationDetailsActivity;
import com.welvibex.retailexperienceapp.helpers.FileUploadTask;
import com.welvibex.retailexperienceapp.helpers.SEFileDeletionService;
import com.welvibex.retailexperienceapp.models.SubmitPinModel;
import com.welvibex.retailexperienceapp.sites.ActivityCreateTask;
import com.welvibex.retailexperienceapp.sites.AlarmReceiver;
import com.welvibex.retailexperienceapp.sites.model.TaskRequest;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.invoice.adapter.ImageUploadAdapter;
import app.listeners.AttachmentFileFilter;
import app.listeners.FileUploadListener;
import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.common.ImageSender;
import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import retrofit2.Call;
import retrofit2.Callback;
import org.json.JSONObject;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import okhttp3.ResponseBody;
import retrofit2.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the upload callbacks, the adapter's image delete callback and the image sender
 * callbacks, so all three flows report back into this one fragment and its shared imageFileNames
 * list.
 */
public class QuotationPinDialog extends DialogFragment implements FileUploadListener, SEImageAddDeleteListener, ImageSender {

    public EditText pinField;
    public TextView submitButton;
    public TextView noButton;
    public TextView enterPinLabel;
    public LinearLayout detailsLayout;
    public ProgressBar loadingProgress;
    /**
     * Request date as yyyy-MM-dd, rebuilt by readArguments from fixed character positions of the
     * raw argument and passed to submitQuotationRequest.
     */
    public String requestDate;
    public String siteId;
    /**
     * Created on the first upload and reused for later ones; onFileBeginUpload shows it and the
     * completion or failure callback dismisses it.
     */
    public ProgressDialog uploadProgressDialog = null;
    public String rawRequestDate = null;
    public ImageUploadAdapter imagesAdapter = null;
    /**
     * Starts at the current time and is set by readArguments to 11:10:00 on the request date; it
     * becomes the trigger time of the alarm set after the task is created.
     */
    public Calendar pickUpCalendar = Calendar.getInstance();
    public RecyclerView imagesRecyclerView = null;
    public String quotationRequestId;
    public RelativeLayout attachInvoiceLayout;
    /**
     * Names of uploaded files, not full paths, in upload order; the same list is given to the
     * adapter, and each change here is followed by notifyDataSetChanged. The attach handlers stop
     * new picks at ten entries.
     */
    public ArrayList<String> imageFileNames = new ArrayList<>();
    public HorizontalScrollView photoScroll;
    public TextView attachInvoiceText, addMoreText;
    public FileChooserDialog fileChooserDialog;
    /**
     * Elapsed-realtime time of the last accepted attach tap, shared by both attach links, so a tap
     * on either one blocks both for two seconds.
     */
    public long mLastClickTime = 0;


    /**
     * Wires the clickable views, so it must run after onCreateView has looked them up; every field
     * used here is dereferenced without a null check.
     */
    public final void setupListeners() {
        // Hides the soft keyboard tied to the PIN field's window when the dialog is set up.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pinField.getWindowToken(), 0);

        submitButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only electrician users can submit; for other users the button is
                        // relabelled OK below and only closes the dialog.
                        if (RetailUtils.isElectricianUser())
                            submitPin();
                        else
                            dismiss();
                    }
                }
        );

        noButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );

        if (!RetailUtils.isElectricianUser()) {
            submitButton.setText(getString(R.string.ok_str));
        }

        attachInvoiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce: a tap within 2000 ms of the last accepted one is ignored, e.g. after
                // an accepted tap at 3500 ms a tap at 5000 ms is dropped and one at 5600 ms goes
                // through.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000L) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // With ten or more names already listed, a limit toast is shown instead of the
                // file chooser.
                if (imageFileNames != null && imageFileNames.size() >= 10
                        && getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.cc_invoice_exceed_message), Toast.LENGTH_SHORT).show();
                } else {
                    showFragDialog();
                }
            }
        });

        // Same two-second debounce and ten-file limit as the attach link, using the shared
        // mLastClickTime.
        addMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000L) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (imageFileNames != null && imageFileNames.size() >= 10
                        && getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.cc_invoice_exceed_message), Toast.LENGTH_SHORT).show();
                } else {
                    showFragDialog();
                }

            }
        });

    }


    /**
     * Sets the window size from dimension resources: dimen_330 by height_260 by default, or
     * dimen_350 in both directions for electrician users, who also see the attachment area.
     * Returns without change if the dialog or its window is null.
     */
    public final void resizeDialog() {
        int width = getResources().getDimensionPixelSize(R.dimen.dimen_330);
        int height = getResources().getDimensionPixelSize(R.dimen.height_260);
        if (RetailUtils.isElectricianUser()) {
            width = getResources().getDimensionPixelSize(R.dimen.dimen_350);
            height = getResources().getDimensionPixelSize(R.dimen.dimen_350);
        }

        if (getDialog() == null)
            return;

        if (getDialog().getWindow() == null)
            return;

        getDialog().getWindow().setLayout(width, height);
    }


    /**
     * Looks up the views, configures the window and listeners, reads the arguments, then binds
     * imageFileNames to a horizontal list. readArguments must come after the lookups because it
     * writes into pinField and enterPinLabel.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.layout_quotation_pin_dialog, container);
        pinField = root.findViewById(R.id.et_pin);
        // Users who are not electricians cannot type into the PIN field.
        if (!RetailUtils.isElectricianUser()) pinField.setFocusable(false);
        submitButton = root.findViewById(R.id.btn_submit);
        noButton = root.findViewById(R.id.tv_no);
        enterPinLabel = root.findViewById(R.id.tv_enter_pin);
        detailsLayout = root.findViewById(R.id.ll_details);
        loadingProgress = root.findViewById(R.id.pb_loading_progress);
        loadingProgress.setVisibility(View.GONE);
        imagesRecyclerView = root.findViewById(R.id.rv_images_list);
        attachInvoiceLayout = root.findViewById(R.id.attachInvoiceLayout);
        photoScroll = root.findViewById(R.id.hsv_photo_scroll);
        attachInvoiceText = root.findViewById(R.id.attachInvoiceTextView);
        // Underlines the attach link by adding the underline flag to its existing paint flags.
        attachInvoiceText.setPaintFlags(attachInvoiceText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        addMoreText = root.findViewById(R.id.tVaddMore);
        // The attachment area is made visible only for electrician users; for others it keeps the
        // visibility set in the layout.
        if (RetailUtils.isElectricianUser()) {
            attachInvoiceLayout.setVisibility(View.VISIBLE);
        }
        // configureDialogWindow makes no change if the dialog or its window is still null at this
        // point.
        configureDialogWindow();
        RetailUtils.applyTypefaceRecursively(root, "nunito-regular.ttf");
        setupListeners();
        readArguments();
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        imagesRecyclerView.setLayoutManager(horizontalLayoutManagaer);
        // The adapter gets this fragment as its delete listener, so a delete tap on an image
        // reaches OnImageDelete.
        imagesAdapter = new ImageUploadAdapter(imageFileNames, getActivity(), true);
        imagesAdapter.setImageDeleteListener(this);
        imagesRecyclerView.setAdapter(imagesAdapter);
        // The receiver is registered on every view creation and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(fileDeleteReceiver, new IntentFilter("ACTION_FILE_DELETE_COMPLETE"));

        // Installs a VM policy built with no detections enabled, replacing any policy set earlier
        // in the process; a failure here is only printed.
        try {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }

    @Override
    public void onDestroy() {
        // When the activity is finishing, attached files are not deleted.
        if (getActivity() != null) {
            // The delete receiver is dropped before deleteAttachedFiles runs, so no broadcast from
            // those deletions reaches this fragment.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(fileDeleteReceiver);
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Starts one deletion per name still listed; after a successful submission the list
            // has been cleared, so nothing is deleted.
            deleteAttachedFiles();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizing is redone on every resume, when the dialog window is available.
        resizeDialog();
    }

    /**
     * Method used to track cc invoice event.
     */
    public final void trackCcInvoiceTap() {
        // Logs the same label as both an empty event and a content-selected event; it is called
        // from onFileUploadComplete, so it counts completed uploads.
        AnalyticsLogger.logEmptyEvent("cc_invoice", "Number of times attach CC invoice is tapped",
                "Number of times attach CC invoice is tapped");
        AnalyticsLogger.logContentSelected("cc_invoice", "Number of times attach CC invoice is tapped",
                "Number of times attach CC invoice is tapped");
    }


    /**
     * Method used to track rewards click.
     */
    public final void trackRewardsTap() {

        // Called from the PIN response handler for every successful HTTP response, before the body
        // is checked for a success key.
        AnalyticsLogger.logEmptyEvent("Number of times Rewards is tapped",
                "Number of times Rewards is tapped", "Number of times Rewards is tapped");
        AnalyticsLogger.logContentSelected("Number of times Rewards is tapped",
                "Number of times Rewards is tapped", "Number of times Rewards is tapped");


    }

    public final void setEventForAnalytics() {
        // Logged only after a PIN response whose body has a success key.
        AnalyticsLogger.logEmptyEvent("pin_submitted_from_electrician",
                "Number of times Validate pin for quotation by electrician is tapped",
                "Number of times Validate pin for quotation by electrician is tapped");

    }

    /**
     * BroadCast receiver for receiving events after file deletion
     */

    public BroadcastReceiver fileDeleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context iContext, Intent iIntent) {
            // The overlay is cleared first, whatever the outcome, because the yes button blocked
            // touches before starting the deletion service.
            hideLoadingOverlay();

            String iAction = iIntent.getAction();
            // Only the completion action is handled; the broadcast must carry the deleted flag,
            // and on success the path extra names the entry to remove.
            if (iAction.equalsIgnoreCase("ACTION_FILE_DELETE_COMPLETE")) {
                Bundle iExtras = iIntent.getExtras();

                if (iExtras != null && iExtras.containsKey("BUNDLE_IS_FILE_DELETED")) {

                    boolean iIsFileDeleted = iExtras.getBoolean("BUNDLE_IS_FILE_DELETED");
                    if (iIsFileDeleted) {

                        if (iExtras.containsKey("BUNDLE_FILE_PATH")) {
                            String iFilePath = iExtras.getString("BUNDLE_FILE_PATH");
                            if (iFilePath != null) {
                                // remove(Object) drops only the first equal entry, so if the same
                                // name appears twice, one copy stays after this broadcast.
                                imageFileNames.remove(iFilePath);
                                imagesAdapter.notifyDataSetChanged();
                                //if the last item has been removed we hide the view
                                if (imageFileNames.size() == 0) {
                                    photoScroll.setVisibility(View.GONE);
                                }
                            }

                        }

                    } else {

                        // A failed deletion leaves the list unchanged and only shows a toast.
                        if (getActivity() != null && !getActivity().isFinishing())
                            Toast.makeText(getActivity(), R.string.delete_image_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * Asks for confirmation before removing an attachment; on yes it blocks touches and starts the
     * deletion service, and fileDeleteReceiver updates the list later when the service broadcasts.
     */
    public void showDeleteImageDialog(final String filePath) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        int layout = R.layout.layout_quotation_discard_dialog;
        View dialogView = inflater.inflate(layout, null);
        alertDialog.setView(dialogView);

        // The typeface is loaded from assets each time this dialog opens and is applied to the
        // title, message and both buttons.
        Typeface iNunitoRegularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "nunito-regular.ttf");

        TextView iTitleLbl = dialogView.findViewById(R.id.tv_screen_title);
        iTitleLbl.setText(R.string.delete_image_str);
        iTitleLbl.setTypeface(iNunitoRegularTypeface);

        TextView iDiscardMessage = dialogView.findViewById(R.id.tv_discard_msg);
        iDiscardMessage.setText(R.string.delete_image_confirm_string);
        iDiscardMessage.setTypeface(iNunitoRegularTypeface);

        // The dialog is created before the buttons are wired, so their click handlers can dismiss
        // it.
        final AlertDialog alert = alertDialog.create();

        TextView iYesBtn = dialogView.findViewById(R.id.tv_yes);
        iYesBtn.setTypeface(iNunitoRegularTypeface);
        iYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingOverlay();


                // Without a live activity no service is started, yet the overlay was not shown
                // either, since showLoadingOverlay has the same check, and only the dialog closes.
                if (getActivity() != null && !getActivity().isFinishing()) {


                    Intent iIntent = new Intent(getActivity(), SEFileDeletionService.class);
                    iIntent.putExtra("FILE_PATH_TO_DELETE", filePath);
                    getActivity().startService(iIntent);

                }
                alert.dismiss();
            }
        });

        TextView iNoBtn = dialogView.findViewById(R.id.tv_no);
        iNoBtn.setTypeface(iNunitoRegularTypeface);
        iNoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Creates a quotation task on the server for the request date at time "11:0", linked to
     * quotationRequestId and the given site. A success key in the response schedules the alarm at
     * pickUpCalendar, and an error key is shown as a toast.
     */
    public void submitQuotationRequest(final String requestDate, final Calendar pickUpCalendar, String site) {
        TaskRequest taskRequest = new TaskRequest();
        taskRequest.setTaskType("quotation");
        taskRequest.setComment("quotation request date");
        taskRequest.setTaskDate(ActivityCreateTask.toApiDateTime(requestDate, "11:0"));
        taskRequest.setQuotationRequest(quotationRequestId);
        taskRequest.setSite(site);
        Call<ResponseBody> apiResponseCall = RetailApi.getInstance().submitTask(
                RetailDatabaseHelper.getInstance().getAccessToken(), taskRequest);
        apiResponseCall.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // The body is read once as a string and parsed as JSON; when both keys are
                        // present, the success key takes precedence.
                        JSONObject apiResult = new JSONObject(response.body().string());
                        if (apiResult.has("success")) {
                            setAlarm(pickUpCalendar);
                        } else if (apiResult.has("error")) {
                            Toast.makeText(getActivity(), apiResult.getString("error"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A non-2xx response is expected to carry a JSON error body; a parse
                        // failure lands in the empty catch below.
                        JSONObject error = new JSONObject(response.errorBody().string());
                        if (error.has("error")) {
                            Toast.makeText(getActivity(), error.getString("error"), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }


    /**
     * Sets the window animation style and makes the dialog cancelable neither by back press nor by
     * touching outside, so it closes only through its buttons or through code.
     */
    public final void configureDialogWindow() {

        if (getDialog() == null)
            return;

        if (getDialog().getWindow() == null)
            return;

        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.windowAnimations = R.style.DialogAnimation;
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Checks, in this order, for a live activity (and hides the keyboard), a non-null request id,
     * a non-empty PIN, and at least one attachment when the country code is CHL; each failed check
     * returns before any request is sent. Then it posts the PIN and the attachment names for
     * quotationRequestId.
     */
    public void submitPin() {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                RetailUtils.hideKeyboard(getView(), getActivity());
            } else
                return;

            if (quotationRequestId == null)
                return;

            if (TextUtils.isEmpty(pinField.getText().toString())) {
                if (getActivity() != null && !getActivity().isFinishing())
                    pinField.setError(getActivity().getString(R.string.error_field_required));
                return;
            }

            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("CHL")) {
                if (imageFileNames != null && imageFileNames.size() == 0) {

                    if (getActivity() != null && !getActivity().isFinishing())
                        Toast.makeText(getActivity(), getActivity().getString(R.string.cc_invoice_missing_message), Toast.LENGTH_SHORT).show();

                    return;
                }
            }


            // The access token goes into an Authorization header map passed to the submit call.
            final Map<String, String> header = new HashMap<>();
            header.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());

            loadingProgress.setVisibility(View.VISIBLE);
            SubmitPinModel submitPinModel = new SubmitPinModel();
            submitPinModel.setPin(pinField.getText().toString());
            // Only file names are sent, as stored by onFileUploadComplete, not local paths.
            submitPinModel.setImageFileList(imageFileNames);

            Call<ResponseBody> apiResponseCall = RetailApi.getInstance().submitPin(header, submitPinModel, quotationRequestId);
            apiResponseCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // The overlay is cleared on any response, successful or not.
                        hideLoadingOverlay();
                        if (response.isSuccessful()) {
                            String completeResponse = response.body().string();

                            JSONObject apiResult = new JSONObject(completeResponse);
                            trackRewardsTap();
                            // A successful body without a success key does nothing beyond hiding
                            // the progress.
                            if (apiResult.has("success")) {
                                String successMessage = apiResult.getString("success");
                                Toast.makeText(getActivity(), apiResult.getString("success"), Toast.LENGTH_LONG).show();
                                // call create task after status is completed
                                pinField.setFocusable(false);
                                submitQuotationRequest(requestDate, pickUpCalendar, siteId);
                                ((SEQuotationDetailsActivity) getActivity()).showCompletedThenRate();
                                setEventForAnalytics();
                                // The list is cleared before dismissing, so deleteAttachedFiles in
                                // onDestroy finds no files to delete.
                                imageFileNames.clear();
                                dismiss();
                            }
                        } else {
                            JSONObject error = new JSONObject(response.errorBody().string());
                            if (error.has("error")) {
                                String apiError = error.getString("error");
                                Toast.makeText(getActivity(), apiError, Toast.LENGTH_LONG).show();
                            }
                        }
                        loadingProgress.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingProgress.setVisibility(View.GONE);
                        dismiss();
                    }
                }


                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    try {
                        // isAdded guards against the fragment being detached while the request was
                        // pending; the details section is shown again so the user can retry.
                        if (isAdded()) {
                            if (getActivity() == null)
                                return;

                            Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                            loadingProgress.setVisibility(View.GONE);
                            detailsLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * Copies the optional bundle values into fields and views; each key is checked separately, and
     * a null date string returns before the later keys are read.
     */
    public final void readArguments() {
        Bundle args = getArguments();

        if (args != null) {
            if (args.containsKey("bundle_quotation_request_id"))
                quotationRequestId = args.getString("bundle_quotation_request_id");

            // A preset PIN makes the field read-only and switches the label to the your-PIN text.
            if (args.containsKey("bundle_pin")) {
                pinField.setText(args.getString("bundle_pin"));
                pinField.setFocusable(false);


                enterPinLabel.setText(getString(R.string.your_pin_str));

            }

            if (args.containsKey("bundle_quotation_request_date")) {
                rawRequestDate = args.getString("bundle_quotation_request_date");
                if (rawRequestDate == null)
                    return;

                String requestDateTemplate = "yyyy-MM-dd";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(requestDateTemplate);

                // Reads fixed positions 0–3, 5–6 and 8–9 as year, month and day, so the raw value
                // needs at least ten characters laid out like yyyy-MM-dd; the separators at
                // positions 4 and 7 are replaced with hyphens.
                String year = rawRequestDate.substring(0, 4);
                String month = rawRequestDate.substring(5, 7);
                String day = rawRequestDate.substring(8, 10);
                String reformattedDate = year + "-" + month + "-" + day;
                requestDate = reformattedDate;
                // Calendar months are zero-based, so month text "03" becomes 2; the time of
                // 11:10:00 is what the alarm later fires at.
                pickUpCalendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), 11, 10, 0);


            }

            if (args.containsKey("bundle_quotation_request_name")) {

                String requestName = args.getString("bundle_quotation_request_name");


            }

            if (args.containsKey("bundle_quotation_request_site")) {
                siteId = args.getString("bundle_quotation_request_site");
            }
        }


    }

    /**
     * Shows the spinner and makes the whole activity window ignore touches until
     * hideLoadingOverlay clears the flag; both methods do nothing without a live activity.
     */
    public final void showLoadingOverlay() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            loadingProgress.setVisibility(View.VISIBLE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public final void hideLoadingOverlay() {

        if (getActivity() != null && !getActivity().isFinishing()) {
            loadingProgress.setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void onFileBeginUpload() {
        // The progress dialog exists only if uploadFileToTheServer created it before starting the
        // task; it is switched to indeterminate with no number or percent text.
        if (uploadProgressDialog != null) {
            if (!uploadProgressDialog.isShowing()) {
                uploadProgressDialog.show();
            }
            uploadProgressDialog.setIndeterminate(true);
            uploadProgressDialog.setProgressNumberFormat(null);
            uploadProgressDialog.setProgressPercentFormat(null);
        }
    }

    @Override
    public void onFileUploadComplete(final String aFilePath, File file) {

        // Dismisses the progress dialog on the UI thread, records the uploaded file's name and
        // deletes the local file; nothing happens without a live activity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
                        uploadProgressDialog.dismiss();
                    }
                }
            });

            trackCcInvoiceTap();
            // keep only the file name of the uploaded path
            String[] iFilepathComponents = aFilePath.split("/");
            String iCompFilename = aFilePath;
            // For "a/b/c.jpg" this keeps "c.jpg"; for "a/b/" split drops the trailing empty string
            // and the result is "b".
            if (iFilepathComponents != null && iFilepathComponents.length > 0)
                iCompFilename = iFilepathComponents[iFilepathComponents.length - 1];

            imageFileNames.add(iCompFilename);
            // At ten names the add-more link is hidden, matching the limit in the click handlers.
            if (imageFileNames.size() >= 10) {
                addMoreText.setVisibility(View.GONE);
            } else {
                addMoreText.setVisibility(View.VISIBLE);
            }

            photoScroll.setVisibility(View.VISIBLE);
            imagesAdapter.notifyDataSetChanged();
            // The local copy is removed after upload, and only its name stays in the list.
            if (file.exists()) {
                file.delete();
            }
        }

    }

    @Override
    public void onFileUploadFailed(String error) {
        // A failed upload adds nothing to the list; the dismissal and toast run on the UI thread.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
                        uploadProgressDialog.dismiss();
                    }
                    Toast.makeText(getActivity(), getString(R.string.fileuploadfailedmessage), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onFileUploadProgress(int percentProgress) {

    }

    @Override
    public void sendImageFile(Uri uri, File file) {
        // Both image entry points upload only the File; the Uri is not used.
        uploadFileToTheServer(file);
    }

    @Override
    public void sendPdfUpload(String uri) {

    }

    @Override
    public void sendImageUriToServer(Uri uri, File file) {

        uploadFileToTheServer(file);
    }

    /**
     * Ignores a null file, creates the progress dialog once, sets its title and an optional
     * message, then starts a FileUploadTask that calls back onFileBeginUpload,
     * onFileUploadComplete or onFileUploadFailed on this fragment.
     */
    public void uploadFileToTheServer(File iImgFile) {

        if (iImgFile == null) {
            return;
        }
        try {
            if (uploadProgressDialog == null && getActivity() != null && !getActivity().isFinishing()) {
                uploadProgressDialog = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
                uploadProgressDialog.setIndeterminate(true);
                uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                uploadProgressDialog.setCancelable(false);
                uploadProgressDialog.setCanceledOnTouchOutside(false);
                uploadProgressDialog.setProgressNumberFormat(null);
                uploadProgressDialog.setProgressPercentFormat(null);

            }

            uploadProgressDialog.setTitle(getActivity().getResources().getString(R.string.file_uploading));


            // The "uploading" message with the file name is set only when AttachmentFileFilter
            // does not accept the file.
            if (!new AttachmentFileFilter(iImgFile).accept(iImgFile)) {
                uploadProgressDialog.setMessage(getActivity().getResources().getString(R.string.uploading_file) + iImgFile.getName());
            }


            if (getActivity() != null && !getActivity().isFinishing()) {
                // From API 11 on, AsyncTask.execute runs tasks one at a time, so the thread-pool
                // executor is used to let uploads run in parallel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new FileUploadTask(iImgFile, QuotationPinDialog.this, getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/api/v3/files");
                } else {
                    new FileUploadTask(iImgFile, QuotationPinDialog.this, getActivity()).execute("https://api.example/api/v3/files");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Used to delete all files attached in this dialog.
     */

    public void deleteAttachedFiles() {
        // One service start per listed name; the list is not changed here, since entries normally
        // leave it one at a time in fileDeleteReceiver.
        if (imageFileNames != null && imageFileNames.size() > 0) {
            //Delete the files from the directory
            if (getActivity() != null && !getActivity().isFinishing()) {
                for (String filePath : imageFileNames) {
                    Intent intent = new Intent(getActivity(), SEFileDeletionService.class);
                    intent.putExtra("FILE_PATH_TO_DELETE", filePath);
                    getActivity().startService(intent);
                }
            }
        }

    }

    @Override
    public void OnImageDelete(final String aFilePath) {
        // Delete taps from the adapter go through the confirmation dialog first.
        showDeleteImageDialog(aFilePath);

    }

    /**
     * Removes any chooser already shown under the same tag before showing a new one, so this
     * method leaves one chooser attached at a time.
     */
    public final void showFragDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        Fragment prev = fm.findFragmentByTag("file_chooser_dialog");
        if (prev != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(prev).commit();
        }

        fileChooserDialog = new FileChooserDialog();
        fileChooserDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.SubmissionDialog);
        fileChooserDialog.show(fm, "file_chooser_dialog");

    }

    /**
     * Schedules a one-shot RTC_WAKEUP broadcast to AlarmReceiver at the calendar's time, tagged
     * with the PICK-UP value; any failure is only printed.
     */
    public final void setAlarm(Calendar calendar) {
        try {
            Intent intent = new Intent(SERetailApp.getInstance().getBaseContext(), AlarmReceiver.class);
            intent.putExtra("ALARMVALUE", "PICK-UP");

            // The request code comes from the low 32 bits of the current time, so each alarm gets
            // its own PendingIntent instead of replacing an earlier one with an equal intent; the
            // cast can produce negative codes, which are allowed.
            final int _id = (int) System.currentTimeMillis();

            // Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE here, so the intent is
            // marked immutable where the flag is available.
            PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(SERetailApp.getInstance().getBaseContext(), _id, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

            AlarmManager alarmManager = (AlarmManager) SERetailApp.getInstance().getSystemService(Context.ALARM_SERVICE);
            // set delivers the broadcast right away if the calendar time has already passed.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingAlarmIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
