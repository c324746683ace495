package com.welvibex.nativesso;

import android.text.TextUtils;

import mk.c_2;
import mk.d_2;
import mk.e_2;
import mk.h_2;

public class SSOClientAuthentication {

    public final static String CLIENT_SECRET_BASIC = "client_secret_basic";
    public final static String CLIENT_SECRET_POST = "client_secret_post";

    /**
     * Get ClientAuthentication based on the token endpoint authentication method.
     */
    public static c_2 getClientAuthentication(String clientSecret, String tokenEndpointAuth) {
        // An empty or null secret always means no client authentication, whatever method is named.
        if (TextUtils.isEmpty(clientSecret)) {
            return h_2.a;
        } else {
            // A null tokenEndpointAuth makes the switch throw NullPointerException when a secret
            // is set. Unknown values fall back to no authentication.
            switch (tokenEndpointAuth) {
                case CLIENT_SECRET_BASIC:
                    return new d_2(clientSecret);

                case CLIENT_SECRET_POST:
                    return new e_2(clientSecret);

                case "none":
                default:
                    return h_2.a;
            }
        }
    }

}
