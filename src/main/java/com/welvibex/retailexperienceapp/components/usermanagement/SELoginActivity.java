/*
 * Runs the login screen and sends the user on from it. initView binds the views and wires the
 * buttons. Both the login button and the keyboard Done action go through loginIfRemembered, then
 * attemptLogin, then performLogin, which posts the credentials and branches on the reply. A reply
 * that parses as a User is saved (id, preference, encrypted header key, user row, tokens).
 * fetchTermsAndConditions then opens the terms screen or hands off to onLoginSuccess, which opens
 * the profile, the home screen or a deep-link destination. A local broadcast receiver, registered
 * in onCreate and removed in onDestroy, fills the fields and logs in without a tap. Each request
 * shares two pieces of state: the progress bar and the window's touch-blocking flag, which are set
 * before the request and cleared by its callbacks.
 */
package com.welvibex.retailexperienceapp.components.usermanagement;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.cart.CartActivity2;
import com.welvibex.retailexperienceapp.cart.SECartActivity;
import com.welvibex.retailexperienceapp.components.camera.SECameraActivity;
import com.welvibex.retailexperienceapp.components.chat.SEMessagesActivity;
import com.welvibex.retailexperienceapp.components.customercare.SECustomerSupportActivity;
import com.welvibex.retailexperienceapp.components.documents.SEDocumentsActivity;
import com.welvibex.retailexperienceapp.components.talvevia.SETopicsActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.SEInvoiceHistoryActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.SEInvoiceUploadINDActivity2;
import com.welvibex.retailexperienceapp.components.offlineinvoice.SEUploadInvoiceActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.thailand.SETHAInvoiceHistoryActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.thailand.SETHAUploadInvoiceActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.vietnam.SEVietnamUploadInvoiceActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.SEProfileActivity;
import com.welvibex.retailexperienceapp.components.pushnotifications.SENotificationActivity;
import com.welvibex.retailexperienceapp.components.pushnotifications.SERegistrationIntentService;
import com.welvibex.retailexperienceapp.components.qrcodemodule.SEQRCodeScanActivity;
import com.welvibex.retailexperienceapp.components.quotations.SEQuotationsActivity;
import com.welvibex.retailexperienceapp.components.referralmanagement.SEReferralActivity;
import com.welvibex.retailexperienceapp.components.rewards.SERedeemListActivity;
import com.welvibex.retailexperienceapp.components.rewards.SERewardsActivity;
import com.welvibex.retailexperienceapp.components.rewards.thailand.SETHARewardsActivity;
import com.welvibex.retailexperienceapp.components.secretcode.SESecretCodeScanActivity;
import com.welvibex.retailexperienceapp.components.settings.SESettingsActivity;
import com.welvibex.retailexperienceapp.database.model.User;
import com.welvibex.retailexperienceapp.velrovia.SEEQuoteActivity;
import com.welvibex.retailexperienceapp.events.SESpecialEventActivity;
import com.welvibex.retailexperienceapp.feedback.SEFeedbackActivityV2;
import com.welvibex.retailexperienceapp.models.LoginRequestModel;
import com.welvibex.retailexperienceapp.partner.SEPartnerActivity;
import com.welvibex.retailexperienceapp.products.SECategoryActivity;
import com.welvibex.retailexperienceapp.programs.sellin_dispuite.SEReportDataHistoryActivity;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.screens.SEAboutActivity;
import com.welvibex.retailexperienceapp.screens.SEHelpScreenActivity;
import com.welvibex.retailexperienceapp.screens.SEMoreActivity;
import com.welvibex.retailexperienceapp.screens.SETNCActivity;
import com.welvibex.retailexperienceapp.sites.SiteListActivity;
import com.welvibex.retailexperienceapp.tutorials.SETutorialDownloadService;
import com.welvibex.retailexperienceapp.utils.RetailUtils;
import com.welvibex.retailexperienceapp.videos.SELearningActivityV2;

import app.common.Analytics;
import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.common.SessionState;
import analytics.LifecycleHelper;
import app.common.PrefsHelper;
import app.common.SecureStringHelper;

import app.api2.AuthInterceptor;
import app.api2.RetailApi;
import app.dialogs.DialogUtils;
import androidx.core.content.ContextCompat;
import com.google.gson.Gson;

import identity.UserIdentity;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

import app.database.RetailDatabaseHelper;

/**
 * Views and flags are public, and static accessors are provided, so the anonymous callbacks and
 * method references below can reach them through an SELoginActivity reference.
 */
public class SELoginActivity extends SEBaseLocActivity {
    public EditText userNameField;
    public EditText passwordField;
    public Button loginButton;
    public Button signUpButton;
    public TextView forgotPasswordView;
    public TextView guestUserView;
    public TextView countryCodeView;
    public CheckBox rememberMeCheckBox;
    public ProgressBar progressBar;
    public ImageView showPasswordIcon;

    public TextView countryNameView;
    public TextView changeCountryView;
    public LinearLayout parentLayout;
    /**
     * Becomes true when the country picker is opened and is set back to false each time initView
     * runs.
     */
    public boolean localeSelectionPending = false;
    /**
     * Starts false, so the first tap on the eye icon switches the password field to plain text.
     */
    public Boolean passwordVisible = false;

    /**
     * Submits on either a key event carrying the Enter key code or the IME Done action. When the
     * action comes from the soft keyboard without a key event, event is null and only the action
     * id decides. Returning false leaves the event unconsumed, so the platform's default handling
     * still runs after submission.
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int id, KeyEvent event) {
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || id == EditorInfo.IME_ACTION_DONE) {
                submitFromKeyboard(SELoginActivity.this);
            }
            return false;
        }
    };

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread even when LifecycleHelper
     * sends from elsewhere. It is registered with LifecycleHelper in onCreate and again in
     * onResume.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 144 is acted on, and all codes still reach the base handler. The
            // null check covers a message that arrives before initView has bound parentLayout.
            if (msg.what == 144) {
                if (null != parentLayout) {
                    LifecycleHelper.getInstance(SELoginActivity.this).dismiss(parentLayout);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Read only through the static getTag accessor.
     */
    public String tag = SELoginActivity.class.getSimpleName();

    /**
     * Set together by handleIntentExtras and read by launchHomeScreenActivity. destination becomes
     * null if the launching intent has the matching source but no destination extra.
     * launchHomeScreenActivity checks for that null and for an empty string before deep-linking.
     */
    public String destination = "";
    public boolean fromAppsFlyer = false;

    /**
     * Static bridge that lets the editor listener reach the same remembered-login check as the
     * login button.
     */
    public static void submitFromKeyboard(SELoginActivity activity) {
        activity.loginIfRemembered();
    }

    /**
     * For the country code IND (any case), the support number is fetched, the progress bar is
     * handed over as the loading indicator, and showSupportDialog receives the result. Every other
     * country opens the forgot-password screen directly.
     */
    private void onForgotPasswordClick(View v) {
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND")) {
            DialogUtils.helper.fetchCallSupportNumber(this::showSupportDialog, this.progressBar);
        } else {
            Intent forgotPasswordIntent = new Intent(this, SEForgotPasswordActivity.class);
            startActivity(forgotPasswordIntent);
        }
    }

    /**
     * Builds the phone text for the dialog. When success is false, the short-circuit never reads
     * phoneNumber, so a null value is tolerated on failure but not on success. Example: success
     * true with an empty number, or success false, both give "", which goes into the message, the
     * link and nothing else.
     */
    private void showSupportDialog(boolean success, Object phoneNumber) {
        String phone = ((!success) || (phoneNumber.toString()).isEmpty()) ? "" : phoneNumber.toString();
        DialogUtils.helper.showLinkInfoDialog(this, getString(R.string.forgot_pass_title), getString(R.string.message_reach_to_support, phone), phone, getString(R.string.OK), "", accepted -> ignoreDialogResult(accepted));
    }

    /**
     * No-op callback: dismissing the support dialog changes no state.
     */
    public static void ignoreDialogResult(boolean ignored) {
    }

    /**
     * LifecycleHelper sees the result before the base activity does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LifecycleHelper.getInstance(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The base class handles the back press first, which normally finishes the screen; then the
     * shared RetailApi instance is reset.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        RetailApi.getInstance().reset();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        initView();
        // A LocalBroadcastManager receiver only sees broadcasts sent inside this app process, and
        // only while registered (until onDestroy).
        LocalBroadcastManager.getInstance(this).registerReceiver(autoSignupReceiver, new IntentFilter("auto_signup_login"));
        // The check is posted to the main looper, so it runs after onCreate and the remaining
        // setup lines here have finished. On a rooted device, the activity closes right after it
        // is built.
        finishIfRooted();
        RetailDatabaseHelper.getInstance().clearProductTable();
        LifecycleHelper.getInstance(this).register(mainHandler);
        LifecycleHelper.getInstance(this).attach(this);
        LifecycleHelper.getInstance(this).init();
    }

    public final void finishIfRooted() {
        // A new Handler is created on each call and posted to once, so the root check runs a
        // single time per call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (SecureStringHelper.isRooted()) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the registration in onCreate. Calling unregisterReceiver for
        // a receiver that was never registered has no effect with LocalBroadcastManager.
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(autoSignupReceiver);
        // The database check runs only when the session flag is clear, that is, outside guest
        // mode; its boolean result is not used here.
        if (!SessionState.isFlagSet()) {
            RetailDatabaseHelper.getInstance().hasUserData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the handler again each time the screen comes back to the front, so
        // LifecycleHelper keeps pointing at this activity after returning from another screen.
        LifecycleHelper.getInstance(SELoginActivity.this).register(mainHandler);
    }

    public void initView() {
        parentLayout = findViewById(R.id.parent_layout);
        userNameField = findViewById(R.id.et_user_name);
        passwordField = findViewById(R.id.et_password);
        countryCodeView = findViewById(R.id.et_country_code);
        loginButton = findViewById(R.id.btn_login);
        signUpButton = findViewById(R.id.btn_signup);
        forgotPasswordView = findViewById(R.id.tv_forgot_password);
        guestUserView = findViewById(R.id.tv_guest_user);
        rememberMeCheckBox = findViewById(R.id.cb_remember_me);
        progressBar = findViewById(R.id.pb_loading_progress);
        // The progress bar starts hidden and is only shown while a login or terms request is
        // running.
        progressBar.setVisibility(View.GONE);
        changeCountryView = findViewById(R.id.tv_change);
        countryNameView = findViewById(R.id.tv_country_name);
        showPasswordIcon = findViewById(R.id.ivShowPassword);
        showPasswordIcon.setOnClickListener(this::onPasswordToggleClick);
        countryNameView.setText(getString(R.string.country_name));
        countryCodeView.setText(getString(R.string.country_code));
        // Both helpers walk the whole view tree from the decor view root: one hides the keyboard
        // on outside taps, the other applies the bundled font file to the text views.
        RetailUtils.attachHideKeyboardListener(getWindow().getDecorView().getRootView(), this);
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        forgotPasswordView.setPaintFlags(forgotPasswordView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        guestUserView.setPaintFlags(guestUserView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The button does not call performLogin directly; it goes through loginIfRemembered, the
        // same path the keyboard Done action uses.
        loginButton.setOnClickListener((v) -> loginIfRemembered());
        signUpButton.setOnClickListener((v) -> {
            Intent signupIntent = new Intent(SELoginActivity.this, SESignUpActivity.class);
            startActivity(signupIntent);
        });
        forgotPasswordView.setOnClickListener(this::onForgotPasswordClick);
        guestUserView.setOnClickListener(this::onGuestLoginClick);
        changeCountryView.setOnClickListener(this::onCountryChangeClick);
        // The listener is attached before restoreRememberMe and the forced check below. Each of
        // those setChecked calls that changes state therefore writes the preference too, and after
        // initView the stored value is "1".
        rememberMeCheckBox.setOnCheckedChangeListener(SELoginActivity::onRememberMeChanged);
        restoreRememberMe();
        // Only the password field submits from the keyboard; pressing Done on the username field
        // does not log in.
        passwordField.setOnEditorActionListener(editorActionListener);
        localeSelectionPending = false;
        rememberMeCheckBox.setChecked(true);
        rememberMeCheckBox.setSelected(true);
        // Both user kinds end up with numeric input and the same hint; only the order of the two
        // calls differs.
        if (RetailUtils.isElectricianUser()) {
            userNameField.setHint(getString(R.string.user_name_hint_txt));
            userNameField.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            userNameField.setInputType(InputType.TYPE_CLASS_NUMBER);
            userNameField.setHint(getString(R.string.user_name_hint_txt));
        }
        // Extras are read last, after all views exist, because the tutorial branch starts a
        // service and the source branch sets the deep-link fields.
        handleIntentExtras();
    }

    public final void trackGuestLoginEvent() {
        // One-entry map whose key repeats the event name; the value records the guest page visit.
        Map<String, Object> data = new HashMap<>();
        data.put("Guest user logged in", "Guest user page visited");
        Analytics.logEvent(this, data, "Guest user logged in");
    }

    /**
     * Guest entry needs no network. Local tables are reset first, then the session flag is set,
     * and this flag is what launchHomeScreenActivity and onDestroy check to tell guest mode apart.
     * The login screen finishes after starting home, so Back from home does not return here.
     */
    private void onGuestLoginClick(View v) {
        logGuestUserEvents();
        trackGuestLoginEvent();
        RetailDatabaseHelper.getInstance().resetTables();
        SessionState.setFlag();
        Intent dashIntent = new Intent(SELoginActivity.this, HomeScreenActivityV2.class);
        startActivity(dashIntent);
        finish();
    }

    public final void logGuestUserEvents() {
        // Two analytics events are sent per guest tap, one content-selection event and one empty
        // event, with the same description text.
        AnalyticsLogger.logContentSelected("guestuser_loggedin", "Number of times Login as Guest is tapped", "Number of times Login as Guest is tapped");
        AnalyticsLogger.logEmptyEvent("guest_user_logby", "Number of times Login as Guest is tapped", "Number of times Login as Guest is tapped");
    }

    /**
     * Passes the ISO code from the current resources, plus a marker saying the picker was opened
     * from login. It uses startActivity, so no result comes back to this screen.
     */
    private void onCountryChangeClick(View v) {
        localeSelectionPending = true;
        Intent countryIntent = new Intent(SELoginActivity.this, SELocaleSelectionActivity.class);
        countryIntent.putExtra("BUNDLE_CURRENT_COUNTRY", getString(R.string.country_iso));
        countryIntent.putExtra("FROM_LOGIN_SCREEN", true);
        startActivity(countryIntent);
    }

    /**
     * Static so it can be used as a method reference. The preference is stored through the
     * application context as "1" for checked and "0" for unchecked; loginIfRemembered, the
     * receiver and the login reply use the same key and encoding.
     */
    public static void onRememberMeChanged(CompoundButton button, boolean checked) {
        PrefsHelper.saveStringValue(SERetailApp.getAppContext(), "abcd", checked ? "1" : "0");
    }

    public final void restoreRememberMe() {
        try {
            // The default "0" applies when nothing is stored. Any stored value other than exactly
            // "1" leaves the box unchecked.
            String remembered = PrefsHelper.getStringValue(this, "abcd", "0");
            rememberMeCheckBox.setChecked("1".equals(remembered));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The registration service starts only when checkPlayServices passes. That check may itself
     * show an error dialog or finish the activity. Any exception from either step is swallowed, so
     * login never fails because of device registration.
     */
    public final void registerDeviceInfo() {
        try {
            if (checkPlayServices()) {
                Intent intent = new Intent(this, SERegistrationIntentService.class);
                startService(intent);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Checks the username before the password, so only the first empty field gets the error and
     * focus. Example: both empty gives an error on the username only, and the password is checked
     * on the next attempt. TextUtils.isEmpty tests length only, so a username of spaces passes
     * here and is sent as an empty string after trimming in performLogin.
     */
    public final boolean validateInputs() {
        EditText focusTarget;
        if (TextUtils.isEmpty(userNameField.getText().toString())) {
            userNameField.setError(getString(R.string.error_field_required));
            focusTarget = userNameField;
        } else if (TextUtils.isEmpty(passwordField.getText().toString())) {
            passwordField.setError(getString(R.string.error_field_required));
            focusTarget = passwordField;
        } else {
            return true;
        }
        focusTarget.requestFocus();
        return false;
    }

    private void onPasswordToggleClick(View view) {
        togglePasswordVisibility();
    }

    /**
     * A PasswordTransformationMethod masks the text, and null shows it plain. The icon drawable
     * and passwordVisible are updated in the same branch so they stay in step with the field.
     */
    public final void togglePasswordVisibility() {
        if (passwordVisible) {
            passwordField.setTransformationMethod(new PasswordTransformationMethod());
            showPasswordIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_eye_grey));
            passwordVisible = false;
        } else {
            passwordField.setTransformationMethod(null);
            showPasswordIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_eye_green));
            passwordVisible = true;
        }
    }

    public void fetchTermsAndConditions(final User user) {
        // A one-element array so the anonymous callback can write the flag despite the
        // final-capture rule.
        final boolean[] isTermsAndConditionsEnabled = new boolean[1];
        isTermsAndConditionsEnabled[0] = false;
        progressBar.setVisibility(View.VISIBLE);
        // Reads the access token that performLogin stored just before calling this method, so this
        // request must follow updateAccessToken.
        String token = RetailDatabaseHelper.getInstance().getAccessToken();
        RetailApi.getInstance().fetchTermsAndConditions(token).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a transport failure the screen is closed and a generic error toast is shown.
                // The toast uses this activity as its context, right after finish is called.
                getProgressBar(SELoginActivity.this).setVisibility(View.GONE);
                finish();
                Toast.makeText(SELoginActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                StringBuilder builder = new StringBuilder("*****getTermsAndConditionsInfo SENetworkHandler*");
                builder.append(response.toString());
                try {
                    if (response.isSuccessful()) {
                        // response.body().string() consumes the body stream, so it can be read
                        // only once.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        StringBuilder logBuilder = new StringBuilder("*****getTermsAndConditionsInfo SENetworkHandler*");
                        logBuilder.append(jsonObject);
                        // The uuid, when present, is stored as the user identifier before any
                        // navigation decision.
                        if (jsonObject.has("uuid")) {
                            UserIdentity.setUserIdentifier(jsonObject.getString("uuid"));
                        }
                        // Navigation happens only when the reply has a status key; without it,
                        // nothing is opened and the code falls through to cleanup. getBoolean
                        // throws if termsAndConditionEnabled is absent, which lands in the catch
                        // block.
                        if (jsonObject.has("status")) {
                            if (jsonObject.getBoolean("termsAndConditionEnabled")) {
                                isTermsAndConditionsEnabled[0] = true;
                                // Status Pending or Updated (any case) with terms enabled opens
                                // the terms screen. It passes the HTML text, the User as a
                                // Serializable, and a marker for the login source, then this
                                // screen finishes. Any other status, or terms disabled, goes
                                // straight to onLoginSuccess. Device registration follows in all
                                // three branches.
                                if (jsonObject.getString("status").equalsIgnoreCase("Pending") || jsonObject.getString("status").equalsIgnoreCase("Updated")) {
                                    getTag(SELoginActivity.this);
                                    jsonObject.getString("status");
                                    String termsText = jsonObject.getString("htmlText");
                                    Bundle bundle = new Bundle();
                                    Intent termsIntent = new Intent(SELoginActivity.this, SETNCActivity.class);
                                    bundle.putString("TERMSANDCONDITIONS", termsText);
                                    bundle.putSerializable("SEUSERDETAILS", user);
                                    bundle.putString("FROMWHICHSCREEN", "LOGINSCREEN");
                                    termsIntent.putExtras(bundle);
                                    SELoginActivity.this.startActivity(termsIntent);
                                    callRegisterDeviceInfo(SELoginActivity.this);
                                    finish();
                                } else {
                                    onLoginSuccess(user);
                                    callRegisterDeviceInfo(SELoginActivity.this);
                                }
                            } else {
                                onLoginSuccess(user);
                                callRegisterDeviceInfo(SELoginActivity.this);
                            }
                        }
                    } else {
                        // A non-2xx reply shows the server's error field if there is one and
                        // closes the screen either way.
                        JSONObject errorJson = new JSONObject(response.errorBody().string());
                        if (errorJson.has("error")) {
                            String error = errorJson.getString("error");
                            Toast.makeText(SELoginActivity.this, error, Toast.LENGTH_LONG).show();
                        }
                        finish();
                    }
                    // Reached after every branch that did not throw; the catch block repeats the
                    // same two steps, so the touch block set by performLogin is lifted in both
                    // cases.
                    progressBar.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    getProgressBar(SELoginActivity.this).setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }
        });
    }

    /**
     * Starts the tutorial download service with no extras.
     */
    public final void startTutorialDownload() {
        Intent intent = new Intent(this, SETutorialDownloadService.class);
        startService(intent);
    }

    public final void handleIntentExtras() {
        // DOWNLOAD_TUTORIAL takes precedence, so a launch carrying both extras only starts the
        // download. Only a source extra equal, in any case, to the expected source string sets the
        // deep-link fields.
        if ((getIntent() != null) && (getIntent().getExtras() != null)) {
            if (getIntent().hasExtra("DOWNLOAD_TUTORIAL")) {
                startTutorialDownload();
            } else if (getIntent().hasExtra("source")) {
                String isFrom = getIntent().getStringExtra("source");
                StringBuilder builder1 = new StringBuilder("******non null source****");
                builder1.append(isFrom);
                if (isFrom != null && isFrom.equalsIgnoreCase("source_appsflyer")) {
                    fromAppsFlyer = true;
                    // The destination is copied without checks here; launchHomeScreenActivity
                    // guards against null and empty values.
                    destination = getIntent().getStringExtra("destination");
                    StringBuilder builder2 = new StringBuilder("******SOURCE_APPSFLYER****");
                    builder2.append(isFrom);
                    StringBuilder builder3 = new StringBuilder("******SOURCE_APPSFLYER**1**");
                    builder3.append(destination);
                }
            }
        }
    }

    /**
     * Fills both fields from the broadcast extras, forces the remember-me preference to "1", and
     * calls attemptLogin directly, skipping the stored-value check in loginIfRemembered. The
     * action test repeats the filter used at registration.
     */
    public BroadcastReceiver autoSignupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("auto_signup_login")) {
                String usernameOrMobile = intent.getStringExtra("bundle_usename_mobile");
                String userPassword = intent.getStringExtra("bundle_user_password");
                userNameField.setText(usernameOrMobile);
                passwordField.setText(userPassword);
                PrefsHelper.saveStringValue(SERetailApp.getAppContext(), "abcd", "1");
                attemptLogin();
            }
        }
    };

    /**
     * If remember-me is off ("0" or missing), login is attempted at once. If it is on and the
     * database has no user data, login is also attempted. If it is on and data exists, login runs
     * only when findStoredValue returns null for the typed username. Example: preference "1", user
     * data present, a stored value found, and the press does nothing.
     */
    public final void loginIfRemembered() {
        if (PrefsHelper.getStringValue(SERetailApp.getAppContext(), "abcd", "0").equalsIgnoreCase("1")) {
            if (!RetailDatabaseHelper.getInstance().hasUserData()) {
                attemptLogin();
            } else {
                String storedValue = RetailDatabaseHelper.getInstance().findStoredValue(userNameField.getText().toString());
                if (storedValue == null) {
                    attemptLogin();
                }
            }
        } else {
            attemptLogin();
        }
    }

    /**
     * Without a network, a toast is shown and no request is built, so the progress bar and the
     * touch flag stay untouched.
     */
    public final void attemptLogin() {
        if (RetailUtils.isNetworkAvailable(this)) {
            performLogin();
        } else {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The credentials go into a JSONObject first and are then mapped by Gson onto
     * LoginRequestModel, so the model's field names must match usernameOrMobile, password and
     * applicationId. The username is trimmed but the password is sent exactly as typed.
     * applicationId is "electrician" or "retailer" depending on the user kind.
     */
    public final void performLogin() {
        try {
            // On a validation failure the method returns before the progress bar or the touch flag
            // is set, so there is nothing to undo.
            if (!validateInputs()) return;
            RetailUtils.hideKeyboard(getWindow().getDecorView().getRootView(), this);
            final JSONObject jsonBody = new JSONObject();
            jsonBody.put("usernameOrMobile", userNameField.getText().toString().trim());
            jsonBody.put("password", passwordField.getText().toString());
            String applicationId = RetailUtils.isElectricianUser() ? "electrician" : "retailer";
            jsonBody.put("applicationId", applicationId);
            Gson serializer = new Gson();
            String jsonString = jsonBody.toString();
            LoginRequestModel loginModel = serializer.fromJson(jsonString, LoginRequestModel.class);
            // If Gson yields null, the method returns before any UI state changes.
            if (loginModel == null) return;
            RetailApi api = RetailApi.getInstance();
            Call<ResponseBody> login = api.login(loginModel);
            progressBar.setVisibility(View.VISIBLE);
            // Block touches while the login request is running
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            login.enqueue(new Callback<ResponseBody>() {
                // Same phone rule as showSupportDialog (empty on failure or blank number), but
                // shows the admin-approval message.
                private void showAdminApprovalDialog(boolean success, Object phoneNumber) {
                    String phone = ((!success) || (phoneNumber.toString()).isEmpty()) ? "" : phoneNumber.toString();
                    DialogUtils.helper.showLinkInfoDialog(SELoginActivity.this, getString(R.string.verificationnote_str_title), getString(R.string.message_admin_approval, phone), phone, getString(R.string.OK), "", accepted -> {
                    });
                }

                // Same phone rule again, shown for archived accounts in IND with the support
                // message.
                private void showSupportDialogFromResponse(boolean success, Object phoneNumber) {
                    String phone = ((!success) || (phoneNumber.toString()).isEmpty()) ? "" : phoneNumber.toString();
                    DialogUtils.helper.showLinkInfoDialog(SELoginActivity.this, getString(R.string.verificationnote_str_title), getString(R.string.message_reach_to_support, phone), phone, getString(R.string.OK), "", accepted -> {
                    });
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    SELoginActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    getProgressBar(SELoginActivity.this).setVisibility(View.GONE);
                    Toast.makeText(SELoginActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            // Overwrite the credentials held by the request model
                            loginModel.setPassword("00000000");
                            loginModel.setUsernameOrMobile("0000000");
                            String responseBody = response.body().string();
                            final JSONObject jsonObject = new JSONObject(responseBody);
                            // A success key means the account needs a further step rather than a
                            // session. In IND, a support-number dialog is shown about admin
                            // approval. Elsewhere, the OTP screen opens with the username and
                            // password re-read from the fields (not from the model, which was just
                            // overwritten), plus a signup marker, and the server's message is
                            // shown as a toast.
                            if (jsonObject.has("success")) {
                                StringBuilder builder = new StringBuilder("***login resp***otp**");
                                builder.append(jsonObject);
                                String countryCode = CountryCodeProvider.getCountryCode();
                                if (countryCode.equalsIgnoreCase("IND")) {
                                    DialogUtils.helper.fetchCallSupportNumber(this::showAdminApprovalDialog, getProgressBar(SELoginActivity.this));
                                } else {
                                    Intent intent = new Intent(SELoginActivity.this, SEVerifyOTPActivity.class);
                                    intent.putExtra("bundle_usename_mobile", getUserNameField(SELoginActivity.this).getText().toString());
                                    intent.putExtra("bundle_user_password", getPasswordField(SELoginActivity.this).getText().toString());
                                    intent.putExtra("frompage", "signup");
                                    startActivity(intent);
                                    Toast.makeText(SELoginActivity.this, jsonObject.getString("success"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // Clears the guest session flag before the user is stored, so
                                // launchHomeScreenActivity takes the navigation branch rather than
                                // returning a result.
                                SessionState.resetFlag();
                                User user = new Gson().fromJson(responseBody, User.class);
                                // A null User means nothing is saved and control falls through to
                                // the shared cleanup below.
                                if (user != null) {
                                    PrefsHelper.saveString(SELoginActivity.this, "user_id", user.get_id());
                                    // The remember-me preference is set from the checkbox as it is
                                    // when the reply arrives, not when the button was pressed.
                                    PrefsHelper.saveStringValue(SERetailApp.getAppContext(), "abcd", getRememberMeCheckBox(SELoginActivity.this).isChecked() ? "1" : "0");
                                    final Headers headers = response.headers();
                                    // The developer_key header is encrypted by SecureStringHelper
                                    // and saved as bytes under its preference key.
                                    byte[] encodedDeveloperKey = SecureStringHelper.getInstance().encrypt(headers.get("developer_key"));
                                    PrefsHelper.saveByteArray(SELoginActivity.this, "999947447772", encodedDeveloperKey);
                                    RetailDatabaseHelper.getInstance().saveUser(user);
                                    // The access_token header is stored through updateAccessToken and
                                    // refresh_token through updateRefreshToken. Code that reads these
                                    // tokens back must use the matching getters, such as
                                    // getAccessToken in fetchTermsAndConditions.
                                    RetailDatabaseHelper.getInstance().updateAccessToken(headers.get("access_token"));
                                    RetailDatabaseHelper.getInstance().updateRefreshToken(headers.get("refresh_token"));
                                    fetchTermsAndConditions(user);
                                    // The auto_login_success broadcast goes out right after the
                                    // terms request is enqueued, before that request has answered.
                                    sendAutoLoginSuccess(SELoginActivity.this);
                                    // This return skips the flag and progress cleanup at the end
                                    // of onResponse. fetchTermsAndConditions takes over the
                                    // progress bar and either finishes this activity or navigates
                                    // away. The touch-blocking flag is cleared when that request
                                    // responds.
                                    return;
                                }
                            }
                        } else {
                            getTag(SELoginActivity.this);
                            // The error body is trimmed before parsing. A body that is not JSON
                            // throws, and the catch block then leaves only the final cleanup.
                            JSONObject errorJson = new JSONObject(response.errorBody().string().trim());
                            Toast toast;
                            if (errorJson.has("status")) {
                                getTag(SELoginActivity.this);
                                // Archived is matched with equals on the raw value, so case counts
                                // and the value must be a string; Blocked is matched
                                // case-insensitively on its toString. Example: status "archived"
                                // fails the first test and the second, so it falls to the generic
                                // toast branch.
                                if (errorJson.get("status").equals("Archived")) {
                                    getTag(SELoginActivity.this);
                                    // An archived account with no error field shows nothing. With
                                    // one, IND gets a support dialog, and other countries get the
                                    // OTP screen with the archived type, the message and the
                                    // trimmed username.
                                    if (errorJson.has("error")) {
                                        getTag(SELoginActivity.this);
                                        getTag(SELoginActivity.this);
                                        StringBuilder errorBuilder = new StringBuilder("*****ERROR MSG*****");
                                        errorBuilder.append(errorJson.getString("error"));
                                        String countryCode = CountryCodeProvider.getCountryCode();
                                        if (countryCode.equalsIgnoreCase("IND")) {
                                            DialogUtils.helper.fetchCallSupportNumber(this::showSupportDialogFromResponse, getProgressBar(SELoginActivity.this));
                                        } else {
                                            Intent intent = new Intent(SELoginActivity.this, SEVerifyOTPActivity.class);
                                            intent.putExtra("user_type", "Archived");
                                            String errorText = errorJson.getString("error");
                                            intent.putExtra("error_msg", errorText);
                                            intent.putExtra("usernameOrMobile", getUserNameField(SELoginActivity.this).getText().toString().trim());
                                            startActivity(intent);
                                        }
                                    }
                                } else if (errorJson.get("status").toString().equalsIgnoreCase("Blocked")) {
                                    // Blocked accounts get a modal info dialog instead of a toast,
                                    // and only when an error text is present.
                                    if (errorJson.has("error")) {
                                        String errorMessage = errorJson.getString("error");
                                        DialogUtils.helper.showInfoDialog(SELoginActivity.this, getString(R.string.login_txt), errorMessage, getString(R.string.OK), "", accepted -> {
                                        });
                                    }
                                } else {
                                    SELoginActivity.getTag(SELoginActivity.this);
                                    if (errorJson.has("error")) {
                                        toast = Toast.makeText(SELoginActivity.this, errorJson.getString("error"), Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                }
                            } else if (errorJson.has("error")) {
                                toast = Toast.makeText(SELoginActivity.this, errorJson.getString("error"), Toast.LENGTH_LONG);
                                toast.show();
                            }
                            // Checked after, and independently of, the status handling. A reply
                            // that reports a failed password policy also opens the forgot-password
                            // screen on top of any message already shown.
                            if (errorJson.has("passwordPolicyMatched") && !errorJson.getBoolean("passwordPolicyMatched")) {
                                Intent intent = new Intent(SELoginActivity.this, SEForgotPasswordActivity.class);
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleanup for every reply path except the saved-user branch that returned
                    // early.
                    SELoginActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    getProgressBar(SELoginActivity.this).setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when Play services report SUCCESS. A resolvable problem shows the
     * platform's error dialog with request code 100. An unresolvable one finishes this activity.
     * Both cases return false, so registerDeviceInfo skips the service.
     */
    public final boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, 100).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    public final void launchHomeScreenActivity() {
        // When the session flag is clear, the screen navigates. It deep-links only when the launch
        // came from the expected source, the user is an electrician and destination is non-empty;
        // every other case opens home with NEW_TASK and CLEAR_TOP. When the flag is set, it is
        // reset and RESULT_OK is returned to the caller instead. finish runs in every case.
        if (!SessionState.isFlagSet()) {
            Intent intent;
            if (fromAppsFlyer) {
                if (RetailUtils.isElectricianUser()) {
                    StringBuilder builder = new StringBuilder("******destination*******");
                    builder.append(destination);
                    if (destination != null && destination.length() > 0) {
                        openDestinationFromSource(destination);
                    } else {
                        intent = new Intent(this, HomeScreenActivityV2.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } else {
                    intent = new Intent(this, HomeScreenActivityV2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            } else {
                intent = new Intent(this, HomeScreenActivityV2.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else {
            SessionState.resetFlag();
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    /**
     * Maps a destination name to a screen. The switch requires a non-null target, which the caller
     * ensures. The Intent's context only supplies the package, and startActivity is always called
     * on this activity, so using the application context or this makes no difference to the
     * launch. A destination with no matching case opens home.
     */
    public final void openDestinationFromSource(String target) {
        Intent intent;
        switch (target) {
            case "scan_secret_code":
                intent = new Intent(this, SESecretCodeScanActivity.class);
                break;
            case "support":
                intent = new Intent(getApplicationContext(), SECustomerSupportActivity.class);
                break;
            case "shoot_an_order":
                intent = new Intent(getApplicationContext(), SECameraActivity.class);
                intent.putExtra("CAMERAVALUE", "SHOOTANORDER");
                intent.putExtra("headerName", getResources().getString(R.string.shoot_order_txt));
                intent.putExtra("from", "appsFlyer");
                break;
            case "invite":
                intent = new Intent(getApplicationContext(), SEReferralActivity.class);
                break;
            case "orders":
                intent = new Intent(getApplicationContext(), SEQuotationsActivity.class);
                intent.putExtra("from", "appsFlyer");
                break;
            case "products":
                intent = new Intent(getApplicationContext(), SECategoryActivity.class);
                break;
            case "projects":
                intent = new Intent(getApplicationContext(), SiteListActivity.class);
                break;
            case "upload_invoice":
                // The first matching rule wins. Country code VNM with an electrician opens the
                // Vietnam screen. Country code THA for any user, or app ISO SAU with an
                // electrician, opens the Thai screen. IND with an electrician opens the second
                // Indian screen. Anything else opens the generic upload screen. Example: an
                // electrician with country code THA gets the Thai screen before the IND check is
                // reached.
                if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM") && RetailUtils.isElectricianUser()) {
                    intent = new Intent(getApplicationContext(), SEVietnamUploadInvoiceActivity.class);
                } else if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")
                        || (SERetailApp.getInstance().getCountryIso().equalsIgnoreCase("SAU") && RetailUtils.isElectricianUser())) {
                    intent = new Intent(getApplicationContext(), SETHAUploadInvoiceActivity.class);
                } else if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND") && RetailUtils.isElectricianUser()) {
                    intent = new Intent(getApplicationContext(), SEInvoiceUploadINDActivity2.class);
                } else {
                    intent = new Intent(getApplicationContext(), SEUploadInvoiceActivity.class);
                }
                break;
            case "easy_quote":
                intent = new Intent(getApplicationContext(), SEEQuoteActivity.class);
                intent.putExtra("from", "appsFlyer");
                break;
            case "profile_details":
                intent = new Intent(this, SEProfileActivity.class);
                break;
            case "retailer":
                intent = new Intent(getApplicationContext(), SEPartnerActivity.class);
                break;
            case "profile":
                intent = new Intent(getApplicationContext(), SEMoreActivity.class);
                break;
            case "feedback":
                intent = new Intent(getApplicationContext(), SEFeedbackActivityV2.class);
                break;
            case "invoice_history": {
                // Only THA or SAU electricians get the Thai history screen. Retailers in those
                // countries, and every user elsewhere, get the generic history.
                String appCountry = SERetailApp.getInstance().getCountryIso();
                if (!appCountry.equalsIgnoreCase("THA") && !appCountry.equalsIgnoreCase("SAU")) {
                    intent = new Intent(this, SEInvoiceHistoryActivity.class);
                } else if (RetailUtils.isElectricianUser()) {
                    intent = new Intent(this, SETHAInvoiceHistoryActivity.class);
                } else {
                    intent = new Intent(this, SEInvoiceHistoryActivity.class);
                }
                break;
            }
            case "scan_qr_code":
                intent = new Intent(this, SEQRCodeScanActivity.class);
                break;
            // These destinations set a null intent and are opened as home by the fallback below.
            case "nps":
            case "posts":
            case "latest_video":
            case "custom_survey":
            case "deal_of_the_day":
                intent = null;
                break;
            case "cart":
                // The RetailUtils flag picks between the two cart screens; when it is true,
                // CartActivity2 opens.
                if (RetailUtils.isDisabledFlag()) {
                    intent = new Intent(getApplicationContext(), CartActivity2.class);
                } else {
                    intent = new Intent(getApplicationContext(), SECartActivity.class);
                }
                break;
            case "chat":
                intent = new Intent(getApplicationContext(), SEMessagesActivity.class);
                break;
            case "help":
                intent = new Intent(getApplicationContext(), SEHelpScreenActivity.class);
                break;
            case "home":
                intent = new Intent(this, HomeScreenActivityV2.class);
                break;
            case "about":
                intent = new Intent(getApplicationContext(), SEAboutActivity.class);
                break;
            case "inbox":
                intent = new Intent(getApplicationContext(), SENotificationActivity.class);
                break;
            case "range":
                intent = new Intent(this, SECategoryActivity.class);
                break;
            case "expert_forum":
                // The topics screen is reached only by electricians with country code EGY; every
                // other user lands on home.
                if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("EGY") && RetailUtils.isElectricianUser()) {
                    intent = new Intent(getApplicationContext(), SETopicsActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), HomeScreenActivityV2.class);
                }
                break;
            case "report_data_history":
                intent = new Intent(getApplicationContext(), SEReportDataHistoryActivity.class);
                break;
            case "documents":
                intent = new Intent(getApplicationContext(), SEDocumentsActivity.class);
                break;
            case "rewards":
                // The choice depends on the app's ISO code alone, not on the user kind.
                if (SERetailApp.getInstance().getCountryIso().equalsIgnoreCase("THA")) {
                    intent = new Intent(this, SETHARewardsActivity.class);
                } else {
                    intent = new Intent(this, SERewardsActivity.class);
                }
                break;
            case "settings":
                intent = new Intent(getApplicationContext(), SESettingsActivity.class);
                break;
            case "learning":
                intent = new Intent(getApplicationContext(), SELearningActivityV2.class);
                break;
            case "special_event_screen":
                intent = new Intent(this, SESpecialEventActivity.class);
                intent.putExtra("FROM", "NOTIFICATION");
                break;
            case "redemption":
                intent = new Intent(getApplicationContext(), SERedeemListActivity.class);
                intent.putExtra("from", "appsFlyer");
                break;
            default:
                intent = new Intent(this, HomeScreenActivityV2.class);
                break;
        }
        // Destinations without a screen of their own fall back to the home screen
        startActivity(intent == null ? new Intent(this, HomeScreenActivityV2.class) : intent);
    }

    /**
     * An existing user who has not skipped the profile update goes to the profile screen, and this
     * screen stays open behind it. Everyone else goes through launchHomeScreenActivity, which
     * finishes this screen. The interceptor's refresh-requested flag is cleared after navigation
     * has been started.
     */
    public void onLoginSuccess(User user) {
        if (user.getIsExistingUser() && !user.getIsProfileUpdateSkipped()) {
            openProfile();
        } else {
            launchHomeScreenActivity();
        }
        AuthInterceptor.getInstance().setRefreshRequested(false);
    }

    public final void openProfile() {
        // The boolean extra under the profile screen's fromLoginKey tells that screen it was
        // opened from login.
        final Intent profileIntent = new Intent(this, SEProfileActivity.class);
        profileIntent.putExtra(SEProfileActivity.fromLoginKey, true);
        startActivity(profileIntent);
    }

    /**
     * Static accessors like this one let the anonymous callbacks read fields without qualifying
     * them with SELoginActivity.this.
     */
    public static EditText getUserNameField(SELoginActivity activity) {
        return activity.userNameField;
    }

    public static EditText getPasswordField(SELoginActivity activity) {
        return activity.passwordField;
    }

    public static ProgressBar getProgressBar(SELoginActivity activity) {
        return activity.progressBar;
    }

    public static CheckBox getRememberMeCheckBox(SELoginActivity activity) {
        return activity.rememberMeCheckBox;
    }

    /**
     * Static bridge to the broadcast below, called after a user has been saved.
     */
    public static void sendAutoLoginSuccess(SELoginActivity activity) {
        activity.broadcastAutoLoginSuccess();
    }

    public final void broadcastAutoLoginSuccess() {
        // Sends a local broadcast with no extras; only receivers in this process that are
        // registered for this action get it.
        Intent autoLoginIntent = new Intent("auto_login_success");
        LocalBroadcastManager.getInstance(this).sendBroadcast(autoLoginIntent);
    }

    /**
     * Returns the simple class name stored in tag.
     */
    public static String getTag(SELoginActivity activity) {
        return activity.tag;
    }

    /**
     * Static bridge so the terms callback can start device registration.
     */
    public static void callRegisterDeviceInfo(SELoginActivity activity) {
        activity.registerDeviceInfo();
    }

    /**
     * Static entry that skips the remember-me check and goes straight to the network check and the
     * login request.
     */
    public static void loginFromReceiver(SELoginActivity activity) {
        activity.attemptLogin();
    }
}
