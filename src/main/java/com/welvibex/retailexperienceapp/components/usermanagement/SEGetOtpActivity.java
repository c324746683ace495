/*
 * Collects the OTP sent for a username or mobile number, verifies it, and forwards to
 * SEPasswordResetActivity; it also lets the user ask for a new code after a wait. initView reads
 * the intent extras, wires the views and starts two independent 60-second timers. A CountDownTimer
 * draws the remaining time, and a java.util.Timer whose ResendTimerTask re-enables the resend
 * link. submitOtp and resendOtp both block touches with showLoading, send a request through
 * RetailApi, and unblock the window in their callbacks. A 2xx resend rebuilds the Timer and
 * restarts the countdown, while the Timer is cancelled on verify success, on a resend tap and in
 * onDestroy.
 */
package com.welvibex.retailexperienceapp.components.usermanagement;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.models.VerifyOtpRequestModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api2.RetailApi;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class SEGetOtpActivity extends SEBaseLocActivity {

    private Button verifyButton;
    private EditText otpInput;

    private ProgressBar progressBar;
    /**
     * Filled from "bundle_usename_mobile", which SEForgotPasswordActivity sets to the trimmed
     * input. It stays null if the key is absent and is sent unchanged in both requests.
     */
    private String usernameOrMobile = null;

    private TextView resendLink;
    private CountDownTimer countDownTimer;
    private TextView countdownText;
    /**
     * Becomes true whenever the "INTENT_TYPE_DEL" key is present, whatever its value, and is
     * forwarded as "DELETE" to the reset screen.
     */
    private boolean isDeleteFlow = false;
    /**
     * Empty by default, so the length check on success forwards "INTENT_TYPE" only when one was
     * received.
     */
    private String intentType = "";

    /**
     * java.util.Timer runs its task on its own background thread. A cancelled Timer cannot
     * schedule again, which is why a new instance is built on each successful resend.
     */
    private Timer resendTimer;
    private ResendTimerTask resendTimerTask;

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                RetailUtils.hideKeyboard(v, SEGetOtpActivity.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seget_otp);
        initView();
    }

    private void hideLoading() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.GONE);
    }

    private void initView() {
        if (getIntent().getExtras() != null) {
            Bundle extra = getIntent().getExtras();
            if (extra.containsKey("INTENT_TYPE")) {
                intentType = extra.getString("INTENT_TYPE");
            }
            if (extra.containsKey("INTENT_TYPE_DEL")) {
                isDeleteFlow = true;
            }
        }
        progressBar = (ProgressBar) findViewById(R.id.pb_loading_progress);
        progressBar.setVisibility(View.GONE);
        otpInput = findViewById(R.id.otpEditText);

        resendLink = (TextView) findViewById(R.id.resentotplink);
        countdownText = (TextView) findViewById(R.id.tvcountdownTimer);
        resendLink.setPaintFlags(resendLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        verifyButton = findViewById(R.id.btn_get_otp);
        otpInput.setOnFocusChangeListener(focusChangeListener);

        // The link starts grey, disabled and unclickable; only ResendTimerTask or a later reset
        // changes that.
        resendLink.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
        resendLink.setEnabled(false);
        resendLink.setClickable(false);

        RetailUtils.attachHideKeyboardListener(getWindow().getDecorView().getRootView(), this);
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        // Counts 60000 ms with a tick every 1000 ms, printing minutes and the remaining seconds.
        // Example: 45500 ms left gives toMinutes 0 and toSeconds 45 minus 0, so the text reads "00
        // : 45".
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                if (countdownText != null) {
                    countdownText.setText("" + String.format("%02d : %02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

            }

            // Only hides the countdown text; the link itself is enabled by the separate Timer
            // task.
            public void onFinish() {
                countdownText.setVisibility(View.GONE);
            }
        };

        resendTimer = new Timer();
        resendTimerTask = new ResendTimerTask();
        // Fires once, 60000 ms from now, and does not repeat.
        resendTimer.schedule(resendTimerTask, 60000);

        countDownTimer.start();

        // Reads the identifier that is sent with both the verify and resend requests.
        Bundle extra = getIntent().getExtras();
        if (extra.containsKey("bundle_usename_mobile")) {
            usernameOrMobile = extra.getString("bundle_usename_mobile");
        }

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked; any non-empty text is sent as typed.
                if (otpInput.getText().toString().isEmpty()) {
                    otpInput.setError(getString(R.string.fieldEmptyMessage));
                    otpInput.requestFocus();
                    return;
                }
                submitOtp();
            }
        });

        resendLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling drops the pending task of the old Timer. A new Timer is created only
                // if the resend returns 2xx.
                if (resendTimer != null) {
                    resendTimer.cancel();
                }
                resendOtp();
            }
        });

    }

    private void submitOtp() {
        try {
            // Touches stay blocked until a callback or the outer catch calls hideLoading.
            showLoading();
            RetailUtils.hideKeyboard(getWindow().getDecorView().getRootView(), this);

            VerifyOtpRequestModel verifyOTPRequest = new VerifyOtpRequestModel();
            verifyOTPRequest.setOtp(otpInput.getText().toString());
            verifyOTPRequest.setUsernameOrMobile(usernameOrMobile);
            RetailApi.getInstance().verifyOtpAgain(verifyOTPRequest).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideLoading();
                    Toast.makeText(SEGetOtpActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Runs before any branch, so the window is touchable again even when the
                        // empty catch below swallows an exception.
                        hideLoading();
                        if (response.isSuccessful()) {
                            ResponseBody verifyOtpSuccess = response.body();
                            JSONObject jsonObject = new JSONObject(verifyOtpSuccess.string());
                            if (jsonObject.has("success")) {
                                // Cancelled so ResendTimerTask does not post to the link after
                                // this screen is left.
                                if (resendTimer != null) {
                                    resendTimer.cancel();
                                }
                                // Forwards the identifier and the OTP as typed, plus the delete
                                // and intent-type flags when set, then finishes so back does not
                                // return here.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setVisibility(View.GONE);
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        Intent forgotPasswordIntent = new Intent(SEGetOtpActivity.this, SEPasswordResetActivity.class);
                                        forgotPasswordIntent.putExtra("bundle_usename_mobile", usernameOrMobile);
                                        forgotPasswordIntent.putExtra("bundle_OTP", otpInput.getText().toString());
                                        if (isDeleteFlow) {
                                            forgotPasswordIntent.putExtra("INTENT_TYPE_DEL", "DELETE");
                                        }
                                        if (intentType.length() > 0) {
                                            forgotPasswordIntent.putExtra("INTENT_TYPE", intentType);
                                        }
                                        startActivity(forgotPasswordIntent);
                                        finish();
                                    }
                                });
                            }
                        } else {
                            // Shows the server's "error" text for non-2xx replies. An absent error
                            // body or non-JSON text throws inside the try and is swallowed.
                            String errorJsonString = response.errorBody().string()
                                    .trim();
                            JSONObject jsonObjectError = new JSONObject(errorJsonString);
                            if (jsonObjectError.has("error")) {
                                Toast.makeText(SEGetOtpActivity.this, jsonObjectError.getString("error"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        // Errors while reading the response are ignored
                    }
                }
            });
        } catch (Exception e) {
            // Covers exceptions while building or enqueuing the request, before any callback could
            // unblock the window.
            hideLoading();
            e.printStackTrace();
        }
    }

    /**
     * Reached from the resend link after its Timer has been cancelled.
     */
    private void resendOtp() {
        showLoading();
        RetailUtils.hideKeyboard(getWindow().getDecorView().getRootView(), this);
        // Offline: loading is cleared right away, and the link, already enabled, stays tappable
        // for a retry.
        if (!RetailUtils.isNetworkAvailable(this)) {
            hideLoading();
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        try {

            // Asks RetailApi to send a new OTP for the identifier this screen received.
            RetailApi.getInstance().sendOtpToMobile(usernameOrMobile).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideLoading();
                    Toast.makeText(SEGetOtpActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        hideLoading();
                        if (response.isSuccessful()) {
                            ResponseBody responseBody = response.body();
                            String responseString = responseBody.string();
                            JSONObject jsonObjectSuccess = new JSONObject(responseString);
                            // The toast needs a "success" key, but the timer and link reset below
                            // run for any 2xx reply.
                            if (jsonObjectSuccess.has("success")) {
                                Toast.makeText(SEGetOtpActivity.this, getString(R.string.otpresentintimationmessage), Toast.LENGTH_SHORT).show();
                            }
                            // A fresh Timer is required because the previous one was cancelled on
                            // tap.
                            resendTimer = new Timer();
                            resendTimerTask = new ResendTimerTask();
                            resendTimer.schedule(resendTimerTask, 60000);

                            // cancel then start restarts the count from the full 60000 ms. The
                            // text is shown again because onFinish may have hidden it.
                            countDownTimer.cancel();
                            countDownTimer.start();
                            if (countdownText != null) {
                                countdownText.setVisibility(View.VISIBLE);
                            }
                            // Puts the link back in its disabled grey state until the new task
                            // fires.
                            resendLink.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
                            resendLink.setEnabled(false);
                            resendLink.setClickable(false);
                        } else {
                            // On a non-2xx reply no timer is restarted, so the link stays enabled
                            // for another attempt.
                            String errorJsonString = response.errorBody().string()
                                    .trim();
                            JSONObject jsonObjectError = new JSONObject(errorJsonString);
                            if (jsonObjectError.has("error")) {
                                Toast.makeText(SEGetOtpActivity.this, jsonObjectError.getString("error"), Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (Exception e) {
                        hideLoading();
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending ResendTimerTask from posting to the views of a destroyed activity.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    // Re-enables the resend link once the waiting period has passed
    class ResendTimerTask extends TimerTask {

        @Override
        public void run() {
            // The task runs on the Timer's background thread, so the view changes are posted to
            // the main looper, where Android views must be updated. White text replaces the grey
            // set while the link was disabled.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    resendLink.setEnabled(true);
                    resendLink.setClickable(true);
                    resendLink.setTextColor(getResources().getColor(android.R.color.white));
                }
            });
        }
    }
}
