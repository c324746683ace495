/*
 * Opens a WebView on a profile page after refreshing the user's token and placing a session cookie
 * for that page. The intent factories pack a start URL, token, header name, redirect URL and the
 * client credentials as JSON, and onCreate unpacks them. onCreate finishes early if the extras,
 * start URL, redirect URL or credentials are missing. After the token refresh, the cookie value is
 * either a server token fetched with the access token (for an iPlanetDirectoryPro cookie) or the
 * access token itself. The WebViewClient watches each navigation for the redirect URL or a login
 * path, then ends the screen by logging out or by refreshing the token again.
 */
package com.welvibex.nativesso.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.welvibex.nativesso.ClientCredential;
import com.welvibex.nativesso.NativeSSO;
import com.welvibex.nativesso.SSOAuthStateToken;
import com.welvibex.nativesso.accountmanager.AuthenticatorHelper;
import com.se.module.seidms.activities.ProfileJsHandler;
import com.welvibex.myschneider_electrician.R;

import logging.Logger;

import org.json.JSONException;

import java.net.HttpCookie;

import sso.NativeSsoModule;

import util.UrlHelper;

//web view for edit user info, change identity, change password.

public class ProfileActivity extends Activity {
    private static final String TAG = "seidms_ProfileActivity";

    /**
     * These are the intent extra keys shared by the factories and onCreate; onCreate reads the
     * chosen URL, the redirect URL and the client credentials.
     */
    public static final String EXTRA_CHOSEN_URL = "EXTRA_CHOSEN_URL";
    public static final String EXTRA_ACCESS_TOKEN = "EXTRA_ACCESS_TOKEN";
    public static final String EXTRA_HEADER_NAME = "EXTRA_HEADER_NAME";
    public static final String EXTRA_REDIRECT_URL = "EXTRA_REDIRECT_URL";
    public static final String EXTRA_CLIENT_CREDENTIALS = "EXTRA_CLIENT_CREDENTIALS";

    /**
     * This public static flag is set true in onCreate and cleared when the first page finishes
     * loading, on every early finish and on back or close.
     */
    public static Boolean activityOpened = false;

    @Deprecated
    public static Intent createChangeIdentityIntent(Context context, String ssoUrl, String token, String headerName, String redirectUrl, ClientCredential credentials) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(EXTRA_CHOSEN_URL, ssoUrl);
        intent.putExtra(EXTRA_ACCESS_TOKEN, token);
        intent.putExtra(EXTRA_HEADER_NAME, headerName);
        intent.putExtra(EXTRA_REDIRECT_URL, redirectUrl);
        intent.putExtra(EXTRA_CLIENT_CREDENTIALS, redirectUrl);
        intent.putExtra(EXTRA_CLIENT_CREDENTIALS, credentials.jsonSerialize().toString());
        return intent;
    }

    @Deprecated
    public static Intent createChangePasswordIntent(Context context, String ssoUrl, String token, String headerName, String redirectUrl, ClientCredential credentials) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(EXTRA_CHOSEN_URL, ssoUrl);
        intent.putExtra(EXTRA_ACCESS_TOKEN, token);
        intent.putExtra(EXTRA_HEADER_NAME, headerName);
        intent.putExtra(EXTRA_REDIRECT_URL, redirectUrl);
        intent.putExtra(EXTRA_CLIENT_CREDENTIALS, redirectUrl);
        intent.putExtra(EXTRA_CLIENT_CREDENTIALS, credentials.jsonSerialize().toString());
        return intent;
    }

    /**
     * Of the three factories, only this one is not deprecated.
     */
    public static Intent createEditUserInfoIntent(Context context, String ssoUrl, String token, String headerName, String redirectUrl, ClientCredential credentials) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(EXTRA_CHOSEN_URL, ssoUrl);
        intent.putExtra(EXTRA_ACCESS_TOKEN, token);
        intent.putExtra(EXTRA_HEADER_NAME, headerName);
        intent.putExtra(EXTRA_REDIRECT_URL, redirectUrl);
        intent.putExtra(EXTRA_CLIENT_CREDENTIALS, redirectUrl);
        intent.putExtra(EXTRA_CLIENT_CREDENTIALS, credentials.jsonSerialize().toString());
        return intent;
    }

    private ProgressBar mProgressBar;
    private WebView mWebView;

    /**
     * The logout call gets this code, and onActivityResult matches it so that only the logout's
     * return finishes this screen.
     */
    private static final int LOGOUT_PROFILE_REQUEST_CODE = 8621_0000;

    private ClientCredential credentials;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sso_profile);
        this.activityOpened = true;
        // The same preferences file holds the cookie name and domain read after the refresh, and
        // createCookie reads its cookie settings from it too.
        SharedPreferences preferences = getSharedPreferences("ciam_userprofile_preferences",MODE_PRIVATE);

        Bundle extras = getIntent().getExtras();
        // Each failure path here clears the flag, finishes and returns, so no view or WebView
        // setup runs.
        if (extras == null) {
            Logger.log(TAG, "Extras cannot be null", NativeSsoModule.findInstance());
            this.activityOpened = false;
            finish();
            return;
        }

        if (getActionBar() != null) {
            getActionBar().hide();
        }

        String ciamUrl = extras.getString(EXTRA_CHOSEN_URL);
        if (ciamUrl == null) {
            this.activityOpened = false;
            finish();
            return;
        }

        String redirectEndUrl;
        if(extras.containsKey(EXTRA_REDIRECT_URL)){
            redirectEndUrl = extras.getString(EXTRA_REDIRECT_URL);
        } else {
            redirectEndUrl = ciamUrl + "&lang";
        }

        // If the key is present but mapped to null, the screen also finishes.
        if (redirectEndUrl == null) {
            this.activityOpened = false;
            finish();
            return;
        }
        try {
            // If jsonDeserialize throws JSONException, the screen ends before any view is touched.
            this.credentials = ClientCredential.jsonDeserialize(getIntent().getStringExtra(EXTRA_CLIENT_CREDENTIALS));
        } catch (JSONException e) {
            e.printStackTrace();
            this.activityOpened = false;
            finish();
            return;
        }
        mProgressBar = findViewById(R.id.progressBar);

        int color = Color.parseColor("#3dcd58");
        mProgressBar.getIndeterminateDrawable().setColorFilter(color,
                android.graphics.PorterDuff.Mode.SRC_IN);

        mWebView = (WebView) findViewById(R.id.webView);
        // JavaScript must be on for the page to call the ProfileJsHandler object, which is exposed
        // to scripts under the name ProfileJSHandler.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.addJavascriptInterface(new ProfileJsHandler(this), "ProfileJSHandler");

        // Downloads are not saved to a file; the URL goes through UrlHelper.prepareUrl and is
        // loaded in the same WebView.
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            mWebView.loadUrl(UrlHelper.prepareUrl(url));
        });


        // The redirect URL is copied into a final local so the anonymous WebViewClient can capture
        // it.
        final String finalRedirectEndUrl = redirectEndUrl;

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The WebView is revealed and the spinner hidden once a page has loaded, and this
                // runs again on every later page.
                mWebView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                activityOpened = false;
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.log(TAG, "Redirect Urls :" + url, NativeSsoModule.findInstance());
                // A URL containing either marker is not loaded; returning true hands it to
                // closeProfileActivity instead.
                boolean endsProfileFlow = (url.contains(finalRedirectEndUrl) || url.contains("/identity/idp/login?app=null"));
                if (endsProfileFlow) {
                    closeProfileActivity(url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });

        NativeSSO nativeSSO = new NativeSSO(this, this.credentials);
        // The page load waits for this asynchronous refresh because the cookie needs the fresh
        // token; if the refresh fails, the screen ends.
        nativeSSO.refreshToken(this,token ->{
            if(token.getException() != null){
                Exception e = token.getException();
                this.activityOpened = false;
                finish();
                return;
            }

            // Cookies must be accepted before setCookie stores the session cookie.
            CookieManager.getInstance().setAcceptCookie(true);
            Uri uriUrl = Uri.parse(ciamUrl);
            String cookieDomain = preferences.getString("ciamCookieDomain", "");
            String cookieName = preferences.getString("ciamCookieName", "");

            if(cookieName.equals("iPlanetDirectoryPro")){
                AuthenticatorHelper.getIPlanetDirectoryPro(uriUrl.getScheme()+"://" + cookieDomain, token.getAccessToken(),((serverToken, exception) -> {
                    if(exception != null){
                        this.activityOpened = false;
                        finish();
                        return;
                    }
                    setCookie(this,serverToken, cookieName, cookieDomain);
                    mWebView.post(() -> mWebView.loadUrl(ciamUrl));
                }));
            } else {
                setCookie(this,token.getAccessToken(), cookieName, cookieDomain);
                mWebView.loadUrl(ciamUrl);
            }
        });


    }

    private void setCookie(Context context, String value, String cookieName, String cookieDomain) {
        CookieManager cookieManager = CookieManager.getInstance();

        HttpCookie httpCookie = createCookie(context, value, cookieName, cookieDomain);
        String cookieString = httpCookie.getName() + "=" + Uri.decode(value) + "; domain=" +
                httpCookie.getDomain() + "; path=" + httpCookie.getPath() + "; secure";

        // the cookie value is a session token and is kept out of the log
        Logger.log(TAG,"Cookie is " + httpCookie.getName() + "; domain=" + httpCookie.getDomain()
                + "; path=" + httpCookie.getPath(), NativeSsoModule.findInstance());
        cookieManager.setCookie("https://"+ cookieDomain,cookieString);
        cookieManager.flush();
    }

    /**
     * The spinner covers the page while the screen ends. A URL containing "logout" defers finish
     * to onActivityResult; any other URL finishes once a second token refresh calls back, whether
     * or not that refresh succeeded.
     */
    private void closeProfileActivity(String url){
        mProgressBar.setVisibility(View.VISIBLE);
        this.activityOpened = false;

        if(url.contains("logout")){
            NativeSsoModule nativeSsoModule = NativeSsoModule.findInstance();
           nativeSsoModule.logout(ProfileActivity.this, LOGOUT_PROFILE_REQUEST_CODE);
        } else {
            new NativeSSO(this,this.credentials).refreshToken(this,(result->finish()));
        }
    }

    /*
    * Builds the session cookie; version, secure flag and path come from the
    * profile preferences.
    * */
    private HttpCookie createCookie(Context context, String identifier, String headerName, String cookieDomain) {
        // If no preferences are stored, the cookie gets version 0, secure set to true and path
        // "/".
        SharedPreferences sharedPreferences = context.getSharedPreferences("ciam_userprofile_preferences", MODE_PRIVATE);

        HttpCookie cookie = new HttpCookie(headerName, identifier);
        cookie.setVersion(sharedPreferences.getInt("ciamCookieVersion", 0));
        cookie.setSecure(sharedPreferences.getBoolean("ciamCookieSecure", true));
        cookie.setDomain(cookieDomain);
        cookie.setPath(sharedPreferences.getString("ciamCookiePath", "/"));

        return cookie;
    }


    @Override
    public void onDestroy() {
        // The null check covers the early finishes in onCreate, which return before mWebView is
        // assigned; the view is detached from its parent before being destroyed.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeAllViews();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes pass through without finishing this screen.
        if(requestCode == LOGOUT_PROFILE_REQUEST_CODE){
            this.activityOpened = false;
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        this.activityOpened = false;
        // Back first steps through the WebView's history and leaves the screen only when there is
        // no earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
