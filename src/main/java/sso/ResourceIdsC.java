package sso;

import com.welvibex.myschneider_electrician.R;

/**
 * R.layout value of the profile screen (ProfileActivity).
 */
public final class ResourceIdsC {
    public static final int activitySsoProfile = R.layout.activity_sso_profile;
}
