/*
 * Screen that launches a separate barcode scanner, receives the scanned text through an
 * application-wide LiveData, and sends it to the server through RetailerRedemptionViewModel for
 * verification. Scan results go to onScanResult, which calls verifyQRCode, and the view model's
 * verify result comes back to onVerifyResponse. A successful reply opens the reward screen and
 * finishes this activity. An error reply is parsed in handleQRCodeError, which records used and
 * invalid codes and, when the server sends an error message, shows it and rescans. The static
 * pendingQrCodes list is shared by every instance, and each failed verification drops its last
 * entry.
 */
package qrscanner;

import app.result.ApiResult;
import app.result.CallbackResult;

import app.database.RetailDatabaseHelper;

import app.dialogs.DialogUtils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelLazy;

import com.google.gson.Gson;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.qrcodemodule.model.SEQRCodeErrorModel;
import com.welvibex.retailexperienceapp.components.rewards.rewardQRview.SERewardQRActivity;
import com.welvibex.retailexperienceapp.components.rewards.rewardQRview.data.DataResponseQR;
import com.welvibex.retailexperienceapp.qrscanner.ScannerBarCodeActivityModule;
import com.welvibex.retailexperienceapp.retailerposredemption.repository.model.RetailerVerifyQrCodeRequestModel;
import com.welvibex.retailexperienceapp.retailerposredemption.repository.model.RetailerVerifyQrCodeResponseModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import viewmodel.RetailerRedemptionViewModel;

public final class QRScannerActivity extends SEBaseLocActivity {

    public static final Companion Companion = new Companion(null);
    /**
     * Codes the server reported as already used; it grows across error replies for the life of
     * this activity instance and is only appended to.
     */
    public final List<String> usedQrCodes = new ArrayList<>();
    /**
     * Resolves RetailerRedemptionViewModel lazily, keeping it in this activity's ViewModelStore
     * and building it with the repository-backed factory; the creation extras are the activity
     * defaults.
     */
    public final Lazy viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(RetailerRedemptionViewModel.class), new ViewModelStoreProvider(this), (AppViewModelFactoryProvider.INSTANCE == null) ? new DefaultViewModelFactoryProvider(this) : AppViewModelFactoryProvider.INSTANCE, new CreationExtrasProvider(null, this));
    /**
     * Memo of view lookups by id for findCachedViewById; ids that are not found are not stored, so
     * they are looked up again on each call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<Integer, View>();
    /**
     * Static, so it outlives any single screen and is shared by all instances; Companion.reset
     * clears it.
     */
    public static List<String> pendingQrCodes = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scanner);
        // Must follow setContentView, because initView looks views up by id in that layout.
        initView();
    }

    public final void initView() {
        // Each view is null-checked because findCachedViewById returns null when the layout has no
        // such id.
        AppCompatTextView tvHeading = (AppCompatTextView) findCachedViewById(R.id.tvHeading);
        if (tvHeading != null) {
            tvHeading.setText(getString(R.string.scan_qr_code_str));
        }


        Button btnCancel = (Button) findCachedViewById(R.id.btnCancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(v -> onCancelClicked(this, v));
        }
        // Registered before the scanner starts, so a result it posts reaches onScanResult once
        // this screen is active again; LiveData also hands its current value to a new observer,
        // which is why Companion.reset clears it.
        SERetailApp.getInstance().getDataLiveData().observe(this, result -> onScanResult(this, result));
        startScanning();

        ImageView ivBack = (ImageView) findCachedViewById(R.id.ivBackArrow);
        if (ivBack != null) {
            ivBack.setOnClickListener(v -> onBackClicked(this, v));
        }


        View rootView = getWindow().getDecorView().getRootView();
        String fontName = "nunito-regular.ttf";
        RetailUtils.applyTypefaceRecursively(rootView, fontName);

        // Subscribes onVerifyResponse to the verify result; calling getViewModel here creates the
        // view model on first use.
        observeVerifyResult();
    }

    public final void startScanning() {
        // Opens a new scanner activity on top of this one; each call, including each rescan,
        // launches another instance.
        Intent barcode = new Intent(this, ScannerBarCodeActivityModule.class);
        startActivity(barcode);
    }


    public static final void onCancelClicked(QRScannerActivity activity, View view) {
        activity.finish();
    }

    /**
     * A success without a message is ignored; only a success with text triggers a server check.
     */
    public static final void onScanResult(QRScannerActivity activity, CallbackResult result) {
        if (result instanceof CallbackResult.OnSuccess) {
            String msg = ((CallbackResult.OnSuccess) result).getMsg();
            if (msg != null) {
                activity.verifyQRCode(msg);
                return;
            }
            return;
        }
        // Cancel and failure both end with a simulated back-arrow click, which finishes the
        // activity through onBackClicked; only failure shows a toast first.
        if (result instanceof CallbackResult.OnCancel || (result instanceof CallbackResult.OnFailure)) {
            if (result instanceof CallbackResult.OnFailure) {
                Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
            ((ImageView) activity.findCachedViewById(R.id.ivBackArrow)).performClick();
        }
    }

    public static final void onBackClicked(QRScannerActivity activity, View view) {
        activity.finish();
    }

    /**
     * ResponseEmpty is treated as the request still running and shows the overlay; success and
     * failure both hide it.
     */
    public static final void onVerifyResponse(QRScannerActivity activity, ApiResult apiResult) {
        try {
            if (apiResult instanceof ApiResult.ResponseSuccess) {
                activity.hideLoadingOverlay();
                // The value is a Retrofit Response, and isSuccessful means an HTTP code from 200
                // to 299; any other code goes to handleQRCodeError.
                Response res = (Response) ((ApiResult.ResponseSuccess) apiResult).getValue();
                if (res.isSuccessful()) {
                    ResponseBody body = (ResponseBody) res.body();
                    // A successful reply with no body only hides the overlay, and the screen stays
                    // where it is.
                    if (body != null) {
                        // body.string() consumes the body and can throw IOException, which reaches
                        // the catch below.
                        RetailerVerifyQrCodeResponseModel response = new Gson().fromJson(body.string(), RetailerVerifyQrCodeResponseModel.class);
                        activity.openRewardScreen(response);
                    }
                } else {
                    activity.handleQRCodeError(res);
                }
            } else if (apiResult instanceof ApiResult.ResponseFailure) {
                activity.hideLoadingOverlay();
                Toast.makeText(activity, activity.getString(R.string.something_went_wrong_in_scan), Toast.LENGTH_SHORT).show();
                // The failed code is dropped from pendingQrCodes before the scanner is opened
                // again.
                activity.removeInvalidQrCode();
                activity.rescan();
            } else if (apiResult instanceof ApiResult.ResponseEmpty) {
                activity.showLoadingOverlay();
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, is rethrown unchanged rather than wrapped.
            throw rethrow(thrown);
        }
    }

    // Lets a checked exception such as the IOException of ResponseBody.string() pass through undeclared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Parse and read errors are printed and swallowed, and the finally block runs on every path,
     * so each error reply removes one pending code.
     */
    public final void handleQRCodeError(Response<ResponseBody> res) {
        new StringBuilder().append("****handleQRCodeError**else********").append(res);
        try {
            ResponseBody body = res.errorBody();
            // A missing error body throws here; that error is not one of the caught types, so it
            // propagates after the finally block runs.
            Intrinsics.checkNotNull(body);
            CharSequence jsonError = body.string();
            // Trims characters at or below the space character from both ends: start moves past
            // leading blanks, then end moves back past trailing ones. For "  {}\n" (length 5)
            // start stops at 2 and end at 3, giving "{}". An all-blank body leaves an empty
            // string, and JSONObject then throws the JSONException caught below.
            int start = 0;
            int end = jsonError.length() - 1;
            boolean startFound = false;
            while (start <= end) {
                boolean blank = Intrinsics.compare(jsonError.charAt(!startFound ? start : end), 32) <= 0;
                if (!startFound) {
                    if (!blank) {
                        startFound = true;
                    } else {
                        start++;
                    }
                } else if (!blank) {
                    break;
                } else {
                    end--;
                }
            }
            // JSONObject is used to test which keys exist, while Gson maps the same text into
            // SEQRCodeErrorModel for the code lists.
            JSONObject errorObj = new JSONObject(jsonError.subSequence(start, end + 1).toString());
            SEQRCodeErrorModel errorModel = new Gson().fromJson(errorObj.toString(), SEQRCodeErrorModel.class);

            // Only a reply with an "error" key shows a dialog and reopens the scanner; its
            // callback rescans whatever boolean it receives.
            if (errorObj.has("error")) {
                StringBuilder sb = new StringBuilder();
                sb.append("**** errorObj.getString********").append(errorObj.getString("error"));
                DialogUtils.Companion dialogHelper = DialogUtils.helper;
                String title = getString(R.string.scan_qr_code_str);
                String message = errorObj.getString("error");
                String okText = getString(R.string.OK);
                dialogHelper.showInfoDialog(this, title, message, okText, "", new DialogUtils.BooleanCallback() {
                    @Override
                    public void onResult(boolean value) {
                        QRScannerActivity.this.rescan();
                    }
                });
            }

            // The model's lists are used only when the matching JSON array is non-empty. Used
            // codes are kept in this activity, and invalid codes are handed to the view model.
            if (errorObj.has("usedQRCodes")) {
                if (errorObj.getJSONArray("usedQRCodes").length() > 0) {
                    List<String> usedCodes = errorModel.getmUsedQRCodes();
                    if (usedCodes.size() > 0) {
                        this.usedQrCodes.addAll(errorModel.getmUsedQRCodes());
                    }
                }
            }
            if (errorObj.has("invalidQRCodes")) {
                if (errorObj.getJSONArray("invalidQRCodes").length() > 0) {
                    List<String> invalidCodes = errorModel.getmInvalidQRCodes();
                    if (invalidCodes.size() > 0) {
                        RetailerRedemptionViewModel viewModel = getViewModel();
                        viewModel.addInvalidQrCodes(errorModel.getmInvalidQRCodes());
                    }
                }
            }
            if (errorObj.has("allowedCurrentMonthRewardLimit")) {
                errorObj.getInt("allowedCurrentMonthRewardLimit");
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } finally {
            // Runs even after a parse failure, so the last pending code is removed in every case.
            removeInvalidQrCode();
        }
    }

    public final void rescan() {
        startScanning();
    }

    /**
     * Removes only the last entry, the one most recently added. For example ["A","B"] becomes
     * ["A"], and an empty list is left unchanged.
     */
    public final void removeInvalidQrCode() {
        List<String> list = pendingQrCodes;
        Intrinsics.checkNotNull(list);
        if (list.size() - 1 >= 0) {
            List<String> pendingCodes = pendingQrCodes;
            if (pendingCodes != null) {
                pendingCodes.remove(pendingCodes.size() - 1);
            }
        }
    }

    public final RetailerRedemptionViewModel getViewModel() {
        // The first call creates the view model through the lazy; later calls return the same
        // instance from the activity's store.
        return (RetailerRedemptionViewModel) this.viewModel.getValue();
    }

    public final void showLoadingOverlay() {
        // FLAG_NOT_TOUCHABLE blocks touches on the window while loading.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The progress bar is set visible only if it is not already visible; the touch block above
        // is applied either way.
        ProgressBar overlay = (ProgressBar) findCachedViewById(R.id.progressOverlay);
        boolean visible = false;
        if (overlay != null && overlay.getVisibility() == View.VISIBLE) {
            visible = true;
        }
        if (!visible) {
            ProgressBar progressBar = (ProgressBar) findCachedViewById(R.id.progressOverlay);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void hideLoadingOverlay() {
        // Undoes showLoadingOverlay: clears the touch block and hides the progress bar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        ProgressBar overlay = (ProgressBar) findCachedViewById(R.id.progressOverlay);
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
    }

    public final void verifyQRCode(String qrCode) {


        // Removes every occurrence of a fixed link text from the scanned value; trim below then
        // strips surrounding whitespace before the request is built.
        String cleanedQrCode = qrCode.contains("https://bit.ly/2ROQZdy") ? qrCode.replace("https://bit.ly/2ROQZdy", "") : qrCode;
        RetailerRedemptionViewModel viewModel = getViewModel();
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        // The stored access token goes with the request, and the reply comes back through the
        // verify-result LiveData observed in observeVerifyResult.
        viewModel.verifyQrCode(accessToken, new RetailerVerifyQrCodeRequestModel(cleanedQrCode.trim()));
    }

    public final void openRewardScreen(RetailerVerifyQrCodeResponseModel response) {
        Intent intent = new Intent(this, SERewardQRActivity.class);
        // Only the success flag and the message are passed on; the other values are defaults
        // of DataResponseQR, except that the reward screen is shown as a success screen.
        intent.putExtra("dataBundle", new DataResponseQR(response.getSuccess(), "", "", "", response.getMessage(), true));
        startActivity(intent);
        // Finishing right after starting the reward screen removes the scanner screen from the
        // back stack, so going back does not return here.
        finish();
    }

    public final void observeVerifyResult() {
        // Bound to this activity's lifecycle, so LiveData stops calling it once the activity is
        // destroyed.
        getViewModel().getVerifyResult().observe(this, result -> onVerifyResponse(this, result));
    }

    public static final class Companion {
        public Companion() {

        }

        /**
         * Takes a marker that carries no data and only delegates to the plain constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final List<String> getPendingQrCodes() {
            // Returns the shared list itself, not a copy, so changes made through it are seen by
            // every instance.
            return QRScannerActivity.pendingQrCodes;
        }

        public final void clearPendingQrCodes() {
            List<String> list = getPendingQrCodes();
            if (list != null) {
                list.clear();
            }
        }

        /**
         * Clears the pending codes and the last scan result held by the app-wide LiveData, so a
         * new scanner screen does not act on a result from an earlier scan.
         */
        public final void reset() {
            clearPendingQrCodes();
            // Setting null means a later observer receives null, which onScanResult ignores
            // because null matches no result type.
            SERetailApp.getInstance().getDataLiveData().setValue(null);
        }

    }

    /**
     * The first lookup of an id goes through findViewById and stores any non-null view; later
     * lookups for that id come from the map.
     */
    public View findCachedViewById(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        if (view == null) {
            View found = findViewById(id);
            if (found != null) {
                map.put(id, found);
                return found;
            }
            return null;
        }
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 108 is handled here; all other codes are left to the superclass.
        if (requestCode != 108) {
            return;
        }
        int length = grantResults.length;
        // Each granted entry in the result starts the scanner; denied entries are skipped.
        for (int index = 0; index < length; index++) {
            String perm = permissions[index];
            if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                startScanning();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this activity's observers from the application-wide scan LiveData when the
        // screen is destroyed.
        SERetailApp.getInstance().getDataLiveData().removeObservers(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
