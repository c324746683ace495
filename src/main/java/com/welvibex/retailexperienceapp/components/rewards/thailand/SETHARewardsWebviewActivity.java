/*
 * Shows a rewards portal page inside a WebView, taking the page address from a string resource,
 * with a back button and a loading spinner. After onCreate sets things up, the active
 * WebViewClient's page events inject a script that removes the page's first toolbar-role element,
 * and the spinner is hidden once loading finishes. A page-view event also goes to Batch and to the
 * app's screen-view log.
 */
package com.welvibex.retailexperienceapp.components.rewards.thailand;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.batch.android.Batch;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

public class SETHARewardsWebviewActivity extends SEBaseLocActivity {

    /*
     ****************************************************
     *
     *  DATA MEMBERS
     *
     ****************************************************
     */
    private WebView web_view;
    private ProgressBar pb_loading_progress;
    private ImageView btn_back;
    private TextView tv_screen_title;

    // keeps every url load inside the web view.
    public class Callback extends WebViewClient {
        /**
         * Only this activity creates it, through the setWebViewClient call in onCreate.
         */
        private Callback() {}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the requested URL itself instead of handing it
            // to another app.
            return (false);
        }
    }

    /**
     * Sends the same page name to both Batch and the app's own screen-view logging, so both report
     * this screen under one label.
     */
    private void setEventForAnalytics() {

        // Send a 'viewed_page' event labelled with the page name
        Batch.User.trackEvent("viewed_page", "Smart card portal Page");
        SERetailApp.getInstance().logScreenView("Smart card portal Page");
    }

    /*
        ***************************************************
        *
        * Overridden FUNCTIONS
        *
        ***************************************************
        */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rewards_webview);

        // initialize the views
        web_view = (WebView) findViewById(R.id.web_view);
        pb_loading_progress = (ProgressBar) findViewById(R.id.pb_loading_progress);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        tv_screen_title = findViewById(R.id.tv_screen_title);

        // Runs after setContentView so every text view in the inflated layout gets the font.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        // implement the back button handling.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        web_view.setWebViewClient(new SETHARewardsWebviewActivity.Callback());
        // JavaScript must be on for the javascript: URLs loaded in the page callbacks below to
        // run.
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setAllowFileAccess(false);
        web_view.getSettings().setPluginState(WebSettings.PluginState.ON);

        //added the progress view to show.
        pb_loading_progress.setVisibility(View.VISIBLE);

        // modifications needed to hide the toolbar of the web page.
        web_view.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs the removal on the finished page, then hides the spinner that was shown
                // before the load began.
                web_view.loadUrl("javascript:(function() { " +
                        "document.querySelector('[role=\"toolbar\"]').remove();" +
                        "})()");

                pb_loading_progress.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Also tries the removal as soon as loading starts, so the toolbar can go before
                // the page finishes.
                web_view.loadUrl("javascript:(function() { " +
                        "document.querySelector('[role=\"toolbar\"]').remove();" +
                        "})()");
            }
        });
        // Loading starts only after the client and settings are in place, so the first page
        // already gets the script injection.
        web_view.loadUrl(getString(R.string.rewards_viewer_url));

        // google analytics and batch sdk.
        setEventForAnalytics();
    }
}
