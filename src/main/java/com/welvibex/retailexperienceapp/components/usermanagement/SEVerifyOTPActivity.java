/*
 * Runs the OTP verification screen. It reads the user identifier, password and origin page from
 * the launching intent, fills the field with any stored OTP, and posts the typed code to the
 * verify endpoint through RetailApi with Retrofit callbacks. After the screen opens and after each
 * successful resend, a java.util.Timer and a 60-second CountDownTimer run side by side: the first
 * unlocks the resend link and the second shows a mm : ss countdown. Local broadcasts are
 * registered in onResume and dropped in onPause, and a verified signup sends an auto_signup_login
 * broadcast carrying the credentials. Each network call blocks touches on the window until its
 * callback clears the block, and archived users take their own branch with separate dialogs and a
 * restore call.
 */
package com.welvibex.retailexperienceapp.components.usermanagement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.models.ArchivedUser;
import com.welvibex.retailexperienceapp.models.ReportOtpIssueModel;
import com.welvibex.retailexperienceapp.models.VerifyOtpRequestModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.Analytics;
import app.common.AnalyticsLogger;
import app.common.PrefsHelper;

import app.api2.RetailApi;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

import okhttp3.ResponseBody;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class SEVerifyOTPActivity extends SEBaseLocActivity {

    /**
     * Static, so the count is shared by every instance in the process. Each error response that
     * carries an "error" key adds one, and nothing in this class resets it, so failures on an
     * earlier instance count toward the limit checked in verifyOtp.
     */
    public static int failedOtpAttempts = 0;
    public final String tag = SEVerifyOTPActivity.class.getSimpleName();
    public EditText otpField;
    public Button btnProceed;
    public TextView resendLink;
    public TextView requestOtpLink;

    public TextView mCountdownText;
    public TextView tv_ReportIssue;
    /**
     * Filled from the bundle_usename_mobile extra, and replaced by usernameOrMobile when the
     * archived-user error extras are present. It is the identifier sent by the verify, resend,
     * restore and report calls.
     */
    public String mUsernameOrMobileNumber = null;
    /**
     * Read only by broadcastAutoSignup, which hands it on after a signup OTP is verified.
     */
    public String mPassword = null;
    /**
     * Counts resends whose response was successful. OtpResendTimerTask compares it with 2 to
     * decide whether to unlock the link or swap it for the report-issue link.
     */
    public int resendCount = 0;
    /**
     * Replaced together with mResendTimer on every successful resend, because a cancelled
     * java.util.Timer cannot schedule new tasks.
     */
    public OtpResendTimerTask mResendTimerTask;
    public Timer mResendTimer;
    public CountDownTimer countDownTimer;
    /**
     * The value "signup" turns on both the auto-signup broadcast after verification and the
     * report-issue switch after two resends.
     */
    public String mFrompage;

    public ProgressBar pb_loading_indicator;
    /**
     * Keeps its "normal" default unless the intent carries both user_type and error_msg. verifyOtp
     * compares it case-insensitively with "Archived" to pick the archived branch.
     */
    public String userType = "normal";
    /**
     * Used only in the archived branch of verifyOtp. When false, a verified archived user goes
     * straight to login and no dialog is shown.
     */
    public boolean dialogVisible = true;

    public SEVerifyOTPActivity() {
    }

    /**
     * Hides the soft keyboard when the OTP field loses focus.
     */
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus)
                RetailUtils.hideKeyboard(v, SEVerifyOTPActivity.this);
        }
    };

    /**
     * Listener for the received otp message broadcast and the auto login success broadcast.
     */
    public BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two actions added in onResume reach this receiver, so the action string
            // here is one of those two.
            if (intent.getAction()
                    .equalsIgnoreCase("otp")) {
                intent.getStringExtra("message");
                // Makes sure an OTP delivered by broadcast can be submitted at once.
                btnProceed.setClickable(true);
            }
            if (intent.getAction()
                    .equalsIgnoreCase("auto_login_success")) {
                // After an auto login, the spinner left visible by the signup branch of verifyOtp
                // is hidden before the screen closes.
                pb_loading_indicator.setVisibility(View.GONE);
                SEVerifyOTPActivity.this
                        .finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view with
        // findViewById.
        setContentView(R.layout.activity_verify_otp_layout);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops a pending OtpResendTimerTask from posting view changes after the
        // activity is gone.
        if (mResendTimer != null) {
            mResendTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so broadcasts sent while the screen is paused
        // are not delivered here.
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(otpReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        switch (requestCode) {
            case 110: {
                for (int grantResult : grantResults) {

                }
            }
        }
    }

    @Override
    public void onResume() {
        // Registers for the same two actions the receiver checks.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("otp");
        intentFilter
                .addAction("auto_login_success");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(otpReceiver, intentFilter);

        super.onResume();
    }

    /**
     * Shows the server's reply to an issue report in a dialog that cannot be cancelled. Its OK
     * button is the only way out, and it dismisses the dialog and closes this screen.
     */
    public final void showReportedDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_report_otp_issue, null);
        builder.setView(dialogView);
        AppCompatTextView title = dialogView.findViewById(R.id.tv_title);
        AppCompatTextView otpText = dialogView.findViewById(R.id.otp_detail_txt);
        otpText.setText(message);
        final AlertDialog alert = builder.create();
        alert.setCancelable(false);
        AppCompatTextView ok = dialogView.findViewById(R.id.tv_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                finish();
            }
        });
        alert.show();
    }

    /**
     * Binds the views and wires their listeners, starts both timers, and copies the intent extras
     * into fields. It ends by showing the archived-user error dialog when the intent asks for it.
     */
    public void initView() {
        otpField = findViewById(R.id.et_otp);
        btnProceed = findViewById(R.id.btn_submit);
        resendLink = findViewById(R.id.resentotplink);
        mCountdownText = findViewById(R.id.tvcountdownTimer);
        tv_ReportIssue = findViewById(R.id.report_otp_issue);
        requestOtpLink=findViewById(R.id.requestOTP);
        // The underline flag is OR'd onto the current flags so existing paint flags are kept.
        tv_ReportIssue.setPaintFlags(tv_ReportIssue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        resendLink.setPaintFlags(resendLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        pb_loading_indicator = findViewById(R.id.pb_loading_progress);
        pb_loading_indicator.setVisibility(View.GONE);
        tv_ReportIssue.setVisibility(View.GONE);

        otpField.setOnFocusChangeListener(focusListener);
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOtp();
            }
        });
        resendLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old timer is cancelled before resending. On success, resendOtp makes a new
                // Timer, since a cancelled one throws on schedule.
                if (mResendTimer != null) {
                    mResendTimer.cancel();
                }
                resendOtp();
            }
        });
        // Counts down 60000 ms in 1000 ms ticks, matching the 60-second delay of the resend timer
        // task.
        countDownTimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                if (mCountdownText != null) {
                    // Minutes are taken off before the seconds are shown. At 59000 ms left,
                    // toMinutes gives 0 and toSeconds gives 59, so the text reads "00 : 59"; at
                    // 75000 ms the result would be 1 and 75 - 60 = 15, giving "01 : 15".
                    mCountdownText.setText("" + String.format("%02d : %02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS
                                    .toSeconds(millisUntilFinished) - TimeUnit.MINUTES
                                    .toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

            }

            public void onFinish() {
                // The countdown stays hidden until a successful resend makes it visible again.
                mCountdownText.setVisibility(View.GONE);
            }
        };

        tv_ReportIssue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showReportIssueCommentDialog();
            }
        });

        // Proceed and resend both start out unclickable. Resend is unlocked by OtpResendTimerTask
        // after 60 seconds. Proceed is unlocked after the stored value check below.
        btnProceed.setClickable(false);
        resendLink.setClickable(false);
        mResendTimer = new Timer();
        mResendTimerTask = new OtpResendTimerTask();
        mResendTimer.schedule(mResendTimerTask, 60000L); // the resend link becomes usable after 60 seconds
        countDownTimer.start();
        if (mCountdownText != null) {
            mCountdownText.setVisibility(View.VISIBLE);
        }
        // Precondition: the launching intent must carry extras, because the bundle is used below
        // without a null check.
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("bundle_usename_mobile")) {
            mUsernameOrMobileNumber = bundle.getString("bundle_usename_mobile");
        }
        if (bundle.containsKey("bundle_user_password")) {
            mPassword = bundle.getString("bundle_user_password");
        }
        if (bundle.containsKey("frompage")) {
            mFrompage = bundle.getString("frompage");
        }
        // A stored value is put into the field; the proceed button is enabled either way, so a
        // typed OTP can be sent.
        if (!TextUtils.isEmpty(PrefsHelper.getStringValue(this, "recieved_otp", ""))) {
            otpField.setText(PrefsHelper.getStringValue(this, "recieved_otp", ""));
        }
        btnProceed.setClickable(true);

        RetailUtils.attachHideKeyboardListener(getWindow().getDecorView().getRootView(), this);
        RetailUtils
                .applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        // user_type is read only when error_msg is also present. The error dialog opens only when
        // usernameOrMobile is present too, and that value then replaces the identifier read above.
        if (bundle.containsKey("user_type")) {
            if (bundle.containsKey("error_msg")) {
                userType = bundle.getString("user_type");
                if(bundle.containsKey("usernameOrMobile")){
                    mUsernameOrMobileNumber = bundle.getString("usernameOrMobile");
                    showOtpErrorDialog(bundle.getString("error_msg"));
                }
                // Optional extra; when it is missing, dialogVisible keeps its true default.
                if(bundle.containsKey("dialogVisibility")){
                    dialogVisible = bundle.getBoolean("dialogVisibility");
                }
            }
        }
    }

    /**
     * The proceed button's entry point, which hands straight off to verifyOtp.
     */
    public final void submitOtp() {
        verifyOtp();
    }

    /**
     * Sends the stored identifier to the restore-user endpoint. A successful reply changes nothing
     * on screen. A failed reply has its error body parsed as JSON, and any "error" text is shown
     * as a toast. Parse or read failures end in the catch block and are only printed.
     */
    public final void resendOtpForArchivedUser() {


        ArchivedUser user = new ArchivedUser();

        user.setUsernameOrMobile(mUsernameOrMobileNumber);

        Call<ResponseBody> request = RetailApi.getInstance().restoreUser(user);
        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoading();
                Toast.makeText(SEVerifyOTPActivity.this,
                        getString(R.string.something_went_wrong_txt),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    hideLoading();
                    if (!response.isSuccessful()) {

                        String responseString = response.errorBody()
                                .string()
                                .trim();

                        JSONObject jsonObject =
                                new JSONObject(responseString);
                        if (jsonObject.has("error")) {
                            Toast.makeText(SEVerifyOTPActivity.this,
                                    jsonObject.getString("error"),
                                    Toast.LENGTH_LONG).show();
                        }

                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * Checks only that the field is not empty, not the OTP's length or characters. On an empty
     * field it sets an error on the field, moves focus there and returns false.
     */
    public final boolean isOtpValid() {
        boolean isValid = false;

        if (TextUtils.isEmpty(otpField.getText().toString())) {
            otpField.setError(getString(R.string.error_field_otp_required));
            otpField.requestFocus();
        } else if (TextUtils.isEmpty(otpField.getText()
                .toString())) {
            otpField.setError(getString(R.string.error_field_required));
            otpField.requestFocus();
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Posts the user's comment with the stored identifier to the report endpoint, showing the
     * spinner and blocking touches first. A "success" or "error" value from the reply is shown
     * through showReportedDialog, which closes the screen. A reply without the expected key
     * returns early and leaves the screen open.
     */
    public final void reportOtpIssue(String strComment) {

        RetailUtils.hideKeyboard(getWindow().getDecorView().getRootView(), this);
        ReportOtpIssueModel request = new ReportOtpIssueModel();
        request.setUserMobileNo(mUsernameOrMobileNumber);
        request.setDesc(strComment);
        Call<ResponseBody> call = RetailApi.getInstance().reportOtpIssue(request);
        pb_loading_indicator.setVisibility(View.VISIBLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoading();
                Toast.makeText(SEVerifyOTPActivity.this,
                        getString(R.string.something_went_wrong_txt),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    hideLoading();

                    if (response.isSuccessful()) {
                        String responseString = response.body()
                                .string();
                        JSONObject jsonObject =
                                new JSONObject(responseString);
                        // Without a "success" key there is nothing to show, so the method returns
                        // and the loading state has already been cleared.
                        if (!jsonObject.has("success")) {
                            return;
                        }
                        showReportedDialog(jsonObject.get("success")
                                .toString());
                    } else {
                        String responseString = response.errorBody()
                                .string()
                                .trim();

                        JSONObject jsonObject =
                                new JSONObject(responseString);
                        if (!jsonObject.has("error")) {
                            return;
                        }
                        showReportedDialog(jsonObject.get("error")
                                .toString());

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears the touch block set by showLoading or by the inline setFlags calls. Every request
     * path must reach it or the window keeps ignoring touches.
     */
    public final void hideLoading() {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        pb_loading_indicator.setVisibility(View.GONE);
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore touches, which stops repeat taps while a request
     * is in flight.
     */
    public final void showLoading() {
        pb_loading_indicator.setVisibility(View.VISIBLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Asks the server to send a new OTP to the stored identifier. It returns early with a toast
     * when no network is available, so no loading state is shown in that case.
     */
    public final void resendOtp() {
        RetailUtils.hideKeyboard(getWindow().getDecorView().getRootView(), this);

        if (!RetailUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading();

        try {
            Call<ResponseBody> call = RetailApi.getInstance().sendOtpToMobile(mUsernameOrMobileNumber);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideLoading();
                    Toast.makeText(SEVerifyOTPActivity.this,
                            getString(R.string.something_went_wrong_txt),
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody>
                        response) {
                    try {
                        hideLoading();

                        if (response.isSuccessful()) {
                            String responseString = response.body()
                                    .string();

                            JSONObject jsonObject = new JSONObject(responseString);

                            if (jsonObject.has("success")) {
                                Toast.makeText(SEVerifyOTPActivity.this,
                                        getString(R.string.otpresentintimationmessage),
                                        Toast.LENGTH_LONG).show();
                            }

                            // A fresh Timer and task are needed because the click handler
                            // cancelled the previous timer before calling this method.
                            mResendTimer = new Timer();
                            mResendTimerTask = new OtpResendTimerTask();
                            mResendTimer
                                    .schedule(mResendTimerTask, 60000L);
                            // Cancel then start restarts the on-screen countdown from a full 60
                            // seconds, in step with the newly scheduled task.
                            countDownTimer.cancel();
                            countDownTimer.start();
                            if (mCountdownText != null) {
                                mCountdownText.setVisibility(View.VISIBLE);
                            }
                            // The link is greyed out and made unclickable until the timer task
                            // turns it white and clickable again.
                            resendLink.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
                            // Counts every successful response, even one without a "success" key.
                            // On the signup path, the timer task after the second such resend
                            // shows report-issue instead of the resend link.
                            resendCount++;
                            resendLink.setClickable(false);
                        } else {
                            String responseString = response.errorBody()
                                    .string()
                                    .trim();

                            JSONObject jsonObject =
                                    new JSONObject(responseString);
                            if (jsonObject.has("error")) {
                                Toast.makeText(SEVerifyOTPActivity.this,
                                        jsonObject.getString("error"),
                                        Toast.LENGTH_LONG).show();
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Broadcasts the credentials under the same extra keys this screen reads from its own intent.
     * The spinner stays up until this screen receives auto_login_success.
     */
    public final void broadcastAutoSignup(String usernameOrMobile, String password) {
        Intent intent = new Intent("auto_signup_login");
        intent.putExtra("bundle_usename_mobile", usernameOrMobile);
        intent.putExtra("bundle_user_password", password);
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(intent);
    }

    /**
     * Runs on the Timer's background thread, so it posts its work to the main looper before
     * touching any view.
     */
    public class OtpResendTimerTask extends TimerTask {

        @Override
        public void run() {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    // Example: on the signup path after two successful resends (resendCount == 2),
                    // the resend link and the request link are hidden and report-issue is shown.
                    // In any other case, such as count 1 or a non-signup origin, the resend link
                    // becomes clickable and turns white.
                    if (resendCount == 2 && "signup".equalsIgnoreCase(mFrompage)) {
                        resendLink.setVisibility(View.GONE);
                        tv_ReportIssue.setVisibility(View.VISIBLE);
                        if(requestOtpLink!=null){
                            requestOtpLink.setVisibility(View.GONE);
                        }

                    } else {
                        resendLink.setClickable(true);
                        resendLink.setTextColor(getResources().getColor(android.R.color.white));
                    }
                }
            });
        }
    }

    /**
     * Logs a single analytics event in which the same text serves as the event name, the attribute
     * key and its value.
     */
    public final void trackUserRegistered() {
        Map lEventAttrib = new HashMap<String, Object>();
        lEventAttrib.put("User registered into the app", "User registered into the app");
        Analytics.logEvent(this, lEventAttrib, "User registered into the app");
    }
    /**
     * Shown to an archived user whose OTP was verified, with a title picked by user type. Both
     * buttons dismiss the dialog, open the chosen screen and close this one; the dialog cannot be
     * cancelled by other means.
     */
    public final void showArchivedUserDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(SEVerifyOTPActivity.this);
        LayoutInflater inflater = SEVerifyOTPActivity.this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.archived_user_verify_otp_dialog, null);
        builder.setView(dialogView);
        AppCompatTextView title = dialogView.findViewById(R.id.tv_title);
        title.setText(RetailUtils.isElectricianUser() ? R.string.electrician :
                R.string.retailer);
        AppCompatTextView otpText = dialogView.findViewById(R.id.otp_detail_txt);
        otpText.setText(message);
        final AlertDialog alert = builder.create();
        alert.setCancelable(false);
        Button login = dialogView.findViewById(R.id.btn_login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isShowing check keeps dismiss from running on a dialog that is no longer
                // shown.
                if(alert.isShowing()){
                    alert.dismiss();
                }
                Intent intent = new Intent(SEVerifyOTPActivity.this, SELoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        Button forgotPassword = dialogView.findViewById(R.id.btn_forgot_password);
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(alert.isShowing()){
                    alert.dismiss();

                }
                Intent intent = new Intent(SEVerifyOTPActivity.this, SEForgotPasswordActivity.class);
                startActivity(intent);
                finish();
            }
        });
        alert.show();
    }
    /**
     * Records one tap of the register action, and is called only from the signup branch of
     * verifyOtp.
     */
    public final void setEventForAnalytics() {
        AnalyticsLogger.logContentSelected("sign up event",
                "Number of times Register User is tapped",
                "Number of times Register User is tapped");
    }
/**
 * @Des dialog used to give comment of the OTP issue and call api to send user comment to server
 */
    public final void showReportIssueCommentDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_report_issue_comment, null);
        RetailUtils.applyTypefaceRecursively(dialogView, "nunito-regular.ttf");
        builder.setView(dialogView);

        final AlertDialog alert = builder.create();
        alert.setCancelable(false);
        AppCompatTextView cancelTxt = dialogView.findViewById(R.id.tv_cancel);
        AppCompatTextView confirmtext = dialogView.findViewById(R.id.tv_confirm);
        final AppCompatEditText userComment=dialogView.findViewById(R.id.otp_comment_section);
        confirmtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // Empty input falls back to the default_otp_msg string. Whitespace-only text is
                // not empty, so it is sent as typed.
                String strComment=userComment.getText().length()==0 && userComment.getText().toString().isEmpty() ? getString(R.string.default_otp_msg) : userComment.getText().toString();
                reportOtpIssue(strComment);
            }
        });

        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        alert.show();
    }
    /**
     * Shown from initView when the intent carries the archived-user error extras. Its OK button
     * dismisses the dialog and starts the restore call for the current identifier.
     */
    public final void showOtpErrorDialog(String errorMsg){
        AlertDialog.Builder builder = new AlertDialog.Builder(SEVerifyOTPActivity.this);
        LayoutInflater inflater = SEVerifyOTPActivity.this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_report_otp_issue, null);
        builder.setView(dialogView);
        AppCompatTextView title = dialogView.findViewById(R.id.tv_title);
        title.setText(RetailUtils.isElectricianUser() ? R.string.electrician :
                R.string.retailer);
        AppCompatTextView otpText = dialogView.findViewById(R.id.otp_detail_txt);
        otpText.setText(errorMsg);
        final AlertDialog alert = builder.create();
        alert.setCancelable(false);
        AppCompatTextView ok = dialogView.findViewById(R.id.tv_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                resendOtpForArchivedUser();
            }
        });
        alert.show();
    }

    /**
     * Validates the field, then sends the identifier and OTP to the verify endpoint with touches
     * blocked. The reply is routed by userType: archived users go to a dialog or to login, and
     * others get a toast followed by an auto-signup broadcast or finish(). Error replies count
     * toward failedOtpAttempts.
     */
    public final void verifyOtp() {

        try {

            // When validation fails, the method returns before the touch block is set, so nothing
            // needs clearing.
            if (!isOtpValid()) {
                return;
            }

            RetailUtils.hideKeyboard(getWindow().getDecorView().getRootView(), this);
            VerifyOtpRequestModel request = new VerifyOtpRequestModel();
            request.setUsernameOrMobile(mUsernameOrMobileNumber);
            request.setOtp(otpField.getText()
                    .toString());

            Call<ResponseBody> call = RetailApi.getInstance().verifyOtp(request);
            pb_loading_indicator.setVisibility(View.VISIBLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    SEVerifyOTPActivity.this.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    pb_loading_indicator.setVisibility(View.GONE);
                    PrefsHelper.getStringValue(SERetailApp.getAppContext(), "abcd", "");
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        // The touch block is cleared before the body is parsed, so a parse failure
                        // caught below still leaves the screen usable.
                        SEVerifyOTPActivity.this.getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        pb_loading_indicator.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            String responseString = response.body()
                                    .string().trim();

                            JSONObject jsonObject = new JSONObject(responseString);
                            // An archived user moves on only when the reply has both "success" and
                            // "message". Otherwise the screen stays as it is.
                            if (userType.equalsIgnoreCase("Archived")) {
                                if (jsonObject.has("success")) {
                                    if (jsonObject.has("message")) {
                                        String message = jsonObject.getString("message");
                                        if (dialogVisible)
                                            showArchivedUserDialog(message);
                                        else {
                                            Intent intent = new Intent(SEVerifyOTPActivity.this, SELoginActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                }
                            } else {
                                if (jsonObject.has("success")) {
                                    // Stops the pending resend task so the link is not unlocked
                                    // after verification has succeeded.
                                    if (mResendTimer != null) {
                                        mResendTimer.cancel();
                                    }
                                    Toast.makeText(SEVerifyOTPActivity.this,
                                            jsonObject.getString("success"),
                                            Toast.LENGTH_LONG).show();
                                    // A null origin closes the screen. A non-null origin other
                                    // than "signup" leaves it open after the toast.
                                    if (mFrompage != null) {
                                        if (mFrompage.equals("signup")) {
                                            // The spinner is shown again while the
                                            // broadcast-driven login runs. The receiver hides it
                                            // and finishes on auto_login_success.
                                            pb_loading_indicator.setVisibility(View.VISIBLE);
                                            broadcastAutoSignup(mUsernameOrMobileNumber,
                                                    mPassword);
                                            setEventForAnalytics();
                                            trackUserRegistered();
                                        }
                                    } else {
                                        finish();
                                    }
                                }
                            }

                        } else {
                            String responseString = response.errorBody()
                                    .string()
                                    .trim();

                            JSONObject jsonObject =
                                    new JSONObject(responseString);
                            if (jsonObject.has("error")) {
                                // Example: the first error reply raises the count to 1 and shows
                                // the server error only. The second raises it to 2, adds the
                                // signup-failed text in a further toast and closes the screen.
                                // Because the count is static, one earlier failure in the process
                                // means the first failure here already closes the screen.
                                failedOtpAttempts++;
                                Toast.makeText(SEVerifyOTPActivity.this,
                                        jsonObject.getString("error"),
                                        Toast.LENGTH_LONG).show();
                                if (failedOtpAttempts >= 2) {
                                    Toast.makeText(SEVerifyOTPActivity.this,
                                            jsonObject.getString("error") + ". " + getString(
                                                    R.string.signupfailedmessage),
                                            Toast.LENGTH_LONG).show();
                                    SEVerifyOTPActivity.this.finish();
                                }
                            }

                        }

                        PrefsHelper
                                .getStringValue(SERetailApp.getAppContext(), "abcd", "");
                    } catch (Exception ex) {

                    }
                }
            });

        } catch (Exception ex) {
            // Reached if building or enqueuing the request throws after the touch block was set,
            // so the block and spinner are cleared here.
            SEVerifyOTPActivity.this.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            pb_loading_indicator.setVisibility(View.GONE);
        }
    }
}
