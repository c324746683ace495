package com.welvibex.retailexperienceapp.screens;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Returning false keeps every link navigation inside this WebView.
 */
public final class UrlClient extends WebViewClient
{
    // Lets the WebView load every link itself
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        return false;
    }
}
