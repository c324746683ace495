package sso;

import com.welvibex.myschneider_electrician.R;

/**
 * R.style value of the token refresh screen (EmptyActivity).
 */
public final class ResourceIdsD {
    public static final int appTheme = R.style.AppTheme;
}
