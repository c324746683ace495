package session;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.welvibex.nativesso.ClientEndpointsConfiguration;
import com.welvibex.nativesso.IdTokenHelper;
import com.welvibex.nativesso.SSOAuthStateToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Session of the signed-in IDMS user. initSession records the cookie that opens the profile pages
 * (read back by ProfileActivity from "ciam_userprofile_preferences"), saveToken keeps the latest
 * tokens, readUserInfo turns the claims of an id token into a map.
 */
public final class SsoSessionHelper {

    public static final String PROFILE_PREFERENCES = "ciam_userprofile_preferences";
    public static final String TOKEN_PREFERENCES = "seidms_session";

    private SsoSessionHelper() {
    }

    /**
     * China tenants open their pages with the iPlanetDirectoryPro cookie, the others with sid; the
     * cookie domain is the host of the authority.
     */
    public static void initSession(Context context, ClientEndpointsConfiguration configuration, String path, int version, boolean secure) {
        // Without a configuration the stored cookie settings stay as they were.
        if (configuration == null) {
            return;
        }
        // An authority without a host is stored as an empty domain, not as null.
        String domain = Uri.parse(configuration.getAuthority()).getHost();
        // apply() writes to disk in the background; readers in this process see the new values at
        // once.
        context.getSharedPreferences(PROFILE_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("ciamCookieDomain", domain == null ? "" : domain)
                .putString("ciamCookieName", configuration.isChina() ? "iPlanetDirectoryPro" : "sid")
                .putString("ciamCookiePath", path)
                .putInt("ciamCookieVersion", version)
                .putBoolean("ciamCookieSecure", secure)
                .apply();
    }

    public static void saveToken(Context context, SSOAuthStateToken token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(TOKEN_PREFERENCES, Context.MODE_PRIVATE).edit();
        // A null token removes its key, so a missing refresh token leaves no older one behind.
        editor.putString("accessToken", token.getAccessToken());
        editor.putString("idToken", token.getIdToken());
        editor.putString("refreshToken", token.getRefreshToken());
        editor.apply();
    }

    /**
     * Claims of the id token (its payload), or an empty map when it cannot be decoded.
     */
    public static Map<String, Object> readUserInfo(String idToken, Context context) {
        Map<String, Object> userInfo = new HashMap<>();
        try {
            JSONObject claims = IdTokenHelper.decodeIDToken(idToken);
            Iterator<String> keys = claims.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values keep their JSON types: nested claims stay JSONObject or JSONArray.
                userInfo.put(key, claims.get(key));
            }
        } catch (JSONException | RuntimeException e) {
            // an id token that cannot be read gives no user info
        }
        return userInfo;
    }
}
