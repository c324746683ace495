/*
 * A dialog fragment that collects a title and a description for a new post, optionally with one
 * image taken from the gallery or the camera. On submit with an image, FileUploadTask uploads it
 * first, and onFileUploadComplete then calls submitPost with the last segment of the server path;
 * without an image, submitPost runs at once. submitPost checks both fields, builds a
 * SETopicsPostsRequestModel and calls TalveViaApi.createPost with the host SEPostsActivity's topic
 * id. The PartnerCallbacks methods hide the spinner, show messages and close the dialog, and
 * onDismiss notifies the ActionCallback listener if one is set.
 */
package app.api;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.listeners.AttachmentFileFilter;
import app.listeners.FileUploadListener;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.camera.SECameraActivity;
import com.welvibex.retailexperienceapp.components.talvevia.SEPostsActivity;
import com.welvibex.retailexperienceapp.components.talvevia.SETopicsActivity;
import com.welvibex.retailexperienceapp.components.talvevia.models.SETopicsPostsRequestModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.AnalyticsLogger;

import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.callback.ActionCallback;
import app.callback.PartnerCallbacks;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.json.JSONException;

import upload.FileUploadTask;

public class CreatePostDialog extends DialogFragment implements FileUploadListener, PartnerCallbacks {

  /**
   * Request codes matched in onRequestPermissionsResult and onActivityResult to tell the camera
   * permission, gallery pick and camera capture results apart.
   */
  private static final int REQ_CAMERA_PERMISSION = 200;
  private static final int REQ_GALLERY = 101;
  private static final int REQ_CAMERACHOOSEPHOTO = 104;

  public ProgressBar loadingProgress;
  public EditText titleInput;
  public EditText descriptionInput;
  public Button okButton;
  public Button cancelButton;
  public LinearLayout attachmentLayout;
  public ImageView selectedImage;
  /**
   * Set only once a picked or captured image passes AttachmentFileFilter; uploadedFileName is
   * filled after upload, and submitPost attaches a file only when both are non-null.
   */
  public File selectedFile = null;
  public String uploadedFileName = null;
  public ProgressBar uploadProgress;

  /**
   * Called from onDismiss, so it fires however the dialog closes: cancel, success, a server error
   * or a failure.
   */
  public ActionCallback listener;

  public TextView tipsText;
  public ImageView tipsDropdown;
  /**
   * Tracks whether the tips panel is open; toggleTips flips it on each tap of the dropdown.
   */
  public Boolean tipsExpanded = false;
  public LinearLayout tipsContent;
  public RelativeLayout tipsLayout;

  /**
   * Replaces any earlier callback; with null, onDismiss does nothing beyond the superclass.
   */
  public void setListener(ActionCallback listener) {
    this.listener = listener;
  }

  @Override
  public void onDataLoaded(Response<ResponseBody> result, String callTag, String noConnection) {
  }

  /**
   * Parses the error body as JSON. When it has an "error" key, that text is toasted and the dialog
   * closes; otherwise the dialog stays open with the spinner hidden. Read and parse failures are
   * only logged.
   */
  @Override
  public void onResponse(Response<ResponseBody> response, String callType) {

    loadingProgress.setVisibility(View.GONE);

    try {
      JSONObject jsonResp = new JSONObject(
        response.errorBody().string().trim()
      );

      if (jsonResp.has("error")) {
        String error = jsonResp.getString("error");
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        dismiss();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onMessage(String message, String callTag) {
    loadingProgress.setVisibility(View.GONE);
    // Only the create-post tag closes the dialog. First the API listener is handed back to the
    // host SEPostsActivity, undoing the setListener(this) done in onCreateView.
    if (callTag.equalsIgnoreCase("REQUEST_TYPE_CREATE_POST")) {
      Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
      TalveViaApi
        .getInstance()
        .setListener((SEPostsActivity) getActivity());
      dismiss();
    }
  }

  @Override
  public void onCancelled() {
    loadingProgress.setVisibility(View.GONE);
  }

  @Override
  public void onFailed(Response<ResponseBody> response, String callTag) {
    loadingProgress.setVisibility(View.GONE);

    try {
      // On a create-post failure the body, if any, is read and discarded. The listener is then
      // handed back as in onMessage and the dialog closes.
      if (callTag == "REQUEST_TYPE_CREATE_POST") {
        if (response.body() != null) {
          response.body().string();
        }
        TalveViaApi
          .getInstance()
          .setListener((SEPostsActivity) getActivity());
        dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState
  ) {
    View view = inflater.inflate(
      R.layout.create_dialog_post,
      container,
      false
    );

    okButton = view.findViewById(R.id.okButton);
    cancelButton = view.findViewById(R.id.cancelButton);
    titleInput = view.findViewById(R.id.etTitle);
    descriptionInput = view.findViewById(R.id.etDescription);
    loadingProgress = view.findViewById(R.id.pb_loading_progress);
    selectedImage = view.findViewById(R.id.iv_selected_image);
    loadingProgress.setVisibility(View.GONE);
    uploadProgress = view.findViewById(R.id.UploadprogressBar);
    uploadProgress.setVisibility(View.GONE);
    attachmentLayout = view.findViewById(R.id.ll_attachment);

    tipsLayout = view.findViewById(R.id.posting_tips_layout);
    tipsDropdown = view.findViewById(R.id.posting_img_dropdown);
    tipsText = view.findViewById(R.id.posting_tips_text);
    tipsContent = view.findViewById(R.id.posting_tips_content);

    // Applies the font to the host activity's whole window, not just this dialog's view, and only
    // while the activity is still live.
    if (getActivity() != null && !getActivity().isFinishing()) {
      RetailUtils.applyTypefaceRecursively(
        getActivity().getWindow().getDecorView().getRootView(),
        "nunito-regular.ttf"
      );
    }

    okButton.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
    cancelButton.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));

    setEventClickListeners();

    // Gives the shared API client the host activity and makes this fragment its listener;
    // onMessage and onFailed later pass the listener back to the activity.
    TalveViaApi.getInstance().attachActivity(this.getActivity());
    TalveViaApi.getInstance().setListener(this);
    RetailUtils.applyTypefaceRecursively(
      getActivity().getWindow().getDecorView().getRootView(),
      "nunito-regular.ttf"
    );

    return view;
  }

  @Override
  public void onResume() {
    // Stretches the dialog window to full width with wrapped height. Resize mode shrinks the
    // window when the keyboard opens, keeping the inputs in view.
    WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
    getDialog().getWindow().setAttributes(params);
    getDialog()
      .getWindow()
      .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    super.onResume();
  }

  /**
   * The same string is passed as all three arguments to both logger calls.
   */
  public final void trackEvent(String event) {
    AnalyticsLogger.logContentSelected(event, event, event);
    AnalyticsLogger.logEmptyEvent(event, event, event);
  }

  /**
   * Must run after onCreateView has found the views, since each field is dereferenced here.
   */
  public final void setEventClickListeners() {
    okButton.setOnClickListener(this::onSubmitClick);
    cancelButton.setOnClickListener(this::onCancelClick);
    attachmentLayout.setOnClickListener(this::onAttachClick);
    tipsDropdown.setOnClickListener(this::toggleTips);
  }

  /**
   * Expanding fills the text from two string resources joined together and grows tipsLayout
   * through SETopicsActivity.expandHeight. Collapsing hides the content and calls collapseHeight
   * with fixed arguments 100 and 120.
   */
  private void toggleTips(View view) {
    if (!this.tipsExpanded) {
      tipsContent.setVisibility(View.VISIBLE);
      tipsText.setText(
        getString(R.string.posting_tip1) + getString(R.string.posting_tip2)
      );
      tipsExpanded = true;
      tipsDropdown.setBackground(
        getResources().getDrawable(R.drawable.ic_whitearrow_up)
      );
      SETopicsActivity.expandHeight(tipsLayout, 10, RelativeLayout.LayoutParams.WRAP_CONTENT);
    } else {
      int heightStart = tipsContent.getHeight();
      int heightEnd = tipsLayout.getHeight();
      tipsContent.setVisibility(View.GONE);
      tipsDropdown.setBackground(
        getResources().getDrawable(R.drawable.ic_whitarrow_down)
      );
      this.tipsExpanded = false;
      SETopicsActivity.collapseHeight(tipsLayout, 100, 120);
    }
  }

  /**
   * With an image, the post is not sent here; submitPost runs later from onFileUploadComplete, so
   * an upload failure means no post is created.
   */
  private void onSubmitClick(View view) {
    // handle file upload if any
    if (selectedFile != null) {
      uploadFileToTheServer(selectedFile);
    } else {
      submitPost();
    }
  }

  private void onCancelClick(View view) {
    dismiss();
  }

  private void onAttachClick(View view) {
    this.trackEvent(
        "Number of times Expert Forum Create Post with Image is tapped"
      );
    this.showFileChooser();
  }

  /**
   * Builds a one-off chooser with cancel, gallery and camera rows, and each row dismisses it.
   */
  public final void showFileChooser() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    final View fileChooserDialogLayout = getLayoutInflater()
      .inflate(R.layout.layout_file_chooser_dialog, null);
    builder.setView(fileChooserDialogLayout);
    final AlertDialog alertFileUploadDialog = builder.create();
    LinearLayout cancelFileUpload = fileChooserDialogLayout.findViewById(
      R.id.ll_cancel
    );
    cancelFileUpload.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          alertFileUploadDialog.dismiss();
        }
      }
    );
    LinearLayout gallery = fileChooserDialogLayout.findViewById(
      R.id.ll_gallery
    );
    gallery.setOnClickListener(view ->
      onGalleryChosen(alertFileUploadDialog, view)
    );

    LinearLayout camera = fileChooserDialogLayout.findViewById(
      R.id.ll_main_camera_chooser
    );
    camera.setOnClickListener(view ->
      onCameraChosen(alertFileUploadDialog, view)
    );

    alertFileUploadDialog.show();
  }

  private void onGalleryChosen(AlertDialog dialog, View view) {
    this.launchGalleryPicker();
    dialog.dismiss();
  }

  /**
   * Without camera permission the camera is not opened here; onRequestPermissionsResult opens it
   * if the user grants access. The chooser closes either way.
   */
  private void onCameraChosen(AlertDialog dialog, View view) {
    if (
      !RetailUtils.hasAllPermissions(
        this.getActivity(),
        Manifest.permission.CAMERA
      )
    ) {
      this.requestPermissions(
          new String[] { Manifest.permission.CAMERA },
          REQ_CAMERA_PERMISSION
        );
    } else {
      launchCameraCapture();
    }
    dialog.dismiss();
  }

  // launch gallery
  public void launchGalleryPicker() {
    // Picks one image of any format; the result comes back to onActivityResult under REQ_GALLERY.
    Intent intent = new Intent(Intent.ACTION_PICK);
    intent.setType("image/*");
    startActivityForResult(intent, REQ_GALLERY);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    try {
      if (requestCode == REQ_GALLERY) {
        if (resultCode == Activity.RESULT_OK) {
          if (data != null && data.getData() != null) {
            Uri fileUri = data.getData();
            InputStream is = null;
            OutputStream os = null;
            File copyFile = null;
            try {
              String fileName =
                "JPEG_" +
                new SimpleDateFormat(
                  "yyyyMMdd_HHmmss",
                  Locale.ENGLISH
                ).format(new Date()) +
                "_";
              // The picked content Uri is copied into the app's files directory so that a real
              // File exists for the filter and the upload. The name is "JPEG_" plus a
              // yyyyMMdd_HHmmss timestamp and "_", followed by a part that createTempFile
              // generates and ".jpg".
              copyFile =
                File.createTempFile(
                  fileName,
                  ".jpg",
                  requireActivity().getFilesDir()
                );
            } catch (IOException e) {
              // temp file could not be created
            }

            is =
              requireActivity().getContentResolver().openInputStream(fileUri);
            os = new FileOutputStream(copyFile);
            RetailUtils.copyStream(is, os);
            os.close();
            is.close();
            if (copyFile != null && copyFile.exists()) {
              // A rejected file is not deleted; the user only sees the file-type toast.
              if (new AttachmentFileFilter().accept(copyFile)) {
                if (copyFile.exists()) {
                  selectedFile = copyFile;
                  selectedImage.setImageURI(Uri.fromFile(copyFile));
                  attachmentLayout.setVisibility(View.GONE);
                }
              } else {
                Toast
                  .makeText(
                    getActivity(),
                    R.string.error_file_type_issue,
                    Toast.LENGTH_LONG
                  )
                  .show();
              }
            }
          }
        }
      } else if (requestCode == REQ_CAMERACHOOSEPHOTO) {
        if (resultCode == Activity.RESULT_OK) {
          if (data != null) {
            // The camera activity returns a file path in this extra, and that file is used in
            // place without copying.
            String pictureFilePath = data.getStringExtra(
              "bundle_shoot_image_file_path"
            );
            if (pictureFilePath != null) {
              File copyFile = new File(pictureFilePath);
              if (new AttachmentFileFilter().accept(copyFile)) {
                if (copyFile.exists()) {
                  selectedFile = copyFile;
                  selectedImage.setImageURI(Uri.fromFile(copyFile));
                  attachmentLayout.setVisibility(View.GONE);
                }
              } else {
                Toast
                  .makeText(
                    getActivity(),
                    R.string.error_file_type_issue,
                    Toast.LENGTH_LONG
                  )
                  .show();
              }
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Finds the fragment tagged "create_post" and returns silently if there is none, so the camera
   * only opens when this dialog was shown under that tag.
   */
  public final void launchCameraCapture() {
    Fragment fragment = requireActivity()
      .getSupportFragmentManager()
      .findFragmentByTag("create_post");
    if (fragment == null) {
      return;
    }
    Intent intent = new Intent(fragment.getContext(), SECameraActivity.class);
    intent.putExtra("BUNDLE_IMAGE_FOR_CHAT", true);
    //set the camera view header text here
    intent.putExtra("headerName", "Camera");
    startActivityForResult(intent, REQ_CAMERACHOOSEPHOTO);
  }

  /**
   * Returns early when the fragment is detached, since the progress bar and callbacks need a live
   * view. THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks, and this fragment
   * receives progress, completion and failure as the FileUploadListener.
   */
  public final void uploadFileToTheServer(File image) {
    try {
      if (!isAdded()) {
        return;
      }
      uploadProgress.setVisibility(View.VISIBLE);
      FileUploadTask fileUploadManager = new FileUploadTask(
        image,
        this,
        getActivity(),
        "posts"
      );
      fileUploadManager.executeOnExecutor(
        AsyncTask.THREAD_POOL_EXECUTOR,
        "/api/v3/files?fileType=posts"
      );
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void onFileBeginUpload() {}

  /**
   * Keeps the last path segment, e.g. "/files/posts/a1.jpg" splits into "", "files", "posts",
   * "a1.jpg" and yields "a1.jpg". For "/" the split is empty, so the whole string is kept.
   */
  @Override
  public void onFileUploadComplete(String serverFilePath, File file) {
    // we have to send request
    String[] paths = serverFilePath.split("/");
    uploadedFileName =
      paths != null && paths.length > 0
        ? paths[paths.length - 1]
        : serverFilePath;
    uploadProgress.setVisibility(View.GONE);
    submitPost();
  }

  @Override
  public void onFileUploadProgress(int progress) {
    uploadProgress.setProgress(progress);
  }

  /**
   * Only the bar is hidden; no message is shown and selectedFile is kept, so tapping OK again
   * starts a new upload.
   */
  @Override
  public void onFileUploadFailed(String error) {
    uploadProgress.setVisibility(View.GONE);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (listener != null) {
      listener.onAction();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  /**
   * Only the camera request is handled; any other code falls through the switch and nothing
   * happens.
   */
  @Override
  public void onRequestPermissionsResult(
    int requestCode,
    String[] permissions,
    int[] grantResults
  ) {
    switch (requestCode) {
      case REQ_CAMERA_PERMISSION:
        // Assumes one result for the single requested permission. An empty array, as on an
        // interrupted request, is ignored.
        if (grantResults.length == 0) {
          break;
        }
        // Denial toasts only while the activity is live; a grant goes straight to
        // launchCameraCapture.
        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
          if (getActivity() != null && !getActivity().isFinishing()) {
            Toast
              .makeText(
                getActivity(),
                getString(R.string.permissiondeniedmessage),
                Toast.LENGTH_LONG
              )
              .show();
          }
        } else {
          launchCameraCapture();
        }
        break;
    }
  }

  /**
   * Does nothing when validation fails; the field errors are the only feedback. Casting the host
   * to SEPostsActivity supplies the topic id, so the dialog must be shown from that activity.
   */
  public void submitPost() {
    if (validateFields()) {
      // create post request model
      SETopicsPostsRequestModel postsRequestModel =
        new SETopicsPostsRequestModel();
      postsRequestModel.setTitle(titleInput.getText().toString());
      postsRequestModel.setDescription(descriptionInput.getText().toString());
      // On the direct path selectedFile is null, so no files list is set; after an upload the list
      // holds the single uploaded name.
      if (selectedFile != null) {
        List<String> files = new ArrayList<>();
        if (uploadedFileName != null) {
          files.add(uploadedFileName);
          postsRequestModel.setFiles(files);
        }
      }

      showLoadingOverlay();

      TalveViaApi
        .getInstance()
        .createPost(postsRequestModel, ((SEPostsActivity) getActivity()).getTopicId());
    }
  }

  /**
   * Shown while createPost is in flight and hidden again by each PartnerCallbacks method; repeated
   * calls leave it as is.
   */
  public final void showLoadingOverlay() {
    // If it's already visible, do nothing.
    if (loadingProgress.getVisibility() == View.VISIBLE) {
      return;
    }
    loadingProgress.setVisibility(View.VISIBLE);
  }

  /**
   * Checks both fields before returning, so both errors can show at once. Text is not trimmed, so
   * a title of "  " passes.
   */
  public final boolean validateFields() {
    boolean valid = true;

    if (titleInput.getText() == null || titleInput.getText().toString().isEmpty()) {
      titleInput.setError(getString(R.string.fieldEmptyMessage));
      valid = false;
    }

    if (descriptionInput.getText() == null || descriptionInput.getText().toString().isEmpty()) {
      descriptionInput.setError(getString(R.string.fieldEmptyMessage));
      valid = false;
    }

    return valid;
  }
}
