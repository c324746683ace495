/*
 * Requests a password-reset OTP for a username or mobile number typed by the user, then hands off
 * to SEGetOtpActivity. initView wires the views and the button, and each tap runs
 * requestPasswordReset. That method validates the input, checks the network, blocks touches with
 * showLoading and sends a ForgotPasswordRequestModel through RetailApi. Every handled path of the
 * asynchronous callback ends in hideLoading; otherwise the window would stay untouchable. A 2xx
 * body with a "success" key opens the OTP screen after a delay, while an error body either routes
 * an "Archived" account to SEVerifyOTPActivity or shows the server's "error" text.
 */
package com.welvibex.retailexperienceapp.components.usermanagement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.ToastHelper;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.models.ForgotPasswordRequestModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api2.RetailApi;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class SEForgotPasswordActivity extends SEBaseLocActivity {

    private final String TAG = SEForgotPasswordActivity.class.getSimpleName();
    private EditText mobileNumberInput;
    private Button getOtpButton;
    private ProgressBar progressBar;
    private TextView countryCodeView;

    /**
     * Hides the soft keyboard when the number field loses focus; gaining focus does nothing.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                RetailUtils.hideKeyboard(v, SEForgotPasswordActivity.this);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Must run after setContentView, because initView looks up views by id and findViewById
        // finds nothing before a layout is set.
        initView();
    }

    /**
     * Runs on each tap of the get-OTP button. Validation and the network check both return before
     * showLoading, so neither early exit leaves touches blocked.
     */
    private void requestPasswordReset() {
        RetailUtils.hideKeyboard(getWindow().getDecorView().getRootView(), this);
        String usernameOrMobileNumberStr = mobileNumberInput.getText().toString();
        boolean isFormValid = validateInput(usernameOrMobileNumberStr);
        if (!isFormValid) {
            return;
        }
        // The network check comes after validation, so field errors still appear while offline.
        if (!RetailUtils.isNetworkAvailable(this)) {
            Toast.makeText(SEForgotPasswordActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();
        try {
            ForgotPasswordRequestModel forgotPasswordRequestModel = new ForgotPasswordRequestModel();
            // The server gets the trimmed text, but validateInput was given the untrimmed string.
            forgotPasswordRequestModel.setUsernameOrMobile(usernameOrMobileNumberStr.trim());
            // applicationId is "electrician" when RetailUtils.isElectricianUser() is true,
            // otherwise "retailer".
            forgotPasswordRequestModel.setApplicationId(RetailUtils.isElectricianUser() ? "electrician" : "retailer");
            // enqueue sends the call asynchronously, so this method returns with loading still
            // shown and the callbacks below run later.
            RetailApi.getInstance().forgotPassword(forgotPasswordRequestModel).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network or conversion failure: unblock the window and show the generic error
                    // text.
                    hideLoading();
                    Toast.makeText(SEForgotPasswordActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        if (response.isSuccessful()) {
                            ResponseBody responseBody = response.body();
                            // The body is read once with string(). A body that is not a JSON
                            // object makes the constructor throw, and the catch below hides
                            // loading.
                            String responseString = responseBody.string();
                            JSONObject jsonObjectSuccess = new JSONObject(responseString);
                            // A 2xx body without "success" only clears the loading state; with
                            // it, hideLoading runs inside the delayed runnable.
                            if (jsonObjectSuccess.has("success")) {
                                // The OTP screen opens 3000 ms later, and until then the progress
                                // bar and touch block remain. The trimmed input goes under
                                // "bundle_usename_mobile", the key SEGetOtpActivity reads, and
                                // finish() drops this screen from the back stack.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        Intent getOTPIntent = new Intent(SEForgotPasswordActivity.this, SEGetOtpActivity.class);
                                        getOTPIntent.putExtra("bundle_usename_mobile", usernameOrMobileNumberStr.trim());
                                        startActivity(getOTPIntent);
                                        finish();
                                    }
                                }, 3000);
                            } else {
                                hideLoading();
                            }
                        } else {
                            // Loading is cleared first, so every exit in the non-2xx branch leaves
                            // the window touchable, including the return on a null error body.
                            hideLoading();
                            if (response.errorBody() == null) {
                                return;
                            }
                            String errorJsonString = response.errorBody().string()
                                    .trim();
                            JSONObject jsonObjectError = new JSONObject(errorJsonString);
                            // Precedence: a "status" equal to "Archived" in any letter case wins.
                            // Any other status, or no status, falls back to the "error" text if
                            // present, and a body with neither key shows nothing.
                            if (jsonObjectError.has("status")) {
                                String status = jsonObjectError.getString("status");

                                if (status.equalsIgnoreCase("Archived")) {
                                    // Opens SEVerifyOTPActivity with the server's error text and
                                    // the field's current text, and leaves this activity open
                                    // beneath it. getString throws JSONException if "error" is
                                    // absent, and the catch below absorbs it.
                                    Intent intent = new Intent(SEForgotPasswordActivity.this, SEVerifyOTPActivity.class);
                                    intent.putExtra("user_type", "Archived");
                                    intent.putExtra("error_msg", jsonObjectError.getString("error"));
                                    intent.putExtra("usernameOrMobile", mobileNumberInput.getText().toString());
                                    intent.putExtra("dialogVisibility", false);
                                    startActivity(intent);
                                    return;
                                } else {
                                    if (jsonObjectError.has("error")) {
                                        Toast toast =
                                                Toast.makeText(SEForgotPasswordActivity.this, jsonObjectError.getString("error"), Toast.LENGTH_SHORT);
                                        // The toast is handed to ToastHelper.showToast with 10000L
                                        // rather than shown directly.
                                        ToastHelper.showToast(10000L, toast);
                                    }
                                }

                            } else if (jsonObjectError.has("error")) {
                                Toast toast =
                                        Toast.makeText(SEForgotPasswordActivity.this, jsonObjectError.getString("error"), Toast.LENGTH_SHORT);
                                ToastHelper.showToast(10000L, toast);
                            }
                        }

                    } catch (Exception e) {
                        // Any JSON or I/O exception while handling the response unblocks the
                        // window, with no message to the user.
                        hideLoading();
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            // Catches exceptions thrown while building or enqueuing the request, before any
            // callback exists.
            ex.printStackTrace();
        }
    }

    private void hideLoading() {
        // FLAG_NOT_TOUCHABLE makes the window ignore touch input, so taps are dropped while a
        // request is pending. Clearing it here is what restores input, so every showLoading needs
        // a matching hideLoading.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.GONE);
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Returns false when the text is empty or when RetailUtils.containsNonAlphabetic returns false
     * for it. An empty string sets the empty-field error but still reaches the second check, and
     * if that also fails its message replaces the first.
     */
    private boolean validateInput(String usernameOrMobileNumberStr) {
        boolean isFormValidStatus = true;
        if (usernameOrMobileNumberStr.isEmpty()) {
            mobileNumberInput.setError(getResources().getString(R.string.fieldEmptyMessage));
            mobileNumberInput.requestFocus();
            isFormValidStatus = false;
        }
        if (!RetailUtils.containsNonAlphabetic(usernameOrMobileNumberStr)) {
            mobileNumberInput.setError(getResources().getString(R.string.mobileNumberInvalidmessage));
            mobileNumberInput.requestFocus();
            return false;
        }
        return isFormValidStatus;
    }

    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.pb_loading_progress);
        progressBar.setVisibility(View.GONE);

        mobileNumberInput = findViewById(R.id.et_mobile_number);
        getOtpButton = findViewById(R.id.btn_get_otp);
        countryCodeView = findViewById(R.id.et_country_code);
        // The country code label comes from a string resource, not from user input.
        countryCodeView.setText(getString(R.string.country_code));
        mobileNumberInput.setOnFocusChangeListener(focusChangeListener);

        // Both helpers are applied to the whole view tree from the decor view's root.
        RetailUtils.attachHideKeyboardListener(getWindow().getDecorView().getRootView(), this);
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        getOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPasswordReset();
            }
        });
    }
}
