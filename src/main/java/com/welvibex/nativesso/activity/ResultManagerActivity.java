/*
 * Fills its fields in a fixed order: credentials from the intent, endpoints from auto-discovery,
 * then the AppAuth request and service on a login. browserOpened and redirectReceived exist only
 * for the logout path, whose browser is a plain Custom Tab, not an activity result. A login, and
 * every error, ends through finishWithToken with RESULT_OK and the token in the data. A logout
 * redirect also gives RESULT_OK, but with an empty Intent, and a closed browser gives
 * RESULT_CANCELED.
 */
package com.welvibex.nativesso.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;

import com.welvibex.nativesso.AutoDiscoveryHelper;
import com.welvibex.nativesso.ClientCredential;
import com.welvibex.nativesso.ClientEndpointsConfiguration;
import com.welvibex.nativesso.NativeSSO;
import com.welvibex.nativesso.SSOAuthStateToken;
import com.welvibex.nativesso.SSOClientAuthentication;
import com.welvibex.nativesso.accountmanager.AuthenticatorHelper;
import com.welvibex.nativesso.exeptions.SSOServiceException;
import com.welvibex.nativesso.lollipopconnection.HttpClientHelper;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;

import org.json.JSONException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the browser part of an IDMS login or logout for the activity that started it: discovers the
 * endpoints, then for a login hands the authorization request to AppAuth's
 * AuthorizationManagementActivity (which opens the browser and receives the redirect with the code
 * from RedirectUriReceiverActivity), for a logout opens the logout page in a Custom Tab and waits
 * for the plain redirect URI, which RedirectUriReceiverActivity hands back here. A login exchanges
 * the code for tokens, saves the account and returns the SSOAuthStateToken under
 * NativeSSO.ARG_AUTH_STATE; a logout removes the account. Closing the browser without a redirect
 * cancels.
 */
public class ResultManagerActivity extends Activity {

    private static final String EXTRA_ACTION = "EXTRA_ACTION";
    private static final String EXTRA_CUSTOM_TAB_COLOR = "EXTRA_CUSTOM_TAB_COLOR";
    private static final String EXTRA_CLIENT_CREDENTIALS = "EXTRA_CLIENT_CREDENTIALS";
    private static final String EXTRA_LOGIN_EXTRAS = "EXTRA_LOGIN_EXTRAS";
    private static final String ACTION_LOGIN = "LOGIN";
    private static final String ACTION_LOGOUT = "LOGOUT";
    /**
     * onActivityResult ignores every other request code.
     */
    private static final int REQUEST_AUTHORIZATION = 1;

    private ClientCredential credentials;
    private ClientEndpointsConfiguration endpoints;
    private AuthorizationRequest authorizationRequest;
    private AuthorizationService authorizationService;
    /**
     * Holds an authorization response that arrives after recreation but before discovery has
     * rebuilt authorizationService; the discovery callback replays it.
     */
    private AuthorizationResponse pendingResponse;
    /**
     * Set only by openBrowser, so the focus check in onWindowFocusChanged never cancels a login.
     */
    private boolean browserOpened = false;
    private boolean redirectReceived = false;

    public static Intent createLoginIntent(Context context, int customTabColor, ClientCredential credentials, Map<String, String> extras) {
        Intent intent = new Intent(context, ResultManagerActivity.class);
        intent.putExtra(EXTRA_ACTION, ACTION_LOGIN);
        intent.putExtra(EXTRA_CUSTOM_TAB_COLOR, customTabColor);
        // The credentials travel as a JSON string and are rebuilt in onCreate.
        intent.putExtra(EXTRA_CLIENT_CREDENTIALS, credentials.jsonSerialize().toString());
        if (extras != null) {
            // The copy into a HashMap makes the extras Serializable, which startLogin reads back
            // with getSerializableExtra.
            intent.putExtra(EXTRA_LOGIN_EXTRAS, new HashMap<>(extras));
        }
        return intent;
    }

    public static Intent createLogoutIntent(Context context, int customTabColor, ClientCredential credentials) {
        Intent intent = new Intent(context, ResultManagerActivity.class);
        intent.putExtra(EXTRA_ACTION, ACTION_LOGOUT);
        intent.putExtra(EXTRA_CUSTOM_TAB_COLOR, customTabColor);
        intent.putExtra(EXTRA_CLIENT_CREDENTIALS, credentials.jsonSerialize().toString());
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A parse failure or a null pointer finishes with an error token instead of crashing.
            credentials = ClientCredential.jsonDeserialize(getIntent().getStringExtra(EXTRA_CLIENT_CREDENTIALS));
        } catch (JSONException | NullPointerException e) {
            finishWithError(SSOServiceException.generalEx("Missing client credentials", e));
            return;
        }
        // Discovery is asynchronous and every later step runs in its callback, so endpoints stays
        // null until then.
        AutoDiscoveryHelper.performAutoDiscovery(Uri.parse(credentials.getAutodiscoveryUrl()), credentials.getEnvironment(),
                (clientEndpoints, e) -> {
                    // A null result with no exception is still reported as an auto-discovery
                    // error.
                    if (e != null || clientEndpoints == null) {
                        finishWithError(e != null ? e : SSOServiceException.autodiscoveryEx(null));
                        return;
                    }
                    endpoints = clientEndpoints;
                    // The logout branch does not look at savedInstanceState, so a recreated logout
                    // activity opens the logout page again.
                    if (ACTION_LOGOUT.equals(getIntent().getStringExtra(EXTRA_ACTION))) {
                        openBrowser(Uri.parse(endpoints.getLogoutUrl(credentials.getRedirectUrl(), credentials.getApplicationName())));
                    } else if (savedInstanceState == null) {
                        startLogin();
                    } else {
                        authorizationService = HttpClientHelper.getAuthorizationService(this);
                        if (pendingResponse != null) {
                            AuthorizationResponse pending = pendingResponse;
                            // The field is cleared before the call, so the response is handled
                            // once.
                            pendingResponse = null;
                            onLoginRedirect(pending);
                        }
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private void startLogin() {
        // The authorization endpoint depends on the application name; the token endpoint does not.
        AuthorizationServiceConfiguration configuration = new AuthorizationServiceConfiguration(
                Uri.parse(endpoints.getAuthorizationEndpointForApp(credentials.getApplicationName())),
                Uri.parse(endpoints.getTokenEndpoint()));
        AuthorizationRequest.Builder builder = new AuthorizationRequest.Builder(configuration,
                credentials.getClientId(), "code", Uri.parse(credentials.getRedirectUrl()));
        Serializable extras = getIntent().getSerializableExtra(EXTRA_LOGIN_EXTRAS);
        // A missing extra is null and fails instanceof, so no parameters are added; the cast is
        // unchecked.
        if (extras instanceof Map) {
            builder.setAdditionalParameters((Map<String, String>) extras);
        }
        authorizationRequest = builder.build();
        authorizationService = HttpClientHelper.getAuthorizationService(this);
        CustomTabsIntent.Builder tabBuilder = authorizationService.createCustomTabsIntentBuilder();
        // -1 means no color, so opaque white, whose int value is also -1, leaves the default
        // toolbar.
        int color = getIntent().getIntExtra(EXTRA_CUSTOM_TAB_COLOR, -1);
        if (color != -1) {
            tabBuilder.setToolbarColor(color);
        }
        try {
            // The answer comes back in onActivityResult under REQUEST_AUTHORIZATION.
            startActivityForResult(authorizationService.getAuthorizationRequestIntent(authorizationRequest,
                    tabBuilder.build()), REQUEST_AUTHORIZATION);
        } catch (ActivityNotFoundException e) {
            finishWithError(SSOServiceException.noBrowserEx("No browser found", e));
        }
    }

    /**
     * AppAuth's answer to the authorization request: the response with the code, or the error
     * (refused, cancelled, state mismatch).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_AUTHORIZATION) {
            return;
        }
        // Null data counts as a cancel; data with no response but an AuthorizationException
        // reports that error.
        AuthorizationResponse response = data == null ? null : AuthorizationResponse.fromIntent(data);
        if (response == null) {
            AuthorizationException ex = data == null ? null : AuthorizationException.fromIntent(data);
            finishWithError(ex != null ? SSOServiceException.fromException(ex)
                    : SSOServiceException.generalEx("Authorization cancelled", null));
            return;
        }
        // A null service means the activity was recreated and discovery has not finished, so the
        // response is parked in pendingResponse.
        if (authorizationService == null) {
            pendingResponse = response;
            return;
        }
        onLoginRedirect(response);
    }

    private void openBrowser(Uri uri) {
        CustomTabsIntent.Builder tabBuilder = new CustomTabsIntent.Builder();
        int color = getIntent().getIntExtra(EXTRA_CUSTOM_TAB_COLOR, -1);
        if (color != -1) {
            tabBuilder.setToolbarColor(color);
        }
        try {
            // The flag is set before launching so the focus check can tell a return from the
            // browser; if the launch throws, finishWithError ends the activity anyway.
            browserOpened = true;
            tabBuilder.build().launchUrl(this, uri);
        } catch (ActivityNotFoundException e) {
            finishWithError(SSOServiceException.noBrowserEx("No browser found", e));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any intent that carries data is taken as the logout redirect; the URI itself is not
        // checked.
        Uri redirect = intent.getData();
        if (redirect == null) {
            return;
        }
        redirectReceived = true;
        onLogoutRedirect();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Back from the browser without a redirect: the user closed it.
        if (hasFocus && browserOpened && !redirectReceived) {
            // For example, a Custom Tab closed by the user returns focus with browserOpened true
            // and redirectReceived false, so this cancels. A redirect instead reaches onNewIntent
            // and finishes first.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void onLogoutRedirect() {
        Account account = AuthenticatorHelper.getAccount(this);
        if (account != null) {
            // Removal is asynchronous with no callback, so the activity finishes without waiting
            // for it.
            AccountManager.get(this).removeAccount(account, this, null, null);
        }
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void onLoginRedirect(AuthorizationResponse response) {
        // The scope is stripped from the exchange request through removeScope, and client
        // authentication is built from the client secret and its type.
        authorizationService.performTokenRequest(
                AuthenticatorHelper.removeScope(response.createTokenExchangeRequest(), response.request.configuration),
                SSOClientAuthentication.getClientAuthentication(credentials.getClientSecret(), credentials.getClientAuthenticationType()),
                (tokenResponse, ex) -> {
                    // The AuthState is built before the error check but is used only on success.
                    AuthState authState = new AuthState(response, tokenResponse, ex);
                    if (ex != null) {
                        finishWithError(SSOServiceException.fromException(ex));
                        return;
                    }
                    // The token is returned only after the account is saved; a denial returns
                    // USER_NOT_AUTHORIZED instead.
                    AuthenticatorHelper.createNewAccount(authState, endpoints, credentials, this, this,
                            new AuthenticatorHelper.OnAccountSavedCallback() {
                                @Override
                                public void onAccountSaved() {
                                    finishWithToken(AuthenticatorHelper.authStateToSSOAuthState(ResultManagerActivity.this, authState, endpoints));
                                }

                                @Override
                                public void onAccountDenied() {
                                    finishWithError(SSOServiceException.GeneralExceptions.USER_NOT_AUTHORIZED);
                                }
                            });
                });
    }

    private void finishWithError(SSOServiceException exception) {
        // Errors share the RESULT_OK path inside the token, so callers must inspect the token
        // rather than the result code.
        finishWithToken(new SSOAuthStateToken(exception));
    }

    private void finishWithToken(SSOAuthStateToken token) {
        Intent data = new Intent();
        data.putExtra(NativeSSO.ARG_AUTH_STATE, token);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (authorizationService != null) {
            // Only the login path creates the service, so it is null after a logout or an early
            // error.
            authorizationService.dispose();
        }
        super.onDestroy();
    }
}
