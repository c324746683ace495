/*
 * Shows the result of a reward QR request. onCreate sets up the data-bound layout and the
 * SERewardQRVM view model, then reads a DataResponseQR from the "dataBundle" intent extra. From
 * that data, initView chooses a success screen, an e-code PIN screen or a Base64 QR image. Which
 * sections are visible is set through the view model's observable flags, while text and images are
 * written straight to the binding's views. The activity also watches the app-wide QR response
 * data, so a response posted later switches it to the success layout; that observer is removed in
 * onDestroy.
 */
package com.welvibex.retailexperienceapp.components.rewards.rewardQRview;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.rewards.rewardQRview.data.DataResponseQR;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.Objects;

import app.databinding.BaseRewardQRBinding;
import app.dialogs.DialogUtils;

public final class SERewardQRActivity extends SEBaseLocActivity {

    public SERewardQRVM viewModel;
    public BaseRewardQRBinding binding;

    /**
     * Back and close both just finish the activity. The observer is tied to this activity's
     * lifecycle, so it only receives values while the activity is active.
     */
    private final void clickEvent() {
        final SERewardQRActivity activity = this;
        getBinding().toolbar.btnBack.setOnClickListener(view -> {
            activity.finish();
        });

        getBinding().closeButton.setOnClickListener(view -> {
            activity.finish();
        });

        // Switch to the success layout when a new QR response is posted
        SERetailApp.getInstance().getQrResponseLiveData().observe(this, qr -> {
            // Users who are not electricians ignore posted responses, so their layout and result
            // stay as they are.
            if(!RetailUtils.isElectricianUser()) return;
            activity.setResult(RESULT_OK);
            activity.showSuccessQRLayout(qr);
        });
    }

    /**
     * The order of the checks matters: the success flag wins first, then the coupon type "ecode",
     * and only after that is the QR image shown. A null response skips both early branches and
     * reaches requireNonNull, which throws a NullPointerException.
     */
    private final void initView(DataResponseQR dataResponse) {
        getBinding().toolbar.titleText.setText(getString(R.string.rewardstitle));
        if (dataResponse != null && dataResponse.isSuccessScreen()) {
            setResult(RESULT_OK);
            showSuccessQRLayout(dataResponse);
            return;
        }

        // Putting the literal first keeps the comparison null-safe, because "ecode".equals(null)
        // is simply false.
        if ("ecode".equals(dataResponse != null ? dataResponse.getCouponType() : null)) {
            // Switches from the default QR state to the PIN state: the success section is hidden,
            // the OK button and e-code section are shown, and the QR section is hidden.
            getViewModel().getScannedSuccessfulVisibility().set(false);
            getViewModel().getOkButtonVisibility().set(true);
            getViewModel().getECodeVisibility().set(true);
            getViewModel().getQrCodeVisibility().set(false);
            getBinding().qrCodeLabel.setVisibility(View.GONE);
            getBinding().historyHintText.setText(getString(R.string.str_show_ping_in_history));
            getBinding().eCodeText.setText(dataResponse.getECode());
            // The response message is inserted as the format argument of the
            // please_show_this_pin_at string.
            getBinding().pinInstructionText.setText(getString(R.string.please_show_this_pin_at, dataResponse.getMessage()));
            getBinding().successMessageText.setText(dataResponse.getSuccessMessage());
            getBinding().eCodeExpiryText.setText(RetailUtils.formatDateTimeSlash(dataResponse.getExpiry()));
            setResult(RESULT_OK);
            return;
        }

        // Outside the e-code case, the getECode value is treated as Base64 image data and decoded
        // into the QR bitmap; in the e-code branch the same field is shown as plain PIN text. The
        // QR section stays visible because the view model's default is true.
        getBinding().qrImage.setImageBitmap(DialogUtils.helper.decodeBase64Image(Objects.requireNonNull(dataResponse != null ? dataResponse.getECode() : null)));
        getBinding().successMessageText.setText(dataResponse.getSuccessMessage());
        getBinding().qrExpiryText.setText(RetailUtils.formatDateTimeSlash(dataResponse.getExpiry()));
        setResult(RESULT_OK);
    }

    /**
     * Moves the screen to the success state by showing the scanned-success section and OK button
     * and hiding the QR code and bottom label; the e-code flag is left untouched.
     */
    private final void showSuccessQRLayout(DataResponseQR dataResponse) {
        getBinding().messageText.setText(dataResponse.getMessage());
        getBinding().successMessageText.setText(dataResponse.getSuccessMessage());
        getViewModel().getScannedSuccessfulVisibility().set(true);
        getViewModel().getOkButtonVisibility().set(true);
        getViewModel().getClBottomLabelVisibility().set(false);
        getViewModel().getQrCodeVisibility().set(false);
    }

    public final BaseRewardQRBinding getBinding() {
        return this.binding;
    }

    public final SERewardQRVM getViewModel() {
        return this.viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding has to exist before initView and clickEvent run, because both write to its
        // views.
        ViewDataBinding contentBinding = DataBindingUtil.setContentView(this, R.layout.activity_reward_qr);
        this.setBinding((BaseRewardQRBinding) contentBinding);
        // ViewModelProvider keyed on this activity hands back the same instance across
        // configuration changes, so the visibility flags keep their values.
        this.setViewModel(new ViewModelProvider(this).get(SERewardQRVM.class));
        this.getBinding().setViewModel(this.getViewModel());
        this.getBinding().setLifecycleOwner(this);
        // This is null when the extra is absent, which leads to the requireNonNull failure in
        // initView.
        DataResponseQR dataResponse = this.getIntent().getParcelableExtra("dataBundle");
        // The first layout is chosen before the observer is registered in clickEvent, so a later
        // response can replace it.
        this.initView(dataResponse);
        this.clickEvent();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches every observer that this activity registered on the app-level QR response data.
        SERetailApp.getInstance().getQrResponseLiveData().removeObservers(this);
    }

    public final void setBinding(BaseRewardQRBinding binding) {
        this.binding = binding;
    }

    public final void setViewModel(SERewardQRVM viewModel) {
        this.viewModel = viewModel;
    }
}
