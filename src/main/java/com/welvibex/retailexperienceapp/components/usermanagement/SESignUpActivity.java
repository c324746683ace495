/*
 * Runs a sign-up screen: it collects a name, password, confirmation and mobile number, plus an
 * email and company name unless RetailUtils.isElectricianUser() is true, and posts them as a
 * SignUpRequestModel through RetailApi. Both the button and the Done/Enter editor action go
 * through submitSignUp, then attemptSignUp, then validateFields, and then the network call. The
 * response status picks what comes next: login, OTP verification, an info dialog, a
 * restricted-user dialog or a toast. While the request is in flight, the window is made
 * untouchable and a progress bar is shown, and every callback path undoes both. A global layout
 * listener watches the visible window height and reports keyboard changes to onCollapseChanged,
 * which hides or shows the bottom area.
 */
package com.welvibex.retailexperienceapp.components.usermanagement;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.customercare.SECustomerSupportActivity;
import com.welvibex.retailexperienceapp.models.PasswordModel;
import com.welvibex.retailexperienceapp.models.SignUpRequestModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.callback2.CollapseListener;
import app.common.CountryCodeProvider;
import app.dialogs.DialogUtils;
import app.dialogs.PasswordTooltip;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Locale;

/**
 * The activity is its own CollapseListener; initView registers it through
 * setKeyboardListener(this), so keyboard show and hide events call back into onCollapseChanged.
 */
public class SESignUpActivity extends SEBaseLocActivity implements CollapseListener {

    /**
     * Input fields bound in initView and read again by validateFields and attemptSignUp; email and
     * company are checked only for users who are not electrician users.
     */
    public EditText firstNameField;
    public EditText lastNameField;
    public EditText passwordField;
    public EditText confirmPasswordField;
    public EditText emailField;
    public EditText mobileField;
    public EditText companyNameField;

    /**
     * Shown when the password field gains focus, and dismissed when it loses focus or its text
     * changes.
     */
    public PasswordTooltip passwordTooltip;
    public LinearLayout bottomLayout;
    public View transparentLayout;
    public TextView alreadyLoginText;
    public Button signUpButton;
    public ProgressBar progressBar;
    public TextView countryCodeText;
    public ImageView showPasswordIcon;
    public ImageView confirmPasswordIcon;
    /**
     * Tracks whether the password is shown as plain text; it starts false, so the first tap on the
     * eye icon reveals the text.
     */
    public Boolean passwordVisible = false;
    public Boolean confirmPasswordVisible = false;
    public String className = SESignUpActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there and the content
        // child used by setKeyboardListener depend on it.
        setContentView(R.layout.activity_signup_layout);
        initView();
    }

    public void initView() {
        // Registered first; the listener measures the first child of android.R.id.content on each
        // global layout pass.
        setKeyboardListener(this);

        showPasswordIcon = findViewById(R.id.iv_show_password);
        confirmPasswordIcon = findViewById(R.id.iv_confirm_Password);
        bottomLayout = findViewById(R.id.bottom_layout);
        transparentLayout = findViewById(R.id.ll_transparent);
        firstNameField = findViewById(R.id.et_name);
        // setFilters replaces the field's whole filter array, so only the RetailUtils
        // special-character filter applies to the name fields.
        firstNameField.setFilters(new InputFilter[]{RetailUtils.createSpecialCharFilter()});

        lastNameField = findViewById(R.id.et_last_name);
        lastNameField.setFilters(new InputFilter[]{RetailUtils.createSpecialCharFilter()});
        passwordField = findViewById(R.id.et_password);

        confirmPasswordField = findViewById(R.id.et_confirm_password);
        emailField = findViewById(R.id.et_email);
        mobileField = findViewById(R.id.et_mobile);
        companyNameField = findViewById(R.id.et_company_name);
        passwordTooltip = new PasswordTooltip(this);
        signUpButton = findViewById(R.id.btn_signup);
        progressBar = findViewById(R.id.pb_loading_progress);
        // Stays hidden until attemptSignUp enqueues the request.
        progressBar.setVisibility(View.GONE);
        countryCodeText = findViewById(R.id.et_country_code);
        countryCodeText.setText(getString(R.string.country_code));
        showPasswordIcon.setOnClickListener(view -> onShowPasswordClicked(view));
        confirmPasswordIcon.setOnClickListener(view -> toggleConfirmPasswordVisibility());
        // Electrician users do not see the company and email fields, so the mobile field takes
        // over the NEXT handling that the company field has for other users.
        if (RetailUtils.isElectricianUser()) {
            try {
                companyNameField.setVisibility(View.GONE);
                companyNameField.setFocusable(false);
                emailField.setVisibility(View.GONE);
                // On IME NEXT this returns true, consuming the action, only when a forward focus
                // target exists and v.requestFocus(FOCUS_FORWARD) fails; in every other case it
                // returns false so the default NEXT handling runs.
                mobileField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            try {
                                View fieldview = v.focusSearch(View.FOCUS_FORWARD);
                                if (fieldview != null) {
                                    if (!v.requestFocus(View.FOCUS_FORWARD))
                                        return true;
                                    return false;
                                } else {
                                    return false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return false;
                        }
                        return false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Same NEXT handling as the mobile field in the electrician branch, here attached to
            // the company field.
            companyNameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        try {
                            View fieldview = v.focusSearch(View.FOCUS_FORWARD);
                            if (fieldview != null) {
                                if (!v.requestFocus(View.FOCUS_FORWARD))
                                    return true;
                                return false;
                            } else {
                                return false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                    return false;
                }
            });
        }

        // The tooltip is shown only if it is not already visible and the activity is not
        // finishing, so it is not opened over a closing screen. Focus and the cursor are then
        // asserted on the password field.
        passwordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (passwordTooltip != null && !passwordTooltip.isTooltipShowing() && !isFinishing()) {
                        passwordTooltip.showTooltip(v);
                    }
                    passwordField.requestFocus();
                    passwordField.setCursorVisible(true);

                } else {
                    if (passwordTooltip != null && passwordTooltip.isTooltipShowing()) {
                        passwordTooltip.dismissTooltip();
                    }
                }
            }
        });

        // Any edit hides the tooltip, so it is visible only until typing starts; it shows again
        // the next time the field gains focus.
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (passwordTooltip != null && passwordTooltip.isTooltipShowing()) {
                    passwordTooltip.dismissTooltip();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        alreadyLoginText = findViewById(R.id.tv_already_login);
        // OR-ing the flag adds the underline and keeps the text's existing paint flags.
        alreadyLoginText.setPaintFlags(alreadyLoginText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSignUp();
            }
        });
        // Closing this activity returns to the screen below it in the back stack, with nothing
        // submitted.
        alreadyLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Done or Enter in these fields submits the form through editorActionListener.
        emailField.setOnEditorActionListener(editorActionListener);
        companyNameField.setOnEditorActionListener(editorActionListener);

        // Runs after every view is bound, so the asset font reaches all views under the decor
        // view.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
    }

    /**
     * Submits on a hardware Enter key event or the IME Done action. It returns false so the
     * default editor handling still runs.
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
            if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (id == EditorInfo.IME_ACTION_DONE)) {
                submitSignUp();
            }
            return false;
        }
    };

    /**
     * Checks fields in a fixed order and stops at the first failure, which gets an error message
     * and focus. For example, a filled first name and an empty last name mark only lastNameField
     * and return false. The password is trimmed for the emptiness check but the confirmation is
     * not, and equality compares the untrimmed texts, so "abc " and "abc" count as a mismatch.
     */
    public final boolean validateFields() {
        EditText errorField = null;
        String firstName = firstNameField.getText().toString().trim();
        String lastName = lastNameField.getText().toString().trim();
        if (TextUtils.isEmpty(firstName)) {
            errorField = firstNameField;
            firstNameField.setError(getString(R.string.error_field_required));
        } else if (TextUtils.isEmpty(lastName)) {
            errorField = lastNameField;
            lastNameField.setError(getString(R.string.error_field_required));
        } else if (TextUtils.isEmpty(passwordField.getText().toString().trim()) || TextUtils.isEmpty(confirmPasswordField.getText().toString())) {
            errorField = passwordField;
            passwordField.setError(getString(R.string.error_field_required));
        } else if (!passwordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
            errorField = confirmPasswordField;
            // On a mismatch both fields show the error, but errorField is the confirmation, so the
            // requestFocus at the end leaves focus there rather than on the password.
            passwordField.setError(getString(R.string.password_mismatch_txt));
            confirmPasswordField.setError(getString(R.string.password_mismatch_txt));
            passwordField.requestFocus();
        } else if (TextUtils.isEmpty(mobileField.getText().toString())) {
            errorField = mobileField;
            mobileField.setError(getString(R.string.error_field_required));
        } else if (!RetailUtils.containsNonAlphabetic(mobileField.getText().toString().trim())) {
            errorField = mobileField;
            mobileField.setError(getString(R.string.error_mobile_invalid));
        } else if (!RetailUtils.isElectricianUser() && TextUtils.isEmpty(emailField.getText().toString().trim())) {
            errorField = emailField;
            emailField.setError(getString(R.string.error_field_required));
        } else if (!RetailUtils.isElectricianUser() && TextUtils.isEmpty(companyNameField.getText().toString().trim())) {
            errorField = companyNameField;
            companyNameField.setError(getString(R.string.error_field_required));
        }
        // Returns true only when no branch above set errorField.
        if (errorField != null) {
            errorField.requestFocus();
            return false;
        } else {
            return true;
        }
    }


    private void onShowPasswordClicked(View view) {
        togglePasswordVisibility();
    }


    /**
     * The analytics event is logged before validation, so attempts with invalid input are counted
     * too.
     */
    public final void submitSignUp() {
        SERetailApp.getInstance().logEvent("se_user_registration");
        attemptSignUp();
    }

    @Override
    public void onCollapseChanged(boolean isKeyboardEnable) {
        if (isKeyboardEnable) {
            bottomLayout.setVisibility(View.GONE);
            transparentLayout.setVisibility(View.GONE);
        } else {
            transparentLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    // Notifies the listener whenever the soft keyboard is shown or hidden
    public final void setKeyboardListener(final CollapseListener collapseListener) {
        // The first child of the content frame is the inflated layout root; its window frame gives
        // the area the keyboard does not cover.
        final View contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visibleRect = new Rect();
            // Threshold in dp: 148 on API 21 and later (100 + 48), 100 otherwise.
            private final int threshold = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0) + 100;
            private boolean isKeyboardVisible;

            @Override
            public void onGlobalLayout() {
                // Converted to pixels on each pass with the display density; at density 3.0, 148
                // dp gives 444 px.
                int keyboardCuttOffSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, threshold, contentView.getResources().getDisplayMetrics());

                contentView.getWindowVisibleDisplayFrame(visibleRect);
                // Covered height is the root height minus the visible frame height. With a root of
                // 2400 px and a frame from 80 to 1500, the covered height is 2400 − 1420 = 980,
                // which is at least 444, so the keyboard counts as visible.
                boolean isVisible = (contentView.getRootView().getHeight() - (visibleRect.bottom - visibleRect.top)) >= keyboardCuttOffSize;

                // Only changes reach the listener. isKeyboardVisible starts false, so early passes
                // with the keyboard hidden notify nothing.
                if (isVisible == isKeyboardVisible) {
                    return;
                }

                isKeyboardVisible = isVisible;
                collapseListener.onCollapseChanged(isVisible);
            }
        });
    }

    /**
     * A null transformation shows the confirmation as plain text with a green icon. A new
     * PasswordTransformationMethod masks it again with a grey icon. The flag flips on each tap.
     */
    public final void toggleConfirmPasswordVisibility() {
        if (confirmPasswordVisible) {
            confirmPasswordField.setTransformationMethod(new PasswordTransformationMethod());
            confirmPasswordIcon.setImageDrawable(ContextCompat.getDrawable(SESignUpActivity.this, R.drawable.ic_eye_grey));
            confirmPasswordVisible = false;
        } else {
            confirmPasswordField.setTransformationMethod(null);
            confirmPasswordIcon.setImageDrawable(ContextCompat.getDrawable(SESignUpActivity.this, R.drawable.ic_eye_green));
            confirmPasswordVisible = true;
        }
    }

    /**
     * Same toggle as the confirmation field, driven by passwordVisible and the show-password icon.
     */
    public final void togglePasswordVisibility() {
        if (passwordVisible) {
            passwordField.setTransformationMethod(new PasswordTransformationMethod());
            showPasswordIcon.setImageDrawable(ContextCompat.getDrawable(SESignUpActivity.this, R.drawable.ic_eye_grey));
            passwordVisible = false;
        } else {
            passwordField.setTransformationMethod(null);
            showPasswordIcon.setImageDrawable(ContextCompat.getDrawable(SESignUpActivity.this, R.drawable.ic_eye_green));
            passwordVisible = true;
        }
    }

    /**
     * Builds a non-cancelable dialog from a custom layout, so back presses and outside taps do not
     * close it; only the proceed text dismisses it. Contact Us opens customer support and leaves
     * the dialog open.
     */
    public final void showRestrictedUserDialog(String message) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.restricited_user_layout, null);
        AppCompatTextView txtvMessage = dialogView.findViewById(R.id.tv_msg);
        AppCompatTextView txtvOkText = dialogView.findViewById(R.id.tv_proceed);
        AppCompatTextView txtTitleObj = dialogView.findViewById(R.id.tv_screen_title);
        AppCompatTextView txtContactUs = dialogView.findViewById(R.id.tv_contact_us);
        txtContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent contactUsIntent = new Intent(SESignUpActivity.this, SECustomerSupportActivity.class);
                startActivity(contactUsIntent);
            }
        });
        // The font is loaded from assets on every call and applied to the message and title only.
        android.graphics.Typeface face = android.graphics.Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");
        txtvMessage.setTypeface(face);
        txtvMessage.setText(message);
        txtTitleObj.setTypeface(face);
        android.app.AlertDialog.Builder dialogBox = new android.app.AlertDialog.Builder(this);
        dialogBox.setView(dialogView);
        dialogBox.setCancelable(false);

        final AlertDialog dialog = dialogBox.create();
        dialog.show();
        // The dismiss listener is attached after show(); it refers to the dialog object already
        // created above.
        txtvOkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Validates first and returns with no network call on failure. It then hides the keyboard,
     * builds the request and enqueues it. Any exception before the callbacks run is caught at the
     * end, which undoes the UI blocking.
     */
    public final void attemptSignUp() {
        try {

            if (!validateFields()) {
                return;
            }

            RetailUtils.hideKeyboard(getWindow().getDecorView().getRootView(), this);

            SignUpRequestModel signUpReq = new SignUpRequestModel();
            // The application id is "electrician" for electrician users and "retailer" for
            // everyone else.
            signUpReq.setApplicationId(RetailUtils.isElectricianUser() ? "electrician" : "retailer");
            signUpReq.setFirstName(firstNameField.getText().toString());
            signUpReq.setLastName(lastNameField.getText().toString());
            signUpReq.setMobile(mobileField.getText().toString());
            // The email field's text is sent even when the field is hidden for electrician users.
            signUpReq.setEmail(emailField.getText().toString());
            signUpReq.setPassword(passwordField.getText().toString());
            Locale localeObj = RetailUtils.getCurrentLocale();
            localeObj.getCountry();
            // The locale is the current language, a hyphen, and the country_code_str resource; for
            // language "en" this gives "en-" followed by that resource.
            String localeCode = localeObj.getLanguage() + "-" + getString(R.string.country_code_str);
            signUpReq.setLocale(localeCode);
            if (!RetailUtils.isElectricianUser())
                signUpReq.setCompanyName(companyNameField.getText().toString());

            Call<ResponseBody> call = RetailApi.getInstance().signUp(signUpReq);
            // The progress bar and FLAG_NOT_TOUCHABLE block input while the request runs;
            // onFailure, the end of onResponse and the outer catch each clear them.
            progressBar.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(SESignUpActivity.this, getString(R.string.something_went_wrong_txt),
                            Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            JSONObject responseData = new JSONObject(response.body().string().trim());
                            if (responseData.has("success")) {
                                if (!CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND")) {
                                    Toast.makeText(SESignUpActivity.this, responseData.getString("success"), Toast.LENGTH_LONG).show();
                                }
                                if (!responseData.getString("status").equalsIgnoreCase("Pending")) {
                                    if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND")) {
                                        DialogUtils.Companion.showLinkInfoDialog(SESignUpActivity.this, getString(R.string.verificationnote_str_title), getString(R.string.message_admin_approval_signup), "", getString(R.string.OK), "", (gotopage) -> {
                                            if (gotopage) {
                                                Intent login = new Intent(SESignUpActivity.this, SELoginActivity.class);
                                                startActivity(login);
                                                SESignUpActivity.this.finish();
                                            }
                                        });
                                    } else {
                                        // The OTP screen gets the mobile number, the confirmed
                                        // password and frompage "signup", and this activity
                                        // finishes, so back does not return to the form.
                                        Intent otpActivity = new Intent(SESignUpActivity.this, SEVerifyOTPActivity.class);
                                        otpActivity.putExtra("bundle_usename_mobile", mobileField.getText().toString());
                                        PasswordModel passwordModel = new PasswordModel();
                                        passwordModel.setmConfirmedPassword(confirmPasswordField.getText().toString());
                                        otpActivity.putExtra("bundle_user_password", passwordModel.getmConfirmedPassword());
                                        otpActivity.putExtra("frompage", "signup");
                                        startActivity(otpActivity);
                                        SESignUpActivity.this.finish();
                                    }
                                } else if (responseData.getString("status").equalsIgnoreCase("Pending")) {
                                    Intent goToLogin = new Intent(SESignUpActivity.this, SELoginActivity.class);
                                    startActivity(goToLogin);
                                    SESignUpActivity.this.finish();
                                }
                            }
                        } else {
                            // Error replies are parsed from errorBody. "Archived" leads, for IND,
                            // to a dialog after the support-number lookup and otherwise to OTP
                            // verification. "Restricted" shows the server error in the restricted
                            // dialog, and any other status or a missing status shows the error as
                            // a toast.
                            JSONObject responseData = new JSONObject(response.errorBody().string().trim());
                            if (responseData.has("status")) {
                                if (responseData.getString("status").equalsIgnoreCase("Archived")) {
                                    if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND")) {
                                        // The approval dialog opens from the callback of
                                        // fetchCallSupportNumber, which is also given the progress
                                        // bar. Confirming the dialog goes to login and finishes
                                        // this screen.
                                        DialogUtils.Companion.fetchCallSupportNumber((gotopage, contactNumber) -> {
                                            DialogUtils.Companion.showLinkInfoDialog(SESignUpActivity.this, getString(R.string.verificationnote_str_title), getString(R.string.message_admin_approval_signup), "", getString(R.string.OK), "", (isGotoPage) -> {
                                                if (isGotoPage) {
                                                    Intent login = new Intent(SESignUpActivity.this, SELoginActivity.class);
                                                    startActivity(login);
                                                    SESignUpActivity.this.finish();
                                                }
                                            });
                                        }, progressBar);

                                    } else {
                                        // Unlike the success path, this OTP launch passes the
                                        // archived status, the server error and the mobile number,
                                        // and does not finish this activity.
                                        Intent otpActivity = new Intent(SESignUpActivity.this, SEVerifyOTPActivity.class);
                                        otpActivity.putExtra("user_type", "Archived");
                                        otpActivity.putExtra("error_msg", responseData.getString("error"));
                                        otpActivity.putExtra("usernameOrMobile", mobileField.getText().toString());
                                        startActivity(otpActivity);
                                    }
                                } else if (responseData.getString("status").equalsIgnoreCase("Restricted")) {
                                    if (responseData.has("error")) {
                                        showRestrictedUserDialog(responseData.getString("error"));
                                    }
                                } else {
                                    if (responseData.has("error"))
                                        Toast.makeText(SESignUpActivity.this, responseData.getString("error"),
                                                Toast.LENGTH_LONG).show();
                                }
                            } else {
                                if (responseData.has("error"))
                                    Toast.makeText(SESignUpActivity.this, responseData.getString("error"),
                                            Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception ex) {
                    }
                    // Runs after the try block whichever branch ran, including when parsing
                    // throws, so the window always becomes touchable again once a response
                    // arrives.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception ex) {
            // Covers exceptions thrown while building or enqueueing the request, so the screen
            // does not stay blocked.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            progressBar.setVisibility(View.GONE);

        }
    }
}
