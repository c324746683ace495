/*
 * Collects one piece of feedback, either a suggestion or an issue, and posts it asynchronously.
 * The radio listener keeps feedbackType in step with whichever comment field is visible and clears
 * the hidden one, while the submit listener checks that some text exists and then calls
 * sendFeedback. sendFeedback logs analytics, builds an SEFeedback from the visible field, shows a
 * spinner, blocks touches and enqueues the request with the stored access token. A successful body
 * carrying "success" closes the screen; every other outcome hides the spinner and restores
 * touches, and error statuses go through handleError.
 */
package com.welvibex.retailexperienceapp.feedback;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.feedback.model.SEFeedback;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

public class SEFeedbackActivity extends SEBaseLocActivity {

    public TextView titleText, suggestionHint;
    public Button submitButton;
    public ProgressBar progressBar;
    public RadioGroup roleRadioGroup;
    public RadioButton suggestionRespondRadioButton;
    public EditText suggestionComment, issuesComment;
    public ImageView backButton;
    /**
     * Either "Suggestion" or "Issue"; switched by the radio listener, it decides in sendFeedback
     * which field's text is sent and which analytics label fires.
     */
    public String feedbackType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        titleText = findViewById(R.id.tv_screen_title);
        backButton = findViewById(R.id.btn_back);
        submitButton = findViewById(R.id.btn_submit);
        roleRadioGroup = findViewById(R.id.roleRadioGroup);
        suggestionRespondRadioButton = findViewById(R.id.radioButton_suggestion);
        RadioButton issuesRespondRadioButton = findViewById(R.id.radioButton_issue);
        suggestionComment = findViewById(R.id.et_suggestion_comment);
        issuesComment = findViewById(R.id.et_issue_comment);
        suggestionHint = findViewById(R.id.tv_suggestion1);
        progressBar = findViewById(R.id.pb_loading_progress);

        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        // Default type before any radio change, so a first submit reads suggestionComment.
        feedbackType = "Suggestion";
        titleText.setText(getString(R.string.nav_feedback));

        // Any checked id other than the suggestion button's falls into the Issue branch, so the
        // group acts as a two-way switch.
        roleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // find which radio button is selected
                if (roleRadioGroup.getCheckedRadioButtonId() == suggestionRespondRadioButton.getId()) {
                    feedbackType = "Suggestion";
                    suggestionComment.setVisibility(View.VISIBLE);
                    issuesComment.setVisibility(View.GONE);
                    // Clearing the now hidden field matters for validation: text left in it would
                    // let submit pass while the visible field is empty.
                    issuesComment.setText("");
                    suggestionHint.setGravity(Gravity.CENTER_HORIZONTAL);
                    suggestionHint.setText(getResources().getString(R.string.suggestion1_str));
                } else {
                    feedbackType = "Issue";
                    suggestionComment.setVisibility(View.GONE);
                    issuesComment.setVisibility(View.VISIBLE);
                    suggestionComment.setText("");
                    suggestionHint.setGravity(Gravity.CENTER);
                    suggestionHint.setText(getResources().getString(R.string.issue1_str));
                }
            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit is blocked only when both trimmed fields are empty; a field holding only
                // spaces, such as "   ", trims to length 0 and counts as empty.
                if (suggestionComment.getText().toString().trim().length() <= 0 &&
                        issuesComment.getText().toString().trim().length() <= 0) {

                    // Both fields get the error because either one may be the visible field at
                    // this point.
                    suggestionComment.setError(getString(R.string.fieldEmptyMessage));
                    suggestionComment.requestFocus();

                    issuesComment.setError(getString(R.string.fieldEmptyMessage));
                    issuesComment.requestFocus();
                } else {
                    sendFeedback();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        CountryCodeProvider.init();
        // Caps input in each comment field at 250 characters.
        suggestionComment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});
        issuesComment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});
        RetailUtils.attachHideKeyboardListener(getWindow().getDecorView().getRootView(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // ADJUST_PAN pans the window so the focused comment field stays above the soft keyboard
        // instead of the layout being resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called from the submit listener after validation; it reads the field that matches
     * feedbackType, so the type and the visible field must agree, which the radio listener keeps
     * true.
     */
    public final void sendFeedback() {
        trackFeedbackSubmit();
        final SEFeedback feedback = new SEFeedback();
        // Case-insensitive compare: any value other than "Suggestion" in some casing, including
        // "Issue", sends the issues text.
        if (feedbackType.equalsIgnoreCase("Suggestion")){
            trackFeedbackTap("Number of times Submit Feedback (Suggestion) is tapped");
            feedback.setFeedback(suggestionComment.getText().toString());
        } else{
            trackFeedbackTap("Number of times Submit Feedback (Issue) is tapped");
            feedback.setFeedback(issuesComment.getText().toString());
        }
        feedback.setFeedbackType(feedbackType);
        progressBar.setVisibility(View.VISIBLE);
        // Touches stay disabled while the call runs; the failure and error paths clear the flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        // enqueue runs the call off the main thread; Retrofit on Android delivers these callbacks
        // on the main thread, which the view and window changes inside them need.
        RetailApi.getInstance().submitFeedback(accessToken, feedback).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Hides the spinner and makes the window touchable again.
                progressBar.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                Toast.makeText(SEFeedbackActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Success status still needs a "success" key in the body; without it the
                    // spinner is hidden and the screen stays open.
                    if (response.isSuccessful()) {
                        // OkHttp lets a response body be read only once, so the text is kept in
                        // body and parsed from there.
                        String body = response.body().string();
                        JSONObject json = new JSONObject(body);
                        if (json.has("success")) {
                            // Shows the value stored under "success", so {"success":"Thanks"}
                            // shows Thanks, and finish() then closes the screen.
                            Toast.makeText(SEFeedbackActivity.this, json.getString("success"), Toast.LENGTH_SHORT).show();
                            finish();
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    } else {
                        // handle the error message
                        handleError(response);
                    }
                } catch (Exception ex) {
                    // Covers a failed body read, unparsable JSON or a missing body; the user sees
                    // no message, only the spinner going away and touches returning.
                    ex.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }
        });
    }

    /**
     * Sends one label, repeated in all three arguments, to both logContentSelected and
     * logEmptyEvent, so each call logs through both methods with identical text.
     */
    public final void trackFeedbackTap(String feedbackLabel) {
        //Analytics
        AnalyticsLogger.logContentSelected(feedbackLabel, feedbackLabel, feedbackLabel);

        AnalyticsLogger.logEmptyEvent(feedbackLabel, feedbackLabel, feedbackLabel);
    }

    /**
     * Fixed labels for every submit, logged before the type-specific ones in sendFeedback; the two
     * calls use different event names but the same description text.
     */
    public final void trackFeedbackSubmit() {
        //Analytics
        AnalyticsLogger.logContentSelected("feedback_submission_feature_used", "Number of times Submit Feedback is tapped", "Number of times Submit Feedback is tapped");

        AnalyticsLogger.logEmptyEvent("feedback_submission_feature_used_by", "Number of times Submit Feedback is tapped", "Number of times Submit Feedback is tapped");
    }

    /**
     * Reads the error body and shows its "error" text; the spinner is hidden and touches are
     * restored in every case.
     */
    public final void handleError(Response<ResponseBody> response) {
        // Spinner and touches are reset before parsing, so a malformed error body cannot leave the
        // screen blocked.
        progressBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        try {
            // The error body is read once and trimmed before parsing; a body such as
            // {"error":"Invalid token"} shows Invalid token, while JSON without an "error" key
            // shows nothing.
            JSONObject jsonObject = new JSONObject(response.errorBody().string().trim());
            if (jsonObject.has("error")) {
                Toast.makeText(this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
