/*
 * Collects a new password typed twice and passes it on in one of two ways. It either sends a reset
 * request built from the extras read in onCreate, or, when isDeleteFlow is set, hands the password
 * to ForgotPasswordViewModel for account deletion. onCreate must wire the views and observers
 * before submit can run. The progress bar shown by submit is hidden again by showError, by both
 * Retrofit callbacks and by the delete observer. The success paths end in openLogin or
 * openLocaleSelection, and each of them clears the task and finishes this screen.
 */
package com.welvibex.retailexperienceapp.components.usermanagement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.models.ResetPasswordRequestModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.dialogs.PasswordTooltip;
import auth.password.ForgotPasswordViewModel;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Last step after the OTP check (SEGetOtpActivity): the user types the new password twice. The
 * reset is sent with the user name or mobile ("bundle_usename_mobile") and the OTP ("bundle_OTP");
 * on success the login form opens. With "INTENT_TYPE_DEL" = "DELETE" the password confirms the
 * deletion of the account instead (reason: "INTENT_TYPE"), through ForgotPasswordViewModel.
 */
public class SEPasswordResetActivity extends SEBaseLocActivity {

    public EditText passwordField;
    public EditText confirmPasswordField;
    public Button submitButton;
    public ProgressBar progressBar;
    public PasswordTooltip passwordTooltip;
    public ForgotPasswordViewModel viewModel;

    /**
     * These default to empty strings, and Bundle.getString with a default also returns "" for a
     * missing or null extra, so the request never carries null here.
     */
    public String usernameOrMobile = "";
    public String otp = "";
    public String intentType = "";
    public boolean isDeleteFlow = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            usernameOrMobile = extras.getString("bundle_usename_mobile", "");
            otp = extras.getString("bundle_OTP", "");
            intentType = extras.getString("INTENT_TYPE", "");
            // Calling equals on the constant keeps a missing "INTENT_TYPE_DEL" extra (null) from
            // throwing and simply leaves the reset flow selected.
            isDeleteFlow = "DELETE".equals(extras.getString("INTENT_TYPE_DEL"));
        }
        passwordField = findViewById(R.id.et_password);
        confirmPasswordField = findViewById(R.id.et_confirm_password);
        submitButton = findViewById(R.id.btn_submit);
        progressBar = findViewById(R.id.pb_loading_progress);
        // The progress bar starts hidden; only submit shows it.
        progressBar.setVisibility(View.GONE);

        passwordTooltip = new PasswordTooltip(this);
        passwordField.setOnFocusChangeListener((v, hasFocus) -> {
            // The isTooltipShowing checks keep show and dismiss from running twice for the same
            // state, and nothing is shown while the activity is finishing.
            if (hasFocus && !passwordTooltip.isTooltipShowing() && !isFinishing()) {
                passwordTooltip.showTooltip(v);
            } else if (!hasFocus && passwordTooltip.isTooltipShowing()) {
                passwordTooltip.dismissTooltip();
            }
        });

        // ViewModelProvider scopes the view model to this activity, so the LiveData observed below
        // is the same instance deleteAccount reports to.
        viewModel = new ViewModelProvider(this).get(ForgotPasswordViewModel.class);
        // A false or null result only hides the progress bar and leaves the user on this screen.
        viewModel.getDeleteSuccessLiveData().observe(this, success -> {
            progressBar.setVisibility(View.GONE);
            if (Boolean.TRUE.equals(success)) {
                openLocaleSelection();
            }
        });
        viewModel.getMessageLiveData().observe(this, message -> {
            // Null or empty messages are skipped, so only real text is toasted.
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        });
        submitButton.setOnClickListener(v -> submit());
        // Runs after all views exist so the font reaches the whole window tree.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
    }

    @Override
    public void onPause() {
        // Dismissing here keeps the tooltip popup from staying attached while the screen is in the
        // background.
        if (passwordTooltip != null && passwordTooltip.isTooltipShowing()) {
            passwordTooltip.dismissTooltip();
        }
        super.onPause();
    }

    public void submit() {
        String password = passwordField.getText().toString();
        String confirmPassword = confirmPasswordField.getText().toString();
        // An empty password and a mismatch give the same toast; for example "abc" against "abd"
        // returns here with no request sent.
        if (TextUtils.isEmpty(password) || !password.equals(confirmPassword)) {
            Toast.makeText(this, getString(R.string.password_mismatch_txt), Toast.LENGTH_SHORT).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        if (isDeleteFlow) {
            // intentType goes in as the deletion reason and showError is the failure callback; on
            // success the observer above hides the progress bar.
            viewModel.deleteAccount(password, intentType, "", this::showError);
            return;
        }
        ResetPasswordRequestModel model = new ResetPasswordRequestModel();
        model.setUsernameOrMobile(usernameOrMobile);
        model.setOtp(otp);
        model.setNewPassword(password);
        model.setVerifyPassword(confirmPassword);
        // The application id depends on whether the current user is an electrician.
        model.setApplicationId(RetailUtils.isElectricianUser() ? "electrician" : "retailer");
        // Retrofit on Android delivers both callbacks on the main thread, so they can touch views
        // and show toasts directly.
        RetailApi.getInstance().resetPassword(model).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressBar.setVisibility(View.GONE);
                try {
                    if (response.isSuccessful()) {
                        // A successful response always leads to the login screen; the "success"
                        // text is only an optional toast.
                        JSONObject json = new JSONObject(response.body().string());
                        if (json.has("success")) {
                            Toast.makeText(SEPasswordResetActivity.this, json.getString("success"), Toast.LENGTH_SHORT).show();
                        }
                        openLogin();
                    } else {
                        // A failed response shows its "error" field when present and the generic
                        // text otherwise.
                        JSONObject json = new JSONObject(response.errorBody().string());
                        showError(json.has("error") ? json.getString("error") : getString(R.string.something_went_wrong_txt));
                    }
                } catch (Exception e) {
                    // Any read or JSON parse failure ends in the generic error.
                    showError(getString(R.string.something_went_wrong_txt));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                showError(getString(R.string.something_went_wrong_txt));
            }
        });
    }

    /**
     * Shared by the reset callbacks and deleteAccount, so it must hide the progress bar itself.
     */
    public void showError(String message) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void openLogin() {
        Intent intent = new Intent(this, SELoginActivity.class);
        // NEW_TASK with CLEAR_TASK makes the login screen the only activity in a fresh task, so
        // back cannot return to the reset or OTP screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * After the account is deleted the app starts over at the country and language choice.
     */
    public void openLocaleSelection() {
        Intent intent = new Intent(this, SELocaleSelectionActivity.class);
        // The country comes from the app's resources, not from the user's earlier choice.
        intent.putExtra("BUNDLE_CURRENT_COUNTRY", getString(R.string.country_iso));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
