/*
 * Shows the privacy notice in a WebView, picking one of two pages by whether RetailUtils reports
 * an electrician user. onCreate inflates and stores the view binding, and only then calls
 * initWebView and wires the buttons, because every later step reads the binding through
 * getBinding. Pull-to-refresh reloads the page and the page-finished callback stops the spinner,
 * while mailto links go to a mail app. The back button and the system back both step back through
 * the WebView history before finishing.
 */
package com.welvibex.retailexperienceapp.components.profilemanagement;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AppCompatActivity;

import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.databinding.PrivacyNoticeBinding;

import java.util.LinkedHashMap;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SEPrivacyNoticeActivity extends AppCompatActivity {
    public PrivacyNoticeBinding binding;

    /**
     * Static forwarders used by the listeners registered in onCreate; each one just calls the
     * instance method.
     */
    public static final void handleBack(SEPrivacyNoticeActivity activity) {
        activity.goBackOrFinish();
    }

    public static final void reloadPage(SEPrivacyNoticeActivity activity) {
        activity.getBinding().webView.reload();
    }

    public static final void onBackClicked(SEPrivacyNoticeActivity activity, View view) {
        activity.goBackOrFinish();
    }

    public SEPrivacyNoticeActivity() {
        new LinkedHashMap();
    }

    /**
     * Each press steps back one page; the activity finishes only when the WebView has no history
     * left.
     */
    public final void goBackOrFinish() {
        if (getBinding().webView.canGoBack()) {
            getBinding().webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Throws Kotlin's uninitialized-property exception if called before setBinding, so nothing may
     * read the binding before onCreate sets it. The null return is never reached because the call
     * before it throws.
     */
    public final PrivacyNoticeBinding getBinding() {
        PrivacyNoticeBinding current = binding;
        if (current != null) {
            return current;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    public final void setBinding(PrivacyNoticeBinding privacyNoticeBinding) {
        binding = privacyNoticeBinding;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private final void initWebView() {
        String privacyUrl;
        boolean isElectrician = RetailUtils.isElectricianUser();
        if (isElectrician) {
            privacyUrl = "https://portal.example/electrician/privacy_policy";
        } else if (isElectrician) {
            throw new NoWhenBranchMatchedException();
        } else {
            privacyUrl = "https://portal.example/retailer/privacy_policy";
        }
        final WebView webView = getBinding().webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // Runs after the first load and after every reload, so the spinner started by a
                // pull stops once the page is done.
                SEPrivacyNoticeActivity.this.getBinding().swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                if (webResourceRequest != null) {
                    Uri url = webResourceRequest.getUrl();
                    if (url != null) {
                        SEPrivacyNoticeActivity activity = SEPrivacyNoticeActivity.this;
                        String uri = url.toString();
                        // mailto: links are handed to a mail app instead of the WebView
                        if (StringsKt.contains(uri, "mailto:", false)) {
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url.toString())));
                            } catch (ActivityNotFoundException e) {
                                // No app on the device handles mail links.
                            }
                            // Returning true keeps the WebView from loading the link, whether or
                            // not a mail app was found.
                            return true;
                        }
                    }
                }
                // Any other link, or a request without a URL, gets the default handling and loads
                // inside the WebView.
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }
        });
        webView.loadUrl(privacyUrl);
        final SEPrivacyNoticeActivity activity = this;
        // A pull reloads the page currently shown, which may not be the page first loaded.
        getBinding().swipeRefreshLayout.setOnRefreshListener(() -> reloadPage(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrivacyNoticeBinding inflated = PrivacyNoticeBinding.inflate(getLayoutInflater());
        setBinding(inflated);
        setContentView(getBinding().getRoot());
        initWebView();
        final SEPrivacyNoticeActivity activity = this;
        getBinding().btnBack.setOnClickListener(view -> onBackClicked(activity, view));
        OnBackPressedDispatcher onBackPressedDispatcher = getOnBackPressedDispatcher();
        // The callback starts enabled and is tied to this activity's lifecycle, so every system
        // back press goes through goBackOrFinish.
        onBackPressedDispatcher.addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                SEPrivacyNoticeActivity.handleBack(SEPrivacyNoticeActivity.this);
            }
        });
    }
}
