/*
 * Opens a PDF named by the intent extras. A web address loads in a WebView through a viewer
 * prefix, while any other value is treated as a device path and passed to an external app.
 * onCreate wires the header, configures the WebView and its client, and then branches on the
 * address; the progress bar shows until a page finishes loading. The analytics event is logged at
 * the end of onCreate in every case, including when extras are missing or the screen finishes
 * early.
 */
package com.welvibex.retailexperienceapp.products;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.AnalyticsLogger;

import java.io.File;

/**
 * Shows a PDF in a WebView through a viewer URL prefix from resources, using the "pdfURL" and
 * "pdfName" extras; a "pdfURL" that is a path on the device is handed to a PDF app instead.
 */
public class SEPDFActivity extends SEBaseLocActivity {

    private RelativeLayout cartLayout;
    private ImageView backButton;
    private TextView titleText;
    private WebView webView;
    private String pdfUrl, pdfName;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        Bundle bundle = getIntent().getExtras();
        // Without extras no view is wired and nothing loads; only the toast below is shown.
        if (bundle != null) {
            pdfUrl = bundle.getString("pdfURL");
            pdfName = bundle.getString("pdfName");
            webView = (WebView) findViewById(R.id.web_view);
            progressBar = findViewById(R.id.pb_loading_progress);
            cartLayout = findViewById(R.id.rl_cart);
            backButton = findViewById(R.id.btn_back);
            titleText =  findViewById(R.id.tv_screen_title);

            // GONE removes the cart area from the layout, so it takes no space in the header.
            cartLayout.setVisibility(View.GONE);
            titleText.setText(pdfName);

            RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(),"nunito-regular.ttf");

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            webView.setWebViewClient(new PdfWebViewClient());
            // JavaScript is on for the remote viewer page, while file access is off so the WebView
            // does not load file URLs; device paths take the intent route below instead.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            progressBar.setVisibility(View.VISIBLE);
            // setWebViewClient keeps only the last client given, so this one is in effect: it
            // hides the progress bar when a page finishes loading.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progressBar.setVisibility(View.GONE);
                }

            });
            if (!pdfUrl.startsWith("http")) {
                // The web viewer cannot fetch a file of this device: a PDF app opens it through the
                // provider, as the app's other local PDFs are opened, and this screen closes.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The authority string must match a FileProvider declared for the app.
                    // getUriForFile throws if the path lies outside that provider's configured
                    // roots, which lands in the catch and shows the no-PDF toast.
                    intent.setDataAndType(FileProvider.getUriForFile(this, "com.welvibex.myschneider_electrician.provider", new File(pdfUrl)), "application/pdf");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_pdf), Toast.LENGTH_LONG).show();
                }
                finish();
            } else {

                // The viewer URL from resources is joined directly to the PDF address, so the
                // remote viewer fetches and renders the document.
                webView.loadUrl(this.getString(R.string.google_viewer_url) + pdfUrl);
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_pdf), Toast.LENGTH_LONG).show();
        }
        setEventForAnalytics();

    }

    /**
     * Static accessor that lets outside code reach this screen's progress bar.
     */
    public static ProgressBar getProgressBar(SEPDFActivity context) {
        return context.progressBar;
    }

    /**
     * Returning false lets the WebView load each navigated URL itself instead of handing it to
     * another app.
     */
    public class PdfWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

    }

    private void setEventForAnalytics() {

        AnalyticsLogger.logContentSelected("PDF selected","Number of times PDF is tapped","Number of times PDF is tapped");
    }

}
