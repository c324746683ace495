/*
 * Collects an email from the user, checks it against the platform email pattern, sends it to the
 * update endpoint with the stored access token, and on success writes it into the cached profile
 * before moving on. Control runs from the submit button into submitEmail, then into the Retrofit
 * callback, which calls openNextScreen on a successful response or showError on an HTTP error or a
 * network failure. The progress bar is the only state the steps share: it is shown before the
 * request and hidden in both callback paths.
 */
package com.welvibex.retailexperienceapp.screens;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfileData;
import com.welvibex.retailexperienceapp.screens.models.SEUpdateEmailIDModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.HashMap;
import java.util.Map;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import app.notifications.NotificationRouter;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks a signed-in user without an email address for one, saves it on the server and in the
 * stored profile, then opens home, or the notification that started the app
 * ("notification_from_splash").
 */
public class SEEamilUpdateActivity extends SEBaseLocActivity {

    public EditText emailField;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_update);
        ((TextView) findViewById(R.id.tv_screen_title)).setText(getString(R.string.email_str));
        emailField = findViewById(R.id.et_email);
        progressBar = findViewById(R.id.pb_loading_progress);
        findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed so that leading or trailing spaces typed by the user do not make a valid
                // address fail the pattern check.
                submitEmail(emailField.getText().toString().trim());
            }
        });
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
    }

    public final void submitEmail(final String email) {
        // Invalid input stops here with an inline error on the field, and no request is sent.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.setError(getString(R.string.email_str));
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        // The header carries the token exactly as the database helper returns it, with nothing
        // added before it.
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        SEUpdateEmailIDModel model = new SEUpdateEmailIDModel();
        model.setEmail(email);
        // The request runs asynchronously; Retrofit on Android delivers these callbacks on the
        // main thread, so they can touch views directly.
        RetailApi.getInstance().updateEmail(headers, model).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Hidden before anything else in both callbacks, so the spinner never outlives the
                // request.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ProfileData profile = RetailDatabaseHelper.getInstance().getUserProfile();
                    // With no cached profile or user, the local save is skipped but the server
                    // update still counts and navigation goes ahead.
                    if (profile != null && profile.getUser() != null) {
                        profile.getUser().setEmail(email);
                        RetailDatabaseHelper.getInstance().saveProfile(profile);
                    }
                    openNextScreen();
                } else {
                    showError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                showError();
            }
        });
    }

    public final void openNextScreen() {
        // The bundle is only present when the app was opened from a notification; the router then
        // opens that notification's target instead of home.
        Bundle notificationBundle = getIntent().getBundleExtra("notification_from_splash");
        if (notificationBundle != null) {
            NotificationRouter.getInstance().setActivity(this);
            NotificationRouter.getInstance().redirectFromHomeScreen(notificationBundle);
        } else {
            Intent intent = new Intent(this, HomeScreenActivityV2.class);
            // These flags clear the existing task, so back from home cannot return to this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // Runs in both branches, so this screen always closes after a successful update.
        finish();
    }

    public final void showError() {
        Toast.makeText(this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
    }
}
