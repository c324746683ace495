/*
 * Shows the terms and conditions HTML from the launching intent in a zoomable web view under an
 * underlined title, with a back button that closes the screen. onCreate sets up the views and,
 * only when the "TERMSANDCONDITIONS" extra is present, hands its content to loadContent.
 * loadContent configures the web view and loads the page on the UI thread.
 */
package com.welvibex.retailexperienceapp.screens;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

public class SETermsAndConditionsFromAbout extends SEBaseLocActivity {
    public WebView webView;
    public ProgressBar progressBar;
    public ImageView backButton;
    public TextView titleView;

    public final void loadContent(final String webContent){
        // runOnUiThread runs the block at once when called from the UI thread, as it is from
        // onCreate, and posts it otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWebView(SETermsAndConditionsFromAbout.this).getSettings().setJavaScriptEnabled(true);
                getWebView(SETermsAndConditionsFromAbout.this).getSettings().setSupportZoom(true);
                getWebView(SETermsAndConditionsFromAbout.this).getSettings().setBuiltInZoomControls(true);
                getWebView(SETermsAndConditionsFromAbout.this).getSettings().setDisplayZoomControls(true);
                // Together with wide viewport and overview mode, this opens the page zoomed out to
                // fit its width.
                getWebView(SETermsAndConditionsFromAbout.this).setInitialScale(1);
                getWebView(SETermsAndConditionsFromAbout.this).getSettings().setUseWideViewPort(true);
                getWebView(SETermsAndConditionsFromAbout.this).getSettings().setLoadWithOverviewMode(true);

                // The "TERMSANDCONDITIONS" extra is HTML, and it is loaded as the page.
                getWebView(SETermsAndConditionsFromAbout.this).loadData(webContent,"text/html; charset=utf-8", "utf-8");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back only does the default, finishing this screen; the back button routes here too.
        super.onBackPressed();
    }

    public static WebView getWebView(SETermsAndConditionsFromAbout activity){
        return activity.webView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_terms_conditions);

        progressBar = findViewById(R.id.pb_loading_progress);
        webView = findViewById(R.id.wb_terms_conditions);
        titleView = findViewById(R.id.tv_screen_title);
        backButton = findViewById(R.id.btn_back);
        titleView.setText(getString(R.string.terms_conditions_title));
        // Adds the underline flag while keeping the view's existing paint flags.
        titleView.setPaintFlags(titleView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        progressBar.setVisibility(View.GONE);

        Bundle bundle = getIntent().getExtras();
        // Without the extra nothing is loaded and the web view stays empty.
        if(bundle != null  && bundle.containsKey("TERMSANDCONDITIONS")){
            final String webContent = bundle.getString(("TERMSANDCONDITIONS"));
            loadContent(webContent);
        }
        RetailUtils.applyTypefaceRecursively(this.getWindow().getDecorView().getRootView(),"nunito-regular.ttf");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }
}
