/*
 * Inflates or wraps a privacy notice screen and checks that it holds its back button, inner
 * layout, refresh layout, title and web view. It keeps the root, back button, refresh layout and
 * web view for callers. inflate always goes through bind, so both entry points fail the same way
 * on a layout that lacks one of those ids.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvibex.myschneider_electrician.R;

import androidx.viewbinding.ViewBindings;

public final class PrivacyNoticeBinding {
    public final ConstraintLayout rootView;
    public final ImageView btnBack;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final WebView webView;

    public PrivacyNoticeBinding(ConstraintLayout rootView, ImageView btnBack,
            ConstraintLayout constraintLayout,
            SwipeRefreshLayout swipeRefreshLayout, AppCompatTextView tvScreenTitle,
            WebView webView) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.webView = webView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PrivacyNoticeBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so the root is inflated without parent layout params and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    public static PrivacyNoticeBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and adds the view itself, so bind always receives the
        // inflated root rather than the parent; parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.activity_seprivacy_notice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the ids in a fixed order and reports the first missing one by resource name; the root
     * must be a ConstraintLayout, or the cast after the checks throws.
     */
    public static PrivacyNoticeBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.swipeRefreshLayout;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.tv_screen_title;
            AppCompatTextView tvScreenTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvScreenTitle == null) {
                break missingId;
            }

            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new PrivacyNoticeBinding((ConstraintLayout) rootView, btnBack, constraintLayout,
                    swipeRefreshLayout, tvScreenTitle, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
