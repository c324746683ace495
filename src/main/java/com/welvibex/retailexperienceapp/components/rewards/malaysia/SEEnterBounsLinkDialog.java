/*
 * Collects a BonusLink card number, checks it locally, then sends it to the server and passes the
 * raw answer to the listener. The host sets the listener before showing and can ask
 * isIsDialogShowing to avoid a second copy; the flag is set in show and cleared in onDismiss.
 * Input that is not 16 characters or not a number shows a field error and sends nothing. Once a
 * request is sent, the dialog closes on any outcome, success, error status or network failure,
 * after the listener has been called.
 */
package com.welvibex.retailexperienceapp.components.rewards.malaysia;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.rewards.models.SEBonusLinkModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dialog that asks for the 16-digit BonusLink card number, has the server check it and reports
 * the check's JSON through SEBonusLinkNumberListener. The dialog stays open on a local validation
 * error and closes after any server answer.
 */
public class SEEnterBounsLinkDialog extends DialogFragment {

    /**
     * Both the input cap and the submit check use this length.
     */
    private static final int CARD_NUMBER_LENGTH = 16;

    public EditText etCardNumber;
    public Button submitButton;
    public Button cancelButton;
    public ProgressBar progressBar;

    /**
     * May stay null; the request then still runs and the dialog closes, but its result is dropped.
     */
    private SEBonusLinkNumberListener mBonusLinkNumberListener = null;
    /**
     * Also cleared by dismissAllowingStateLoss, since that ends in onDismiss.
     */
    private boolean isDialogShowing = false;

    public SEEnterBounsLinkDialog() {
    }

    public void setBonusLinkNumberListener(SEBonusLinkNumberListener listener) {
        this.mBonusLinkNumberListener = listener;
    }

    public SEBonusLinkNumberListener getBonusLinkNumberListener() {
        return mBonusLinkNumberListener;
    }

    public boolean isIsDialogShowing() {
        return isDialogShowing;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Set before super.show so a check made right after this call already sees true.
        isDialogShowing = true;
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        isDialogShowing = false;
        super.onDismiss(dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_enter_bonus_link, container, false);
        etCardNumber = rootView.findViewById(R.id.etCardNumber);
        submitButton = rootView.findViewById(R.id.okButton);
        cancelButton = rootView.findViewById(R.id.cancelButton);
        progressBar = rootView.findViewById(R.id.pb_loading_progress);
        // Hidden until a request is in flight.
        progressBar.setVisibility(View.GONE);

        // The length filter stops typing past 16 characters, so the submit check mainly catches
        // short input; spaces are kept out by the whitespace filter.
        etCardNumber.setFilters(new InputFilter[]{RetailUtils.whitespaceFilter, new InputFilter.LengthFilter(CARD_NUMBER_LENGTH)});
        submitButton.setOnClickListener(v -> submitBonusLinkNumber());
        cancelButton.setOnClickListener(v -> dismiss());
        return rootView;
    }

    private void submitBonusLinkNumber() {
        // A null text counts as empty and fails the length check.
        String cardNumber = etCardNumber.getText() == null ? "" : etCardNumber.getText().toString();
        // For example, 15 digits get the field error and no request is made.
        if (cardNumber.length() != CARD_NUMBER_LENGTH) {
            etCardNumber.setError(getString(R.string.bonusLinkCodeInvalidmessage));
            return;
        }
        SEBonusLinkModel model = new SEBonusLinkModel();
        try {
            // A long holds any 16-digit number; letters or symbols fail parsing and get the same
            // field error.
            model.setCardNumber(Long.parseLong(cardNumber));
        } catch (NumberFormatException e) {
            etCardNumber.setError(getString(R.string.bonusLinkCodeInvalidmessage));
            return;
        }
        // The keyboard is hidden only once the input has passed both checks.
        RetailUtils.hideKeyboard(getView(), getActivity());
        progressBar.setVisibility(View.VISIBLE);
        // Disabled so a second tap cannot send the card twice; it is never re-enabled because the
        // dialog closes after the answer.
        submitButton.setEnabled(false);
        Call<ResponseBody> call = RetailApi.getInstance().submitBonusLink(RetailDatabaseHelper.getInstance().getAccessToken(), model);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressBar.setVisibility(View.GONE);
                // Stays empty when there is no body or reading it fails, which is the empty string
                // the listener contract allows.
                String body = "";
                try {
                    // An error status reads the error body, so the failure callback gets the
                    // server's error JSON.
                    ResponseBody responseBody = response.isSuccessful() ? response.body() : response.errorBody();
                    if (responseBody != null) {
                        body = responseBody.string();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mBonusLinkNumberListener != null) {
                    if (response.isSuccessful()) {
                        mBonusLinkNumberListener.onBounsLinkNumberSuccess(body);
                    } else {
                        mBonusLinkNumberListener.onBounsLinkNumberFailure(body);
                    }
                }
                // The answer may arrive after the host has saved its state, where a plain dismiss
                // would throw.
                dismissAllowingStateLoss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                if (mBonusLinkNumberListener != null) {
                    // A network failure has no body, so the listener gets an empty string.
                    mBonusLinkNumberListener.onBounsLinkNumberFailure("");
                }
                dismissAllowingStateLoss();
            }
        });
    }
}
