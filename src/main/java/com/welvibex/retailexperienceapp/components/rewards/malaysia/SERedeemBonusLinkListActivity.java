/*
 * Shows the user's bonus-link point balance and a list of coupons that can be redeemed with it,
 * loading everything through chained asynchronous requests. Creation builds the views and calls
 * getRewardsFromServer, which reads the user's stored card number. getBLPoints then fetches the
 * balance and, for country code "MYS", getBLDetails fills the RecyclerView with
 * SERedeemBLListModel items. A redeem click opens the login dialog with the card number and the
 * item's gift code, and the dialog answers through the SEBonusLinkLoginListener callbacks, which
 * show toasts. Each request shows a progress bar and blocks touches, and each of its responses or
 * failures lifts that block again.
 */
package com.welvibex.retailexperienceapp.components.rewards.malaysia;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.rewards.SERedeemSuccessDialog;
import com.welvibex.retailexperienceapp.components.rewards.malaysia.adapter.SERedeemBonusLinkListAdapter;
import com.welvibex.retailexperienceapp.components.rewards.malaysia.models.SERedeemBLListModel;
import com.welvibex.retailexperienceapp.components.rewards.models.SEBonusLinkModel;
import com.welvibex.retailexperienceapp.components.rewards.models.SERedeemListModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.CountryCodeProvider;
import app.dialogs.NoVoucherDialogFragment;

import com.google.gson.GsonBuilder;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;



import androidx.core.text.TextUtilsCompat;


import app.database.RetailDatabaseHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

/**
 * Implements SEBonusLinkLoginListener so that the login dialog built in initView can hand its
 * result straight back to this activity.
 */
public class SERedeemBonusLinkListActivity extends SEBaseLocActivity implements SEBonusLinkLoginListener {
    private ProgressBar mLoadingProgress;
    private ImageView mtvBackButton;

    private RecyclerView mRVCouponList;
    private TextView mtvScreenTitle, mtvPointsEarned;

    private TextView tv_redeem_label;
    private double mlTotalRewardPoints = 0;

    private NoVoucherDialogFragment noVoucherDialog;
    /**
     * Created once in initView with this activity as its listener, then reused by every
     * showBonusLinkLogin call. It is null until initView runs, and showBonusLinkLogin checks for
     * that.
     */
    public SEMYBonuslinkLoginDialogFragment mSEMYBonuslinkLoginDialogFragment = null;
    /**
     * Set from the "bonuslink" field just before getBLPoints runs. By the time getBLDetails fills
     * the list, it already holds the card number that handleRedeemButtonClick passes on.
     */
    private String mBonusLinkNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_list);
        // initView also starts the first network request, so it must run after the layout is set.
        initView();
    }

    /**
     * Sends the card number to submitBonusLink to get the balance. On success it shows the
     * available points and chains into getBLDetails, but only when the country code is "MYS"; for
     * any other code the coupon list is never requested. The overlay raised here is cleared in
     * every response path before getBLDetails raises it again.
     */
    private void getBLPoints(final String BonusNumberToLogin) {
        showLoadingOverlay();
        SEBonusLinkModel mSEBonusLinkModel = new SEBonusLinkModel();
        // Long.parseLong throws NumberFormatException for a card number with non-digits or one
        // longer than a long can hold, and that throw happens before the call is queued, so the
        // overlay from showLoadingOverlay is hidden here and no request is sent.
        try {
            mSEBonusLinkModel.setCardNumber(Long.parseLong(BonusNumberToLogin.toString()));
        } catch (NumberFormatException e) {
            hideProgressBar();
            return;
        }
        Call<ResponseBody> call = RetailApi.getInstance().submitBonusLink(RetailDatabaseHelper.getInstance().getAccessToken(), mSEBonusLinkModel);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideProgressBar();
                try {
                    if (response.isSuccessful()) {
                        JSONObject jsonObject;
                        jsonObject = new JSONObject(response.body().string());
                        long mlTotalRewardPoints = Math.round(jsonObject.getDouble("tatalPoint"));if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("MYS")){
                            // Math.round on a double gives a long rounded half up. For example, an
                            // availableBonusPoints of 1234.5 becomes 1235 and is shown as "1235 ",
                            // with a trailing space. The country check ignores case.
                            long mAvailablePoints = Math.round(jsonObject.getDouble("availableBonusPoints"));
                            mtvPointsEarned.setText(mAvailablePoints+" ");
                            getBLDetails();
                        }

                    }else{
                        JSONObject jsonObject;
                        // A failed call is expected to carry JSON. Its "error" text goes to a long
                        // toast, while a body that is not JSON throws and is only logged by the
                        // catch below.
                        jsonObject = new JSONObject(response.errorBody().string());
                        if (jsonObject.has("error")) {
                            String error = jsonObject.getString("error");
                            Toast.makeText(SERedeemBonusLinkListActivity.this, error, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressBar();
                Toast.makeText(SERedeemBonusLinkListActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the user's record to find their card number. This is the entry point of the load
     * chain, and it runs both at start-up and after each successful redeem, so a redeem reloads
     * the balance and coupon list.
     */
    private void getRewardsFromServer() {
        showLoadingOverlay();
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        final Call<ResponseBody> call = RetailApi.getInstance().fetchBonusLinkUserData(RetailDatabaseHelper.getInstance().getAccessToken());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideProgressBar();
                try {
                    if (response.isSuccessful()) {
                        JSONObject jsonObject;
                        jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.has("bonuslink")) {
                            // org.json's getString turns a JSON null into the text "null", so this
                            // check skips both a null field and that literal string in any letter
                            // case. An empty string still passes and is then stopped by the parse
                            // in getBLPoints.
                            if (!jsonObject.getString("bonuslink").equalsIgnoreCase("null")){
                                mBonusLinkNumber = jsonObject.getString("bonuslink");
                                getBLPoints(jsonObject.getString("bonuslink"));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure here shows no message, leaving the balance and list empty.
                hideProgressBar();
            }
        });
    }

    /**
     * Shows the "error" text from a failed response as a short toast, trimming the body before
     * parsing. Only JSON and I/O errors are caught here; both callers wrap the call in their own
     * catch-all.
     */
    private void handleError(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject =
                    new JSONObject(response.errorBody().string().trim());
            if (jsonObject.has("error")) {
                Toast.makeText(SERedeemBonusLinkListActivity.this, jsonObject.getString("error"), Toast
                        .LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the touch block unconditionally rather than counting pending calls. Any single
     * response therefore re-enables touches, even while another request is still running.
     */
    private void hideProgressBar() {
        mLoadingProgress.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void initView() {
        mtvPointsEarned = (TextView) findViewById(R.id.totalrewardpointsTextView);
        mRVCouponList = (RecyclerView) findViewById(R.id.redeemList);
        mLoadingProgress = (ProgressBar) findViewById(R.id.pb_loading_progress);
        mLoadingProgress.setVisibility(View.GONE);
        mtvScreenTitle = (TextView) findViewById(R.id.tv_screen_title);
        mtvBackButton = (ImageView) findViewById(R.id.btn_back);
        tv_redeem_label = (TextView) findViewById(R.id.tv_redeem_label);
        tv_redeem_label.setText(getString(R.string.total_bonus_link_points));
        mtvBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SERedeemBonusLinkListActivity.this.finish();
            }
        });
        mtvScreenTitle.setText(getString(R.string.redeem_str));

        // In right-to-left locales the back arrow is turned to point the other way.
        boolean isRightToLeft = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        if (isRightToLeft) {
            mtvBackButton.setRotation(180f);
        }

        // The dialog instance is built once here, and setBonusLinkLoginListener routes its login
        // outcome to onBounsLinkLoginSuccess or onBounsLinkLoginFailure.
        mSEMYBonuslinkLoginDialogFragment = new SEMYBonuslinkLoginDialogFragment();
        mSEMYBonuslinkLoginDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.LocationDialog);
        mSEMYBonuslinkLoginDialogFragment.setBonusLinkLoginListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRVCouponList.setLayoutManager(layoutManager);
        mRVCouponList.setNestedScrollingEnabled(false);
        mRVCouponList.setHasFixedSize(false);
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        // Must come last, because its callbacks use mLoadingProgress, mtvPointsEarned and
        // mRVCouponList, which are all assigned above.
        getRewardsFromServer();
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore touch events, so the back button and list cannot
     * be tapped until hideProgressBar clears the flag.
     */
    private void showLoadingOverlay() {
        mLoadingProgress.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Requests the electrician coupon vouchers with the flag "true". The overlay is raised after
     * the call is built but before it is queued. hideProgressBar sits after the try block, so it
     * runs whether parsing succeeds or throws, and a non-success response shows nothing.
     */
    public void fetchRedeemVoucher(){
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Call<ResponseBody> call=RetailApi.getInstance().fetchElectricianCouponVouchers(accessToken,"true");

        showLoadingOverlay();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONObject jsonObject;
                        jsonObject = new JSONObject(response.body().string());

                        new GsonBuilder().setPrettyPrinting().create().toJson(jsonObject);

                        String message=  TextUtils.isEmpty(jsonObject.getString("message"))? jsonObject.getString("message") : "";
                        JSONArray jsonArray;
                        jsonArray=  new JSONArray(response.body().string());
                        new GsonBuilder().setPrettyPrinting().create().toJson(jsonArray);
                        RetailUtils.parseJsonList(jsonArray.toString(), SERedeemListModel.class);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideProgressBar();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressBar();
            }
        });
    }

    /**
     * Same flow as fetchRedeemVoucher, but against the retailer voucher endpoint.
     */
    public void fetchRedeemVoucherForRetailer(){
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Call<ResponseBody> call=RetailApi.getInstance().fetchRetailerCouponVouchers(accessToken,"true");

        showLoadingOverlay();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONObject jsonObject;
                        jsonObject = new JSONObject(response.body().string());

                        new GsonBuilder().setPrettyPrinting().create().toJson(jsonObject);

                        String message=  TextUtils.isEmpty(jsonObject.getString("message"))? jsonObject.getString("message") : "";
                        JSONArray jsonArray;
                        jsonArray=  new JSONArray(response.body().string());
                        new GsonBuilder().setPrettyPrinting().create().toJson(jsonArray);
                        RetailUtils.parseJsonList(jsonArray.toString(), SERedeemListModel.class);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideProgressBar();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressBar();
            }
        });
    }

    public void getBundleDetails() {
        getIntent().getExtras();
    }

    /**
     * Fetches the coupons with the flag "true" and parses the "data" array into
     * SERedeemBLListModel items. A fresh adapter is set on each success, replacing any earlier
     * list, for example the one shown before a redeem triggered a reload.
     */
    public void getBLDetails() {
        showLoadingOverlay();
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        final Call<ResponseBody> call = RetailApi.getInstance().fetchBonusLinkCoupons(RetailDatabaseHelper.getInstance().getAccessToken().toString(),"true");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideProgressBar();
                try {
                    if (response.isSuccessful()) {
                        JSONObject jsonObject;
                        jsonObject = new JSONObject(response.body().string());
                        new GsonBuilder().setPrettyPrinting().create().toJson(jsonObject);

                        JSONArray jsonArray;
                        jsonArray=  new JSONArray(jsonObject.get("data").toString());
                        new GsonBuilder().setPrettyPrinting().create().toJson(jsonArray);
                        mRVCouponList.setAdapter(new SERedeemBonusLinkListAdapter(SERedeemBonusLinkListActivity.this, null,
                                RetailUtils.parseJsonList(jsonArray.toString(), SERedeemBLListModel.class)));

                        // When "data" is empty, the server's "message" is shown in the no-voucher
                        // dialog. If "message" is missing, getString throws and the catch below
                        // logs it; the adapter is already set, so the list simply stays empty.
                        if (jsonArray.length() == 0 && jsonObject.getString("message") != null) {
                             showNoVoucherDialog(jsonObject.getString("message"));
                        }
                    } else {
                        handleError(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressBar();
            }
        });
    }
    /**
     * Removes any fragment already registered under "empty_voucher" before showing a new one, so
     * repeated empty results replace the dialog instead of stacking copies. The text is passed
     * under "bundle_comment", and the newest dialog is kept in noVoucherDialog.
     */
    private void showNoVoucherDialog(String comment) {
        FragmentManager fm = getFragmentManager();
        Fragment prevDialog = fm.findFragmentByTag("empty_voucher");

        if (prevDialog != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(prevDialog).commit();
        }
        noVoucherDialog = new NoVoucherDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_comment", comment);
        noVoucherDialog.setArguments(bundle);
        noVoucherDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.SubmissionDialog);
        noVoucherDialog.show(fm, "empty_voucher");
    }

    /**
     * Follows the same replace-then-show pattern under the tag "redeem_success", passing the title
     * and text under "bundle_title" and "bundle_comment".
     */
    private void showRedeemSuccessDialog(String title, String comment) {
        FragmentManager fm = getFragmentManager();
        Fragment prevDialog = fm.findFragmentByTag("redeem_success");

        if (prevDialog != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(prevDialog).commit();
        }
        SERedeemSuccessDialog redeemSuccessDialog = new SERedeemSuccessDialog();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_title", title);
        bundle.putString("bundle_comment", comment);
        redeemSuccessDialog.setArguments(bundle);
        redeemSuccessDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.SubmissionDialog);
        redeemSuccessDialog.show(fm, "redeem_success");
    }
    /**
     * Redeems an electrician voucher by order number. On success it shows the "success" text if
     * present, and it calls getRewardsFromServer in either case to reload the balance and list.
     */
    public void redeemAVoucher(String orderNumber){

        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Call<ResponseBody> call=RetailApi.getInstance().redeemElectricianCouponVoucher(accessToken,orderNumber);

        showLoadingOverlay();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONObject jsonObject;
                        jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.has("success")) {
                            String success = jsonObject.getString("success");
                            showRedeemSuccessDialog(getString(R.string.success_str), success);
                        }
                        getRewardsFromServer();
                    }else{
                        handleError(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after getRewardsFromServer has raised the overlay again, so touches
                // come back while that reload is still pending; its own callback then hides the
                // overlay once more.
                hideProgressBar();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressBar();
            }
        });
    }
    /**
     * Retailer version of redeemAVoucher with the same reload step. The dialog title here is the
     * fixed text "Success" rather than the R.string.success_str resource.
     */
    public void redeemAVoucherForRetailer(String orderNumber){

        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Call<ResponseBody> call=RetailApi.getInstance().redeemRetailerCouponVoucher(accessToken,orderNumber);

        showLoadingOverlay();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONObject jsonObject;
                        jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.has("success")) {
                            String success = jsonObject.getString("success");
                            showRedeemSuccessDialog("Success", success);
                        }
                        getRewardsFromServer();
                    }else{
                        handleError(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideProgressBar();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressBar();
            }
        });
    }
    /**
     * Builds a new argument Bundle on each call, holding the card number and the chosen item's
     * gift code, and does nothing if the dialog was never created. This dialog goes through
     * getSupportFragmentManager, while the other dialogs use the platform getFragmentManager, so
     * their tags are looked up in separate managers.
     */
    public void showBonusLinkLogin(String bonusNumbers,SERedeemBLListModel mModel) {
        if (mSEMYBonuslinkLoginDialogFragment != null) {
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_BONUS_LINK_NUMBER", bonusNumbers);
            bundle.putString("BUNDLE_BONUS_PRODUCT_CODE",mModel.getGiftCode());
            mSEMYBonuslinkLoginDialogFragment.setArguments(bundle);
            mSEMYBonuslinkLoginDialogFragment.show(getSupportFragmentManager(), "bonus_link_dialog");
        }
    }
    // called from bonus link dialog
    @Override
    public void onBounsLinkLoginSuccess(String successResponse) {
        try {

            JSONObject jsonObject;
            jsonObject = new JSONObject(successResponse);
            // Shows the "success" text as a short toast. A response that is not JSON, or has no
            // "success" key, is dropped silently by the empty catch.
            Toast.makeText(SERedeemBonusLinkListActivity.this, jsonObject.getString("success"), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBounsLinkLoginFailure(String errorResponse) {

        try {

            JSONObject jsonObject;
            jsonObject = new JSONObject(errorResponse);
            // If the response cannot be parsed or has no "error" key, the catch falls back to the
            // generic something_went_wrong_txt message.
            Toast.makeText(SERedeemBonusLinkListActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(SERedeemBonusLinkListActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pairs the chosen list item with mBonusLinkNumber. No request is sent from here: the login
     * dialog takes over and reports back through the two callbacks above.
     */
    public void handleRedeemButtonClick(SERedeemBLListModel mModel) {
        // show login dialog
        showBonusLinkLogin(mBonusLinkNumber,mModel);
    }
}
