/*
 * Runs a support chat screen. It loads the message history a page at a time into a reversed list
 * whose position 0 is drawn at the bottom, and it sends text messages with an optional image
 * attachment. Requests go through the TalveViaApi singleton, and their results come back through
 * the PartnerCallbacks methods; successful sends and history pages are both handled in onFailed,
 * split by requestType. An image is picked from the gallery (request 101) or the camera (request
 * 104, after camera permission request 200), held in selectedFile and previewed, then uploaded by
 * FileUploadTask before onFileUploadComplete sends the message.
 */
package com.welvibex.retailexperienceapp.components.talvevia.views;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.camera.SECameraActivity;
import com.welvibex.retailexperienceapp.components.talvevia.models.SEChatHistory;
import com.welvibex.retailexperienceapp.components.talvevia.models.SEChatMessage;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import adapter.ChatAdapter;
import app.common.AnalyticsLogger;
import app.api.TalveViaApi;
import app.callback.PartnerCallbacks;
import org.json.JSONObject;
import app.listeners.AttachmentFileFilter;
import app.listeners.FileUploadListener;
import app.listeners.LoadMoreListener;
import okhttp3.ResponseBody;
import retrofit2.Response;
import upload.FileUploadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * SE Admin Chat Activity for user chat with se Admin.
 */
public class SEAdminChatActivity extends SEBaseLocActivity implements PartnerCallbacks, FileUploadListener {

    public ImageView sendButton;
    public TextView titleView;
    public EditText messageInput;
    public ImageView backButton;
    public RecyclerView historyRecyclerView;
    public ImageView attachmentButton;
    public ChatAdapter chatAdapter;
    public ImageView uploadImageView;
    public LinearLayout progressLayout;
    /**
     * The attachment picked in onActivityResult. When it is non-null, Send uploads it first; it is
     * cleared only by sendChatMessage, so a failed upload leaves it in place for another try.
     */
    public File selectedFile = null;
    /**
     * The server name of the uploaded file, set in onFileUploadComplete and read and then cleared
     * in sendChatMessage.
     */
    public String uploadedFileName = null;
    /**
     * The 1-based history page most recently requested. Load-more increments it, a successful send
     * resets it to 1, and the history branch of onFailed reads it to choose between replacing and
     * appending.
     */
    public int pageNumber = 1;
    public ProgressBar paginationProgressBar;
    /**
     * The total count from the latest history response, handed to the adapter only when the
     * adapter is created.
     */
    public int totalCount;
    /**
     * Set after a successful send so that the page-1 reload scrolls to position 0. It is cleared
     * when the reload is applied to an existing adapter.
     */
    public boolean isSending = false;


    /**
     * Views are bound before the first request so that the callbacks find them. The activity then
     * registers itself with the API singleton and asks for page 1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_chat);
        initViews();
        TalveViaApi.getInstance().setListener(this);
        TalveViaApi.getInstance().getChatHistory(pageNumber);
    }

    /**
     * Looks up the views and wires the send, attachment and back buttons. In right-to-left locales
     * it mirrors the back arrow.
     */
    public final void initViews() {
        paginationProgressBar = findViewById(R.id.paginationProgressBar);
        progressLayout = findViewById(R.id.llProgressLayout);
        backButton = findViewById(R.id.btn_back);
        messageInput = findViewById(R.id.edt_message);
        attachmentButton = findViewById(R.id.iv_attachment);
        historyRecyclerView = findViewById(R.id.admin_chat_history);
        titleView = (TextView) findViewById(R.id.tv_screen_title);
        titleView.setText(getString(R.string.str_se_admin));
        sendButton = findViewById(R.id.iv_send);
        uploadImageView = findViewById(R.id.upload_img);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent("Number of times Expert Forum Submit Support Chat is tapped");
                // Touch is blocked until hideProgressLayout runs. On the send path that happens
                // in the REQUEST_TYPE_SEND_CHAT branch of onFailed, in onResponse or in
                // onFileUploadFailed.
                showProgressLayout(progressLayout, SEAdminChatActivity.this);
                // With an attachment, sending is deferred until the upload completes, where
                // onFileUploadComplete calls sendChatMessage with the uploaded name.
                if (SEAdminChatActivity.this.selectedFile != null) {
                    uploadFileToTheServer(selectedFile);
                } else {
                    sendChatMessage();
                }
            }
        });
        attachmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFileChooser();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Rotating the back icon by 180 degrees makes it point the other way in right-to-left
        // layouts.
        boolean isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        if (isRtl) {
            backButton.setRotation(180);
        }
    }

    /**
     * Passes the same string as name, id and type to both analytics calls.
     */
    public final void trackEvent(String eventName) {
        AnalyticsLogger.logContentSelected(eventName, eventName, eventName);
        AnalyticsLogger.logEmptyEvent(eventName, eventName, eventName);
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole window ignore touches until hideProgressLayout clears it.
     * With a null layout, neither the overlay nor the touch block is applied.
     */
    public final void showProgressLayout(LinearLayout progressLayout, Activity activity) {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Clears the touch block set by showProgressLayout. Any exception is printed, not rethrown.
     */
    public final void hideProgressLayout(LinearLayout progressLayout, Activity activity) {
        if (progressLayout != null) {
            try {
                progressLayout.setVisibility(View.GONE);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reached only from the load-more path, after initViews has assigned the bar.
     */
    public final void showPaginationProgressBar() {
        paginationProgressBar.setVisibility(View.VISIBLE);
    }

    public final void hidePaginationProgressBar() {
        if (paginationProgressBar != null) {
            paginationProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Drops the preview image and hides the pagination spinner. It leaves selectedFile and the
     * full-screen progress layout unchanged.
     */
    @Override
    public void onDataLoaded(Response<ResponseBody> response, String requestType, String message) {
        if (uploadImageView != null) {
            uploadImageView.setImageURI(null);
            uploadImageView.setVisibility(View.GONE);
        }
        hidePaginationProgressBar();
    }

    /**
     * Does the same cleanup as onDataLoaded and also releases the touch block.
     */
    @Override
    public void onResponse(Response<ResponseBody> response, String requestType) {
        if (uploadImageView != null) {
            uploadImageView.setImageURI(null);
            uploadImageView.setVisibility(View.GONE);
        }
        hidePaginationProgressBar();
        // An error response, for example to a send, releases the screen.
        hideProgressLayout(progressLayout, this);
    }

    /**
     * Acts only on responses whose isSuccessful() is true, dispatching on requestType. Any other
     * response or request type leaves the screen unchanged.
     */
    @Override
    public void onFailed(Response<ResponseBody> responseData, String requestType) {
        if (responseData.isSuccessful() && requestType.equalsIgnoreCase("REQUEST_TYPE_SEND_CHAT")) {
            if (uploadImageView != null) {
                uploadImageView.setImageURI(null);
                uploadImageView.setVisibility(View.GONE);
            }
            // After a send, paging restarts from page 1 so the new message shows.
            isSending = true;
            hideProgressLayout(progressLayout, this);
            pageNumber = 1;
            // This reload returns through the history branch with pageNumber 1. When the adapter
            // already exists, that branch replaces the list and, because isSending is set, scrolls
            // to position 0.
            TalveViaApi.getInstance().getChatHistory(pageNumber);
        } else if (responseData.isSuccessful() && requestType.equalsIgnoreCase("REQUEST_TYPE_GET_CHAT_HISTORY")) {
            paginationProgressBar.setVisibility(View.GONE);
            try {
                // body().string() consumes the response body. Content that is not a JSON object
                // throws, and the catch at the end prints the error.
                JSONObject jsonObjectWrapper = new JSONObject(responseData.body().string());
                Gson gson = new Gson();
                SEChatHistory chatHistory = gson.fromJson(jsonObjectWrapper.toString(), SEChatHistory.class);
                totalCount = chatHistory.getCount();
                // A new layout manager is built on every history response, including responses for
                // later pages.
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                historyRecyclerView.setLayoutManager(layoutManager);
                // Reverse layout draws adapter position 0 at the bottom, next to the input field,
                // so scrolling to 0 shows that item.
                layoutManager.setReverseLayout(true);
                historyRecyclerView.setLayoutParams(layoutParams);
                historyRecyclerView.setItemAnimator(new DefaultItemAnimator());
                historyRecyclerView.invalidateItemDecorations();
                // The first history response creates the adapter and the listeners below.
                // chatAdapter is never reset, so those listeners are added only once per activity.
                if (chatAdapter == null) {
                    chatAdapter = new ChatAdapter(chatHistory.getData(), historyRecyclerView);
                    chatAdapter.setTotalCountForPagination(totalCount);
                    historyRecyclerView.setAdapter(chatAdapter);
                    historyRecyclerView.scrollToPosition(0);
                    historyRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            // the list shrank (e.g. the keyboard opened): keep the latest messages in view
                            if (bottom < oldBottom) {
                                // Waits 100 ms after the shrink before scrolling.
                                historyRecyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (chatAdapter != null) {
                                            // On shrink, the list jumps to position 0, which holds
                                            // the latest message in the reversed layout.
                                            int position = 0;
                                            if (historyRecyclerView != null) {
                                                if (position >= 0) {
                                                    historyRecyclerView.scrollToPosition(position);
                                                } else {
                                                    historyRecyclerView.scrollToPosition(0);
                                                }
                                            }
                                        }
                                    }
                                }, 100);
                            }
                        }
                    });
                    chatAdapter.setLoaded();
                    // Load-more asks the server for the next page; the response comes back through
                    // this method and lands in the append branch.
                    chatAdapter.setOnLoadMoreListener(new LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // This checks the chatHistory that created the adapter. If that first
                            // page had no data, further pages are never requested.
                            if (chatHistory.getData() != null && chatHistory.getData().size() > 0) {
                                // Posting to the RecyclerView runs the increment and the request
                                // on the UI thread after the current callback returns.
                                historyRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        pageNumber++;
                                        showPaginationProgressBar();
                                        TalveViaApi.getInstance().getChatHistory(pageNumber);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // Later pages and reloads are applied inside a posted Runnable, so exceptions
                    // there are not caught by the surrounding try.
                    historyRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (chatAdapter != null) {
                                chatAdapter.setLoaded();
                            }
                            historyRecyclerView.setAdapter(chatAdapter);
                            // On page 1 the old list is emptied and then replaced by the new
                            // page's list, so a reload after a send discards earlier pages.
                            if (pageNumber == 1) {
                                chatAdapter.items.clear();
                                chatAdapter.items = chatHistory.getData();
                                chatAdapter.notifyDataSetChanged();
                                if (isSending) {
                                    isSending = false;
                                    historyRecyclerView.scrollToPosition(0);
                                }
                            } else if (chatHistory.getData() != null) {
                                // Appends the new page. With size 20, the insert is reported from
                                // 20 and the list scrolls to position 15.
                                int size = chatAdapter.items.size();
                                chatAdapter.items.addAll(chatHistory.getData());
                                chatAdapter.notifyItemRangeInserted(size, chatHistory.getData().size());
                                historyRecyclerView.scrollToPosition(size - 5);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does the same preview and spinner cleanup as onDataLoaded.
     */
    @Override
    public void onCancelled() {
        if (uploadImageView != null) {
            uploadImageView.setImageURI(null);
            uploadImageView.setVisibility(View.GONE);
        }
        hidePaginationProgressBar();
    }

    /**
     * Does the same preview and spinner cleanup as onDataLoaded.
     */
    @Override
    public void onMessage(String requestType, String message) {
        if (uploadImageView != null) {
            uploadImageView.setImageURI(null);
            uploadImageView.setVisibility(View.GONE);
        }
        hidePaginationProgressBar();
    }

    /**
     * Builds the message from the input text and hands it to sendChat, then clears the input and
     * the attachment state at once, before any reply; the result arrives later through onFailed or
     * onResponse.
     */
    public final void sendChatMessage() {
        SEChatMessage chatMessage = new SEChatMessage();
        chatMessage.setMessage(messageInput.getText().toString());
        // A file name is attached only when a file was selected and its upload produced a name,
        // which is the case when this is called from onFileUploadComplete.
        if (selectedFile != null) {
            List<String> filesList = new ArrayList<>();
            if (uploadedFileName != null) {
                filesList.add(uploadedFileName);
                chatMessage.setFile(uploadedFileName);
            }
        }
        TalveViaApi.getInstance().sendChat(chatMessage);
        messageInput.setText("");
        selectedFile = null;
        uploadedFileName = null;
    }

    public void openFileChooser() {
        showFileChooserDialog();
    }

    /**
     * Handles the two pickers. A gallery result (101) is copied into a private temporary file,
     * while a camera result (104) supplies a file path. Either file must pass AttachmentFileFilter
     * before it becomes selectedFile and is shown in the preview.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                Uri selectedImageUri = data.getData();
                File file = null;
                try {
                    // The name prefix is "JPEG_" plus a yyyyMMdd_HHmmss timestamp and an
                    // underscore. createTempFile then adds its own unique digits and the ".jpg"
                    // suffix, so repeated picks never overwrite each other.
                    String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + "_";
                    file = File.createTempFile(imageFileName, ".jpg", getFilesDir());
                } catch (IOException ex) {
                    // file stays null; the copy below then fails and is logged
                }
                // The picked content URI is copied into the app's files directory so that the
                // upload task works from a plain File.
                InputStream in = getContentResolver().openInputStream(selectedImageUri);
                FileOutputStream out = new FileOutputStream(file);
                RetailUtils.copyStream(in, out);
                out.close();
                in.close();
                if (file != null && file.exists()) {
                    // A rejected file shows a toast and leaves any earlier selection in place.
                    if (new AttachmentFileFilter().accept(file)) {
                        if (file.exists()) {
                            selectedFile = file;
                            uploadImageView.setImageURI(Uri.fromFile(file));
                            uploadImageView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(this, R.string.error_file_type_issue, Toast.LENGTH_LONG).show();
                    }
                }
            }
            // SECameraActivity returns the path of the image it saved. That file is used in place,
            // without a copy.
            if (requestCode == 104 && resultCode == Activity.RESULT_OK
                    && data != null) {
                String imagePath = data.getStringExtra("bundle_shoot_image_file_path");
                if (imagePath != null) {
                    File file = null;
                    file = new File(imagePath);
                    if (new AttachmentFileFilter().accept(file)) {
                        if (file.exists()) {
                            selectedFile = file;
                            uploadImageView.setImageURI(Uri.fromFile(file));
                            uploadImageView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(this, R.string.error_file_type_issue, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFileBeginUpload() {
    }

    @Override
    public void onFileUploadProgress(int percentageComplete) {
    }

    /**
     * Keeps only the last path segment of the upload response. For example, "uploads/posts/a.jpg"
     * gives "a.jpg", and a response with no slash is kept whole. selectedFile is still set at this
     * point, so sendChatMessage attaches the name.
     */
    @Override
    public void onFileUploadComplete(String uploadResponse, File file) {
        String[] uploadedFilePath = uploadResponse.split("/");
        if (uploadedFilePath != null && uploadedFilePath.length > 0) {
            uploadedFileName = uploadedFilePath[uploadedFilePath.length - 1];
        } else {
            uploadedFileName = uploadResponse;
        }
        sendChatMessage();
    }

    /**
     * Clears the preview and releases the screen but keeps selectedFile, so the next Send retries
     * the upload.
     */
    @Override
    public void onFileUploadFailed(String errorMessage) {
        if (uploadImageView != null) {
            uploadImageView.setImageURI(null);
            uploadImageView.setVisibility(View.GONE);
        }
        hideProgressLayout(progressLayout, this);
    }

    /**
     * THREAD_POOL_EXECUTOR lets the upload run alongside other AsyncTasks instead of waiting on
     * the serial executor. Progress and result come back through the FileUploadListener methods of
     * this activity.
     */
    public final void uploadFileToTheServer(File file) {
        try {
            FileUploadTask task = new FileUploadTask(file, this, this, "posts");
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"/api/v3/files?fileType=posts"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The extras tell the camera screen the picture is for chat, and its result returns here with
     * request code 104.
     */
    public final void launchCamera() {
        Intent intent = new Intent(this, SECameraActivity.class);
        intent.putExtra("BUNDLE_IMAGE_FOR_CHAT", true);
        intent.putExtra("headerName", "Camera");
        startActivityForResult(intent, 104);
    }

    /**
     * Only the camera request (200) is handled. An empty grantResults array, which a cancelled
     * prompt produces, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 200) {
            if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this, getString(R.string.permissiondeniedmessage), Toast.LENGTH_LONG).show();
            } else {
                launchCamera();
            }
        }
    }

    /**
     * Shows a dialog with gallery, camera and cancel options, and each option dismisses the dialog
     * after acting.
     */
    public void showFileChooserDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View parentView = inflater.inflate(R.layout.layout_file_chooser_dialog, null);
        alertDialogBuilder.setView(parentView);
        // The font is loaded from assets every time the dialog opens and is applied to the header
        // and both option labels.
        Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");
        TextView header = (TextView) parentView.findViewById(R.id.tv_screen_title);
        LinearLayout cancel_layout = (LinearLayout) parentView.findViewById(R.id.ll_cancel);
        LinearLayout ll_gallery = (LinearLayout) parentView.findViewById(R.id.ll_gallery);
        LinearLayout ll_camera = (LinearLayout) parentView.findViewById(R.id.ll_main_camera_chooser);
        header.setTypeface(regularTypeface);
        final AlertDialog dialog = alertDialogBuilder.create();
        TextView galleryTextView = (TextView) parentView.findViewById(R.id.tv_gallery);
        galleryTextView.setTypeface(regularTypeface);
        ll_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGalleryIntent();
                dialog.dismiss();
            }
        });
        TextView cameraTextView = (TextView) parentView.findViewById(R.id.tv_camera);
        cameraTextView.setTypeface(regularTypeface);
        ll_camera.setOnClickListener(v -> {
            // Without camera permission, this asks for it, and the camera opens from
            // onRequestPermissionsResult once it is granted.
            if (!RetailUtils.hasAllPermissions(getBaseContext(), Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(SEAdminChatActivity.this, new String[]{Manifest.permission.CAMERA}, 200);
            } else {
                launchCamera();
            }
            dialog.dismiss();
        });
        cancel_layout.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * This method opens the gallery where the user can select a file.
     */
    public void startGalleryIntent() {
        // ACTION_PICK restricted to images. The result returns to onActivityResult with request
        // code 101.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, 101);
    }
}
