package sso;

import com.welvibex.myschneider_electrician.R;

/**
 * R.id values of the profile screen (ProfileActivity): its progress bar and its web view.
 */
public final class ResourceIdsB {
    public static final int progressBar = R.id.progressBar;
    public static final int webView = R.id.webView;
}
