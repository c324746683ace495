/*
 * Opens a camera scanner screen on top of this one and picks up its result through an app-wide
 * LiveData instead of an activity result. Each scanned code is cut down according to the country
 * code and user type, added to the static qrCodes list, and sent to the backend together with the
 * codes gathered earlier. The reply is returned to the caller through setResult and finish: a
 * product list for THA and SAU, the raw body for other countries. On any failure the last added
 * code is removed so the same code can be scanned again. The loading overlay blocks touches while
 * a request is in flight and also stops a second scan from being handled meanwhile.
 */
package com.welvibex.retailexperienceapp.components.qrcodemodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEScanProductModel;
import com.welvibex.retailexperienceapp.components.qrcodemodule.model.SEQRCodeErrorModel;
import com.welvibex.retailexperienceapp.components.qrcodemodule.model.SEQRCodeModel;
import com.welvibex.retailexperienceapp.qrscanner.ScannerBarCodeActivityModule;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.database.RetailDatabaseHelper;
import app.dialogs.DialogUtils;
import app.result.CallbackResult;
import com.google.gson.Gson;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SEQRCodeScanActivity extends SEBaseLocActivity {
    /**
     * Result extra key. For THA and SAU it holds an ArrayList of SEScanProductModel, and for other
     * countries the reply body as a String.
     */
    public static final String ksmsBUNDLE_QR_CODE_DATA = "BUNDLE_QR_CODE_DATA";

    /**
     * Static, so codes gathered by earlier instances stay until clearQRCode is called. The
     * duplicate check and the batched submissions both read it.
     */
    public static List<String> qrCodes = new ArrayList<>();
    /**
     * Filled from the invalidQRCodes array of an error reply. It lives only as long as this
     * activity instance.
     */
    private List<String> invalidQRCodes = new ArrayList<>();
    private List<String> usedQRCodes = new ArrayList<>();
    public LinearLayout mllCameraFrame;
    private SEQRCodeModel model = new SEQRCodeModel();
    private Button mbtnCancel;
    private ImageView mIVFlash, mtvBackButton;
    private TextView mtvScreenTitle;
    private SEQRCodeResponseListener mListener = null;
    private ProgressBar mpbLoadingProgress;
    /**
     * Holds a de-duplicated copy of qrCodes for the IND branch.
     */
    private List<String> tempQRList = new ArrayList<>();
    private String TAG = SEQRCodeScanActivity.class.getSimpleName();
    /**
     * Set from allowedCurrentMonthRewardLimit when an error reply contains it.
     */
    private int allowedLimit;

    public static void clearQRCode() {
        if (null != qrCodes)
            qrCodes.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qrcode_scanner);
        initView();
        // LiveData hands its latest value to a new observer when it starts, so a result is set
        // back to null once taken.
        SERetailApp.getInstance().getDataLiveData().observe(this, result -> {
            // The result is taken, so the next scan screen does not act on it as its own scan (as
            // QRScannerActivity.reset does).
            if (result != null) {
                SERetailApp.getInstance().getDataLiveData().setValue(null);
            }

            if (result instanceof CallbackResult.OnSuccess) {
                // A visible progress bar means a request is already running, so the new success
                // result is dropped.
                if (mpbLoadingProgress.getVisibility() != View.VISIBLE) {
                    verifyQRCode(((CallbackResult.OnSuccess) result).getMsg());
                }
            } else if (result instanceof CallbackResult.OnFailure) {
                Toast.makeText(SEQRCodeScanActivity.this, ((CallbackResult.OnFailure) result).getMsg(), Toast.LENGTH_SHORT).show();
                // The back button's listener sets RESULT_CANCELED and finishes, so each failure or
                // cancel closes this screen.
                mtvBackButton.performClick();
            } else if (result instanceof CallbackResult.OnCancel) {
                mtvBackButton.performClick();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SERetailApp.getInstance().getDataLiveData().removeObservers(this);
    }

    private void initView() {
        mbtnCancel = findViewById(R.id.btn_cancel);
        mIVFlash = findViewById(R.id.iv_flash);
        mllCameraFrame = findViewById(R.id.content_frame);
        mtvScreenTitle = findViewById(R.id.tv_screen_title);
        mtvBackButton = findViewById(R.id.btn_back);
        mpbLoadingProgress = findViewById(R.id.pb_loading_progress);
        mtvScreenTitle.setText(getString(R.string.scan_qr_code_str));

        mbtnCancel.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        // Uses startActivity rather than startActivityForResult; the scanner's answer comes back
        // through the LiveData observed in onCreate.
        startScanning();


        mtvBackButton.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

    }

    private void startScanning() {
        Intent intent = new Intent(SEQRCodeScanActivity.this, ScannerBarCodeActivityModule.class);
        startActivity(intent);
    }

    public SEQRCodeResponseListener getListener() {
        return mListener;
    }

    public void setListener(SEQRCodeResponseListener listener) {
        this.mListener = listener;
    }

    private void verifyQRCode(String qrCode) {
        // Strip the link prefix from the scanned content
        String qrcode = qrCode;
        // Removes the prefix, then trims. For example, the prefix followed by " AB12 " leaves
        // "AB12".
        if (qrcode.contains("https://short.example/qrcode")) {
            qrcode = qrcode.replace("https://short.example/qrcode", "").trim();
        }

        try {

            // Shown before any check; each early return below hides it again.
            showLoadingOverlay();

            // Compares the whole trimmed text with the stored entries, which in most branches hold
            // only the part before the first space.
            if (isQRCodeDuplicate(qrcode)) {
                hideLoadingOverlay();
                Toast.makeText(SEQRCodeScanActivity.this, getString(R.string.qrcode_already_used), Toast.LENGTH_SHORT).show();
                // The back click, which closes the screen, is posted 200 ms after the toast.
                new Handler().postDelayed(() -> mtvBackButton.performClick(), 200);
                return;
            }

            // && binds tighter than ||, so SAU enters this branch for every user type, while THA
            // enters only for electrician users.
            if (RetailUtils.isElectricianUser() && CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("SAU")) {

                if (isQRCodeInValid(qrcode)) {
                    hideLoadingOverlay();
                    Toast.makeText(SEQRCodeScanActivity.this, getString(R.string.not_valid_qr_code), Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(() -> mtvBackButton.performClick(), 200);
                    return;
                }

                // Only the part before the first space is the code
                String strArgs[] = qrcode.split(" ", 2);
                String qrCodeString = "";
                int i = 0;
                for (String s : strArgs) {
                    if (i == 0) {
                        qrCodeString = s;
                    }
                    i++;
                }

                qrCodes.add(qrCodeString.trim());
                model.setmQrCodes(qrCodes);
            } else if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND")) {
                // Non-electrician IND users add nothing here, yet the request below is still sent
                // with the model as it already stands.
                if (RetailUtils.isElectricianUser()) {
                    String strArgs[] = qrcode.split(" ", 2);
                    String qrCodeString = "";
                    int i = 0;
                    for (String s : strArgs) {
                        if (i == 0) {
                            qrCodeString = s;
                        }
                        i++;
                    }

                    qrCodes.add(qrCodeString.trim());
                    tempQRList.clear();
                    // The HashSet drops repeats, so tempQRList follows hash order, not scan order.
                    // For example, [A, B, A] becomes two entries.
                    Set<String> tempTicketList = new HashSet<>(qrCodes);
                    tempQRList.addAll(tempTicketList);
                    model.setmQrCodes(tempQRList);
                }
            } else if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM")) {
                String strArgs[] = qrcode.split(" ", 2);
                String qrCodeString = "";
                int i = 0;
                for (String s : strArgs) {
                    if (i == 0) {
                        qrCodeString = s;
                    }
                    i++;
                }
                // With a site name extra, all codes are sent as a batch through submitQrCode.
                // Without one, only this code is sent as a single value through verifyElectricianQrCode.
                if (getIntent().hasExtra("dataBundle")) {
                    model.setSiteName(getIntent().getStringExtra("dataBundle"));
                    qrCodes.add(qrCodeString.trim());
                    model.setmQrCodes(qrCodes);
                } else {
                    model.setQrcode(qrCodeString.trim());
                }
            } else {
                // Other countries keep the whole text after the prefix is removed, without
                // splitting or trimming it.
                qrCodes.add(qrcode);
                model.setmQrCodes(qrCodes);
            }


            Call<ResponseBody> data;

            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM") && !getIntent().hasExtra("dataBundle")) {
                // The access token goes in as a direct argument here, not in a header map.
                data = RetailApi.getInstance().verifyElectricianQrCode(RetailDatabaseHelper.getInstance().getAccessToken(), model);
            } else {
                data = RetailApi.getInstance().submitQrCode(RetailDatabaseHelper.getInstance().getAccessToken(), model);
            }
            data.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    hideLoadingOverlay();
                    // Removes the code added for this scan so that a retry is not rejected as a
                    // duplicate.
                    removeInvalidQrCode();
                    Toast.makeText(SEQRCodeScanActivity.this, getString(R.string.something_went_wrong_in_scan), Toast.LENGTH_SHORT).show();

                    new Handler().postDelayed(() -> mtvBackButton.performClick(), 200);
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        hideLoadingOverlay();
                        if (response.isSuccessful()) {
                            // This check ignores the user type, so it can differ from the branch
                            // that built the request.
                            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")
                                    || CountryCodeProvider.getCountryCode().equalsIgnoreCase("SAU")) {
                                JSONArray jsonArrayWrapper = new JSONArray(response.body().string());
                                List<SEScanProductModel> list = new ArrayList<>();
                                for (int i = 0; i < jsonArrayWrapper.length(); i++) {
                                    SEScanProductModel productModel = new Gson()
                                            .fromJson(jsonArrayWrapper.get(i).toString(), SEScanProductModel.class);
                                    list.add(productModel);
                                }

                                // The cast holds because list was created as an ArrayList.
                                passDataToActivity((ArrayList<SEScanProductModel>) list);
                            } else {
                                String body = response.body().string();
                                passDataToView(body);
                            }

                            setEventForAnalyticsQRCodeScanned();

                        } else {
                            handleQRCodeError(response);
                        }
                    } catch (Exception ex) {
                        // A parse or IO failure on a success reply is handled like a network
                        // failure: the code is removed and the screen closes.
                        ex.printStackTrace();
                        hideLoadingOverlay();
                        Toast.makeText(SEQRCodeScanActivity.this, getString(R.string.something_went_wrong_in_scan), Toast.LENGTH_SHORT).show();
                        removeInvalidQrCode();
                        new Handler().postDelayed(() -> mtvBackButton.performClick(), 200);
                    }
                }
            });

        } catch (Exception ex) {
            // Covers failures before the request is enqueued; the back click here runs
            // immediately, without the 200 ms delay.
            ex.printStackTrace();
            removeInvalidQrCode();
            hideLoadingOverlay();
            mtvBackButton.performClick();
        }
    }

    /**
     * Removes only the last element, whichever code the server rejected. An empty list is left as
     * it is.
     */
    private void removeInvalidQrCode() {
        int size = qrCodes.size() - 1;
        if (size >= 0) {
            qrCodes.remove(size);
        }
    }

    private boolean isQRCodeDuplicate(String qrCodeNumber) {
        return qrCodes.contains(qrCodeNumber.trim());
    }

    private void passDataToActivity(ArrayList<SEScanProductModel> list) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(ksmsBUNDLE_QR_CODE_DATA, list);
        setResult(Activity.RESULT_OK, resultIntent);

        finish();
    }

    private void passDataToView(String massage) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(ksmsBUNDLE_QR_CODE_DATA, massage);
        setResult(Activity.RESULT_OK, resultIntent);

        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void setEventForAnalyticsQRCodeScanned() {
        AnalyticsLogger.logContentSelected("qr code scanned",
                "Number of times QRCode Scan is tapped", "Number of times QRCode Scan is tapped");
    }

    /**
     * Reads the error body once as a JSON object and also maps it onto SEQRCodeErrorModel. The
     * info dialog's OK button closes the screen. The used and invalid code lists grow only when
     * both the JSON array and the mapped list are non-empty.
     */
    private void handleQRCodeError(Response<ResponseBody> response) {
        try {
            final JSONObject jsonObjectWrapper = new JSONObject(response.errorBody().string().trim());

            SEQRCodeErrorModel seqrCodeErrorModel = new Gson().fromJson(jsonObjectWrapper.toString(), SEQRCodeErrorModel.class);
            if (jsonObjectWrapper.has("error")) {
                DialogUtils.helper.showInfoDialog(this, getString(R.string.scan_qr_code_str),
                        jsonObjectWrapper.getString("error"), getString(R.string.OK), "", isOK -> mtvBackButton.performClick());
            }

            if (jsonObjectWrapper.has("usedQRCodes") && jsonObjectWrapper.getJSONArray("usedQRCodes").length() > 0
                    && seqrCodeErrorModel.getmUsedQRCodes().size() > 0) {
                usedQRCodes.addAll(seqrCodeErrorModel.getmUsedQRCodes());
            }

            if (jsonObjectWrapper.has("invalidQRCodes") && jsonObjectWrapper.getJSONArray("invalidQRCodes").length() > 0
                    && seqrCodeErrorModel.getmInvalidQRCodes().size() > 0) {
                invalidQRCodes.addAll(seqrCodeErrorModel.getmInvalidQRCodes());
            }

            if (jsonObjectWrapper.has("allowedCurrentMonthRewardLimit")) {
                allowedLimit = jsonObjectWrapper.getInt("allowedCurrentMonthRewardLimit");

            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even when the body cannot be parsed, so the last scanned code is always removed
            // on an error reply.
            removeInvalidQrCode();
        }

    }

    private boolean isQRCodeInValid(String code) {
        // Exact match after trimming, against codes this instance has received in error replies.
        return invalidQRCodes.contains(code.trim());
    }

    private void showLoadingOverlay() {
        // The flag is set on every call, even if the progress bar is already showing.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        if (mpbLoadingProgress.getVisibility() == View.VISIBLE) {
            return;
        }

        mpbLoadingProgress.setVisibility(View.VISIBLE);
    }

    private void hideLoadingOverlay() {
        // Clears the touch block unconditionally, so calling this twice does no harm.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        mpbLoadingProgress.setVisibility(View.GONE);
    }
}
