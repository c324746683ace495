/*
 * Shows a dialog that collects a 16-character rewards card number, which must begin with the fixed
 * prefix, and a PIN, then posts them with a gift code to the redeemCoupon API. onCreateView binds
 * the views, attaches the input filters, watcher and button handlers, and then reads the fragment
 * arguments to prefill the card field. submitRedeemCoupon validates the fields, shows a progress
 * bar, sends the request and reports the result through SEBonusLinkLoginListener. Every outcome of
 * the asynchronous call dismisses the dialog, whether it succeeds, fails or throws. The listener
 * field may be null, so each callback is guarded.
 */
package com.welvibex.retailexperienceapp.components.rewards.malaysia;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.rewards.malaysia.models.SEBLRedeemCouponModel;
import com.welvibex.retailexperienceapp.components.rewards.models.SEBonusLinkModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.database.RetailDatabaseHelper;
import okhttp3.ResponseBody;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SEMYBonuslinkLoginDialogFragment extends DialogFragment {

    /**
     * Argument keys read by getBundleDetails; the card number is read under the first key and the
     * gift code under the second.
     */
    public static final String ksmsBUNDLE_BONUS_LINK_NUMBER = "BUNDLE_BONUS_LINK_NUMBER";
    public static final String ksmsBUNDLE_BONUS_PRODUCT_CODE = "BUNDLE_BONUS_PRODUCT_CODE";

    /**
     * Card number taken from the arguments; a null value or the literal text "null" counts as no
     * number.
     */
    public String msBonusLinkNumber = null;

    public ProgressBar progressBar = null;

    public Button submitButton;
    public Button cancelButton;
    public EditText etCardNumber;
    public EditText etBonusPin;

    /**
     * Receives the outcome: the response JSON text on success, the error body JSON text on an HTTP
     * error, and an empty string when the request or parsing fails.
     */
    public SEBonusLinkLoginListener mBonusLinkLoginListener = null;

    /**
     * Product id sent with the redeem request; it stays null when the arguments lack the product
     * code key.
     */
    public String giftCode;
    /**
     * Card number prefix that the field is seeded with and that the text watcher restores whenever
     * the text stops starting with it.
     */
    private final static String bonusLinkPrefixConstant = "601884";

    public SEMYBonuslinkLoginDialogFragment() {

    }

    public SEBonusLinkLoginListener getBonusLinkLoginListener() {
        return mBonusLinkLoginListener;
    }

    public void setBonusLinkLoginListener(SEBonusLinkLoginListener mBonusLinkLoginListener) {
        this.mBonusLinkLoginListener = mBonusLinkLoginListener;
    }

    /**
     * Must run after the views are bound, since it writes to etCardNumber.
     */
    public void getBundleDetails() {
        final Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(ksmsBUNDLE_BONUS_LINK_NUMBER)) {
                msBonusLinkNumber = args.getString(ksmsBUNDLE_BONUS_LINK_NUMBER);
                // A supplied number is shown read-only; otherwise the field starts with the prefix
                // so the user types only the remaining digits.
                if (msBonusLinkNumber != null && !msBonusLinkNumber.equalsIgnoreCase("null")) {
                    etCardNumber.setText(msBonusLinkNumber);
                    etCardNumber.setEnabled(false);
                } else {
                    //Prefill bonus rewards card prefix
                    prefillBonusLinkData();
                }
                etCardNumber.setFocusable(true);
                etCardNumber.setFocusableInTouchMode(true);
            }
            if (args.containsKey(ksmsBUNDLE_BONUS_PRODUCT_CODE)) {
                giftCode = args.getString(ksmsBUNDLE_BONUS_PRODUCT_CODE);
            }

        }
    }

    private void prefillBonusLinkData() {
        // Seeds the prefix only into an empty field, so existing text is not overwritten; the
        // cursor is then moved to the end.
        if (etCardNumber.getText() == null || (etCardNumber.getText() != null && etCardNumber.getText().toString().isEmpty())) {
            etCardNumber.setText(bonusLinkPrefixConstant);
            Selection.setSelection(etCardNumber.getText(), etCardNumber.getText().length());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_bonus_link_login, container, false);

        submitButton = rootView.findViewById(R.id.okButton);
        cancelButton = rootView.findViewById(R.id.cancelButton);
        etCardNumber = rootView.findViewById(R.id.etCardNumber);
        etBonusPin = rootView.findViewById(R.id.etBonusPin);

        // Hidden at start; showLoadingOverlay and hideLoadingOverlay toggle it together with the
        // submit button.
        progressBar = rootView.findViewById(R.id.pb_loading_progress);
        progressBar.setVisibility(View.GONE);

        // apply the font to the activity layout
        if (getActivity() != null && !getActivity().isFinishing())
            RetailUtils.applyTypefaceRecursively(getActivity().getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        // The buttons get the font directly, even when the activity check above skips the
        // recursive pass.
        submitButton.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        cancelButton.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));

        // Listeners are attached before the arguments are applied, so the setText calls in
        // getBundleDetails already pass through the text watcher.
        setEventClickListeners();
        getBundleDetails();
        return rootView;
    }

    @Override
    public void onResume() {
        // The width and height are set on each resume so that the dialog spans the screen width,
        // and the resize mode keeps the fields visible above the keyboard.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setEventClickListeners() {
        // Whitespace is filtered and input is capped at 16 characters, which matches the exact
        // length that validateFields demands.
        etCardNumber.setFilters(new InputFilter[]{RetailUtils.whitespaceFilter, new InputFilter.LengthFilter(16)});
        etCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //Prefill only if the prefix is removed
                if(!s.toString().startsWith(bonusLinkPrefixConstant)){
                    // Calling setText here fires this watcher again, but the new text starts with
                    // the prefix, so the recursion stops after one pass. Deleting any prefix
                    // character resets the whole field to the prefix alone, which drops the digits
                    // typed after it.
                    etCardNumber.setText(bonusLinkPrefixConstant);
                    Selection.setSelection(etCardNumber.getText(), etCardNumber.getText().length());
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRedeemCoupon();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private void setEventForAnalyticsBonusLinkPinSubmitted() {
        AnalyticsLogger.logContentSelected("bonus link pin submitted", "Number of times Submit Bonus Link Pin in Redeem page is tapped",
                "Number of times Submit Bonus Link Pin in Redeem page is tapped");
    }

    /**
     * Validation failures return without calling the listener; they show field errors and leave
     * the dialog open.
     */
    public void submitRedeemCoupon() {

        try {

            if (!validateFields())
                return;

            SEBLRedeemCouponModel model = new SEBLRedeemCouponModel();
            // Sixteen digits fit in a long, for example 6018840000000000. Text that is not all
            // digits throws, and the outer catch handles it.
            model.setCardNumber(Long.parseLong(etCardNumber.getText().toString()));
            model.setPin(etBonusPin.getText().toString());

            model.setProductId(giftCode);

            RetailUtils.hideKeyboard(getView(), getActivity());
            showLoadingOverlay();
            // The access token comes from the database helper for each request; the callback runs
            // later, after this method returns.
            Call<ResponseBody> call = RetailApi.getInstance().redeemCoupon(RetailDatabaseHelper.getInstance().getAccessToken(), model);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideLoadingOverlay();
                    if (mBonusLinkLoginListener != null) {
                        // Network failures give no message, so the listener gets an empty string.
                        mBonusLinkLoginListener.onBounsLinkLoginFailure("");
                    }
                    dismiss();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            // The body is parsed as JSON before it is passed on, so a body that is
                            // not JSON goes to the catch below as a failure instead of a success.
                            JSONObject jsonObjectWrapper = new JSONObject(response.body().string());
                            if (mBonusLinkLoginListener != null) {
                                mBonusLinkLoginListener.onBounsLinkLoginSuccess(jsonObjectWrapper.toString());
                            }
                            setEventForAnalyticsBonusLinkPinSubmitted();
                        } else {
                            hideLoadingOverlay();
                            // The error body must also be JSON; if it is not, the catch reports an
                            // empty failure message.
                            JSONObject jsonObjectWrapper = new JSONObject(response.errorBody().string());
                            if (mBonusLinkLoginListener != null) {
                                mBonusLinkLoginListener.onBounsLinkLoginFailure(jsonObjectWrapper.toString());
                            }
                        }
                        dismiss();
                    } catch (Exception e) {
                        // Any parsing or I/O error resets the overlay, reports an empty failure
                        // and still closes the dialog.
                        e.printStackTrace();
                        hideLoadingOverlay();
                        if (mBonusLinkLoginListener != null) {
                            mBonusLinkLoginListener.onBounsLinkLoginFailure("");
                        }
                        dismiss();
                    }
                }
            });
        } catch (Exception e) {
            // Errors thrown before the request is queued, such as a bad number format, re-enable
            // the submit button and report a failure, but the dialog stays open for correction.
            e.printStackTrace();
            hideLoadingOverlay();
            if (mBonusLinkLoginListener != null) {
                mBonusLinkLoginListener.onBounsLinkLoginFailure("");
            }
        }
    }

    /**
     * Same flow as submitRedeemCoupon, but it sends the PIN as a number to fetchBonusLinkMemberInfo.
     * Success is reported only when the response has a "status" key; otherwise the dialog closes
     * with no callback.
     */
    private void getBonusLinkMemberInfo() {
        try {

            if (!validateFields())
                return;

            SEBonusLinkModel model = new SEBonusLinkModel();
            model.setCardNumber(Long.parseLong(etCardNumber.getText().toString()));
            // The PIN is parsed as a long, so a PIN that is not numeric throws here and reaches
            // the outer catch.
            model.setPinNumber(Long.parseLong(etBonusPin.getText().toString()));

            RetailUtils.hideKeyboard(getView(), getActivity());
            showLoadingOverlay();
            Call<ResponseBody> call = RetailApi.getInstance().fetchBonusLinkMemberInfo(RetailDatabaseHelper.getInstance().getAccessToken(), model);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideLoadingOverlay();

                    if (mBonusLinkLoginListener != null) {
                        mBonusLinkLoginListener.onBounsLinkLoginFailure("");
                    }
                    dismiss();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            JSONObject jsonObjectWrapper = new JSONObject(response.body().string());
                            jsonObjectWrapper.toString();
                            // A successful response without a "status" key reaches dismiss with no
                            // listener call.
                            if (jsonObjectWrapper.has("status")) {
                                if (mBonusLinkLoginListener != null) {
                                    mBonusLinkLoginListener.onBounsLinkLoginSuccess("");
                                }
                            }
                        } else {
                            hideLoadingOverlay();
                            if (mBonusLinkLoginListener != null) {
                                mBonusLinkLoginListener.onBounsLinkLoginFailure("");
                            }
                        }
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideLoadingOverlay();

                        if (mBonusLinkLoginListener != null) {
                            mBonusLinkLoginListener.onBounsLinkLoginFailure("");
                        }
                        dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (mBonusLinkLoginListener != null) {
                mBonusLinkLoginListener.onBounsLinkLoginFailure("");
            }
        }
    }


    /**
     * Returns early when the progress bar is already visible; otherwise it shows the bar and
     * disables submit so the request cannot be sent twice.
     */
    private void showLoadingOverlay() {
        if (progressBar.getVisibility() == View.VISIBLE)
            return;
        progressBar.setVisibility(View.VISIBLE);
        submitButton.setEnabled(false);
    }

    /**
     * Restores the submit button so the user can retry after a failure.
     */
    private void hideLoadingOverlay() {
        progressBar.setVisibility(View.GONE);
        submitButton.setEnabled(true);
    }

    /**
     * Both fields are checked every time, so the card and PIN errors can appear together.
     */
    private boolean validateFields() {

        boolean isDetailsValid = false;
        // Any length other than 16 is rejected, so the 6-character prefix alone is marked invalid.
        if ((etCardNumber.getText() == null || etCardNumber.getText().toString().isEmpty()) ||
                (etCardNumber.getText().length() != 16)) {
            etCardNumber.setError(getString(R.string.bonusLinkCodeInvalidmessage));
            isDetailsValid = false;
        } else {
            isDetailsValid = true;
        }
        // Runs even when the card is valid and can override the earlier true result; it only
        // requires the PIN to be non-empty.
        if (etBonusPin.getText() == null || etBonusPin.getText().toString().isEmpty()) {
            etBonusPin.setError(getString(R.string.pinError));
            isDetailsValid = false;
        }
        return isDetailsValid;
    }
}
