/*
 * Shows the customer support screen. On creation it blocks touches behind a progress bar, fetches
 * the support contacts with Retrofit, and binds the result to a RecyclerView through
 * CustomerSupportAdapter. The fetched model is kept in callSupportModel, which callToSupport
 * checks before passing a number to SECallSupportDialogFragment. whatsAppSupport and lineSupport
 * open a chat link or a given URL through ACTION_VIEW intents, and two analytics events record
 * each visit.
 */
package com.welvibex.retailexperienceapp.components.customercare;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.customercare.adapter.CustomerSupportAdapter;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.Analytics;
import app.common.AnalyticsLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

public class SECustomerSupportActivity  extends SEBaseLocActivity {

    private String TAG = SECustomerSupportActivity.class.getSimpleName();
    public RecyclerView rv_support;
    public TextView tv_support_time,tv_screen_title;
    public ImageView btn_back;
    public RelativeLayout rl_cart, rl_support;
    public CardView callCardView;
    public ProgressBar mLoadingProgress;
    public SECallSupportModel callSupportModel;
    public CustomerSupportAdapter customerSupportAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secustomer_support);

        // Runs right after setContentView, so the font reaches the views already inflated; list
        // rows that the adapter inflates later are not covered by this call.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        tv_support_time = (TextView)findViewById(R.id.tv_support_time);
        btn_back  = (ImageView) findViewById(R.id.btn_back);
        tv_screen_title  = (TextView) findViewById(R.id.tv_screen_title);

        rl_cart  = (RelativeLayout) findViewById(R.id.rl_cart);
        rl_cart.setVisibility(View.GONE);
        rl_support =  (RelativeLayout)findViewById(R.id.rl_support);
        tv_screen_title.setText(getString(R.string.support_str));
        mLoadingProgress = (ProgressBar) findViewById(R.id.pb_loading_progress);
        rv_support = (RecyclerView) findViewById(R.id.rv_support);
        // Must follow the findViewById calls, because showLoadingOverlay uses mLoadingProgress at
        // once and the callback later writes to tv_support_time, rl_support and rv_support.
        loadCustomerCareFromNetwork();
        setEventForAnalytics();
        setAppsFlyerEventTapped();


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Fetches the customer care contacts and shows them in the list.
     */
    private void loadCustomerCareFromNetwork() {
        // Touches stay blocked until a callback clears the flag; onFailure and onResponse both
        // call hideLoadingOverlay first, whatever the outcome.
        showLoadingOverlay();

        RetailApi.getInstance().fetchCallSupport().enqueue(new Callback<SECallSupportModel>() {
            @Override
            public void onFailure(Call<SECallSupportModel> call, Throwable ex) {
                // A network failure leaves the list empty and shows the user no message.
                hideLoadingOverlay();
            }

            @Override
            public void onResponse(Call<SECallSupportModel> call, Response<SECallSupportModel> response) {
                hideLoadingOverlay();
                try {

                    // A response outside the 2xx range sets nothing and leaves the list empty.
                    if (response.isSuccessful()) {
                        callSupportModel = response.body();
                        // The note is shown only when the app's country ISO equals "THA", ignoring
                        // case, and the note is non-null; otherwise tv_support_time and rl_support
                        // keep their layout visibility.
                        if (SERetailApp.getInstance().getCountryIso().equalsIgnoreCase("THA")) {
                            if (callSupportModel.getNote() != null) {
                                tv_support_time.setText(callSupportModel.getNote());
                                tv_support_time.setVisibility(View.VISIBLE);
                                rl_support.setVisibility(View.VISIBLE);
                            }
                        }
                        // The adapter receives this activity and the whole model; every successful
                        // response builds a new adapter and a new layout manager.
                        customerSupportAdapter = new CustomerSupportAdapter(SECustomerSupportActivity.this, callSupportModel);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SECustomerSupportActivity.this);
                        rv_support.setLayoutManager(linearLayoutManager);
                        rv_support.setItemAnimator(new DefaultItemAnimator());
                        rv_support.setAdapter(customerSupportAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void callToSupport(String num) {

        Bundle bundle = new Bundle();
        // The number is stored only after the contact list has loaded; otherwise the dialog gets
        // an empty bundle and its number reads as null.
        if (callSupportModel != null) {
            bundle.putString(SECallSupportDialogFragment.ksmsBUNDLE_CONTACTNUMBER,num);
        }
        DialogFragment callSupportDialogFragment = new SECallSupportDialogFragment();
        callSupportDialogFragment.setArguments(bundle);
        // Set before show(), so the dialog is built with this style.
        callSupportDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style
                .CallSupportDialog);
        callSupportDialogFragment.show(getSupportFragmentManager(), "call");

    }

    public void whatsAppSupport(String num) {
        // Appends the number as the phone query value without encoding, so "123" gives a link
        // ending in send?phone=123.
        String url = "https://api.whatsapp.com/send?phone=" + num;
        try {
            PackageManager pm = getPackageManager();
            // Throws NameNotFoundException when no package named com.whatsapp is installed, which
            // skips the intent and shows the toast instead.
            pm.getPackageInfo("com.whatsapp", 0);
            Intent intent=new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(SECustomerSupportActivity.this, getString(R.string.whatsapp_not_installed), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public void lineSupport(String url) {
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Shows the loading overlay & disables the user interaction.
     */
    private void showLoadingOverlay() {
        mLoadingProgress.setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches, so nothing on screen responds
        // while the request runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Removes the loading overlay & enables the user interaction.
     */
    private void hideLoadingOverlay() {
        if (mLoadingProgress != null) {
            mLoadingProgress.setVisibility(View.GONE);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After finish() the item still passes to the superclass, and its result is returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setEventForAnalytics() {
        AnalyticsLogger.logContentSelected("customer_support_page_visted",
                "Number of times Customer Support is tapped",
                "Number of times Customer Support is tapped");
    }
    private void setAppsFlyerEventTapped() {
        // The map holds one fixed key and value, and the same text also serves as the event name.
        Map<String, Object> afSupportPageEvent  = new HashMap<>();
        afSupportPageEvent.put("Support page visited", "support page visited");
        Analytics.logEvent(this, afSupportPageEvent ,
                "Support page visited");
    }
}
