package com.welvibex.retailexperienceapp.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports each scroll of its content to a callback, so a screen can tell when the
 * reader has reached the end.
 */
public class SEObservableWebView extends WebView {

    private OnScrollChangedCallback onScrollChangedCallback;

    public SEObservableWebView(Context context) {
        super(context);
    }

    public SEObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SEObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the view's scroll state is already updated when the callback reads
        // it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            // l and t are the new horizontal and vertical offsets in pixels; oldl and oldt are the
            // previous ones.
            onScrollChangedCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        this.onScrollChangedCallback = callback;
    }

    public interface OnScrollChangedCallback {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
