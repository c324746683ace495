/*
 * Runs a rewards screen that shows the user's club-point balance and a list of redeemable
 * vouchers, then redeems the one picked. When the view is built, one call fetches the balance and
 * another fetches the voucher list. RetailUtils.isElectricianUser() picks both the list endpoint
 * and, later, the redeem endpoint, so the two always match. A picked voucher is checked against
 * the cached clubPoints. It then goes through a wallet-number dialog, an address dialog, or a
 * direct redeem call, and a successful redeem shows a result dialog whose OK button fetches the
 * balance again. A second path starts when the bonus-link number check reports success: it stores
 * bonusLinkNumber, swaps the list for bonus-link coupons, and passes that number to a login dialog
 * when a coupon is picked.
 */
package app.rewards.gifts;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.profilemanagement.SEProfileActivity;
import com.welvibex.retailexperienceapp.components.rewards.malaysia.SEBonusLinkLoginListener;
import com.welvibex.retailexperienceapp.components.rewards.malaysia.SEBonusLinkNumberListener;
import com.welvibex.retailexperienceapp.components.rewards.malaysia.SEEnterBounsLinkDialog;
import com.welvibex.retailexperienceapp.components.rewards.malaysia.SEMYBonuslinkLoginDialogFragment;
import com.welvibex.retailexperienceapp.components.rewards.malaysia.adapter.SERedeemBonusLinkListAdapter;
import com.welvibex.retailexperienceapp.components.rewards.malaysia.models.SERedeemBLListModel;
import com.welvibex.retailexperienceapp.components.rewards.models.SERedeemListModel;
import com.welvibex.retailexperienceapp.models.WalletVoucherModel;
import com.welvibex.retailexperienceapp.programs.models.SEProgramsModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.CountryCodeProvider;
import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import app.dialogs.NoVoucherDialogFragment;
import app.listeners.ToastHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;




import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both bonus-link listener interfaces so the number-entry dialog and the login dialog
 * report back here. Voucher loads and redeem calls share one progress bar and one window touch
 * lock, set by showLoadingOverlay and cleared by hideLoadingOverlay.
 */
public class ProgramGiftsFragment extends Fragment implements SEBonusLinkNumberListener, SEBonusLinkLoginListener {

    public TextView totalClubPointsView;
    /**
     * Starts at zero and changes only when refreshClubPoints gets a successful reply. Until then,
     * any voucher with a positive amount fails the balance check in onVoucherSelected.
     */
    public Double clubPoints = 0d;
    public RecyclerView redeemList;
    public ProgressBar progressBar;
    /**
     * Filled from the "wallet" key of either voucher-list reply and used to prefill the mobile
     * number dialog. It stays null if the key never arrives.
     */
    public String mobileNumber;
    /**
     * A single instance shared by every redeem. The coupon id and wallet set on it stay between
     * redeems, because nothing in this class resets them.
     */
    public WalletVoucherModel voucherModel = new WalletVoucherModel();
    /**
     * Set in onVoucherSelected before any dialog opens. The address and mobile dialogs copy it
     * into voucherModel later, so it must already hold the picked coupon.
     */
    public String couponId;
    public NoVoucherDialogFragment emptyVoucherDialog;
    /**
     * Built in initViews with this fragment as its listener. The only dismiss here happens after a
     * successful number check that returns a usable number.
     */
    public SEEnterBounsLinkDialog bonusLinkDialog = null;
    /**
     * Replaced with a new dialog each time showBonusLinkLoginDialog runs.
     */
    public SEMYBonuslinkLoginDialogFragment loginDialog = null;
    /**
     * Null until onBounsLinkNumberSuccess accepts a number; it is then passed to the login dialog
     * for every bonus-link coupon picked.
     */
    public String bonusLinkNumber;

    public ProgramGiftsFragment() {
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (RetailUtils.isElectricianUser())
                    loadWalletVouchersOnline();
                else
                    loadWalletVouchersOffline();
            }
        };
    }

    /**
     * Hidden until the non-electrician list reply carries a "messagePHL" text for a PHL user.
     */
    public ConstraintLayout messageLayout;
    public TextView messageInfoView;
    /**
     * Starts true and is set to false only by the PHL message branch of loadWalletVouchersOffline.
     * Nothing here sets it back, and the adapter reads it when it is built.
     */
    public boolean redeemEnabled = true;
    /**
     * Read once in initViews. The failure and mobile dialogs compare it with "THA", so initViews
     * must run before either dialog is shown.
     */
    public String countryCode;

    /**
     * Inflates the layout and calls initViews, which already starts the voucher-list request, then
     * fetches the balance. Both requests are asynchronous, so their replies can come back in
     * either order.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program_gifts, container, false);
        initViews(view);
        // Reset the VM policy to the default one
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // This only reaches views that exist now; rows the adapters create later are not touched
        // by this call.
        RetailUtils.applyTypefaceRecursively(view, "nunito-regular.ttf");
        refreshClubPoints();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Binds the views, sets up the list, builds the bonus-link number dialog, and starts the
     * voucher load. It needs an attached activity because it reads the activity's window and
     * context.
     */
    public final void initViews(View view) {
        TextView totalRewardPointsView = (TextView) view.findViewById(R.id.totalrewardpointsTextView);
        redeemList = (RecyclerView) view.findViewById(R.id.redeemList);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_loading_progress);
        totalClubPointsView = (TextView) view.findViewById(R.id.tv_total_clubbed_points);
        // The bar starts hidden; showLoadingOverlay makes it visible for the voucher request
        // started at the end of this method.
        progressBar.setVisibility(View.GONE);
        ImageView backArrowView = (ImageView) view.findViewById(R.id.btn_back);
        TextView bonuslinkURL = (TextView) view.findViewById(R.id.tvbonuslinkURL);

        // Cached here for the dialogs, while loadWalletVouchersOffline asks CountryCodeProvider
        // again for its own PHL check.
        countryCode = CountryCodeProvider.getCountryCode();

        messageLayout = (ConstraintLayout) view.findViewById(R.id.cl_message);
        messageInfoView = (TextView) view.findViewById(R.id.tv_message_info);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        redeemList.setLayoutManager(layoutManager);
        // Keeps the list out of nested scrolling, so it does not hand scroll deltas to a scrolling
        // parent.
        redeemList.setNestedScrollingEnabled(false);
        // False because the list's size can change when one adapter replaces another on this same
        // RecyclerView.
        redeemList.setHasFixedSize(false);
        redeemList.addItemDecoration(new DividerItemDecoration(redeemList.getContext(), DividerItemDecoration.VERTICAL));
        // Applies the font to the whole activity window, not only this fragment's view, so other
        // views on screen change too.
        RetailUtils.applyTypefaceRecursively(getActivity().getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        bonusLinkDialog = new SEEnterBounsLinkDialog();
        bonusLinkDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.LocationDialog);
        // With this fragment as the listener, the number check reports back through
        // onBounsLinkNumberSuccess and onBounsLinkNumberFailure.
        bonusLinkDialog.setBonusLinkNumberListener(this);

        // The same test picks the redeem endpoint in onVoucherSelected and the dialogs, so a list
        // from one backend is always redeemed through that backend.
        if (RetailUtils.isElectricianUser())
            loadWalletVouchersOnline();
        else
            loadWalletVouchersOffline();

    }

    /**
     * Asks for active programs and keeps the club value from the reply. The label shows the value
     * truncated to an int, while clubPoints keeps the full double. For example, 1250.9 shows as
     * "1250", yet a voucher costing 1250.5 still passes the balance check.
     */
    public final void refreshClubPoints() {
        try {
            // The outer try only catches errors raised while the call is built or queued; problems
            // with the reply are handled inside the callback.
            RetailApi.getInstance().fetchPrograms(RetailDatabaseHelper.getInstance().getAccessToken(), "Active", 1, "").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            Gson jsonSerializer = new Gson();
                            // string() reads the body once, so the body cannot be read a second
                            // time after this.
                            JSONObject objectWrapper = new JSONObject(response.body().string());
                            // Parsing through JSONObject first means a body that is not a JSON
                            // object throws here, which skips the update and leaves the old
                            // balance and label in place.
                            SEProgramsModel programsModel = jsonSerializer.fromJson(objectWrapper.toString(), SEProgramsModel.class);
                            if (programsModel != null) {
                                // If the reply has no club value, intValue throws, and the catch
                                // leaves both the label and clubPoints as they were.
                                totalClubPointsView.setText(String.valueOf(programsModel.getClubValue().intValue()));
                                clubPoints = programsModel.getClubValue();
                            }
                        } else {
                            // Error replies are shown only when they are JSON with an "error" key;
                            // any other error body is parsed, fails, and is printed.
                            JSONObject objectWrapper = new JSONObject(response.errorBody().string());
                            if (objectWrapper.has("error")) {
                                String error = objectWrapper.getString("error");
                                Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    // The toast needs the fragment still attached when this callback arrives.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the voucher list for electrician users. A reply with a success status is parsed for
     * the wallet number, the voucher array, an admin switch and an optional message, and the
     * result becomes a new list adapter. Other statuses leave the old list on screen.
     */
    public void loadWalletVouchersOnline() {
        String mAuthToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Call<ResponseBody> vouchersCall = RetailApi.getInstance().fetchElectricianCouponVouchersV46(mAuthToken, "true");
        // Locks the window before queueing, so the user cannot tap a voucher while the list is
        // still loading.
        showLoadingOverlay();
        vouchersCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                List<SERedeemListModel> vouchers = null;
                try {
                    if (response.isSuccessful()) {
                        JSONObject jsonObjectWrapper = new JSONObject(response.body().string());
                        new GsonBuilder().setPrettyPrinting().create().toJson(jsonObjectWrapper);

                        if (jsonObjectWrapper.has("wallet")) {
                            // Stored for the mobile number dialog, which opens only when a
                            // wallet-type voucher is picked.
                            mobileNumber = jsonObjectWrapper.getString("wallet");
                        }

                        // A reply without a "data" key throws here and skips everything below, but
                        // the overlay is still cleared because hideLoadingOverlay runs after the
                        // try.
                        JSONArray jsonArrayWrapper = new JSONArray(jsonObjectWrapper.get("data").toString());
                        new GsonBuilder().setPrettyPrinting().create().toJson(jsonArrayWrapper);

                        vouchers = RetailUtils.parseJsonList(jsonArrayWrapper.toString(),
                                SERedeemListModel.class);

                        // optString gives "" for a missing key, so isEnabled stays false unless
                        // the reply sends the key. getBoolean accepts true, false, or the strings
                        // "true" and "false"; any other value throws.
                        boolean isEnabled = false;
                        if (jsonObjectWrapper.optString("isEnabled") != null && !TextUtils.isEmpty(jsonObjectWrapper.optString("isEnabled"))) {
                            isEnabled = jsonObjectWrapper.getBoolean("isEnabled");
                        }

                        boolean showMessage = false;

                        // A JSON null comes back from optString as the text "null", which is why
                        // that text is ruled out. For example, {"message":null} shows nothing,
                        // while {"message":"No transactions"} opens the empty-voucher dialog and
                        // sets showMessage.
                        if (jsonObjectWrapper.optString("message") != null && !TextUtils.equals(jsonObjectWrapper.optString("message"), "null")
                                && !TextUtils.isEmpty(jsonObjectWrapper.optString("message"))) {
                            showEmptyVoucherDialog(jsonObjectWrapper.getString("message"));
                            showMessage = true;
                        }

                        if (vouchers != null) {
                            // A new adapter is built on every successful load and passed this
                            // fragment, which provides onVoucherSelected, plus the current
                            // redeemEnabled value.
                            RedeemListAdapter listAdapter = new RedeemListAdapter(getActivity(),
                                    redeemEnabled, ProgramGiftsFragment.this, vouchers);
                            // Passes the admin switch from "isEnabled" and the message flag to the
                            // adapter; only this electrician path sets the admin switch.
                            listAdapter.setIsCouponEnabledByAdminControl(isEnabled);
                            listAdapter.setIsCouponDisabledForNoTransaction(showMessage);
                            redeemList.setAdapter(listAdapter);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try so the lock clears on a failed status, a parse error, or a
                // normal reply alike.
                hideLoadingOverlay();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoadingOverlay();
            }
        });
    }

    /**
     * Loads the voucher list for other users. It follows the same steps as the electrician path,
     * plus a PHL-only notice that can switch redeeming off for the list it builds, and without the
     * admin switch.
     */
    public void loadWalletVouchersOffline() {
        String mAuthToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Call<ResponseBody> vouchersCall = RetailApi.getInstance().fetchPage(mAuthToken);
        showLoadingOverlay();
        vouchersCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                List<SERedeemListModel> vouchers = null;
                try {
                    if (response.isSuccessful()) {
                        String responseString = response.body().string();
                        JSONObject jsonObjectWrapper = new JSONObject(responseString);
                        new GsonBuilder().setPrettyPrinting().create().toJson(jsonObjectWrapper);

                        if (jsonObjectWrapper.has("wallet")) {
                            mobileNumber = jsonObjectWrapper.getString("wallet");
                        }

                        boolean showMessage = false;

                        // Needs all of the following: country code PHL in any letter case, a
                        // "messagePHL" key, and a value other than empty or the text "null". The
                        // country code comes from CountryCodeProvider here, not from the cached
                        // field.
                        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("PHL") &&
                                jsonObjectWrapper.has("messagePHL") && !jsonObjectWrapper.getString("messagePHL").equalsIgnoreCase("null") &&
                                !jsonObjectWrapper.getString("messagePHL").isEmpty()) {

                            messageLayout.setVisibility(View.VISIBLE);
                            // This must happen before the adapter is built below, because the
                            // adapter takes redeemEnabled when it is created. The notice therefore
                            // affects the same list it appears with.
                            redeemEnabled = false;
                            messageInfoView.setText(jsonObjectWrapper.getString("messagePHL"));
                            // The bold font is set after the text, only on the notice view, and it
                            // overrides the regular font applied in onCreateView.
                            messageInfoView.setTypeface(RetailUtils.loadTypeface("Nunito-Bold.ttf"));
                        }

                        JSONArray jsonArrayWrapper = new JSONArray(jsonObjectWrapper.get("data").toString());
                        new GsonBuilder().setPrettyPrinting().create().toJson(jsonArrayWrapper);

                        vouchers = RetailUtils.parseJsonList(jsonArrayWrapper.toString(),
                                SERedeemListModel.class);

                        // The same rule as the electrician path: a missing key, an empty value or
                        // the text "null" shows no dialog.
                        if (jsonObjectWrapper.optString("message") != null && !TextUtils.equals(jsonObjectWrapper.optString("message"), "null")
                                && !TextUtils.isEmpty(jsonObjectWrapper.optString("message"))) {
                            showEmptyVoucherDialog(jsonObjectWrapper.getString("message"));
                            showMessage = true;
                        }

                        if (vouchers != null) {
                            RedeemListAdapter listAdapter = new RedeemListAdapter(getActivity(),
                                    redeemEnabled, ProgramGiftsFragment.this, vouchers);

                            // Only the no-transaction flag is set; this path never calls
                            // setIsCouponEnabledByAdminControl, so the adapter keeps whatever that
                            // value was when it was built.
                            listAdapter.setIsCouponDisabledForNoTransaction(showMessage);

                            redeemList.setAdapter(listAdapter);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideLoadingOverlay();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoadingOverlay();
            }
        });
    }

    /**
     * Replaces the voucher list with bonus-link coupons. It is called only after a bonus-link
     * number has been accepted and stored.
     */
    public void loadBonusLinkRedeemList() {
        showLoadingOverlay();
        // This map is filled but never passed on; the token goes straight into getBonusLinkCoupons below.
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());

        Call<ResponseBody> couponsCall = RetailApi.getInstance().getBonusLinkCoupons(RetailDatabaseHelper.getInstance().getAccessToken().toString(), "true");
        couponsCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The lock clears before parsing starts, so a parse error still leaves the screen
                // usable.
                hideLoadingOverlay();
                try {
                    List<SERedeemBLListModel> bonusLinkCoupons = null;
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        new GsonBuilder().setPrettyPrinting().create().toJson(jsonObject);

                        // A reply without a "data" key throws here and goes to the catch, leaving
                        // the previous adapter on screen.
                        JSONArray jsonArray = new JSONArray(jsonObject.get("data").toString());
                        Gson gson = new GsonBuilder().setPrettyPrinting().create();
                        gson.toJson(jsonArray);
                        new StringBuilder().append("jsonArray :: ").append(gson.toJson(jsonArray));
                        bonusLinkCoupons = RetailUtils.parseJsonList(jsonArray.toString(), SERedeemBLListModel.class);

                        if (bonusLinkCoupons != null) {
                            // Swaps the adapter on the same RecyclerView; the new adapter gets
                            // this fragment, which provides onBonusLinkRedeemSelected.
                            redeemList.setAdapter(new SERedeemBonusLinkListAdapter(getActivity(), ProgramGiftsFragment.this, bonusLinkCoupons));
                        }

                        // Checked only when the coupon array is empty. If the "message" key is
                        // missing, getString throws, the catch runs, and no dialog appears.
                        if (jsonArray.length() == 0 && jsonObject.getString("message") != null) {
                            showEmptyVoucherDialog(jsonObject.getString("message"));
                        }

                    } else {
                        // Non-success statuses are handed to showErrorFromResponse, which toasts
                        // the server's "error" text when there is one.
                        showErrorFromResponse(response);
                    }
                } catch (Exception ex) {
                    new StringBuilder().append("Exception :: ").append(ex);
                    ex.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                new StringBuilder().append("onFailure :: ").append(t.getMessage());
                hideLoadingOverlay();
            }
        });
    }

    /**
     * Reads and trims the error body, then shows its "error" value through ToastHelper.showToast
     * with a 10000L argument. A body that is not JSON, or that has no "error" key, shows nothing.
     */
    public final void showErrorFromResponse(Response<ResponseBody> response) {
        JSONObject errorWrapper;
        try {
            errorWrapper = new JSONObject(response.errorBody().string().trim());
            if (errorWrapper.has("error")) {
                String error = errorWrapper.getString("error");
                ToastHelper.showToast(10000L, Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the "error" value of a body that is already parsed, the same way showErrorFromResponse
     * does; an object without that key shows nothing.
     */
    public final void showServerErrorToast(JSONObject objectWrapper) {
        try {
            if (objectWrapper.has("error")) {
                String error = objectWrapper.getString("error");
                ToastHelper.showToast(10000L, Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the number stored by onBounsLinkNumberSuccess, which is still null if no number check
     * has succeeded.
     */
    public void onBonusLinkRedeemSelected(SERedeemBLListModel redeemListModel) {
        showBonusLinkLoginDialog(bonusLinkNumber, redeemListModel);
    }

    /**
     * Turns a voucher tap into a redeem, with three checks in order: the balance, then whether the
     * coupon is a wallet type, then whether it needs an address. For example, with clubPoints at
     * 450, an amount of 500 shows the points error, while an amount of exactly 450 goes on,
     * because the test is a strict greater-than.
     */
    public void onVoucherSelected(SERedeemListModel redeemListModel) {
        if (redeemListModel.getAmount() > clubPoints) {
            ToastHelper.showToast(10000L, Toast.makeText(getActivity(), getResources().getString(R.string.points_error_str), Toast.LENGTH_LONG));
        } else {
            // Set before branching, because the wallet and address dialogs read couponId later
            // when the user confirms.
            couponId = redeemListModel.get_id();
            // Wallet-type coupons ("wallet" in any letter case) always go through the mobile
            // number dialog, even when an address is also required.
            if (redeemListModel.getCouponType().equalsIgnoreCase("wallet")) {
                showMobileNumberDialog();
            } else {
                if (redeemListModel.getIsAddressRequired()) {
                    // Uses the stored profile address. An empty formatted address leads to the
                    // error dialog, which sends the user to the profile screen instead of
                    // redeeming.
                    if (!RetailDatabaseHelper.getInstance().getUserProfile().getAddress().
                            getFormedAdress().isEmpty()) {
                        showAddressVerificationDialog();
                    } else
                        showAddressErrorDialog();
                } else {
                    // Coupons that need neither a wallet nor an address are redeemed straight
                    // away, using the endpoint that matches the user type.
                    voucherModel.setCouponVoucherId(couponId);
                    if (RetailUtils.isElectricianUser()) {
                        redeemVoucherOnline(voucherModel);
                    } else
                        redeemVoucherOffline(voucherModel);
                }
            }

        }
    }

    /**
     * Must be paired with showLoadingOverlay(); if this is missed, the whole window stays
     * untouchable. A reply that arrives after the fragment has left its activity has no window
     * to clear.
     */
    public final void hideLoadingOverlay() {
        progressBar.setVisibility(View.GONE);
        //To make user interactable
        if (getActivity() != null)
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Passing the same value as both flag and mask changes only the NOT_TOUCHABLE bit, leaving the
     * window's other flags as they are.
     */
    public final void showLoadingOverlay() {
        progressBar.setVisibility(View.VISIBLE);
        //To prevent user from interacting
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Opens a fixed link in any app that handles ACTION_VIEW. NO_HISTORY keeps the opened activity
     * off the back stack once the user leaves it. If no app can handle the link, the exception is
     * printed and nothing is shown.
     */
    public final void openRewardsAppLink() {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse("https://tmn.app.link/Fm7ajqUH64"));
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the voucher model to the electrician redeem endpoint. A reply with a "success" value
     * opens the result dialog, and its OK button refreshes the balance.
     */
    public final void redeemVoucherOnline(WalletVoucherModel voucherModel) {
        showLoadingOverlay();
        String token = RetailDatabaseHelper.getInstance().getAccessToken();
        Call<ResponseBody> redeemCall = RetailApi.getInstance().submitVoucher(token, voucherModel);
        redeemCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Cleared as soon as a reply arrives, before any dialog opens, so the dialogs and
                // the screen behind them respond to touch.
                hideLoadingOverlay();
                try {
                    if (response.isSuccessful()) {
                        JSONObject redeemResult = new JSONObject(response.body().string());

                        if (redeemResult.has("success")) {
                            String verificationCode = redeemResult.getString("success");
                            showRedeemResultDialog(verificationCode, false);
                        }
                    } else {
                        JSONObject objectWrapper = new JSONObject(response.errorBody().string());
                        // "error" is read before the other keys, so an error body without it goes
                        // straight to the catch and shows nothing. When it is present,
                        // "invalidWallet" picks the outcome: true opens the failure dialog, false
                        // shows the error in a failed result dialog, and a missing key gives a
                        // toast.
                        String errorMessage = objectWrapper.getString("error");
                        if (objectWrapper.has("invalidWallet")) {
                            if (objectWrapper.getBoolean("invalidWallet")) {
                                showRedeemFailureDialog();
                            } else {
                                showRedeemResultDialog(errorMessage, true);
                            }
                        } else {
                            showServerErrorToast(objectWrapper);
                        }
                    }
                } catch (Exception e) {
                    hideLoadingOverlay();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoadingOverlay();
            }
        });
    }

    /**
     * Sends the voucher model to the redeem endpoint for non-electrician users. Its reply handling
     * matches redeemVoucherOnline step for step.
     */
    public final void redeemVoucherOffline(WalletVoucherModel voucherModel) {
        showLoadingOverlay();
        String token = RetailDatabaseHelper.getInstance().getAccessToken();
        Call<ResponseBody> redeemCall = RetailApi.getInstance().redeemVoucher(token, voucherModel);
        redeemCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideLoadingOverlay();
                try {
                    if (response.isSuccessful()) {
                        String responseString = response.body().string();
                        JSONObject redeemResult = new JSONObject(responseString);
                        if (redeemResult.has("success")) {
                            String verificationCode = redeemResult.getString("success");
                            showRedeemResultDialog(verificationCode, false);
                        }
                    } else {
                        // As in redeemVoucherOnline, a missing "error" key ends in the catch, and
                        // "invalidWallet" decides between the failure dialog, the failed result
                        // dialog and the toast.
                        JSONObject objectWrapper = new JSONObject(response.errorBody().string());
                        String error = objectWrapper.getString("error");
                        if (objectWrapper.has("invalidWallet")) {
                            if (objectWrapper.getBoolean("invalidWallet")) {
                                showRedeemFailureDialog();
                            } else {
                                showRedeemResultDialog(error, true);
                            }
                        } else {
                            showServerErrorToast(objectWrapper);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoadingOverlay();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoadingOverlay();
            }
        });
    }

    /**
     * Shows the stored profile address and offers three choices: edit it, proceed with the redeem,
     * or cancel. The dialog cannot be cancelled with Back or an outside tap, so one of its three
     * views must dismiss it.
     */
    public final void showAddressVerificationDialog() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.dialog_address_verification, null);
        final TextView addressInfoView = (AppCompatTextView) promptsView.findViewById(R.id.tv_address_info);
        final TextView addressView = (AppCompatTextView) promptsView.findViewById(R.id.tv_user_address);
        TextView editAddressView = (AppCompatTextView) promptsView.findViewById(R.id.tv_edit);
        TextView proceedAddressView = (AppCompatTextView) promptsView.findViewById(R.id.tv_proceed);
        final TextView cancelView = (AppCompatTextView) promptsView.findViewById(R.id.tv_cancel);
        final TextView screenTitle = (TextView) promptsView.findViewById(R.id.tv_screen_title);
        ImageView imgBack = (ImageView) promptsView.findViewById(R.id.btn_back);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "nunito-regular.ttf");
        addressInfoView.setTypeface(typeface);
        addressView.setTypeface(typeface);
        screenTitle.setTypeface(typeface);
        imgBack.setVisibility(View.GONE);
        screenTitle.setText(R.string.address_title);
        addressInfoView.setText(R.string.address_info_title);
        addressView.setText(RetailDatabaseHelper.getInstance().getUserProfile().getAddress().getFormedAdress());
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(false);
        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();

        // Copies the chosen coupon onto the shared model now; the proceed button copies it again
        // just before redeeming.
        voucherModel.setCouponVoucherId(couponId);

        editAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile screen and closes the dialog without redeeming. Nothing here
                // starts the redeem again when the user comes back.
                Intent intent = new Intent(getActivity(), SEProfileActivity.class);
                intent.putExtra("isComingFromAddressPopup", true);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        proceedAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voucherModel.setCouponVoucherId(couponId);
                // Proceeding redeems through the endpoint that matches the user type, then closes
                // the dialog.
                if (RetailUtils.isElectricianUser())
                    redeemVoucherOnline(voucherModel);
                else
                    redeemVoucherOffline(voucherModel);
                dialog.dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Opens the bonus-link login dialog with the stored number and the coupon's gift code as
     * arguments. Its outcome comes back through onBounsLinkLoginSuccess or
     * onBounsLinkLoginFailure.
     */
    public void showBonusLinkLoginDialog(String bonusLinkNumber, SERedeemBLListModel model) {
        loginDialog = new SEMYBonuslinkLoginDialogFragment();
        loginDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.LocationDialog);
        loginDialog.setBonusLinkLoginListener(this);
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_BONUS_LINK_NUMBER", bonusLinkNumber);
        bundle.putString("BUNDLE_BONUS_PRODUCT_CODE", model.getGiftCode());
        loginDialog.setArguments(bundle);
        // Uses the activity's support fragment manager, so it needs the fragment to be attached
        // when a coupon is picked.
        loginDialog.show(getActivity().getSupportFragmentManager(), "bonus_link_dialog");
    }

    /**
     * Shows a confirmation dialog with the given text. isFailed decides whether closing it
     * refreshes the balance: false after a redeem that succeeded, true when the server returned an
     * error text.
     */
    public final void showRedeemResultDialog(String message, boolean isFailed) {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.dialog_reward_points_info, null);
        final TextView okView = (AppCompatTextView) promptsView.findViewById(R.id.tv_ok);
        final TextView verificationCodeView = (AppCompatTextView) promptsView.findViewById(R.id.tv_reward_point_detail);
        final TextView screenTitle = (TextView) promptsView.findViewById(R.id.tv_screen_title);
        ImageView imgBack = (ImageView) promptsView.findViewById(R.id.btn_back);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "nunito-regular.ttf");
        okView.setTypeface(typeface);
        verificationCodeView.setTypeface(typeface);
        screenTitle.setTypeface(typeface);
        imgBack.setVisibility(View.GONE);
        screenTitle.setText(R.string.confirmation_str);
        verificationCodeView.setText(message);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(false);
        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // After a successful redeem, the balance is fetched again so the label and
                // clubPoints reflect the points spent.
                if (!isFailed) {
                    refreshClubPoints();
                }
            }
        });

    }

    /**
     * Tells the user the address is missing. Its only button opens the profile screen with the
     * same extra the edit option uses, so this dialog never leads to a redeem.
     */
    public final void showAddressErrorDialog() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.dialog_reward_points_info, null);
        final TextView okView = (AppCompatTextView) promptsView.findViewById(R.id.tv_ok);
        final TextView messageView = (AppCompatTextView) promptsView.findViewById(R.id.tv_reward_point_detail);
        final TextView screenTitle = (TextView) promptsView.findViewById(R.id.tv_screen_title);
        ImageView imgBack = (ImageView) promptsView.findViewById(R.id.btn_back);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "nunito-regular.ttf");
        okView.setTypeface(typeface);
        messageView.setTypeface(typeface);
        screenTitle.setTypeface(typeface);
        imgBack.setVisibility(View.GONE);
        screenTitle.setText(R.string.address_title);
        messageView.setText(R.string.address_info_error_msg);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(false);
        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SEProfileActivity.class);
                intent.putExtra("isComingFromAddressPopup", true);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Holds the text most recently set by the failure dialog or the mobile number dialog, because
     * each one overwrites it.
     */
    public String failureMessage;

    /**
     * Shown when the server flags the wallet as invalid. It offers three ways out: cancel,
     * re-enter the number, or open the external link.
     */
    public final void showRedeemFailureDialog() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.dialog_voucher_redeem_failure, null);
        final TextView cancelView = (AppCompatTextView) promptsView.findViewById(R.id.tv_cancel);
        final TextView goBackView = (AppCompatTextView) promptsView.findViewById(R.id.tv_go_back);
        TextView orTextView = (AppCompatTextView) promptsView.findViewById(R.id.tv_or);
        TextView registerViaTextView = (AppCompatTextView) promptsView.findViewById(R.id.tv_register_via);
        TextView shortLinkView = (AppCompatTextView) promptsView.findViewById(R.id.tv_short_link);
        TextView verificationCodeView = (AppCompatTextView) promptsView.findViewById(R.id.tv_reward_point_detail);
        final TextView screenTitle = (TextView) promptsView.findViewById(R.id.tv_screen_title);
        ImageView imgBack = (ImageView) promptsView.findViewById(R.id.btn_back);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "nunito-regular.ttf");
        cancelView.setTypeface(typeface);
        verificationCodeView.setTypeface(typeface);
        screenTitle.setTypeface(typeface);
        goBackView.setTypeface(typeface);
        orTextView.setTypeface(typeface);
        registerViaTextView.setTypeface(typeface);
        shortLinkView.setTypeface(typeface);
        imgBack.setVisibility(View.GONE);
        screenTitle.setText(R.string.confirmation_txt);
        // Only the code "THA" (in any letter case) picks the first message; every other country
        // code, including ones never checked here, gets the second.
        failureMessage = getString(countryCode.equalsIgnoreCase("THA") ? R.string.failure_msg_thai : R.string.failure_msg_ind);
        verificationCodeView.setText(failureMessage);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(false);
        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        goBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Reopens the mobile number dialog with the same couponId, so the retry targets
                // the same coupon. The field is prefilled with mobileNumber from the list reply,
                // not with the number that was just rejected.
                showMobileNumberDialog();
            }
        });
        shortLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closes this dialog before opening the link.
                openRewardsAppLink();
            }
        });

    }

    /**
     * Asks for the wallet number for a wallet-type coupon, prefilled from the list reply, then
     * redeems with it.
     */
    public final void showMobileNumberDialog() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.dialog_mobile_reward_mobileno, null);
        final TextView cancelView = (AppCompatTextView) promptsView.findViewById(R.id.tv_cancel);
        final TextView submitView = (AppCompatTextView) promptsView.findViewById(R.id.tv_submit);
        TextView verificationCodeView = (AppCompatTextView) promptsView.findViewById(R.id.tv_reward_point_detail);
        final AppCompatEditText mobileNoView = (AppCompatEditText) promptsView.findViewById(R.id.edt_mobile_no);
        final TextView screenTitle = (TextView) promptsView.findViewById(R.id.tv_screen_title);
        ImageView imgBack = (ImageView) promptsView.findViewById(R.id.btn_back);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "nunito-regular.ttf");
        cancelView.setTypeface(typeface);
        submitView.setTypeface(typeface);
        verificationCodeView.setTypeface(typeface);
        screenTitle.setTypeface(typeface);
        mobileNoView.setTypeface(typeface);
        mobileNoView.setText(mobileNumber);
        imgBack.setVisibility(View.GONE);
        screenTitle.setText(R.string.confirmation_txt);
        // The explanatory text is chosen by the same "THA" test as the failure dialog.
        failureMessage = getString(countryCode.equalsIgnoreCase("THA") ? R.string.thai_wallet_redeem_msg : R.string.ind_paytm_redeem_msg);
        verificationCodeView.setText(failureMessage);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(false);
        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();

        // The coupon id is copied onto the model when the dialog opens, so the submit button only
        // has to add the wallet.
        voucherModel.setCouponVoucherId(couponId);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checks that the field is not empty; the text is sent as typed. An empty
                // field shows a toast and keeps the dialog open.
                if (mobileNoView.getText() != null && !mobileNoView.getText().toString().isEmpty()) {
                    voucherModel.setWallet(mobileNoView.getText().toString());
                    if (RetailUtils.isElectricianUser())
                        redeemVoucherOnline(voucherModel);
                    else
                        redeemVoucherOffline(voucherModel);
                    // The dialog closes after the redeem call is queued; the loading lock stays on
                    // until a reply arrives.
                    dialog.dismiss();
                } else
                    Toast.makeText(getActivity(), R.string.mobile_no_validation, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the no-voucher message through the framework fragment manager under the tag
     * "empty_voucher". Any earlier dialog found under that tag is removed first, so repeated loads
     * do not stack copies.
     */
    public final void showEmptyVoucherDialog(String message) {
        FragmentManager fm = getActivity().getFragmentManager();

        android.app.Fragment fragment = fm.findFragmentByTag("empty_voucher");
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commit();
        }

        emptyVoucherDialog = new NoVoucherDialogFragment();
        Bundle args = new Bundle();
        args.putString("bundle_comment", message);
        emptyVoucherDialog.setArguments(args);
        emptyVoucherDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.SubmissionDialog);
        emptyVoucherDialog.show(fm, "empty_voucher");
    }

    /**
     * Expects the login error as a JSON object with an "error" value. Anything else, including
     * JSON without that key, gives the generic error toast.
     */
    @Override
    public void onBounsLinkLoginFailure(String errorResponse) {
        new StringBuilder().append("errorResponse :: ").append(errorResponse);
        JSONObject objectWrapper;
        try {
            objectWrapper = new JSONObject(errorResponse);
            Toast.makeText(getActivity(), objectWrapper.getString("error"), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toasts the "success" value and refreshes the balance, since a bonus-link redeem spends
     * points. If parsing fails, or "success" is missing, no refresh happens.
     */
    @Override
    public void onBounsLinkLoginSuccess(String response) {
        new StringBuilder().append("response :: ").append(response);
        JSONObject objectWrapper;
        try {
            objectWrapper = new JSONObject(response);
            Toast.makeText(getActivity(), objectWrapper.getString("success"), Toast.LENGTH_SHORT).show();
            refreshClubPoints();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toasts the "error" value of a rejected number check at length LONG through ToastHelper. A
     * body that is not JSON is only printed.
     */
    @Override
    public void onBounsLinkNumberFailure(String errorResponse) {
        JSONObject objectWrapper;
        try {
            objectWrapper = new JSONObject(errorResponse);
            if (objectWrapper.has("error")) {
                String error = objectWrapper.getString("error");
                ToastHelper.showToast(10000L, Toast.makeText(getActivity(), error, Toast.LENGTH_LONG));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the number-check reply in this order: "cardNumberValid", then "cardExist", each ending
     * with its own toast when false. Missing keys throw into the empty catch, so nothing is shown.
     */
    @Override
    public void onBounsLinkNumberSuccess(String successResponse) {
        JSONObject objectWrapper;
        try {
            objectWrapper = new JSONObject(successResponse);
            if (!objectWrapper.getBoolean("cardNumberValid")) {
                ToastHelper.showToast(10000L, Toast.makeText(getActivity(), getString(R.string.update_bl_number), Toast.LENGTH_LONG));
                return;
            } else if (!objectWrapper.getBoolean("cardExist")) {
                ToastHelper.showToast(10000L, Toast.makeText(getActivity(), getString(R.string.enter_bl), Toast.LENGTH_LONG));
                return;
            }
            // Only MYS users go further. For them, a "bonuslink" value other than "null" is
            // stored, the entry dialog is closed, and the bonus-link coupon list loads.
            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("MYS")) {
                Math.round(objectWrapper.getDouble("availableBonusPoints"));
                if (objectWrapper.has("bonuslink") && !objectWrapper.getString("bonuslink").equalsIgnoreCase("null")) {
                    bonusLinkNumber = objectWrapper.getString("bonuslink");
                    if (bonusLinkDialog != null) {

                        bonusLinkDialog.dismiss();
                    }
                    loadBonusLinkRedeemList();
                }
            }

        } catch (Exception e) {
        }
    }
}
