/*
 * Shows a web page inside this activity: onCreate inflates the layout, enables JavaScript in the
 * WebView, reads the address from the "WEB_LINK" intent extra, attaches UrlClient so links stay in
 * the same view, then loads the address. View lookups go through an id-to-view map that is filled
 * on first use.
 */
package com.welvibex.retailexperienceapp.screens;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.welvibex.myschneider_electrician.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WebViewActivity extends AppCompatActivity
{

    /**
     * Keyed by view id; entries are only added here, never removed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    // Looks a view up once and caches it by id
    public View findCachedViewById(int id)
        {
            Map<Integer, View> cache = this.viewCache;
            View cachedView = cache.get(Integer.valueOf(id));
            if (cachedView == null)
            {
                cachedView = findViewById(id);
                // Missing views are not cached, so a later call searches for them again.
                if (cachedView != null) {
                    cache.put(Integer.valueOf(id), cachedView);
                }
            }
            return cachedView;
        }
    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((WebView)findCachedViewById(R.id.webView)).getSettings().setJavaScriptEnabled(true);
        Bundle extras = getIntent().getExtras();
        // With no extras bundle the address stays null.
        String navigateURL = extras != null ? extras.getString("WEB_LINK") : null;
        ((WebView)findCachedViewById(R.id.webView)).setWebViewClient(new UrlClient());
        ((WebView)findCachedViewById(R.id.webView)).loadUrl(Uri.parse(navigateURL).toString());
    }
}
