/*
 * Fetches the user's token for the profile screens. It asks AccountManager for the auth Bundle
 * with activity launch allowed, deserializes the AppAuth state and the endpoint configuration, and
 * hands the token and its header name to a TokenFetchCallback. For configurations where isChina is
 * true, the access token is first exchanged through AuthenticatorHelper.getIPlanetDirectoryPro, so
 * the answer comes from a second asynchronous callback. Missing JSON entries, deserialization
 * errors and exchange errors all go to onFailure.
 */
package com.welvibex.nativesso;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.welvibex.nativesso.accountmanager.AuthenticatorHelper;

import java.io.IOException;

import org.json.JSONException;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;

class SSOUtils {
    public interface TokenFetchCallback {
        /**
         * Receives the token value, then the name it is sent under ("sid", or
         * "iPlanetDirectoryPro" for China endpoints).
         */
        void onTokenReceived(String token, String headerName, ClientEndpointsConfiguration clientEndpointsConfiguration);

        void onFailure(Exception exception);
    }

    /**
     * Holds the same key literal as NativeSSO.ALLOW_ACTIVITY_LAUNCH; both must match for the
     * authenticator to see the flag under one name.
     */
    public static String ALLOW_ACTIVITY_LAUNCH = "ALLOW_ACTIVITY_LAUNCH";

    public SSOUtils() {
    }

    public static void getSSOToken(Account user, AccountManager accountManager, String clientId, Activity activity, final TokenFetchCallback callback) {

        // The options come from AuthenticatorHelper, and activity launch is always allowed here.
        Bundle options = AuthenticatorHelper.getTokenBundle(activity);
        options.putBoolean(ALLOW_ACTIVITY_LAUNCH, true);
        AccountManagerCallback<Bundle> amCallback = new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> task) {
                try {
                    String authStateJSON = task.getResult().getString("KEY_CLIENT_AUTH_STATE");
                    // The auth state is checked before the endpoints, so a Bundle missing both
                    // reports only the auth state error.
                    if (authStateJSON == null) {
                        callback.onFailure(new Exception("Cannot find the auth state JSON"));
                        return;
                    }
                    AuthState authState = AuthState.jsonDeserialize(authStateJSON);
                    String clientEndpointsJSON = task.getResult().getString("KEY_CLIENT_ENDPOINTS");
                    if (clientEndpointsJSON == null) {
                        callback.onFailure(new Exception("Cannot find the client endpoints"));
                        return;
                    }
                    ClientEndpointsConfiguration clientEndpointsConfiguration = ClientEndpointsConfiguration.jsonDeserialize(clientEndpointsJSON);

                    // On the exchange path the callback receives the exchanged response, not the
                    // access token; an AuthorizationException from the exchange is passed to
                    // onFailure.
                    if (clientEndpointsConfiguration.isChina()) {
                        AuthenticatorHelper.getIPlanetDirectoryPro(clientEndpointsConfiguration.getAuthority(),
                                authState.getAccessToken(), new AuthenticatorHelper.OnIPlanetDirectoryTokenReceivedCallback() {
                                    @Override
                                    public void onIPlanetDirectoryTokenReceived(String response, AuthorizationException exception) {

                                        if (exception != null) {
                                            callback.onFailure(exception);
                                        } else {
                                            callback.onTokenReceived(response, "iPlanetDirectoryPro", clientEndpointsConfiguration);
                                        }

                                    }
                                });
                    } else {
                        // Outside China, the value passed on is authState.getAccessToken().
                        callback.onTokenReceived(authState.getAccessToken(), "sid", clientEndpointsConfiguration);
                    }

                } catch (OperationCanceledException | IOException | AuthenticatorException | JSONException e) {
                    // Malformed auth state or endpoint JSON arrives here as JSONException.
                    callback.onFailure(e);
                }
            }
        };
        // new Handler() binds the callback to the calling thread's looper, so this must be called
        // from a thread that has one.
        accountManager.getAuthToken(user, clientId, options, activity, amCallback, new Handler());
    }
}
