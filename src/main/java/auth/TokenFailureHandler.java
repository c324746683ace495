package auth;

import android.content.Context;

import session.SsoSessionHelper;

/**
 * Called when no token can be had from the account manager: the tokens kept for the session are
 * no longer valid and are dropped.
 */
public final class TokenFailureHandler {

    private TokenFailureHandler() {
    }

    public static void onTokenUnavailable(Context context) {
        // Clears every key in the token preferences file, not only the token; apply writes in the
        // background.
        context.getSharedPreferences(SsoSessionHelper.TOKEN_PREFERENCES, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
