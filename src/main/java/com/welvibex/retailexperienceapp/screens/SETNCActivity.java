/*
 * Shows the terms and conditions HTML passed in the launching intent and lets the user accept them
 * or back out. The agree and disagree controls stay hidden until the user reaches the end of the
 * page. The end is detected either by the web view's scroll callback or by a page script calling
 * the bridge registered as AndroidFunction. Accepting calls acceptTerms, whose server response
 * decides the next screen: straight to the home screen when opened from the splash screen,
 * otherwise through proceedAfterLogin. That step relies on the user and fromScreen values read
 * from the extras in onCreate. Disagreeing goes through onBackPressed.
 */
package com.welvibex.retailexperienceapp.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.SEProfileActivity;
import com.welvibex.retailexperienceapp.customviews.SEObservableWebView;
import com.welvibex.retailexperienceapp.database.model.User;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.AuthInterceptor;
import app.api2.RetailApi;
import app.common.FeatureFlags;
import app.common.SessionState;
import app.database.RetailDatabaseHelper;

import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SETNCActivity extends SEBaseLocActivity {

    public LinearLayout agreeLayout;
    public LinearLayout agreementLayout;
    public LinearLayout disagreeLayout;
    public Button agreeButton;
    public Button disagreeButton;
    public ProgressBar progressBar;
    public SEObservableWebView termsWebView;
    public User user;
    public String fromScreen;

    public static ProgressBar getProgressBar(SETNCActivity activity){
        return activity.progressBar;
    }
    /**
     * Exposed to page JavaScript; WebView calls its methods on a background thread, not the UI
     * thread.
     */
    public class ScrollBridge {
        @JavascriptInterface
        public void didScrollToBottom() {
            // The Handler is bound to the main Looper, so the view change runs on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Unlike the scroll callback, the bridge reveals only the agree row and leaves
                    // the agreement and disagree rows as they are.
                    agreeLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public final void navigateToProfile(){
        Intent profileIntent = new Intent(SETNCActivity.this, SEProfileActivity.class);
        profileIntent.putExtra(SEProfileActivity.fromLoginKey, true);
        startActivity(profileIntent);
    }

    /**
     * Existing users who have not skipped the profile update are sent to the profile screen;
     * everyone else goes home. The auth interceptor's refresh request is cleared on both paths.
     */
    public void proceedAfterLogin(User user) {
        if (user.getIsExistingUser() && !user.getIsProfileUpdateSkipped())
            navigateToProfile();
        else
            launchHomeScreenActivity();

        AuthInterceptor.getInstance().setRefreshRequested(false);
    }

    public void acceptTerms(){
        progressBar.setVisibility(View.VISIBLE);
        // The call runs asynchronously, and Retrofit delivers the callbacks on the main thread, so
        // the views can be changed directly inside them.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        RetailApi.getInstance().acceptTerms(accessToken).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // The success message is optional: without a "success" key the screen
                        // still advances.
                        JSONObject responseObject = new JSONObject(response.body().string());
                        if (responseObject.has("success")) {
                            String strSucess = responseObject.getString("success");
                            Toast.makeText(SETNCActivity.this, strSucess, Toast.LENGTH_LONG).show();
                        }
                        // Clears the not-touchable window flag so the screen accepts touches again
                        // before moving on.
                        SETNCActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        getProgressBar(SETNCActivity.this).setVisibility(View.GONE);
                        // Coming from the splash screen skips the profile check and opens the home
                        // screen directly.
                        if(fromScreen.equalsIgnoreCase("SPLASHSCREEN")) {
                            Intent  homeScreen_activity = new Intent(SETNCActivity.this, HomeScreenActivityV2.class);
                            startActivity(homeScreen_activity);
                            finish();
                        }else{
                            proceedAfterLogin(user);
                        }

                    }else{
                        // A rejected request shows the server's error text if present and closes
                        // this screen without accepting.
                        JSONObject responseObject = new JSONObject(response.errorBody().string());
                        if (responseObject.has("error")) {
                            String strError = responseObject.getString("error");
                            Toast.makeText(SETNCActivity.this, strError, Toast.LENGTH_LONG).show();
                        }
                        finish();
                        SETNCActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        getProgressBar(SETNCActivity.this).setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    SETNCActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    getProgressBar(SETNCActivity.this).setVisibility(View.GONE);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure closes the screen with a generic message.
                finish();
                Toast.makeText(SETNCActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                getProgressBar(SETNCActivity.this).setVisibility(View.GONE);
            }
        });
    }

    public final void launchHomeScreenActivity() {
        // When the session flag is unset, a fresh home screen is started. When it is set, the flag
        // is consumed and RESULT_OK is returned to the activity that started this one. Either way
        // this screen finishes.
        if(!SessionState.isFlagSet()) {
            Intent homeScreenActivity = new Intent(SETNCActivity.this, HomeScreenActivityV2.class);
            homeScreenActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeScreenActivity);
        }else{

            SessionState.resetFlag();
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // With the IDMS feature enabled, back closes this screen and every activity below it in
        // the task. Otherwise back is blocked and the user is reminded that the terms must be
        // accepted.
        if(FeatureFlags.isFeatureEnabled("IS_IDMS_ENABLED"))
            finishAffinity();
        else
            Toast.makeText(this, R.string.accept_terms_conditions, Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);
        agreeLayout = findViewById(R.id.ll_iagree);
        agreementLayout = findViewById(R.id.ll_agreement);
        disagreeLayout = findViewById(R.id.ll_disagree);
        agreeButton = findViewById(R.id.btn_login);
        disagreeButton = findViewById(R.id.btn_disagree);
        progressBar = findViewById(R.id.pb_loading_progress);
        progressBar.setVisibility(View.GONE);
        termsWebView = findViewById(R.id.wb_terms_conditions);
        termsWebView.getSettings().setJavaScriptEnabled(true);
        termsWebView.getSettings().setSupportZoom(true);
        termsWebView.getSettings().setBuiltInZoomControls(true);
        termsWebView.getSettings().setDisplayZoomControls(true);
        // With wide viewport and overview mode, scale 1 makes the page open zoomed out to fit its
        // width.
        termsWebView.setInitialScale(1);
        termsWebView.getSettings().setUseWideViewPort(true);
        termsWebView.getSettings().setLoadWithOverviewMode(true);
        Bundle bundle = getIntent().getExtras();
        String termsHtml = "";
        if(bundle != null) {
            if (bundle.containsKey("TERMSANDCONDITIONS")) {
                termsHtml = bundle.getString("TERMSANDCONDITIONS");
            }
            if(bundle.containsKey("SEUSERDETAILS")){
                user = (User) bundle.getSerializable("SEUSERDETAILS");
            }
            if(bundle.containsKey("FROMWHICHSCREEN")){
                fromScreen = bundle.getString("FROMWHICHSCREEN");
            }
        }

        // The extra holds HTML markup, not a URL, and it is loaded as the page. An empty extra
        // gives a blank page.
        termsWebView.loadData(termsHtml,"text/html; charset=utf-8", "utf-8");
        ScrollBridge scrollBridge = new ScrollBridge();
        // Page scripts reach ScrollBridge through the name AndroidFunction.
        termsWebView.addJavascriptInterface(scrollBridge, "AndroidFunction");

        final int scrollDelta = 10;
        Toast.makeText(SETNCActivity.this,getText(R.string.tnc_read_till_end),Toast.LENGTH_LONG).show();
        // All three rows start hidden; reaching the end of the page reveals them.
        agreeLayout.setVisibility(View.GONE);
        agreementLayout.setVisibility(View.GONE);
        disagreeLayout.setVisibility(View.GONE);
            termsWebView.setOnScrollChangedCallback(new SEObservableWebView.OnScrollChangedCallback() {
                @SuppressWarnings("deprecation")
                @Override
                public void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
                    // Show the agree/disagree options once the content is scrolled to its end
                    int webViewContentHeight = (int)Math.floor((termsWebView.getContentHeight() * termsWebView.getScale()));
                    int webViewHeight = termsWebView.getHeight();
                    // Content height is in CSS pixels, so it is multiplied by the scale to get
                    // screen pixels. Example: content 2000 at scale 1.5 is 3000 and the view
                    // height is 1200, so the rows appear once the top offset t reaches 3000 - 1200
                    // - 10 = 1790.
                    if (t >= webViewContentHeight - webViewHeight - scrollDelta){
                        agreeButton.setText(getString(R.string.i_agree));
                        disagreeButton.setText(getString(R.string.not_agree));
                        agreeLayout.setVisibility(View.VISIBLE);
                        agreementLayout.setVisibility(View.VISIBLE);
                        disagreeLayout.setVisibility(View.VISIBLE);
                    }

                }
            });


        RetailUtils.applyTypefaceRecursively(this.getWindow().getDecorView().getRootView(),"nunito-regular.ttf");

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptTerms();
            }
        });
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}
