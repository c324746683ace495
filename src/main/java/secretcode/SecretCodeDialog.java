/*
 * A dialog fragment for sending a shop-id request. onCreateView binds the views, copies the
 * request type from the arguments into requestType and the title, and wires submit to
 * submitRequest. submitRequest checks the comment and the network, builds an SEShopIDRequestModel
 * from requestType and the comment, and enqueues it with the stored access token. While the call
 * runs, the progress bar shows and submit is disabled; both callbacks undo that, and only a
 * successful reply dismisses the dialog.
 */
package secretcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.programs.models.SEShopIDRequestModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import org.json.JSONObject;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the backend for a new shop id (customer code) or for a correction of the current one. The
 * request type comes in the arguments under "BUNDLE_SHOP_ID_REQUEST_TYPE" ("New ID Request" or
 * "Correction Request"); the user adds a comment and the pair is sent to the customer-code
 * endpoint.
 */
public class SecretCodeDialog extends DialogFragment {

    /**
     * The argument's string is used both as the visible title and as the type sent to the server.
     */
    public static final String BUNDLE_SHOP_ID_REQUEST_TYPE = "BUNDLE_SHOP_ID_REQUEST_TYPE";

    /**
     * Stays empty when the arguments lack the key, and is then sent as the type as it is.
     */
    public String requestType = "";
    public TextView titleView;
    public EditText commentEditText;
    public Button submitButton, cancelButton;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_shop_id_request, container, false);
        titleView = dialogView.findViewById(R.id.tv_title);
        commentEditText = dialogView.findViewById(R.id.et_comments);
        submitButton = dialogView.findViewById(R.id.okButton);
        cancelButton = dialogView.findViewById(R.id.cancelButton);
        progressBar = dialogView.findViewById(R.id.pb_loading_progress);
        // Starts hidden; submitRequest shows it only while a call is pending.
        progressBar.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(BUNDLE_SHOP_ID_REQUEST_TYPE)) {
            requestType = bundle.getString(BUNDLE_SHOP_ID_REQUEST_TYPE);
            titleView.setText(requestType);
        }
        submitButton.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        cancelButton.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        submitButton.setOnClickListener(v -> submitRequest());
        cancelButton.setOnClickListener(v -> dismiss());
        return dialogView;
    }

    @Override
    public void onResume() {
        // Sets the window to full width and content height each time the dialog resumes, and
        // resizes it when the keyboard opens so the comment field and buttons stay above it.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onResume();
    }

    /**
     * The comment is required. A reply with "success" closes the dialog; an "error" key in the
     * error body is shown as a toast.
     */
    public final void submitRequest() {
        // Null text counts as empty, and the text is trimmed, so a comment of only spaces is
        // refused like an empty one.
        String comment = commentEditText.getText() == null ? "" : commentEditText.getText().toString().trim();
        if (comment.isEmpty()) {
            commentEditText.setError(getString(R.string.error_field_required));
            return;
        }
        // Without a network no request is made, and the dialog stays open with its comment.
        if (!RetailUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        SEShopIDRequestModel model = new SEShopIDRequestModel();
        model.setType(requestType);
        model.setComment(comment);
        progressBar.setVisibility(View.VISIBLE);
        // Disabling submit keeps a second tap from sending the same request again while the first
        // is pending.
        submitButton.setEnabled(false);
        RetailApi.getInstance().submitShopId(RetailDatabaseHelper.getInstance().getAccessToken(), model)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The reply can arrive after the dialog has been closed; this check stops
                        // the callback from touching views and the activity of a fragment that is
                        // no longer attached.
                        if (!isAdded()) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        submitButton.setEnabled(true);
                        try {
                            // A 2xx reply closes the dialog whether or not its body has a success
                            // message; when the message is present, it is toasted first.
                            if (response.isSuccessful()) {
                                JSONObject json = new JSONObject(response.body().string());
                                if (json.has("success")) {
                                    Toast.makeText(getActivity(), json.getString("success"), Toast.LENGTH_SHORT).show();
                                }
                                dismiss();
                            } else {
                                // On a non-2xx reply the dialog stays open for another try, and
                                // only an "error" key in the body is shown.
                                JSONObject json = new JSONObject(response.errorBody().string());
                                if (json.has("error")) {
                                    Toast.makeText(getActivity(), json.getString("error"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            // A body that is not JSON is only logged; the progress bar and button
                            // were already reset above.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (!isAdded()) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        submitButton.setEnabled(true);
                        // A call that got no reply shows a generic message and leaves the dialog
                        // open with its comment.
                        Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
