/*
 * Chooses the AppAuth client authentication for token requests. A null or empty secret always
 * gives no client authentication. Otherwise the method name selects HTTP Basic or a form-posted
 * secret, and "none" or any unknown name falls back to none.
 */
package com.welvibex.nativesso;

import android.text.TextUtils;

import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.ClientSecretBasic;
import net.openid.appauth.ClientSecretPost;
import net.openid.appauth.NoClientAuthentication;

public class SSOClientAuthentication {

    public final static String CLIENT_SECRET_BASIC = "client_secret_basic";
    public final static String CLIENT_SECRET_POST = "client_secret_post";

    /**
     * Get ClientAuthentication based on the token endpoint authentication method.
     */
    public static ClientAuthentication getClientAuthentication(String clientSecret, String tokenEndpointAuth) {
        if (TextUtils.isEmpty(clientSecret)) {
            return NoClientAuthentication.INSTANCE;
        } else {
            // tokenEndpointAuth must not be null when a secret is set, because a switch on a null
            // String throws NullPointerException.
            switch (tokenEndpointAuth) {
                case CLIENT_SECRET_BASIC:
                    return new ClientSecretBasic(clientSecret);

                case CLIENT_SECRET_POST:
                    return new ClientSecretPost(clientSecret);

                case "none":
                default:
                    return NoClientAuthentication.INSTANCE;
            }
        }
    }

}
