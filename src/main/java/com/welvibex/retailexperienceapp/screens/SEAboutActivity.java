/*
 * Builds a mostly static page and fetches the terms only on demand. A tap on the terms row sends a
 * request with the stored access token. On a successful response, the JSON field "htmlText" is
 * passed as the "TERMSANDCONDITIONS" extra to SETermsAndConditionsFromAbout. An unsuccessful
 * response, a parse failure or a network failure each end in the same generic error toast. The
 * privacy notice opens directly, with no request.
 */
package com.welvibex.retailexperienceapp.screens;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.SEPrivacyNoticeActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import org.json.JSONObject;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * About screen: app version, terms and conditions (fetched, then shown by
 * SETermsAndConditionsFromAbout) and the privacy notice.
 */
public class SEAboutActivity extends SEBaseLocActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_screen_title)).setText(getString(R.string.about_str));
        // Routing through onBackPressed makes the on-screen button behave like system back.
        findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());
        // A failed lookup of this app's own package is only logged, and the version text stays as
        // the layout sets it.
        try {
            ((TextView) findViewById(R.id.tv_app_version)).setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        findViewById(R.id.ll_terms_conditions).setOnClickListener(view -> openTermsAndConditions());
        findViewById(R.id.ll_privacy_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SEAboutActivity.this, SEPrivacyNoticeActivity.class));
            }
        });
        // Applied last so the font reaches every view created above.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
    }

    public final void openTermsAndConditions() {
        // The token is read at tap time, and each tap starts a new request.
        Call<ResponseBody> call = RetailApi.getInstance().fetchTermsAndConditions(RetailDatabaseHelper.getInstance().getAccessToken());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // A missing "htmlText" throws a JSONException here, which falls through to
                        // the error toast below.
                        JSONObject terms = new JSONObject(response.body().string());
                        Intent intent = new Intent(SEAboutActivity.this, SETermsAndConditionsFromAbout.class);
                        intent.putExtra("TERMSANDCONDITIONS", terms.getString("htmlText"));
                        startActivity(intent);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showError();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showError();
            }
        });
    }

    /**
     * Called from the Retrofit callbacks, which run on the main thread on Android, so the toast
     * can be shown directly.
     */
    public final void showError() {
        Toast.makeText(this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
    }
}
