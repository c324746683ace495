/*
 * Shows the user's reward point balance with a paged list of redeemable vouchers, and runs the
 * redeem flow for a chosen voucher. Loading starts in initView through getRewardsFromServer: it
 * resets to page 1, fetches the balance, then fetches the first voucher page from the electrician
 * or retailer endpoint. Each parsed page goes to loadView, which builds the adapter the first time
 * and later replaces or appends its list; reaching the bottom of the scroll view requests the next
 * page while fewer items are shown than the server's count. A redeem action enters
 * handleRedeemButtonClick, which leads through wallet-number, address or ecode dialogs into one
 * shared request model, and a successful redeem reloads everything. A local broadcast received
 * between onStart and onStop also triggers the reload.
 */
package com.welvibex.retailexperienceapp.components.rewards;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ToastHelper;

import app.api2.RetailApi;
import app.common.Analytics;
import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.database.RetailDatabaseHelper;
import app.dialogs.DialogUtils;
import app.dialogs.NoVoucherDialogFragment;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.SEProfileActivity;
import com.welvibex.retailexperienceapp.components.rewards.models.SERedeemListModel;
import com.welvibex.retailexperienceapp.components.rewards.models.SERewardsModel;
import com.welvibex.retailexperienceapp.components.rewards.rewardQRview.SERewardQRActivity;
import com.welvibex.retailexperienceapp.components.rewards.rewardQRview.data.DataResponseQR;
import com.welvibex.retailexperienceapp.models.WalletVoucherModel;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import com.google.gson.GsonBuilder;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;




import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible to load Redeem Activity.
 */
public class SERedeemListActivity extends SEBaseLocActivity {

    /**
     * Full-screen spinner, shown together with the untouchable-window flag by showLoadingOverlay
     * and hidden by hideProgressBar.
     */
    private ProgressBar mLoadingProgress;
    /**
     * Small spinner for pages after the first. Both fetch methods check whether it is GONE to
     * decide if the full overlay is needed, so it must be made visible before a next-page request.
     */
    private ProgressBar paginationProgressBar;
    private TextView mtvPointsEarned;
    /**
     * Balance from the latest rewards response. handleRedeemButtonClick compares voucher amounts
     * against it. It stays 0.0 until the first response arrives, so before then any voucher with a
     * positive amount is refused.
     */
    private double mlTotalRewardPoints = 0.0;
    private RecyclerView mRVCouponList;
    /**
     * Null means the next loadView call builds a fresh adapter and layout. getRewardsFromServer
     * sets it to null on every reload, so a reload never appends to stale rows.
     */
    public SERedeemListAdapter redeemListAdapter;
    private NoVoucherDialogFragment noVoucherDialog;
    private TextView mtvScreenTitle;
    private ImageView mtvBackButton;
    /**
     * Last non-empty "message" text from a voucher list response. It is shown again when a voucher
     * that requires a transaction is tapped, and it is empty until such a message arrives.
     */
    private String errorMessage = "";
    private String TAG = SERedeemListActivity.class.getSimpleName();
    public static final String MESSAGE = "message";
    /**
     * Wallet number taken from the "wallet" field of a list response. It prefills the mobile
     * number dialog and is copied into the request model.
     */
    private String walletMobileNo;
    private String countryCode;
    /**
     * Holds the text most recently chosen for a failure or mobile number dialog. It is reassigned
     * each time one of those dialogs opens.
     */
    private String detailMsg;
    private String edtMobileNo;
    /**
     * The one request object shared by every redeem path. Callers set the coupon id and wallet on
     * it before redeemVoucherForElectricianRetailer sends it. It is reused across redeems, so
     * values stay from the previous one until they are overwritten.
     */
    private WalletVoucherModel model = new WalletVoucherModel();
    /**
     * Id of the voucher being redeemed, taken from the tapped item in handleRedeemButtonClick.
     */
    private String couponVoucherId;
    /**
     * Last tapped voucher. Its trimmed title becomes the heading passed to the QR screen after an
     * "ecode" redeem succeeds.
     */
    private SERedeemListModel localRedeemListModel;
    public static final String IS_ENABLED = "isEnabled";
    public NestedScrollView ns_root_scroll;
    /**
     * Value of "count" from the latest list response. The scroll listener stops paging once the
     * adapter's item count reaches it.
     */
    private int totalCountForPagination;
    /**
     * Keeps loadView from adding a second scroll listener when the adapter is rebuilt after a
     * reload. The single listener reads the fields on each event, so it keeps working with the new
     * adapter.
     */
    private boolean scrollListenerAdded = false;

    /**
     * Any matching local broadcast reloads the balance and the list from page 1. It is registered
     * only between onStart and onStop.
     */
    private BroadcastReceiver mCouponUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reload from page 1, which also nulls the adapter so the list is rebuilt.
            getRewardsFromServer();
        }
    };


    private TextView tvbonuslinkURL,tvGiftVoucherLabel;

    /**
     * Set by getBundle. With it, back navigation opens the home screen instead of just closing
     * this one.
     */
    private boolean redirectToHome = false;

    /**
     * Makes the no-voucher dialog appear at most once per activity instance from list responses,
     * even across reloads and later pages. onCreate resets it.
     */
    private boolean showNoVoucherDailogValue = false;
    /**
     * 1-based page number. It is reset to 1 on reload and raised by one for each bottom-of-scroll
     * request.
     */
    private int currentPage = 1;

    /**
     * To invoke the PayTm app using deep links without any validation
     */
    private void doPayTmRegisterProcess() {
        // Sends a VIEW intent for the URI stored in a string resource. NO_HISTORY keeps the opened
        // screen out of the back stack. If nothing can handle the intent, the exception is only
        // printed and the user sees nothing.
        try {
            Intent appIntent = new Intent(Intent.ACTION_VIEW);
            appIntent.setData(Uri.parse(getString(R.string.paytm_app_link)));
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Chooses the endpoint by user type and turns the page number into the string form both fetch
     * methods take, for example page 3 becomes "3".
     */
    private void fetchRedeemVoucherForElectricianRetailer(int pagination) {
        Log.d(TAG, "Calling: fetchRedeemVoucherForElectricianRetailer()" + " CurrentPage: " + pagination);
        boolean isElectrician = RetailUtils.isElectricianUser();
        String currentPageStr = Integer.toString(pagination);
        if (isElectrician) {
            fetchRedeemVoucher(currentPageStr);
        } else {
            fetchRedeemVoucherForRetailer(currentPageStr);
        }
    }

    private void getBundle() {
        // Only the "from" extra is read. redirectToHome is set when its value equals "appsFlyer",
        // and any other value leaves it false.
        Bundle details = getIntent().getExtras();
        if ((details != null) && (details.containsKey("from"))) {
            Log.d(SERedeemListActivity.this.TAG, "*******REDIRECTION_FROM******" + details.getString("from"));
            if (details.getString("from").equals("appsFlyer")) {
                redirectToHome = true;
            }

        }
    }

    /**
     * To load the rewards from server and it responds with the accumulated reward points
     */
    private void getRewardsFromServer() {
        // The page is reset before any request so that the page-1 fetch and the page-1 branch in
        // loadView agree.
        currentPage = 1;
        // Dropping the adapter makes the next loadView build a new one instead of appending to the
        // old rows.
        redeemListAdapter = null;
        showLoadingOverlay();
        Map<String, String> headers = new HashMap<>();
        // The stored access token is sent as the Authorization header value unchanged.
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        RetailApi.getInstance().fetchRewards(headers).enqueue(new Callback<SERewardsModel>() {
            @Override
            public void onFailure(Call<SERewardsModel> call, Throwable t) {
                hideProgressBar();
            }

            @Override
            public void onResponse(Call<SERewardsModel> call, Response<SERewardsModel> response) {
                // The overlay is cleared here. The page fetch that follows turns it on again,
                // because the pagination bar is GONE at this point.
                hideProgressBar();
                try {
                    if (response.isSuccessful()) {
                        SERewardsModel seRewardsModel = response.body();
                        if (seRewardsModel != null) {
                            // The balance label and the numeric field are updated only when a body
                            // is present. A null body keeps the previous balance and still goes on
                            // to load the list.
                            mtvPointsEarned.setText(RetailUtils.formatDecimalTwoPlaces(String.valueOf(seRewardsModel.getRewards())));
                            mlTotalRewardPoints = seRewardsModel.getRewards();
                        }
                        // The voucher list is fetched only after a successful balance response. A
                        // failed call or a non-2xx status leaves the list as it was.
                        fetchRedeemVoucherForElectricianRetailer(currentPage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses the error body of a failed list request as JSON and shows its "error" text through
     * ToastHelper. A body that is not JSON, or one without "error", is only logged.
     */
    private void handleErrorForList(Response<ResponseBody> response) {
        try {
            JSONObject errorObj = new JSONObject(response.errorBody().string().trim());
            if (errorObj.has("error")) {
                String errorMsg = errorObj.getString("error");
                ToastHelper.showToast(10000L, Toast.makeText(this, errorMsg,
                        Toast.LENGTH_SHORT));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the "error" text of an already parsed redeem error object, or nothing when that key is
     * absent.
     */
    private void handleErrorForRedeemFailure(JSONObject errorObj) {
        try {
            if (errorObj.has("error")) {
                String errorMsg = errorObj.getString("error");
                ToastHelper.showToast(10000L, Toast.makeText(this, errorMsg,
                        Toast.LENGTH_SHORT));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears FLAG_NOT_TOUCHABLE, which showLoadingOverlay sets. Every path that shows the overlay
     * must reach this method, or the window stays unresponsive to touch. It also hides both
     * spinners.
     */
    private void hideProgressBar() {
        mLoadingProgress.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        paginationProgressBar.setVisibility(View.GONE);

    }

    /**
     * This method responsible to initialize the views for Reward point screen from layout
     */
    private void initView() {
        // Views are looked up first because the click handlers and the network callbacks started
        // below use these fields.
        mtvPointsEarned = (TextView) findViewById(R.id.totalrewardpointsTextView);
        mRVCouponList = (RecyclerView) findViewById(R.id.redeemList);
        mLoadingProgress = (ProgressBar) findViewById(R.id.pb_loading_progress);
        mLoadingProgress.setVisibility(View.GONE);
        paginationProgressBar = (ProgressBar) findViewById(R.id.paginationProgressBar);
        paginationProgressBar.setVisibility(View.GONE);
        mtvScreenTitle = (TextView) findViewById(R.id.tv_screen_title);
        mtvBackButton = (ImageView) findViewById(R.id.btn_back);
        tvbonuslinkURL = (TextView) findViewById(R.id.tvbonuslinkURL);
        tvGiftVoucherLabel = (TextView) findViewById(R.id.tvGiftVoucherLabel);
        ns_root_scroll = (NestedScrollView) findViewById(R.id.ns_root_scroll);
        // Country code cached once for the failure and mobile number dialogs. The mobile number
        // dialog also reads a second country value from SERetailApp.
        countryCode = CountryCodeProvider.getCountryCode();

        mtvBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spinners are hidden in case a request is still running when the user leaves.
                mLoadingProgress.setVisibility(View.GONE);
                paginationProgressBar.setVisibility(View.GONE);

                if (redirectToHome) {
                    // Opens the home screen without finishing this one; only the other branch
                    // closes it.
                    Intent intent = new Intent(SERedeemListActivity.this, HomeScreenActivityV2.class);
                    startActivity(intent);
                } else {
                    SERedeemListActivity.this.finish();
                }
            }
        });

        // The bonus link stays hidden for every country
        if(CountryCodeProvider.getCountryCode().equals("MYS")) {

            tvbonuslinkURL.setVisibility(View.INVISIBLE);
            tvbonuslinkURL.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });


        }

        else {
            tvbonuslinkURL.setVisibility(View.INVISIBLE);
        }

        mtvScreenTitle.setText((getString(R.string.rewardstitle)));
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        // Starts the asynchronous balance and list load. getBundle runs after it, but
        // redirectToHome is read only when the user navigates back, so the order does not matter.
        getRewardsFromServer();
        getBundle();
        mtvPointsEarned.setTypeface(RetailUtils.loadTypeface("Nunito-Bold.ttf"));
        tvGiftVoucherLabel.setTypeface(RetailUtils.loadTypeface("Nunito-Bold.ttf"));

    }

    /**
     * Builds the list on first use and updates it after that. isCouponDisabled reaches the adapter
     * only when the adapter is created here.
     */
    private void loadView(final List<SERedeemListModel> redeemListResponse, boolean isCouponDisabled) {
        try {
            if (redeemListAdapter == null) {
                final LinearLayoutManager mLayoutManager = new LinearLayoutManager(SERedeemListActivity.this);
                mRVCouponList.setLayoutManager(mLayoutManager);
                mRVCouponList.setItemAnimator(new DefaultItemAnimator());

                // The adapter is given this page's list and the RecyclerView it belongs to.
                redeemListAdapter = new SERedeemListAdapter(SERedeemListActivity.this, redeemListResponse, mRVCouponList);
                redeemListAdapter.setIsCouponDisabledForNoTransaction(isCouponDisabled);
                mRVCouponList.setAdapter(redeemListAdapter);
                mRVCouponList.setNestedScrollingEnabled(false);


                // The adapter gets the server count alongside the first page's rows.
                redeemListAdapter.setTotalCountForPagination(totalCountForPagination);
                redeemListAdapter.notifyDataSetChanged();
                // setLoaded runs after every delivered page. The scroll listener requests more
                // only when isLoading is false.
                redeemListAdapter.setLoaded();
                // Load the next page once the scroll view reaches its bottom
                if (!scrollListenerAdded)
                ns_root_scroll.getViewTreeObserver().addOnScrollChangedListener(() -> {
                    // Measures how far the bottom of the scroll view's last child is from the
                    // bottom of the visible area.
                    View view = ns_root_scroll.getChildAt(ns_root_scroll.getChildCount() - 1);
                    int diff = (view.getBottom() - (ns_root_scroll.getHeight() + ns_root_scroll.getScrollY()));
                    // The next page is requested only at exactly zero. For example, a child bottom
                    // of 2400 with a height of 800 and scrollY of 1600 gives 0 and loads; scrollY
                    // 1599 gives 1 and does nothing.
                    if (diff == 0) {
                        if (redeemListAdapter != null && !redeemListAdapter.isLoading()) {
                            // Paging continues while fewer rows are shown than the server count.
                            // For example, 20 rows with a count of 45 requests another page; at 45
                            // rows it stops.
                            if ((redeemListAdapter.getItemCount() < totalCountForPagination)) {
                                // Posting moves the page increment and request out of the scroll
                                // callback onto the list's message queue. The page number is
                                // raised before the fetch so the request asks for the new page.
                                mRVCouponList.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        currentPage = currentPage + 1;
                                        showPaginationProgressBar();
                                        fetchRedeemVoucherForElectricianRetailer(currentPage);

                                    }
                                });
                            }
                        }
                    }
                });
                scrollListenerAdded = true;


            } else {


                mRVCouponList.post(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1 swaps in the new list. Later pages append and notify only the new
                        // range; for example, 20 existing rows plus 20 new ones gives
                        // notifyItemRangeInserted(20, 20).
                        if (currentPage == 1) {
                            if (redeemListAdapter.mRedeemList != null) {
                                // The adapter's previous list is emptied before the field is
                                // pointed at the new response list.
                                redeemListAdapter.mRedeemList.clear();
                            }
                            redeemListAdapter.mRedeemList = redeemListResponse;
                            redeemListAdapter.notifyDataSetChanged();
                        } else {
                            int curSize = redeemListAdapter.mRedeemList.size();
                            redeemListAdapter.mRedeemList.addAll(redeemListResponse);
                            redeemListAdapter.notifyItemRangeInserted(curSize, redeemListResponse.size());
                        }

                        // The loading state is cleared after either update so that the next scroll
                        // can page again.
                        if (redeemListAdapter != null) {
                            redeemListAdapter.setLoaded();
                        }
                    }


                });

            }
        } catch (Exception e) {
            // Any failure while building or updating the list is only printed, and the list keeps
            // its previous state.
            e.printStackTrace();
        }
    }

    /**
     * Opens a fixed link in whatever app handles it. NO_HISTORY keeps that screen out of the back
     * stack, and a missing handler is only printed.
     */
    private void openShortLinkRegisterProcess() {
        try {
            Intent appIntent = new Intent(Intent.ACTION_VIEW);
            appIntent.setData(Uri.parse("https://tmn.app.link/Fm7ajqUH64"));
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Sends the shared model to the electrician redeem endpoint. A 2xx response is read for
     * optional "success", "eCodeExpiry", "eCode" and "couponType" fields; any other response is
     * read for "error" and "invalidWallet".
     */
    private void redeemVoucherForElectrician(WalletVoucherModel model) {
        showLoadingOverlay();
        String token = RetailDatabaseHelper.getInstance().getAccessToken();
        RetailApi.getInstance().submitVoucher(token, model).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressBar();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(TAG, "*redeemVoucherForElectrician onResponse*" + response);
                hideProgressBar();
                try {
                    if (response.isSuccessful()) {

                        // The body is read as one string and parsed. A body that is not JSON goes
                        // to the catch below, which hides the spinner and shows nothing.
                        JSONObject responseObject = new JSONObject(response.body().string());
                        String successMessage = null;
                        String eCode = null;
                        String eCodeExpiry = null;

                        // Analytics are sent only when the response carries "success", not on
                        // every 2xx reply.
                        if (responseObject.has("success")) {
                            successMessage = responseObject.getString("success");
                            sendAnalyticsData();
                        }
                        if (responseObject.has("eCodeExpiry")) {
                            eCodeExpiry = responseObject.getString("eCodeExpiry");
                        }
                        if (responseObject.has("eCode")) {
                            eCode = responseObject.getString("eCode");
                        }
                        // Without "couponType", or with a value not listed here, nothing is shown
                        // and the list is not reloaded.
                        if (responseObject.has("couponType")) { //"couponType":"wallet"
                            switch (responseObject.getString("couponType")) {
                                case "retailerdiscount":
                                case "retailergift":
                                case "ecode":
                                    String ecodeTitle = "";

                                    // A title is attached only for "ecode" and only if a voucher
                                    // was tapped. The two retailer types get an empty title.
                                    if (responseObject.getString("couponType").equalsIgnoreCase("ecode") && (localRedeemListModel != null)) {
                                        ecodeTitle = localRedeemListModel.getTitle().trim();
                                    }
                                    // Bundles the message, expiry, code, coupon type and title for
                                    // the QR screen. The last argument is always false on this
                                    // path.
                                    DataResponseQR bundleObj = new DataResponseQR(successMessage, eCodeExpiry,
                                            eCode, responseObject.getString("couponType"),
                                            ecodeTitle, false);

                                    Intent qrViewIntent = new Intent(SERedeemListActivity.this, SERewardQRActivity.class);
                                    qrViewIntent.putExtra("dataBundle", bundleObj);
                                    startActivity(qrViewIntent);

                                    // The reload starts as the QR screen opens, so the balance and
                                    // list are current when the user returns.
                                    getRewardsFromServer();

                                    break;
                                case "wallet":
                                    android.widget.Toast.makeText(SERedeemListActivity.this, successMessage, android.widget.Toast.LENGTH_SHORT).show();
                                    getRewardsFromServer();

                                    break;
                                case "normal":
                                    android.widget.Toast.makeText(SERedeemListActivity.this, successMessage, android.widget.Toast.LENGTH_SHORT).show();
                                    getRewardsFromServer();

                                    break;
                            }
                        }
                    } else {
                        // getString("error") throws when the key is missing. The exception is
                        // caught below, and no dialog or toast appears.
                        JSONObject errorObj = new JSONObject(response.errorBody().string());
                        Log.d(TAG, "***errorObj*" + errorObj);
                        String errorMsg = errorObj.getString("error");
                        Log.d(TAG, "***errorMsg***" + errorMsg);
                        // A true "invalidWallet" opens the failure dialog with the server text,
                        // and false shows it in the confirmation popup. When the key is absent,
                        // the text is toasted.
                        if (errorObj.has("invalidWallet")) {
                            Log.d(TAG, "***has invalidWallet***" + errorObj);
                            boolean val = errorObj.getBoolean("invalidWallet");
                            Log.d(TAG, "***has invalidWallet val***" + val);

                            if (val) {
                                showFailureDialogPopupForElectrician(errorObj.getString("error"));
                            } else {
                                // isError true means OK only dismisses the popup and does not
                                // reload.
                                showConfirmationPopup(errorMsg, true);
                            }
                        } else {
                            handleErrorForRedeemFailure(errorObj);
                        }
                    }
                } catch (Exception e) {
                    // The spinner is hidden again in case the exception came from a step after the
                    // first hide.
                    hideProgressBar();
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Chooses the endpoint by user type. Callers must already have put the coupon id and wallet on
     * the shared model.
     */
    private void redeemVoucherForElectricianRetailer() {
        if (RetailUtils.isElectricianUser()) {
            redeemVoucherForElectrician(model);
        } else {
            redeemVoucherForRetailer(model);
        }
    }

    /**
     * Retailer variant of the redeem call. Only "ecode" opens the QR screen; "normal" and "wallet"
     * toast and reload; any other type, including the two retailer types, does nothing.
     */
    private void redeemVoucherForRetailer(WalletVoucherModel model) {

        showLoadingOverlay();
        String token = RetailDatabaseHelper.getInstance().getAccessToken();
        RetailApi.getInstance().redeemVoucher(token, model).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressBar();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideProgressBar();
                try {
                    if (response.isSuccessful()) {
                        // The body is read as one string; a body that is not JSON is handled by
                        // the catch below.
                        JSONObject responseObject = new JSONObject(response.body().string());

                        String successMessage = null;
                        String eCode = null;
                        String eCodeExpiry = null;

                        if (responseObject.has("success")) {
                            successMessage = responseObject.getString("success");
                            sendAnalyticsData();
                        }
                        if (responseObject.has("eCodeExpiry")) {
                            eCodeExpiry = responseObject.getString("eCodeExpiry");
                        }
                        if (responseObject.has("eCode")) {
                            eCode = responseObject.getString("eCode");
                        }
                        if (responseObject.has("couponType")) {
                            switch (responseObject.getString("couponType")) {
                                case "ecode": {

                                    String ecodeTitle = "";

                                    // The title comes from the last tapped voucher when one is
                                    // set; otherwise the QR screen gets an empty title.
                                    if (responseObject.getString("couponType").equalsIgnoreCase("ecode") && (localRedeemListModel != null)) {
                                        ecodeTitle = localRedeemListModel.getTitle().trim();
                                    }
                                    DataResponseQR bundleObj = new DataResponseQR(successMessage, eCodeExpiry,
                                            eCode, responseObject.getString("couponType"),
                                            ecodeTitle, false);

                                    Intent qrViewIntent = new Intent(SERedeemListActivity.this, SERewardQRActivity.class);
                                    qrViewIntent.putExtra("dataBundle", bundleObj);
                                    startActivity(qrViewIntent);

                                    // Reloads the balance and list while the QR screen opens.
                                    getRewardsFromServer();
                                }
                                break;
                                case "normal":
                                case "wallet":
                                    android.widget.Toast.makeText(SERedeemListActivity.this, successMessage, android.widget.Toast.LENGTH_SHORT).show();
                                    getRewardsFromServer();
                                    break;
                                default:
                                    break;
                            }
                        }


                    } else {
                        // A missing "error" key throws here, and the exception is caught below
                        // without showing anything.
                        JSONObject errorObj = new JSONObject(response.errorBody().string());
                        String errorMsg = errorObj.getString("error");
                        // Same rule as the electrician path, but the failure dialog here ignores
                        // the server message and shows a fixed text chosen by country code.
                        if (errorObj.has("invalidWallet")) {
                            boolean val = errorObj.getBoolean("invalidWallet");
                            if (val) {
                                showFailureDialogPopup();
                            } else {
                                showConfirmationPopup(errorMsg, true);
                            }
                        } else {
                            handleErrorForRedeemFailure(errorObj);
                        }
                    }
                } catch (Exception e) {
                    // The spinner is hidden again after any parsing failure in this callback.
                    e.printStackTrace();
                    hideProgressBar();
                }
            }

        });
    }

    /**
     * Logs the same label as both a content-selected event and an empty event. The two redeem
     * callbacks call it only when a successful response contains "success".
     */
    private void sendAnalyticsData() {
        AnalyticsLogger.logContentSelected("Number of times Reward Redemption is tapped",
                "Number of times Reward Redemption is tapped",
                "Number of times Reward Redemption is tapped");


        AnalyticsLogger.logEmptyEvent("Number of times Reward Redemption is tapped",
                "Number of times Reward Redemption is tapped",
                "Number of times Reward Redemption is tapped");
    }

    /**
     * Logs one analytics event with a single key/value pair. onCreate calls it once per creation
     * of this screen.
     */
    private void setAppsFlyerEventTapped() {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("Redeem page visited", "redeem list visited");
        Analytics.logEvent(this, eventValue, "Redeem page visited");
    }

    /**
     * Non-cancelable dialog showing the stored formatted address. Edit opens the profile screen
     * without redeeming, Proceed continues the redeem, and Cancel only closes; one of the three
     * must be tapped to leave it.
     */
    private void showAddressVerificationPopup(SERedeemListModel inModel) {

        AppCompatTextView tvAddressInfo;
        AppCompatTextView tvUserAddress;
        LayoutInflater inflater = LayoutInflater.from(this);
        View rootview = inflater.inflate(R.layout.dialog_address_verification, null);
        tvAddressInfo = (AppCompatTextView) rootview.findViewById(R.id.tv_address_info);
        tvUserAddress = (AppCompatTextView) rootview.findViewById(R.id.tv_user_address);
        AppCompatTextView tvEdit = (AppCompatTextView) rootview.findViewById(R.id.tv_edit);
        AppCompatTextView tvproceed = (AppCompatTextView) rootview.findViewById(R.id.tv_proceed);
        AppCompatTextView tvcancel = (AppCompatTextView) rootview.findViewById(R.id.tv_cancel);
        TextView tvScreenTitle = (TextView) rootview.findViewById(R.id.tv_screen_title);
        ImageView ivBack = (ImageView) rootview.findViewById(R.id.btn_back);
        Typeface tf = Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");
        tvAddressInfo.setTypeface(tf);
        tvUserAddress.setTypeface(tf);
        tvScreenTitle.setTypeface(tf);
        ivBack.setVisibility(View.GONE);
        tvScreenTitle.setText(R.string.address_title);
        tvAddressInfo.setText(R.string.address_info_title);
        // handleRedeemButtonClick checks that this address is non-empty before opening the dialog.
        tvUserAddress.setText(RetailDatabaseHelper.getInstance().
                getUserProfile().getAddress().getFormedAdress());
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SERedeemListActivity.this);
        alertDialogBuilder.setView(rootview);
        alertDialogBuilder.setCancelable(false);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SERedeemListActivity.this, SEProfileActivity.class);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });

        tvproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is refreshed from the current voucher id and wallet fields before the
                // ecode confirmation or the submit.
                model.setCouponVoucherId(couponVoucherId);
                model.setWallet(walletMobileNo);
                alertDialog.dismiss();

                // An ecode voucher still needs the warning confirmation after the address step;
                // other types are submitted at once.
                if (inModel.getCouponType().equalsIgnoreCase("ecode")) {
                    showDialogForConfirmation(inModel);
                } else {
                    redeemVoucherForElectricianRetailer();

                }
            }
        });

        tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Shows a message with a single OK button. With isError false, OK reloads the balance and
     * list; both callers in this class pass true, so OK only closes the dialog.
     */
    private void showConfirmationPopup(String errorMsg, final boolean isError) {
        Log.d(TAG, "* showConfirmationPopup*" + errorMsg);

        AppCompatTextView tvInfoDesc;
        AppCompatTextView tvOk;
        LayoutInflater inflater = LayoutInflater.from(this);
        View rootview = inflater.inflate(R.layout.dialog_reward_points_info, null);
        tvOk = rootview.findViewById(R.id.tv_ok);
        tvInfoDesc = rootview.findViewById(R.id.tv_reward_point_detail);
        TextView tvScreenTitle = rootview.findViewById(R.id.tv_screen_title);

        ImageView ivBack = (ImageView) rootview.findViewById(R.id.btn_back);
        Typeface tf = Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");
        tvOk.setTypeface(tf);
        tvInfoDesc.setTypeface(tf);
        tvScreenTitle.setTypeface(tf);
        ivBack.setVisibility(View.GONE);
        tvScreenTitle.setText(R.string.confirmation_str);
        tvInfoDesc.setText(errorMsg);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(rootview);
        alertDialogBuilder.setCancelable(false);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dismiss is guarded so that a dialog already closed is not dismissed again.
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                if (!(isError)) {
                    getRewardsFromServer();
                }
            }
        });
    }

    /**
     * Shows the ecode warning formatted with the voucher's trimmed title. Only confirming submits
     * the shared model; cancelling does nothing.
     */
    private void showDialogForConfirmation(SERedeemListModel model) {
        DialogUtils.helper.showConfirmDialog(getString(R.string.ecode_warning_message, model.getTitle().trim()),
                getString(R.string.confirmation_str),
                getString(R.string.cancel),
                getString(R.string.confirm_txt),
                this,
                isConfirm -> {
                    if (isConfirm) {
                        redeemVoucherForElectricianRetailer();
                    }
                });
    }


    /**
     * Non-cancelable dialog shown when a voucher needs an address and the profile has none. Its
     * only button opens the profile screen so one can be added.
     */
    private void showErrorPopupForAddress() {
        AppCompatTextView tvInfoDesc;
        AppCompatTextView tvOk;
        LayoutInflater inflater = LayoutInflater.from(this);
        View rootview = inflater.inflate(R.layout.dialog_reward_points_info, null);
        tvOk = rootview.findViewById(R.id.tv_ok);
        tvInfoDesc = rootview.findViewById(R.id.tv_reward_point_detail);
        TextView tvScreenTitle = rootview.findViewById(R.id.tv_screen_title);

        ImageView ivBack = (ImageView) rootview.findViewById(R.id.btn_back);
        Typeface tf = Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");
        tvOk.setTypeface(tf);
        tvInfoDesc.setTypeface(tf);
        tvScreenTitle.setTypeface(tf);
        ivBack.setVisibility(View.GONE);
        tvScreenTitle.setText(R.string.address_title);
        tvInfoDesc.setText(R.string.address_info_error_msg);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(rootview);
        alertDialogBuilder.setCancelable(false);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SERedeemListActivity.this, SEProfileActivity.class);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Retailer wallet failure dialog. Cancel closes it, Go back reopens the mobile number dialog
     * to change the wallet number, and the link label opens the short link. The "or" and "register
     * via" labels are styled only.
     */
    private void showFailureDialogPopup() {
        AppCompatTextView tvCancel, tvGoBack, tvOr, tvRegisterVia, tvShortLink, tvDetailInfo;
        LayoutInflater inflater = LayoutInflater.from(this);
        View rootview = inflater.inflate(R.layout.dialog_voucher_redeem_failure, null);
        tvCancel = rootview.findViewById(R.id.tv_cancel);
        tvGoBack = rootview.findViewById(R.id.tv_go_back);
        tvOr = rootview.findViewById(R.id.tv_or);
        tvRegisterVia = rootview.findViewById(R.id.tv_register_via);
        tvShortLink = rootview.findViewById(R.id.tv_short_link);
        tvDetailInfo = rootview.findViewById(R.id.tv_reward_point_detail);
        TextView tvScreenTitle = (TextView) rootview.findViewById(R.id.tv_screen_title);
        ImageView ivBack = (ImageView) rootview.findViewById(R.id.btn_back);
        Typeface tf = Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");
        tvCancel.setTypeface(tf);
        tvDetailInfo.setTypeface(tf);
        tvScreenTitle.setTypeface(tf);
        tvGoBack.setTypeface(tf);
        tvOr.setTypeface(tf);
        tvRegisterVia.setTypeface(tf);
        tvShortLink.setTypeface(tf);
        ivBack.setVisibility(View.GONE);
        tvScreenTitle.setText(R.string.confirmation_txt);
        // Thailand gets its own failure text. Every other country gets the same alternative text.
        detailMsg = getString(countryCode.equalsIgnoreCase("THA") ? R.string.failure_msg_thai : R.string.failure_msg_ind);
        tvDetailInfo.setText(detailMsg);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(rootview);
        alertDialogBuilder.setCancelable(false);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Closing only; no redeem or reload happens.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        tvGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Lets the user correct the wallet number and resubmit through the same shared
                // model.
                showMobileNoEditDialog();
            }
        });

        tvShortLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                openShortLinkRegisterProcess();
            }
        });
    }

    /**
     * Electrician wallet failure dialog. For "THA" it shows fixed text and the link opens the
     * short link; for every other country code it shows the server message, relabels the link, and
     * the link runs doPayTmRegisterProcess instead.
     */
    private void showFailureDialogPopupForElectrician(String errorMsg) {
        AppCompatTextView tvCancel, tvGoBack, tvOr, tvRegisterVia, tvShortLink, tvDetailInfo;
        LayoutInflater inflater = LayoutInflater.from(this);
        View rootview = inflater.inflate(R.layout.dialog_voucher_redeem_failure, null);
        tvCancel = rootview.findViewById(R.id.tv_cancel);
        tvGoBack = rootview.findViewById(R.id.tv_go_back);
        tvOr = rootview.findViewById(R.id.tv_or);
        tvRegisterVia = rootview.findViewById(R.id.tv_register_via);
        tvShortLink = rootview.findViewById(R.id.tv_short_link);
        tvDetailInfo = rootview.findViewById(R.id.tv_reward_point_detail);
        TextView tvScreenTitle = (TextView) rootview.findViewById(R.id.tv_screen_title);
        ImageView ivBack = (ImageView) rootview.findViewById(R.id.btn_back);
        Typeface tf = Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");
        tvCancel.setTypeface(tf);
        tvDetailInfo.setTypeface(tf);
        tvScreenTitle.setTypeface(tf);
        tvGoBack.setTypeface(tf);
        tvOr.setTypeface(tf);
        tvRegisterVia.setTypeface(tf);
        tvShortLink.setTypeface(tf);
        ivBack.setVisibility(View.GONE);
        tvScreenTitle.setText(R.string.confirmation_txt);
        Log.d(TAG, "****locale********" + countryCode);
        if (countryCode.equalsIgnoreCase("THA")) {
            detailMsg = getString(R.string.failure_msg_thai);
        } else {
            detailMsg = errorMsg;
            // Outside "THA" the link label is replaced to match the app the link below opens.
            tvShortLink.setText(getString(R.string.paytm_str));
        }
        tvDetailInfo.setText(detailMsg);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(rootview);
        alertDialogBuilder.setCancelable(false);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        tvGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Reopens the number dialog so the user can submit again with a different wallet.
                showMobileNoEditDialog();
            }
        });

        tvShortLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "****locale********" + countryCode);
                alertDialog.dismiss();
                // The link action follows the same country code split as the text above.
                if (countryCode.equalsIgnoreCase("THA")) {
                    openShortLinkRegisterProcess();
                } else {
                    doPayTmRegisterProcess();
                }
            }
        });
    }

    /**
     * FLAG_NOT_TOUCHABLE blocks touches on the whole window until hideProgressBar clears it; this
     * keeps taps from starting a second request meanwhile. The pagination bar is left as it is.
     */
    private void showLoadingOverlay() {
        mLoadingProgress.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Dialog for confirming the wallet number before a wallet redeem. Its texts depend on the
     * country, and Submit sends the shared model with the entered number.
     */
    private void showMobileNoEditDialog() {
        AppCompatTextView tvCancel, tvSubmit, tvDetailInfo;
        AppCompatTextView tvRRewardNote;
        AppCompatEditText edtPhoneNo;
        LayoutInflater inflater = LayoutInflater.from(this);
        View rootview = inflater.inflate(R.layout.dialog_mobile_reward_mobileno, null);
        tvCancel = rootview.findViewById(R.id.tv_cancel);
        tvSubmit = rootview.findViewById(R.id.tv_submit);
        tvDetailInfo = rootview.findViewById(R.id.tv_reward_point_detail);
        edtPhoneNo = (AppCompatEditText) rootview.findViewById(R.id.edt_mobile_no);
        TextView tvScreenTitle = (TextView) rootview.findViewById(R.id.tv_screen_title);
        ImageView ivBack = (ImageView) rootview.findViewById(R.id.btn_back);
        tvRRewardNote = rootview.findViewById(R.id.tv_reward_note);
        Typeface tf = Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");

        tvCancel.setTypeface(tf);
        tvSubmit.setTypeface(tf);
        tvDetailInfo.setTypeface(tf);
        tvScreenTitle.setTypeface(tf);
        tvRRewardNote.setTypeface(tf);

        String country = SERetailApp.getInstance().getCountryIso();
        // Locks the field for electricians in "THA" or "IND". The check below locks it for every
        // country except "SAU" anyway, so only "SAU" leaves it editable; for example "IND" is
        // locked by both checks and "SAU" by neither.
        if ((country.equalsIgnoreCase("THA") || country.equalsIgnoreCase("IND")) && RetailUtils.isElectricianUser()) {
            edtPhoneNo.setClickable(false);
            edtPhoneNo.setFocusable(false);
            edtPhoneNo.setCursorVisible(false);
            edtPhoneNo.setFocusableInTouchMode(false);
        }
        edtPhoneNo.setTypeface(tf);
        // Prefilled with the wallet number from the latest list response, which may be null if
        // none was sent.
        edtPhoneNo.setText(walletMobileNo);
        if (!(SERetailApp.getInstance().getCountryIso().equalsIgnoreCase("SAU"))) {
            edtPhoneNo.setClickable(false);
            edtPhoneNo.setFocusable(false);
            edtPhoneNo.setCursorVisible(false);
            edtPhoneNo.setFocusableInTouchMode(false);
        }

        ivBack.setVisibility(View.GONE);
        tvScreenTitle.setText(R.string.confirmation_txt);

        // The note and message are chosen by countryCode, then by country. Anything other than
        // Thailand and IDN gets the default wallet text.
        if (countryCode.equalsIgnoreCase("THA")) {
            detailMsg = getString(R.string.thai_wallet_redeem_msg);
            tvRRewardNote.setText(getString(R.string.thai_wallet_note_msg));
        } else if (country.equalsIgnoreCase("IDN")) {
            detailMsg = getString(R.string.indo_OVO_redeem_msg);
            tvRRewardNote.setText(getString(R.string.indo_OVO_note_msg));
        } else {
            detailMsg = getString(R.string.ind_paytm_redeem_msg);
            tvRRewardNote.setText(getString(R.string.ind_paytm_note_msg));
        }
        tvDetailInfo.setText(detailMsg);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(rootview);
        alertDialogBuilder.setCancelable(false);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // The coupon id is set when the dialog opens; the wallet is set only when Submit is
        // tapped.
        model.setCouponVoucherId(couponVoucherId);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit needs non-empty text and a dialog that is still showing. The text becomes
                // the wallet, the redeem is sent, and the dialog closes; empty input shows a toast
                // and keeps the dialog open.
                if (edtPhoneNo.getText() != null && !edtPhoneNo.getText().toString().isEmpty() && alertDialog.isShowing()) {
                    model.setWallet(edtPhoneNo.getText().toString());
                    redeemVoucherForElectricianRetailer();


                    alertDialog.dismiss();
                } else {
                    Toast.makeText(SERedeemListActivity.this, R.string.mobile_no_validation, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows the no-voucher message in a dialog fragment under the tag "empty_voucher". An earlier
     * one with that tag is removed first, so only one is on screen, and the text is passed in its
     * arguments under "bundle_comment".
     */
    private void showNoVoucherDialog(String resultOfTransaction) {
        android.app.FragmentManager fm = getFragmentManager();
        Fragment prevDialog = fm.findFragmentByTag("empty_voucher");
        if (prevDialog != null) {
            fm.beginTransaction().remove(prevDialog).commit();
        }
        noVoucherDialog = new NoVoucherDialogFragment();
        Bundle arg = new Bundle();
        arg.putString("bundle_comment", resultOfTransaction);
        noVoucherDialog.setArguments(arg);
        noVoucherDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.SubmissionDialog);
        noVoucherDialog.show(fm, "empty_voucher");
    }

    private void showPaginationProgressBar() {
        paginationProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches one page of electrician vouchers. The full overlay is shown only when the pagination
     * bar is hidden, which in practice means page 1; later pages show only the small bar.
     */
    public void fetchRedeemVoucher(String currentPage) {
        if (paginationProgressBar.getVisibility() == View.GONE)
            showLoadingOverlay();
        String token = RetailDatabaseHelper.getInstance().getAccessToken();
        RetailApi.getInstance().fetchElectricianCouponVouchersV5(token, currentPage).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure hides the spinners and shows a generic error toast; the list
                // is left unchanged.
                hideProgressBar();
                Toast.makeText(SERedeemListActivity.this,
                        SERedeemListActivity.this.getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideProgressBar();
                try {
                    if (response.isSuccessful()) {
                        JSONObject responseObject = new JSONObject(response.body().string());
                        Log.d(TAG, "***responseObject****" + responseObject.toString());
                        // The pretty-printed result is discarded and changes no state.
                        new GsonBuilder().setPrettyPrinting().create().toJson(responseObject);
                        List<SERedeemListModel> redeemListResponse = null;

                        // The wallet number is updated only when the response includes it;
                        // otherwise the previous value is kept.
                        if (responseObject.has("wallet")) {
                            walletMobileNo = responseObject.getString("wallet");
                        }

                        // "count" and "data" are required. If either is missing, a JSONException
                        // goes to the catch below and this page is dropped.
                        totalCountForPagination = responseObject.getInt("count");
                        JSONArray redeemObj = new JSONArray(responseObject.getJSONArray("data").toString());
                        new GsonBuilder().setPrettyPrinting().create().toJson(redeemObj);
                        redeemListResponse = RetailUtils.parseJsonList(redeemObj.toString(),
                                SERedeemListModel.class);

                        boolean isCouponDisabledForNoTransaction = false;

                        // isEnabled is read and logged only; it does not change what is shown or
                        // passed on.
                        if (responseObject.has(IS_ENABLED)) {
                            if (responseObject.getString(IS_ENABLED) != null && !TextUtils.isEmpty(responseObject.getString(IS_ENABLED))) {
                                boolean isEnabled = responseObject.getBoolean(IS_ENABLED);

                                Log.d(TAG, "***IS_ENABLED true****" + isEnabled);
                            }
                        }

                        // "message" must be present, because getString throws on a missing key and
                        // the page is then dropped. A non-empty text other than the literal "null"
                        // opens the dialog once per activity instance, and only that response
                        // passes true to loadView; later ones, including page 1 after a reload,
                        // pass false.
                        if (responseObject.getString(MESSAGE) != null && !TextUtils.equals(responseObject.getString(MESSAGE), "null")
                                && !TextUtils.isEmpty(responseObject.getString(MESSAGE)) && !showNoVoucherDailogValue) {
                            Log.d(TAG, "***********responseObject.getString(MESSAGE)***XX***" + responseObject.getString(MESSAGE));
                            showNoVoucherDialog(responseObject.getString(MESSAGE));
                            showNoVoucherDailogValue = true;
                            errorMessage = responseObject.getString(MESSAGE);
                            isCouponDisabledForNoTransaction = true;
                        }

                        if (redeemListResponse != null) {
                            // Each page is sorted by amount ascending, within that page only;
                            // appended pages are not merged into one order.
                            Collections.sort(redeemListResponse, new Comparator<SERedeemListModel>() {
                                @Override
                                public int compare(SERedeemListModel o1, SERedeemListModel o2) {
                                    // For example, amounts 500 and 200 give 300, which is
                                    // positive, so the 200 voucher goes first.
                                    return (int) (o1.getAmount() - o2.getAmount());
                                }
                            });
                        }
                        if (redeemListResponse != null) {
                            loadView(redeemListResponse, isCouponDisabledForNoTransaction);
                        }

                    } else {
                        // For a non-2xx status, the error body's "error" text is toasted and the
                        // list stays as it was.
                        handleErrorForList(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every response, including failures, so both spinners end hidden and
                // the window takes touches again.
                hideProgressBar();
            }
        });
    }


    /**
     * Retailer page fetch. It matches the electrician one except that it does not sort, ignores
     * isEnabled, shows no toast on network failure, and hides the spinners only after handling the
     * response.
     */
    public void fetchRedeemVoucherForRetailer(String currentPage) {
        if (paginationProgressBar.getVisibility() == View.GONE)
            showLoadingOverlay();
        String token = RetailDatabaseHelper.getInstance().getAccessToken();
        RetailApi.getInstance().fetchRetailerCouponVouchersV5(token, currentPage).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressBar();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONObject responseObject = new JSONObject(response.body().string());
                        new GsonBuilder().setPrettyPrinting().create().toJson(responseObject);
                        List<SERedeemListModel> redeemListResponse = null;

                        if (responseObject.has("wallet")) {
                            walletMobileNo = responseObject.getString("wallet");
                        }

                        // A missing "count" or "data" throws, and the page is dropped by the catch
                        // below.
                        totalCountForPagination = responseObject.getInt("count");
                        JSONArray redeemObj = new JSONArray(responseObject.getJSONArray("data").toString());
                        new GsonBuilder().setPrettyPrinting().create().toJson(redeemObj);
                        redeemListResponse = RetailUtils.parseJsonList(redeemObj.toString(),
                                SERedeemListModel.class);

                        boolean isCouponDisabledForNoTransaction = false;
                        // "message" must be present, since getString throws otherwise. The
                        // no-voucher dialog and the disabled flag apply only the first time in
                        // this activity instance.
                        if (responseObject.getString(MESSAGE) != null && !TextUtils.equals(responseObject.getString(MESSAGE), "null")
                                && !TextUtils.isEmpty(responseObject.getString(MESSAGE))) {

                            if (!showNoVoucherDailogValue) {
                                showNoVoucherDialog(responseObject.getString(MESSAGE));
                                showNoVoucherDailogValue = true;
                                errorMessage = responseObject.getString(MESSAGE);
                                isCouponDisabledForNoTransaction = true;

                            }
                        }

                        if (redeemListResponse != null) {
                            loadView(redeemListResponse, isCouponDisabledForNoTransaction);
                        }
                    } else {
                        handleErrorForList(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Always clears both spinners and the touch block once the response has been
                // handled.
                hideProgressBar();
            }
        });
    }

    /**
     * Redeem entry point for a tapped voucher. A voucher requiring a transaction shows the stored
     * server message. Otherwise the amount is checked against the balance, and the flow continues
     * to the wallet, address, ecode or direct submit path.
     */
    public void handleRedeemButtonClick(SERedeemListModel inModel) {
        localRedeemListModel = inModel;
        if (inModel.getTransactionRequired()) {
            Log.d(TAG, "******getTransactionRequired its returning*TRUE**" + inModel.toString());
            // The message is whatever the last list response sent, or empty if none was sent.
            showNoVoucherDialog(errorMessage);
        } else {
            Log.d(TAG, "******getTransactionRequired its returning*FALSE**" + inModel.toString());
            
            Log.d(TAG, "******after the step returing = return failed***" + inModel.toString());

            // Only an amount strictly above the balance is refused. For example, with a balance of
            // 150, an amount of 200 shows the error toast and an amount of 150 goes ahead.
            if (inModel.getAmount() > mlTotalRewardPoints) {
                ToastHelper.showToast(10000L, Toast.makeText(this, getResources().getString(R.string.points_error_str), Toast.LENGTH_LONG));
            } else {
                // The shared model gets the voucher id and the current wallet before any dialog,
                // so every later path submits this voucher.
                couponVoucherId = inModel.get_id();
                model.setCouponVoucherId(couponVoucherId);
                model.setWallet(walletMobileNo);

                // Wallet vouchers always go through the number dialog, even when they also need an
                // address.
                if (inModel.getCouponType().equalsIgnoreCase("wallet")) {
                    showMobileNoEditDialog();
                } else if (inModel.getIsAddressRequired()) {
                    // An empty formatted address shows the error popup that leads to the profile
                    // instead of the verification dialog.
                    if (!RetailDatabaseHelper.getInstance().getUserProfile().getAddress().getFormedAdress().isEmpty()) {
                        showAddressVerificationPopup(inModel);
                    } else {
                        showErrorPopupForAddress();
                    }
                } else {

                    if (inModel.getCouponType().equalsIgnoreCase("ecode")) {
                        showDialogForConfirmation(inModel);
                    } else {
                        redeemVoucherForElectricianRetailer();
                    }
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Opens the home screen when the screen was reached with the "appsFlyer" source, and
        // finishes otherwise. super.onBackPressed runs after either branch.
        if (redirectToHome) {
            Intent intent = new Intent(this, HomeScreenActivityV2.class);
            startActivity(intent);
        } else {
            SERedeemListActivity.this.finish();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up views and starts requests that
        // update them.
        setContentView(R.layout.activity_redeem_list);

        initView();
        setAppsFlyerEventTapped();
        // Reset after initView, whose requests report back asynchronously, so the first list
        // response can still show the no-voucher dialog.
        showNoVoucherDailogValue = false;

    }


    @Override
    public void onStart() {
        super.onStart();
        // Listens for "ACTION_COUPON_UPDATE" while the screen is started. The matching unregister
        // in onStop means broadcasts sent while the screen is stopped are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(mCouponUpdateReceiver,
                new IntentFilter("ACTION_COUPON_UPDATE"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Must pair with the register in onStart so the receiver is not left registered after the
        // screen stops.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCouponUpdateReceiver);
    }

}
