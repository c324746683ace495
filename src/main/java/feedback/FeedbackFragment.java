/*
 * Collects a suggestion or an issue text of up to 250 characters and posts it, with the stored
 * access token, through a Retrofit call. When the country code is IDN, the user can also attach up
 * to ten files, each uploaded before it joins the list. onViewCreated calls initViews, which binds
 * the views and wires the radio group, text watcher and submit button, plus the attachment
 * controls for IDN. Chosen files go from the file chooser dialog through uploadFileToTheServer
 * into the observable attachments list, whose change callback keeps the counter and upload
 * controls in step. submitFeedback blocks touches on the window until a response, failure or
 * exception arrives, and on success clears the fields and the list and sends a local broadcast.
 */
package feedback;

import androidx.core.text.TextUtilsCompat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.offlineinvoice.FileChooserDialog;
import com.welvibex.retailexperienceapp.feedback.model.FileAttachments;
import com.welvibex.retailexperienceapp.feedback.model.FileType;
import com.welvibex.retailexperienceapp.feedback.model.SEFeedback;
import com.welvibex.retailexperienceapp.helpers.SEFileDeletionService;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import org.json.JSONObject;

import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.common.ImageSender;

import retrofit2.Callback;
import retrofit2.Response;

import app.api2.RetailApi;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import androidx.core.view.ViewCompat;

import okhttp3.ResponseBody;

import app.database.RetailDatabaseHelper;

import app.dialogs.DialogUtils;

import app.listeners.AttachmentFileFilter;
import app.listeners.FileUploadListener;

import upload.FileUploadTask;

import feedback2.AttachmentAdapter;

/**
 * The public view fields stay null until initViews runs from onViewCreated, so the listeners and
 * network callbacks below depend on that order.
 */
public class FeedbackFragment extends Fragment {
    public EditText suggestionComment,issueComment;
    public Button submitButton;
    public RadioGroup roleGroup;
    public RadioButton suggestionRadio;
    public ProgressBar progressBar;
    public TextView suggestionHint,characterCount;
    /**
     * Holds "Suggestion" or "Issue"; initViews sets "Suggestion" and the radio group switches it,
     * and submitFeedback sends the issue field's text for any value other than "Suggestion".
     */
    public String feedbackType;
    /**
     * Holds the server-side names of uploaded files; in IDN the callback registered in initViews
     * refreshes the counter on every change, and showFragDialog refuses to add more once it holds
     * ten.
     */
    public final ObservableArrayList<FileAttachments> attachments = new ObservableArrayList<>();
    public RecyclerView filesList;
    public NestedScrollView scrollView;
    public AttachmentAdapter attachmentAdapter;

    /**
     * Action name of the local broadcast sent after a successful submit, shared statically so
     * receivers can register for the same string.
     */
    public static String feedbackSubmittedAction = "ACTION_FEEDBACK_SUBMITTED";
    /**
     * One watcher serves both text fields, so the counter and button colour follow whichever field
     * is visible; the other field is emptied on every switch.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The remaining count is 250 minus the current length; typing 40 characters shows 210,
            // and the LengthFilter of 250 keeps it from going below zero.
            characterCount.setText(getString(R.string.max_characters,
                    String.valueOf(250 - s.length())));
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recolours the button after every edit, using the same non-blank test as the submit
            // click.
            refreshSubmitButtonColor();
        }
    };

    /**
     * Created on the first upload and reused for every later upload while the fragment lives.
     */
    public ProgressDialog uploadDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned view itself.
        return inflater.inflate(R.layout.activity_feedback_suggession_fragment, container, false);
    }

    @Override
    public void onDetach() {
        // Each remaining attachment name goes to the deletion service before the list is cleared;
        // after a successful submit the list is already empty, so only unsent files reach this
        // step.
        if (!attachments.isEmpty()){
            attachments.forEach( file -> {
                file.getName();
                Intent deleteIntent = new Intent(requireActivity(), SEFileDeletionService.class);
                deleteIntent.putExtra("FILE_PATH_TO_DELETE", file.getName());
                // These calls run before super.onDetach, while the fragment still has its host
                // activity for requireActivity.
                requireActivity().startService(deleteIntent);
            });
            attachments.clear();
        }
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // ADJUST_PAN pans the window when the keyboard opens instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first, so the keyboard listener attaches to a fully wired hierarchy.
        initViews(view);
        RetailUtils.attachHideKeyboardListener(view, getActivity());
    }

    public final void initViews(View view) {
        submitButton = view.findViewById(R.id.btn_submit);
        roleGroup = view.findViewById(R.id.roleRadioGroup);
        suggestionRadio = view.findViewById(R.id.radioButton_suggestion);
        RadioButton issueRadio = view.findViewById(R.id.radioButton_issue);

        suggestionComment = view.findViewById(R.id.et_suggestion_comment);
        issueComment = view.findViewById(R.id.et_issue_comment);

        // Both fields share the watcher, so either field drives the counter and the button colour.
        suggestionComment.addTextChangedListener(textWatcher);
        issueComment.addTextChangedListener(textWatcher);
        suggestionHint = view.findViewById(R.id.tv_suggestion1);
        characterCount = view.findViewById(R.id.tv_characters);
        progressBar = view.findViewById(R.id.pb_loading_progress);
        filesList = view.findViewById(R.id.rv_files);
        scrollView = view.findViewById(R.id.ns_view);
        // The font is applied to the whole window's root view, not only to this fragment's layout.
        RetailUtils.applyTypefaceRecursively(getActivity().getWindow().getDecorView().getRootView(),
                "nunito-regular.ttf");
        // Default type before any radio change, matching the suggestion field that the first
        // branch below shows.
        feedbackType = "Suggestion";
        roleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The id is read back from the group, and any checked id other than the suggestion
                // radio's counts as Issue.
                int selectedId = roleGroup.getCheckedRadioButtonId();
                if (suggestionRadio.getId() == selectedId){
                    feedbackType = "Suggestion";
                    suggestionComment.setVisibility(View.VISIBLE);
                    issueComment.setVisibility(View.GONE);
                    // Clearing the hidden field keeps its old text from passing the submit check
                    // or going out under the wrong type.
                    issueComment.setText("");
                    getSuggestionHint().setGravity(Gravity.CENTER_HORIZONTAL);
                    getSuggestionHint().setText(getResources().getString(R.string.suggestion1_str));
                    // In IDN a type switch offers to remove all attachments;
                    // showRemoveAllConfirmation returns without a dialog when the list is empty.
                    if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN")){
                        showRemoveAllConfirmation(getString(R.string.switching_issue_to_suggestion));
                    }
                } else {
                    feedbackType = "Issue";
                    suggestionComment.setVisibility(View.GONE);
                    issueComment.setVisibility(View.VISIBLE);
                    suggestionComment.setText("");
                    getSuggestionHint().setGravity(Gravity.CENTER);
                    getSuggestionHint().setText(getResources().getString(R.string.issue1_str));
                    if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN")){
                        showRemoveAllConfirmation(getString(R.string.switching_suggestion_to_issue));
                    }
                }

            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit goes ahead when either field has non-whitespace text; "   " in both
                // fields counts as empty and sets an error on each.
                if((suggestionComment.getText().toString().trim().length() <= 0) && (issueComment.getText().toString().trim().length() <= 0)){
                    suggestionComment.setError(getString(R.string.fieldEmptyMessage));
                    suggestionComment.requestFocus();
                    issueComment.setError(getString(R.string.fieldEmptyMessage));
                    issueComment.requestFocus();
                } else {
                    // The request is started before the analytics event, and the event is logged
                    // only when the check passes.
                    submitFeedback();
                    trackSubmitTapped();
                }
            }
        });

        // Logged each time the view is created, not once per fragment instance.
        trackFeedbackOpened();
        String countryCode = CountryCodeProvider.getCountryCode();

        // LengthFilter cuts typed or pasted input at 250 characters, the same limit the counter
        // counts down from.
        suggestionComment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});
        issueComment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});

        // The attachment card and counter are wired only for IDN; elsewhere attachmentAdapter
        // stays null and no list callback is registered.
        if(countryCode.equalsIgnoreCase("IDN")){
            view.findViewById(R.id.cv_attachment_files).setVisibility(View.VISIBLE);
            suggestionComment.setHint(getString(R.string.write_here));
            issueComment.setHint(getString(R.string.write_here));
            TextView maxLimitText = (TextView)view.findViewById(R.id.tv_max_limit_reach);
            TextView uploadButton = (TextView)view.findViewById(R.id.tv_btn_upload);
            TextView uploadText = (TextView)view.findViewById(R.id.tv_upload);
            TextView countText = (TextView)view.findViewById(R.id.tvMaxCount);
            // The upload button and the upload text both open the same file chooser.
            uploadButton.setOnClickListener(t -> onAttachClicked(t));
            uploadText.setOnClickListener(t -> onUploadClicked(t));
            // The argument is built as a string such as "0/10" and passed as the format argument.
            countText.setText(getString(R.string.str_max_count, String.valueOf(attachments.size()+"/10")));
            view.findViewById(R.id.layout_count).setVisibility(View.VISIBLE);
            // Every kind of list change goes to the same refresh, so counter and visibility always
            // follow the current list size.
            attachments.addOnListChangedCallback(new ObservableList.OnListChangedCallback() {
                @Override
                public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
                    updateAttachmentCounter(uploadText, uploadButton, maxLimitText, countText);
                }

                @Override
                public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
                    updateAttachmentCounter(uploadText, uploadButton, maxLimitText, countText);
                }

                @Override
                public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
                    updateAttachmentCounter(uploadText, uploadButton, maxLimitText, countText);
                }

                @Override
                public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
                    updateAttachmentCounter(uploadText, uploadButton, maxLimitText, countText);
                }

                @Override
                public void onChanged(ObservableList sender) {
                    updateAttachmentCounter(uploadText, uploadButton, maxLimitText, countText);
                }
            });

            // The adapter is given the same list object; additions and removals in this class also
            // notify it explicitly.
            attachmentAdapter = new AttachmentAdapter(attachments, requireActivity(), true);
            filesList.setAdapter(attachmentAdapter);
            // A tap on an attachment asks for confirmation before anything is deleted.
            attachmentAdapter.setOnAttachmentClickListener(this::confirmDeleteAttachment);
            filesList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                    // On touch down the list asks its parent not to intercept, so the enclosing
                    // scroll view does not take the gesture; returning false leaves normal list
                    // handling in place.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN ) {
                        getFilesList().getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }

                @Override
                public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

                }
            });
        }
        // The counter starts at the full 250 before any typing.
        characterCount.setText(getString(R.string.max_characters,
                String.valueOf(250)));

        int direction = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        // RTL is derived from the default locale, and only then is the radio group's direction set
        // explicitly.
        final boolean isRightToLeft = direction== View.LAYOUT_DIRECTION_RTL;
        new StringBuilder().append("(***isRightToLeft****").append(isRightToLeft);
        if(isRightToLeft) {
            ViewCompat.setLayoutDirection(roleGroup, View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * Empty list shows only the upload button; 1 to 9 shows only the upload text; 10 or more shows
     * the limit message with no upload control. For example, 3 attachments show the upload text
     * and "3/10".
     */
    public final void updateAttachmentCounter(TextView uploadText, TextView uploadButton, TextView maxLimitText, TextView countText) {
        uploadText.setVisibility(attachments.isEmpty() || attachments.size() >= 10 ? View.GONE : View.VISIBLE);
        uploadButton.setVisibility(attachments.isEmpty() ? View.VISIBLE : View.GONE);
        maxLimitText.setVisibility(attachments.size() >= 10 ? View.VISIBLE : View.GONE);
        countText.setText(getString(R.string.str_max_count, String.valueOf(attachments.size()+"/10")));
        if(attachments.size() >= 10){
            // The delay gives the layout time to show the limit message before the scroll view
            // jumps to its end.
            scrollView.postDelayed(() -> scrollToBottom(), 200);
        }
    }

    private void scrollToBottom() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    private void onAttachClicked(View t) {
        showFragDialog();
    }

    private void onUploadClicked(View t) {
        showFragDialog();
    }

    /**
     * The flag is the dialog's answer; false leaves the list and the files untouched.
     */
    private void removeAllAttachments(boolean delete) {
        if (delete){
            // The size is captured before clear, because the range notification needs the number
            // of rows removed.
            int count = attachments.size();
            for (FileAttachments file :
                    attachments) {
                Intent deleteIntent = new Intent(requireActivity(), SEFileDeletionService.class);
                deleteIntent.putExtra("FILE_PATH_TO_DELETE", file.getName());
                requireActivity().startService(deleteIntent);
            }
            attachments.clear();
            attachmentAdapter.notifyItemRangeRemoved(0, count);
        }
    }


    /**
     * The file is deleted by name through the service, while the list entry is removed by its
     * adapter position.
     */
    private void removeAttachment(String fileName, int position, boolean delete) {
        if (delete){
            Intent deleteIntent = new Intent(requireActivity(), SEFileDeletionService.class);
            deleteIntent.putExtra("FILE_PATH_TO_DELETE", fileName);
            requireActivity().startService(deleteIntent);
            attachments.remove(position);
            attachmentAdapter.notifyItemRemoved(position);
        }
    }

    /**
     * The dialog's yes/no answer is passed straight on as removeAttachment's delete flag.
     */
    private void confirmDeleteAttachment(String name, int position){
        DialogUtils.helper.showInfoDialog(requireActivity(),
                getString(R.string.confirm_delete), getString(R.string.warn_are_you_sure_delete_file),
                getString(R.string.yes_str), getString(R.string.no_str),
                delete -> removeAttachment(name, position, delete));
    }

    /**
     * With nothing to remove, the type switch goes ahead without any dialog.
     */
    public final void showRemoveAllConfirmation(String message){
        if (attachments.isEmpty()){
            return;
        }
        DialogUtils.helper.showInfoDialog(requireActivity(),
                getString(R.string.confirmation_str), message,
                getString(R.string.yes_str), getString(R.string.no_str),
                delete -> removeAllAttachments(delete));
    }

    public final void submitFeedback(){
        SEFeedback seFeedback=new SEFeedback();

        // The text comes from the field that matches feedbackType, which is the visible one.
        seFeedback.setFeedback(feedbackType.equalsIgnoreCase("Suggestion")? suggestionComment.getText().toString():
                issueComment.getText().toString());
        // Attachments are set only when present, so an empty list leaves SEFeedback's own default
        // in place.
        if (!attachments.isEmpty()){
            seFeedback.setAttachments(attachments);
        }
        seFeedback.setFeedbackType(feedbackType);

        progressBar.setVisibility(View.VISIBLE);
        // Block touches while the request is running
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The token is read from the local database on each submit, not cached in the fragment.
        String token= RetailDatabaseHelper.getInstance().getAccessToken();

        // While the request runs, the progress bar shows and touches stay blocked. Every exit path
        // must clear FLAG_NOT_TOUCHABLE again, or the screen stays frozen.
        RetailApi.getInstance().submitFeedback(token,seFeedback).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                // The progress bar is hidden before the activity check, since it belongs to the
                // fragment's view.
                progressBar.setVisibility(View.GONE);
                // A failure arriving after the user left the screen has no window to unblock.
                if (getActivity() == null) return;
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                // An answer arriving after the user left the screen has no window to unblock.
                if (getActivity() == null) return;

                try {
                    // A successful status still needs a "success" key; a body without it only
                    // hides the progress bar and unblocks the screen.
                    if (response.isSuccessful()){
                        // The body is read once as a string; read or parse errors fall into the
                        // catch below, which also unblocks the screen.
                        String responseString = response.body().string();
                        JSONObject feedbackResponse =
                                new JSONObject(responseString);

                        if (feedbackResponse.has("success")){
                            Toast.makeText(getActivity(),
                                    feedbackResponse.getString("success"), Toast.LENGTH_SHORT).show();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // Receivers hear about the submit before the fields and the list are
                            // cleared.
                            broadcastFeedbackSubmitted();
                            progressBar.setVisibility(View.GONE);
                            suggestionComment.setText("");
                            issueComment.setText("");
                            // The list is emptied without sending names to the deletion service,
                            // unlike onDetach and removeAllAttachments.
                            if (!getAttachments().isEmpty()){
                                int size = getAttachments().size();
                                getAttachments().clear();
                                getAttachmentAdapter().notifyItemRangeRemoved(0, size);
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    } else {
                        // Non-successful status codes are handled by handleErrorResponse, which
                        // hides the progress bar and unblocks touches.
                        handleErrorResponse(response);
                    }

                } catch (Exception e) {

                    // Any exception in the response handling lands here and still hides the
                    // progress bar and unblocks touches.
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }
        });
    }

    /**
     * A rejected submit hides the progress bar and unblocks touches; its body is shown only when
     * it carries an "error" key.
     */
    public final void handleErrorResponse(Response<ResponseBody> response) {
        progressBar.setVisibility(View.GONE);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        JSONObject jsonObject = null;
        try{
            // The error body is trimmed before parsing; malformed JSON or a read failure is only
            // printed, and no toast appears.
            jsonObject = new JSONObject(response.errorBody().string().trim());

            if (jsonObject.has("error")){
                Toast.makeText(getActivity(), jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void broadcastFeedbackSubmitted(){

        // The intent carries only the action string, with no extras.
        Intent intent = new Intent(feedbackSubmittedAction);
        // LocalBroadcastManager delivers the intent only to receivers registered in this app
        // process.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    public final void trackSubmitTapped(){

        // Each tap logs two events, a content selection and an empty event, with the same
        // description.
        AnalyticsLogger.logContentSelected("feedback_submission_feature_used",
                "Number of times Submit Feedback is tapped",
                "Number of times Submit Feedback is tapped");

        AnalyticsLogger.logEmptyEvent("feedback_submission_feature_used_by", "Number of times Submit Feedback is tapped",
                "Number of times Submit Feedback is tapped");
    }

    public final void trackFeedbackOpened(){

        // Same pair of events as the submit tracking, under the feedback-opened names.
        AnalyticsLogger.logContentSelected("feedback_feature_used", "Number of times feedback is tapped"
                , "Number of times feedback is tapped");

        AnalyticsLogger.logEmptyEvent("feedback_feature_used_by", "Number of times feedback is tapped",
                "Number of times feedback is tapped");
    }

    public final void refreshSubmitButtonColor(){
        // Primary colour when either field has non-whitespace text, the border colour otherwise,
        // mirroring the submit check.
        if((suggestionComment.getText().toString().trim().length() > 0) || (issueComment.getText().toString().trim().length() > 0)){
            submitButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else {
            submitButton.setBackgroundColor(getResources().getColor(R.color.colorChatEditBorderColor));
        }
    }
    public final void showFragDialog(){
        // The same limit of ten as the counter, so no chooser opens once the list is full.
        if (attachments.size() >= 10){
            return;
        }
        Fragment fragment;
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        // Any fragment tagged "alert_dialog" is removed first; the chooser itself is shown under a
        // different tag.
        fragment = fragmentManager.findFragmentByTag("alert_dialog");
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
        // All three chooser callbacks, for a converted Uri, a captured image and a saved PDF path,
        // lead into uploadFileToTheServer.
        FileChooserDialog dialogFragment = new FileChooserDialog(new ImageSender() {
            @Override
            public void sendImageUriToServer(Uri uri, File convertedFileFromUri) {
                convertedFileFromUri.getAbsolutePath();
                uploadFileToTheServer(convertedFileFromUri);
            }

            @Override
            public void sendImageFile(Uri uri, File capturedImageFile) {
                capturedImageFile.getAbsolutePath();
                uploadFileToTheServer(capturedImageFile);
            }

            @Override
            public void sendPdfUpload(String savedPdfPath) {
                // An empty path is ignored, so no upload starts without a file.
                if (savedPdfPath.isEmpty()) return;

                uploadFileToTheServer(new File(savedPdfPath));
            }
        }, true, true);

        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.SubmissionDialog);
        dialogFragment.show(fragmentManager, "file_chooser_dialog");
    }

    public final void uploadFileToTheServer(File file) {

        // A null file is ignored before any dialog is created.
        if (file == null) return;

        try {

            // The dialog is built once; later uploads only reset its title and show it again.
            if (uploadDialog == null) {
                uploadDialog = new ProgressDialog(requireActivity(), R.style.AppCompatAlertDialogStyle);
                uploadDialog.setIndeterminate(true);
                uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                uploadDialog.setCancelable(false);
                uploadDialog.setCanceledOnTouchOutside(false);
                // Null formats hide the number and percentage text, leaving only the bar.
                uploadDialog.setProgressNumberFormat(null);
                uploadDialog.setProgressPercentFormat(null);
            }
            uploadDialog.setTitle(getResources().getString(R.string.file_uploading));

            // The task runs on the AsyncTask thread pool, so several uploads can run at once and
            // share the one dialog.
            new FileUploadTask(file, new FileUploadListener() {
                @Override
                public void onFileBeginUpload() {
                    // The dialog shows on the first upload to begin; later uploads find it already
                    // showing and only reset its style.
                    if (uploadDialog != null){
                        if (!uploadDialog.isShowing()) {
                            uploadDialog.show();
                        }
                        uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        uploadDialog.setIndeterminate(true);
                    }
                }

                @Override
                public void onFileUploadProgress(int progress) {}

                @Override
                public void onFileUploadComplete(String uploadedFilePath, File file) {

                    try {
                        // runOnUiThread runs the dismissal directly when already on the UI thread
                        // and posts it otherwise.
                        requireActivity().runOnUiThread(() -> dismissDialog());

                        // The stored name is the last path segment, e.g. "a/b/report.pdf" gives
                        // "report.pdf"; when splitting yields no parts, the whole path is kept.
                        String[] splitUrl = uploadedFilePath.split("/");
                        FileAttachments model = new FileAttachments();
                        model.setName(splitUrl.length > 0? splitUrl[splitUrl.length-1] : uploadedFilePath);
                        // The type is chosen in order: image filter, PDF, ".mp4", ".mp3"; a file
                        // matching none of them gets no type.
                        if (new AttachmentFileFilter().accept(file)) {
                            model.setType(FileType.image.toString());
                        } else if (new AttachmentFileFilter().isPdfFile(file)) {
                            model.setType(FileType.pdf.toString());
                        } else if (new AttachmentFileFilter().hasExtension(file.getName(), ".mp4")) {
                            model.setType(FileType.video.toString());
                        } else if (new AttachmentFileFilter().hasExtension(file.getName(), ".mp3")) {
                            model.setType(FileType.audio.toString());
                        }
                        // Adding the entry fires the list callback, which updates the counter and
                        // the upload controls.
                        getAttachments().add(model);
                        getAttachmentAdapter().notifyItemInserted(getAttachments().size());

                        // The delay lets the new row lay out before the list scrolls to it.
                        getFilesList().postDelayed(() -> scrollToNewItem(), 200);

                        // Once uploaded, the local copy is deleted, and the attachment keeps only
                        // the server-side name.
                        if (file.exists()) {
                            file.delete();
                        }

                    } catch (Exception e) {
                        // A failure while building the entry is only printed; the dialog dismissal
                        // has already been requested.
                        e.printStackTrace();
                    }
                }

                private void scrollToNewItem() {
                    // Scrolls to size minus one, the entry just added at the end of the list.
                    getFilesList().scrollToPosition(getAttachments().size()-1);
                }

                @Override
                public void onFileUploadFailed(String error) {
                    // The dialog is dismissed before the activity check, so it does not stay on
                    // screen after a failure.
                    if (uploadDialog != null && uploadDialog.isShowing()) {
                        uploadDialog.dismiss();
                    }
                    // A failure arriving after the user left the screen has no screen to tell.
                    if (getActivity() == null) return;
                    Toast.makeText(requireActivity(), getString(R.string.file_upload_error), Toast.LENGTH_SHORT).show();
                }

                private void dismissDialog() {
                    if (uploadDialog != null && uploadDialog.isShowing()) {
                        uploadDialog.dismiss();
                    }
                }
            }, requireActivity(), "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://uploads.example/api/v3/files");

        } catch (Exception e) {
            // Errors while setting up the dialog or starting the task are only printed, and no
            // message is shown.
            e.printStackTrace();
        }

    }

    /**
     * Private accessors let the anonymous callbacks reach the fields through the enclosing
     * fragment.
     */
    private TextView getSuggestionHint() {
        return suggestionHint;
    }

    private ObservableArrayList<FileAttachments> getAttachments() {
        return attachments;
    }

    private AttachmentAdapter getAttachmentAdapter() {
        return attachmentAdapter;
    }

    private RecyclerView getFilesList() {
        return filesList;
    }

}
