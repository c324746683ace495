/*
 * Dialog that confirms a scanned secret code, or takes a typed one, and submits it to the server.
 * Its arguments may carry a scanned code, which getBundleDetails puts in the field with matching
 * hint text. Submit runs validateFields and, if the length is 7 to 14, sends the code with the
 * stored access token through RetailApi while a spinner shows and the dialog cannot be cancelled.
 * A success or error message from the server is toasted and the dialog closed. When dismissed, it
 * tells an attached host SESecretCodeScanActivity to clear its shown code, so the host must be
 * that activity.
 */
package com.welvibex.retailexperienceapp.components.secretcode;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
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
import com.welvibex.retailexperienceapp.components.secretcode.model.SESecretcodeSubmitModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import okhttp3.ResponseBody;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


import app.api2.RetailApi;


import app.database.RetailDatabaseHelper;

/**
 * This class manages the submittal of the secret code to server.
 */
public class SESecretcodeSubmitDialogFragment extends DialogFragment {

    /**
     * Argument key shared with SESecretCodeScanActivity, which stores the scanned code or null
     * under it.
     */
    public static final String ksmsBUNDLE_SECRECT_CODE = "BUNDLE_SECRECT_CODE";
    // Model objects
    public String msSecretCode = null;

    // Button ids
    public Button submitButton, cancelButton;

    public EditText etSecretCode;

    // progress
    public ProgressBar progressBar = null;

    public TextView tvEnterManually ;

    /*
        **************************************************
        *
        * OVERIDDEN FUNCTIONS
        *
        ***************************************************
        */

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated against the container without attaching, as the dialog framework adds the
        // returned view itself.
        final View dialogView = layoutInflater.inflate(R.layout.dialog_secret_code_submit, viewGroup, false);
        submitButton = (Button) dialogView.findViewById(R.id.okButton);
        cancelButton = (Button) dialogView.findViewById(R.id.cancelButton);
        etSecretCode = (EditText) dialogView.findViewById(R.id.etSecretCode);
        tvEnterManually = (TextView) dialogView.findViewById(R.id.tv_edit_manually);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.pb_loading_progress);
        progressBar.setVisibility(View.GONE);

        if (getActivity() != null && !getActivity().isFinishing()) {
            // The dialog has its own window, so this font pass over the host window does not reach
            // the dialog's buttons; they get the font directly below.
            RetailUtils.applyTypefaceRecursively(getActivity().getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        }

        // apply fonts at control level
        submitButton.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        cancelButton.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));

        // Set click listeners
        setEventClickListeners();

        // get bundle details
        getBundleDetails();

        return dialogView;

    }

    @Override
    public void onResume() {
        // Widens the dialog to the screen width and resizes it for the soft keyboard; getDialog
        // must not be null here.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onResume();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The cast throws ClassCastException if the host is any other activity.
        if (getActivity() != null)
         ((SESecretCodeScanActivity)getActivity()).resetSecretCode();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /*
        ***************************************************
        *
        * METHODS
        *
        ***************************************************
        */

    /**
     * Sets the click listeners for the internal cta.
     */
    private void setEventClickListeners() {
        // The 14-character cap means typed or prefilled text cannot exceed the maximum checked in
        // validateFields.
        etSecretCode.setFilters(new InputFilter[]{RetailUtils.whitespaceFilter, new InputFilter.LengthFilter(14)});
        // submit the secret code.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateSecretCode();
            }
        });

        // cancel the dialog
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void hideLoadingOverlay() {
        progressBar.setVisibility(View.GONE);
    }

    private void showLoadingOverlay() {
        if (progressBar.getVisibility() == View.VISIBLE)
            return;

        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Every check runs and setError replaces the previous message, so the last failing check wins:
     * an empty field fails both the required and the 7-character checks and ends up showing the
     * minimum-length error.
     */
    private boolean validateFields() {

        boolean isValid = true;

        // secret code
        if (etSecretCode.getText() == null || etSecretCode.getText().toString().isEmpty()) {
            etSecretCode.setError(getString(R.string.error_field_required));
            isValid = false;
        }

        if (etSecretCode.getText().length() < 7) {
            etSecretCode.setError(getString(R.string.error_field_min_7));
            isValid = false;
        }

        if (etSecretCode.getText().length() > 14) {
            etSecretCode.setError(getString(R.string.error_field_max_14));
            isValid = false;
        }

        return isValid;
    }


    public void getBundleDetails(){
        Bundle bundle = getArguments();

        if(bundle != null){
            if(bundle.containsKey(ksmsBUNDLE_SECRECT_CODE)){
                msSecretCode = bundle.getString(ksmsBUNDLE_SECRECT_CODE);

                // A null value or the text null, in any case, counts as no scanned code.
                if(msSecretCode == null || msSecretCode.equalsIgnoreCase("null")){
                    tvEnterManually.setText(getString(R.string.enter_manually_txt));
                } else {
                    etSecretCode.setText(msSecretCode);
                    tvEnterManually.setText(getString(R.string.edit_if_incorrect));
                }
            }
        }

    }

    public void validateSecretCode() {
        try {
            if (!validateFields()) {
                return;
            }

            // Back and outside taps cannot close the dialog while the request is in flight; the
            // success path of onResponse and onFailure turn this back on.
            setCancelable(false);

            SESecretcodeSubmitModel secretcodeSubmitModel = new SESecretcodeSubmitModel();

            secretcodeSubmitModel.setCode(etSecretCode.getText().toString());

            RetailUtils.hideKeyboard(getView(), getActivity());

            showLoadingOverlay();

            // enqueue sends the request asynchronously, and Retrofit delivers the callbacks on
            // Android's main thread, so they can touch views directly.
            Call<ResponseBody> apiResponseCall = RetailApi.getInstance().submitSecretCode(RetailDatabaseHelper.getInstance().getAccessToken(), secretcodeSubmitModel);
            apiResponseCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        if (response.isSuccessful()) {
                            // The body can be read only once, so it is parsed straight into JSON.
                            JSONObject responseJson = new JSONObject(response.body().string());
                            String strJson = responseJson.toString();

                            if (responseJson.has("success")) {

                                // Two LENGTH_LONG toasts with the same text queue one after the
                                // other, keeping the message up about twice as long.
                                for (int iTemp = 0; iTemp < 2; iTemp++) {
                                    Toast.makeText(getActivity(), responseJson.getString("success"), Toast.LENGTH_LONG).show();
                                }
                            }

                            dismiss();

                        } else {
                            // Error responses are read from the error body; a body that is not
                            // JSON throws into the catch below.
                            JSONObject responseJson = new JSONObject(response.errorBody().string());

                            // The if covers only the toast loop; the dismiss after it runs whether
                            // or not an error field exists.
                            if (responseJson.has("error"))

                                for (int iTemp = 0; iTemp < 2; iTemp++)
                                    Toast.makeText(getActivity(),
                                            responseJson.getString("error"),
                                            Toast.LENGTH_LONG).show();
                            dismiss();
                        }

                        // Reached for both success and error responses, so this cleanup runs
                        // whatever the server said.
                        setCancelable(true);
                        hideLoadingOverlay();
                        dismiss();
                        if (getActivity() != null)
                            ((SESecretCodeScanActivity)getActivity()).resetSecretCode();

                    } catch (Exception e) {
                        // Read or parse failures still hide the spinner and close the dialog.
                        e.printStackTrace();
                        hideLoadingOverlay();
                        dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A detached fragment has no screen left to close, and dismiss would throw.
                    if (getActivity() == null)
                        return;
                    setCancelable(true);

                    hideLoadingOverlay();
                    dismiss();

                    // On network failure the whole scan screen is closed, not just the dialog.
                    getActivity().finish();
                }
            });
        } catch (Exception ex) {
            // Catches exceptions thrown while building or enqueueing the request; then both the
            // dialog and the scan screen are closed.
            ex.printStackTrace();
            dismiss();
            getActivity().finish();
        }


    }


}
