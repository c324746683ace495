package utils;

import java.util.Map;

import net.openid.appauth.AuthState;

/**
 * Adds the serialized auth state to a map of token extras.
 */
public final class AuthStateExtras {

    public static final String KEY_AUTH_STATE = "authState";

    private AuthStateExtras() {
    }

    public static void putAuthState(Map<String, Object> extras, AuthState authState) {
        // A null map or state leaves extras untouched; an existing entry is overwritten.
        if (extras != null && authState != null) {
            extras.put(KEY_AUTH_STATE, authState.jsonSerializeString());
        }
    }
}
