/*
 * Runs silent single sign-on against an OAuth authorization endpoint with a value held by the
 * account manager, exchanges the returned code for tokens, and saves them as an Android account;
 * it also reads and refreshes tokens of existing accounts. performSilentSSOAndSaveAccount sends
 * that value as a sid cookie through callSSORequest, or, for China configurations, first trades it
 * for an iPlanetDirectoryPro cookie. Both paths find the redirect URI with the code in the
 * response, exchange it via removeScope and performTokenRequest, then call createNewAccount.
 * refreshToken loads state through getAuthState and refreshes it in refreshTokenAndUpdateStorage.
 * The bundle builders attach the caller's signatures and app label.
 */
package com.welvibex.nativesso.accountmanager;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.welvibex.nativesso.BaseCredential;
import com.welvibex.nativesso.ClientCredential;
import com.welvibex.nativesso.ClientEndpointsConfiguration;
import com.welvibex.nativesso.EnvironmentLabels;
import com.welvibex.nativesso.SSOAuthStateToken;
import com.welvibex.nativesso.SSOClientAuthentication;
import com.welvibex.nativesso.TokenStorage;
import com.welvibex.nativesso.lollipopconnection.HttpClientHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import net.openid.appauth.ClientAuthentication;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

import sso.NativeSsoModule;

import utils.AuthStateExtras;
import utils.SignatureUtils;

import session.SsoSessionHelper;

import logging.Logger;

/**
 * Holder of static helpers only; it has no mutable fields, so the HTTP callback threads and
 * account-manager threads that call into it share only the objects they pass in.
 */
public class AuthenticatorHelper {

    /**
     * Log tag passed to Logger when the endpoint configuration string fails to parse.
     */
    private static final String TAG = "AuthenticatorHelper";

    /**
     * Marker that getSSOResponseRedirectUrl requires in a response body before it looks for a
     * script redirect; bodies without it yield null.
     */
    private static final String REDIRECT_ON_LOAD_KEY = "redirectOnLoad";

    /**
     * Shared error text, ending in a space, used as the error name in AuthorizationExceptions and
     * as the prefix of the IOException messages thrown to leave the response handlers.
     */
    private static final String SILENT_SSO_FAILED_ERROR = "SilentSSO request failed ";

    /**
     * Turns an AppAuth AuthState into the module's token, and on success also starts a session and
     * persists the token. initSession is called with path "/" before saveToken, and the user info
     * is read afterwards with the same context.
     */
    public static SSOAuthStateToken authStateToSSOAuthState(Context context,
                                                            AuthState authState,
                                                            ClientEndpointsConfiguration clientEndpointsConfiguration) {
        Map<String, Object> extra = new HashMap<>();
        // When getAuthorizationException() is non-null, the token is built from it alone, and no session is initialised or
        // saved.
        if (authState.getAuthorizationException() != null) {
            AuthStateExtras.putAuthState(extra, authState);
            return new SSOAuthStateToken(authState.getAuthorizationException());
        }
        // The three token strings are copied as AuthState returns them; any of them is null when
        // the state holds no such token.
        SSOAuthStateToken token = new SSOAuthStateToken(authState.getAccessToken(), authState.getIdToken(), authState.getRefreshToken());
        SsoSessionHelper.initSession(context, clientEndpointsConfiguration, "/", 0, true);
        SsoSessionHelper.saveToken(context, token);
        String idToken = token.getIdToken();
        if (idToken != null) {
            // User info is read only when an id token exists; the token is returned either way.
            extra = SsoSessionHelper.readUserInfo(idToken, context);
        }
        AuthStateExtras.putAuthState(extra, authState);
        return token;
    }

    /**
     * Overload for callers holding the endpoint configuration as JSON. A parse failure is logged
     * and returned as a token wrapping the JSONException rather than thrown, so callers of either
     * overload get a token back and must check it for an error.
     */
    public static SSOAuthStateToken authStateToSSOAuthState(Context context,
                                                            AuthState authState,
                                                            String clientEndpointsConfigurationAsString) {
        try {
            ClientEndpointsConfiguration conf
                    = ClientEndpointsConfiguration.jsonDeserialize(clientEndpointsConfigurationAsString);
            return authStateToSSOAuthState(context, authState, conf);
        } catch (JSONException e) {
            Logger.log(TAG, "" + e.getMessage(), NativeSsoModule.findInstance());
            return new SSOAuthStateToken(e);
        }
    }

    /**
     * Sends one silent-SSO request and reports its outcome through onSilentSsoPerformed, either as
     * an error AuthState or as the result of the code exchange. When the body holds no redirect
     * URI but does hold a script redirect, it calls itself with a request to that URL, so one
     * attempt can span several HTTP requests before the callback fires.
     */
    private static void callSSORequest(AuthorizationService authorizationService,
                                       AuthorizationRequest authorizationRequest,
                                       String accountManagerUserData,
                                       BaseCredential clientCredentials,
                                       OnSilentSsoPerformedCallback onSilentSsoPerformed,
                                       Request request) {
        OkHttpClient defaultHttpClient = HttpClientHelper.getDefaultOkHttpClient();
        // Read once outside the callback; the same redirect URI is searched for in every body,
        // including bodies reached by following script redirects.
        final String redirectUri = clientCredentials.getRedirectUrl();
        defaultHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                new StringBuilder("SilentSSO request failure: ").append(Arrays.toString(e.getStackTrace()));
                // Network-level failure with no HTTP response: reported with code 0 and the
                // IOException message as the description.
                onSilentSsoPerformed.onSilentSsoPerformed(createAuthStateWithError(new AuthorizationException(
                        AuthorizationException.TYPE_OAUTH_AUTHORIZATION_ERROR,
                        0,
                        SILENT_SSO_FAILED_ERROR,
                        e.getMessage(),
                        null,
                        null
                )));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Set just before an error is reported and an IOException is thrown to jump to the
                // catch block; the catch checks it so the same failure is not reported twice.
                boolean callbackSent = false;
                try {
                    if (response.isSuccessful()) {
                        String regexRedirectUri = redirectUri + "?[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
                        // An OkHttp body can be read only once, so it is kept for both the
                        // redirect-URI search and the script-redirect fallback.
                        String body = response.body().string();
                        Matcher m = Pattern.compile(regexRedirectUri).matcher(body);
                        if (m.find()) {
                            MatchResult result = m.toMatchResult();
                            String redirectUriWithCode = result.group();
                            // fromUri parses the matched URI's query, including code, state and
                            // any error parameter, against the original authorization request.
                            final AuthorizationResponse authorizationResponse
                                    = new AuthorizationResponse.Builder(authorizationRequest).fromUri(Uri.parse(redirectUriWithCode)).build();
                            // A redirect without a code, for example one carrying
                            // error=access_denied, is an authorization failure; the description is
                            // the server's error parameter when present, otherwise the HTTP
                            // response's string form.
                            if (authorizationResponse.authorizationCode == null) {
                                String responseError = authorizationResponse.additionalParameters.containsKey("error") ?
                                        authorizationResponse.additionalParameters.get("error") : response.toString();
                                onSilentSsoPerformed.onSilentSsoPerformed(createAuthStateWithError(new AuthorizationException(
                                        AuthorizationException.TYPE_OAUTH_AUTHORIZATION_ERROR,
                                        response.code(),
                                        SILENT_SSO_FAILED_ERROR,
                                        responseError,
                                        null,
                                        null
                                )));
                                callbackSent = true;
                                throw new IOException(SILENT_SSO_FAILED_ERROR + redirectUriWithCode);
                            } else {
                                // Client secret and authentication method come from the stored
                                // credentials and apply only to the token-endpoint call.
                                ClientAuthentication clientAuthentication
                                        = SSOClientAuthentication.getClientAuthentication(
                                        clientCredentials.getClientSecret(),
                                        clientCredentials.getClientAuthenticationType());
                                // The exchange request is rebuilt by removeScope so it is sent
                                // without a scope.
                                TokenRequest tokenRequest
                                        = removeScope(authorizationResponse.createTokenExchangeRequest(), authorizationRequest.configuration);
                                authorizationService.performTokenRequest(tokenRequest, clientAuthentication, new AuthorizationService.TokenResponseCallback() {
                                    @Override
                                    public void onTokenRequestCompleted(TokenResponse resp, AuthorizationException ex) {
                                        if (resp != null) {
                                            new StringBuilder().append("SilentSSO exchange token success: ").append(resp.accessToken);
                                        } else {
                                            new StringBuilder().append("SilentSSO exchange token failed: ").append(Arrays.toString(ex.getStackTrace()));
                                        }
                                        // The AuthState combines the authorization response with
                                        // the token result; resp is null when the exchange failed.
                                        onSilentSsoPerformed.onSilentSsoPerformed(new AuthState(authorizationResponse, resp, ex));
                                    }
                                });
                            }

                        } else {
                            // the server may answer with a page that redirects by script; follow it
                            String srcRedirect = getSSOResponseRedirectUrl(body);
                            // Script redirect found: follow it with a fresh request.
                            if (srcRedirect != null) {
                                Request.Builder redirectBuilder = new Request.Builder();
                                // The sid cookie is resent only when the redirect target has the
                                // same scheme, host and effective port as the authorization
                                // request URI; a target on another origin gets the follow-up
                                // request without it.
                                if (isSameOrigin(Uri.parse(srcRedirect), authorizationRequest.toUri())) {
                                    redirectBuilder.addHeader("Cookie", "sid=" + accountManagerUserData);
                                }
                                Request requestRedirect = redirectBuilder
                                        .url(srcRedirect).build();
                                // Recursion continues while each body holds a script redirect but
                                // no redirect URI; every level reports through the same callback.
                                callSSORequest(authorizationService,
                                        authorizationRequest,
                                        accountManagerUserData,
                                        clientCredentials,
                                        onSilentSsoPerformed,
                                        requestRedirect);
                            } else {
                                new StringBuilder("Matches not found for redirectUri [").append(redirectUri).append("] while Silent SSO in body:\n").append(body);
                                // The whole body goes into the error description so the caller can
                                // see what the server returned in place of a redirect.
                                String error = "Matches not found for redirectUri [" + redirectUri + "] while " + "Silent SSO in body:\n" + body;
                                onSilentSsoPerformed.onSilentSsoPerformed(createAuthStateWithError(new AuthorizationException(
                                        AuthorizationException.TYPE_OAUTH_AUTHORIZATION_ERROR,
                                        0,
                                        "Silent SSO failed Matches not found for redirectUri [" + redirectUri + "] ",
                                        error,
                                        null,
                                        null
                                )));
                            }
                        }
                    } else {
                        // Non-2xx status: reported with that status code, then the throw leaves
                        // the try block and callbackSent keeps the catch from reporting again.
                        onSilentSsoPerformed.onSilentSsoPerformed(createAuthStateWithError(new AuthorizationException(
                                AuthorizationException.TYPE_OAUTH_AUTHORIZATION_ERROR,
                                response.code(),
                                SILENT_SSO_FAILED_ERROR,
                                response.toString(),
                                null,
                                null
                        )));
                        callbackSent = true;
                        throw new IOException(SILENT_SSO_FAILED_ERROR + response);
                    }
                } catch (Exception e) {
                    new StringBuilder().append("SilentSSO request failed ").append(
                            Arrays.toString(e.getStackTrace()));
                    // Reports exceptions not already reported, such as a failed body read, a
                    // malformed redirect URI or a failure while building the token request, with
                    // code 0 and the exception message.
                    if (!callbackSent) {
                        onSilentSsoPerformed.onSilentSsoPerformed(createAuthStateWithError(new AuthorizationException(
                                AuthorizationException.TYPE_OAUTH_AUTHORIZATION_ERROR,
                                0,
                                SILENT_SSO_FAILED_ERROR,
                                e.getMessage(),
                                null,
                                null
                        )));
                    }
                }
            }
        });
    }

    /**
     * Builds an error-only AuthState with no authorization response; callers in this file then
     * tell failures from successes by getAuthorizationException().
     */
    private static AuthState createAuthStateWithError(AuthorizationException ex){
        return new AuthState(null, ex);
    }

    private static boolean isSameOrigin(Uri target, Uri base) {
        if (target == null || base == null
                || target.getScheme() == null || target.getHost() == null
                || base.getScheme() == null || base.getHost() == null) {
            return false;
        }
        return target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getHost().equalsIgnoreCase(base.getHost())
                && effectivePort(target) == effectivePort(base);
    }

    /**
     * Uri.getPort() gives -1 when no port is written; then https maps to 443 and every other
     * scheme, not only http, maps to 80.
     */
    private static int effectivePort(Uri uri) {
        int port = uri.getPort();
        if (port != -1) {
            return port;
        }
        return "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
    }

    /**
     * Adds an account of the current environment's type through AccountManager, passing the client
     * id as the auth token type and an options bundle built by getAddAccountBundle with
     * openActivity as its context. The Handler is bound to the calling thread's Looper, so run()
     * is posted there: onAccountSaved when getResult() returns, onAccountDenied on cancellation or
     * on an I/O or authenticator error.
     */
    public static void createNewAccount(AuthState authState,
                                        ClientEndpointsConfiguration clientEndpointsConfiguration,
                                        BaseCredential clientCredentials,
                                        Context context,
                                        Activity openActivity,
                                        final OnAccountSavedCallback onAccountSaved) {
        AccountManager accountManager = AccountManager.get(context);
        // The client id is read from the auth state. A null in that chain throws before the
        // account is added.
        String clientId = authState.getLastAuthorizationResponse().request.clientId;
        // Accounts are typed by the current environment label, the same type getAccount looks up,
        // so accounts saved under another environment are not found there.
        String type = EnvironmentLabels.getCurrentEnvironmentLabel(context.getResources());
        accountManager.addAccount(type,
                clientId, null, getAddAccountBundle(clientEndpointsConfiguration,
                        authState,
                        clientCredentials,
                        openActivity),
                openActivity, new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        try {
                            // getResult() throws if the authenticator failed or the user
                            // cancelled; its bundle is not used, only whether it returned.
                            future.getResult();
                            onAccountSaved.onAccountSaved();
                        } catch (OperationCanceledException operationCanceledException) {
                            onAccountSaved.onAccountDenied();
                            new StringBuilder("Failed to create new account for the account manager").append(
                                    Arrays.toString(operationCanceledException.getStackTrace()));
                        } catch (IOException | AuthenticatorException e) {
                            onAccountSaved.onAccountDenied();
                            new StringBuilder("Failed to create new account for the account manager").append(
                                    Arrays.toString(e.getStackTrace()));
                        }
                    }
                }, new Handler());
    }

    /**
     * Returns the first account of the current environment's type, or null when there is none;
     * with several accounts, the order AccountManager returns decides which one is used.
     */
    public static Account getAccount(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        final String type = EnvironmentLabels.getCurrentEnvironmentLabel(context.getResources());
        Account[] availableAccounts = accountManager.getAccountsByType(type);
        Account account = null;
        if (availableAccounts.length != 0) {
            account = availableAccounts[0];
        }
        return account;
    }

    /**
     * Every action bundle carries the caller's signatures and application label; the
     * authenticator identifies the calling app by the signatures the system holds for it.
     */
    public static Bundle getAddAccountBundle(ClientEndpointsConfiguration clientEndpointsConfiguration,
                                             AuthState authState,
                                             BaseCredential clientCredentials,
                                             Context context) {
        Bundle bundle = new Bundle();
        // Unlike getLogoutBundle, getRefreshTokenBundle and getTokenBundle, this bundle sets no
        // KEY_OPTION_ACTION; it carries the full auth state, endpoints and credentials as JSON
        // strings instead.
        bundle.putString("KEY_CLIENT_AUTH_STATE", authState.jsonSerializeString());
        bundle.putString("KEY_CLIENT_ENDPOINTS", clientEndpointsConfiguration.jsonSerialize().toString());
        bundle.putString("KEY_OPTIONS_CLIENT_CREDENTIALS", clientCredentials.jsonSerialize().toString());
        bundle.putString("KEY_OPTION_SECURITY", "safe");
        // Signatures are looked up for this app's own package name and copied into an ArrayList
        // because putStringArrayList takes one.
        bundle.putStringArrayList("KEY_SIGNATURES",
                new ArrayList<>(SignatureUtils.signatureHelper.getSignatures(context.getPackageName(), context)));
        String clientAppName = getClientAppName(context);
        bundle.putString("EXTRA_CLIENT_APP_NAME", clientAppName);
        return bundle;
    }

    /**
     * Finds the stored auth state for a token type. Normally it is the user data under
     * authTokenType, returned with authTokenType as the client id and no credentials. When
     * checkSignatures is true and that entry is empty, it falls back to the JSON under
     * KEY_TOKEN_STORAGE, whose first stored client id names both the auth-state key and the
     * credentials key. Returns null when that JSON fails to parse; checkSignatures must be
     * non-null because it is unboxed.
     */
    public static AccountManagerData getAuthState(Account account,
                                                  String authTokenType,
                                                  AccountManager accountManager,
                                                  Boolean checkSignatures) {
        String authStateString = accountManager.getUserData(account, authTokenType);
        String baseCredentials = null;
        AccountManagerData amd = null;
        if (checkSignatures && TextUtils.isEmpty(authStateString)) {
            new StringBuilder().append("no authState String found for ").append(
                    authTokenType).append(", try to use tokenStorage");
            authStateString = accountManager.getUserData(account, "KEY_TOKEN_STORAGE");
            try {
                TokenStorage storage = TokenStorage.jsonDeserialize(authStateString);
                String clientId = storage.getFirstStoredClientId();
                // Credentials are stored per client; client id abc gives the key
                // abc_KEY_OPTIONS_CLIENT_CREDENTIALS. A missing entry leaves baseCredentials null,
                // which refreshToken then replaces with the credentials from its options.
                String clientSpecificKey = clientId + "_KEY_OPTIONS_CLIENT_CREDENTIALS";
                baseCredentials = storage.getTokensMap().get(clientSpecificKey);
                new StringBuilder().append("Token storage user data found, client ID : ").append(
                        clientId);
                // The auth state itself is user data keyed directly by the client id.
                authStateString = accountManager.getUserData(account, clientId);
                amd = new AccountManagerData(authStateString, null, clientId, baseCredentials);
            } catch (JSONException e) {
                new StringBuilder().append("getAuthState : Application is not authorized").append(e);
            }
        } else {
            // Here the token type serves as the client id, the same value createNewAccount passes
            // to addAccount as the auth token type.
            amd = new AccountManagerData(authStateString, null, authTokenType, null);
        }
        return amd;
    }

    /**
     * Returns the cached token for authTokenType via peekAuthToken, which does not ask the
     * authenticator for a new one. When checkSignatures is true and none is cached, it retries
     * with the first client id from KEY_TOKEN_STORAGE; if that JSON fails to parse, the empty or
     * null first result is returned.
     */
    public static String getAuthToken(Account account,
                                      String authTokenType,
                                      AccountManager accountManager,
                                      Boolean checkSignatures) {
        String token = accountManager.peekAuthToken(account, authTokenType);
        if (checkSignatures && TextUtils.isEmpty(token)) {
            new StringBuilder().append("no AuthToken found for ").append(
                    authTokenType).append(", try to use tokenStorage");
            String authStateString = accountManager.getUserData(account,
                    "KEY_TOKEN_STORAGE");
            try {
                TokenStorage storage = TokenStorage.jsonDeserialize(authStateString);
                String clientId = storage.getFirstStoredClientId();
                new StringBuilder().append("Token storage user data found, client ID : ").append(
                        clientId);
                token = accountManager.peekAuthToken(account, clientId);
            } catch (JSONException e) {
                new StringBuilder().append("getAuthToken : Application is not authorized").append(e);
            }
        }
        return token;
    }

    /**
     * Uses the app's label from PackageManager, or the fixed text "this application" when the
     * package info cannot be found.
     */
    private static String getClientAppName(Context context) {
        PackageManager applicationPackageManager = context.getPackageManager();
        ApplicationInfo applicationInformation = null;
        try {
            applicationInformation = applicationPackageManager.getApplicationInfo(
                    context.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException ignore) {}
        Object clientAppName = applicationInformation != null
                ? applicationPackageManager.getApplicationLabel(applicationInformation)
                : "this application";
        return (String) clientAppName;
    }


    /**
     * Trades an OpenID token for an iPlanetDirectoryPro token by POSTing an empty body, with the
     * token as a bearer header, to the apexrest path under toPoint. Any response whose body is
     * JSON holding an iPlanetDirectoryPro string counts as success, whatever its status code;
     * anything else arrives as an AuthorizationException with code 0. Each callback invocation has
     * exactly one non-null argument.
     */
    public static void getIPlanetDirectoryPro(final String toPoint,
                                              final String openIdToken,
                                              final OnIPlanetDirectoryTokenReceivedCallback onIPlanetDirectoryTokenReceived) {
        OkHttpClient defaultHttpClient = HttpClientHelper.getDefaultOkHttpClient();

        RequestBody requestBody = RequestBody.create(null, new byte[]{});
        Request request = new Request.Builder()
                .method("POST", requestBody).addHeader(
                        "Content-Length", "0")
                .addHeader("Authorization", "Bearer " + openIdToken)
                .url(toPoint + "/services/apexrest/oauth2iplanet")
                .build();

        defaultHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onIPlanetDirectoryTokenReceived.onIPlanetDirectoryTokenReceived(null,
                        new AuthorizationException(AuthorizationException.TYPE_OAUTH_AUTHORIZATION_ERROR,
                                0,
                                "Error while exchanging access the token to iPlanetDirectoryPro",
                                e.getMessage(),
                                null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is parsed regardless of HTTP status, so an error page that is not
                    // JSON surfaces as the JSONException message.
                    String responseBody = response.body().string();
                    String iPlanetDirectoryKey = "iPlanetDirectoryPro";
                    String iPlanetDirectoryToken = new JSONObject(responseBody).getString(
                            iPlanetDirectoryKey);
                    onIPlanetDirectoryTokenReceived.onIPlanetDirectoryTokenReceived(iPlanetDirectoryToken, null);
                } catch (JSONException | IOException e) {
                    onIPlanetDirectoryTokenReceived.onIPlanetDirectoryTokenReceived(null,
                            new AuthorizationException(AuthorizationException.TYPE_OAUTH_AUTHORIZATION_ERROR,
                                    0,
                                    "Error while exchanging access the token to iPlanetDirectoryPro",
                                    e.getMessage(),
                                    null, e));
                }
            }
        });
    }

    /**
     * Bundle for the logout action: action id, security option, signatures and app name, with no
     * tokens or credentials.
     */
    public static Bundle getLogoutBundle(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_OPTION_ACTION", Authenticator.ACTION_LOGOUT);
        bundle.putString("KEY_OPTION_SECURITY",
                "safe");
        bundle.putStringArrayList("KEY_SIGNATURES",
                new ArrayList<>(SignatureUtils.signatureHelper.getSignatures(context.getPackageName(), context)));
        String clientAppName = getClientAppName(context);
        bundle.putString("EXTRA_CLIENT_APP_NAME", clientAppName);
        return bundle;
    }

    /**
     * Bundle for the refresh action; its credentials JSON is what refreshToken reads from options
     * under KEY_OPTIONS_CLIENT_CREDENTIALS when token storage holds none.
     */
    public static Bundle getRefreshTokenBundle(ClientCredential clientCredential, Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_OPTION_ACTION",
                Authenticator.ACTION_REFRESH_TOKEN);
        bundle.putString("KEY_OPTIONS_CLIENT_CREDENTIALS",
                clientCredential.jsonSerialize().toString());
        bundle.putString("KEY_OPTION_SECURITY",
                "safe");
        bundle.putStringArrayList("KEY_SIGNATURES",
                new ArrayList<>(SignatureUtils.signatureHelper.getSignatures(context.getPackageName(), context)));
        String clientAppName = getClientAppName(context);
        bundle.putString("EXTRA_CLIENT_APP_NAME", clientAppName);
        return bundle;
    }

    public static String getSSOResponseRedirectUrl(String responseBody) {
        String srcRedirect = null;
        if (responseBody != null && responseBody.contains(REDIRECT_ON_LOAD_KEY)) {
            new StringBuilder().append("getSSOResponseRedirectUrl body : ").append(responseBody);
            String regexSRCRedirect = "window.location.replace\\('*(.*)'\\);";
            Matcher m = Pattern.compile(regexSRCRedirect).matcher(responseBody);
            if (m.find()) {
                MatchResult result = m.toMatchResult();
                srcRedirect = result.group(1);
            }
        }
        return srcRedirect;
    }

    /**
     * Silent-SSO bundle: the same entries as getRefreshTokenBundle except the action id.
     */
    public static Bundle getSilentSsoBundle(ClientCredential clientCredential, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_OPTIONS_CLIENT_CREDENTIALS",
                clientCredential.jsonSerialize().toString());
        bundle.putString("KEY_OPTION_SECURITY",
                "safe");
        bundle.putString("EXTRA_CLIENT_APP_NAME",
                getClientAppName(context));
        bundle.putStringArrayList("KEY_SIGNATURES",
                new ArrayList<>(SignatureUtils.signatureHelper.getSignatures(context.getPackageName(), context)));
        return bundle;
    }

    /**
     * Bundle for the get-token action; it carries no credentials, only the action, security
     * option, app name and signatures.
     */
    public static Bundle getTokenBundle(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_OPTION_ACTION", Authenticator.ACTION_GET_TOKEN);
        bundle.putString("KEY_OPTION_SECURITY", "safe");
        String clientAppName = getClientAppName(context);
        bundle.putString("EXTRA_CLIENT_APP_NAME", clientAppName);
        bundle.putStringArrayList("KEY_SIGNATURES",
                new ArrayList<>(SignatureUtils.signatureHelper.getSignatures(context.getPackageName(), context)));
        return bundle;
    }

    /**
     * Builds an AccountManager result bundle from stored data: account name and type, the cached
     * token, the auth state JSON and the given endpoints string. Returns null when no auth state
     * is found, even if a token is cached; a non-null bundle may still hold a null auth token.
     */
    public static Bundle getTokenFromAccountManager(Account account,
                                                    String tokenType,
                                                    String clientEndpoints,
                                                    AccountManager accountManager,
                                                    Boolean checkSignatures) {
        Bundle result = null;

        // Each lookup falls back to token storage on its own, only when its own entry is empty.
        String authToken = getAuthToken(account, tokenType, accountManager, checkSignatures);
        AccountManagerData amd = getAuthState(account, tokenType, accountManager, checkSignatures);
        String authState = "";
        if (amd != null) {
            authState = amd.authState;
        }
        // TextUtils.isEmpty treats null and an empty string alike, so a null amd or a null stored
        // value gives a null result.
        if (!TextUtils.isEmpty(authState)) {
            // build account manager bundle
            result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
            result.putString("KEY_CLIENT_AUTH_STATE", authState);
            result.putString("KEY_CLIENT_ENDPOINTS", clientEndpoints);
        }
        return result;
    }

    /**
     * Performs silent SSO with the value in accountManagerUserData and, on success, saves the
     * tokens as a new account. The callback gets an error AuthState on failure, the successful
     * AuthState after the account is saved, or null if adding the account is denied. For China
     * configurations the value is first exchanged for an iPlanetDirectoryPro token, which then
     * serves as the cookie instead.
     */
    public static void performSilentSSOAndSaveAccount(final String accountManagerUserData,
                                                      final BaseCredential clientCredentials,
                                                      final ClientEndpointsConfiguration clientEndpointsConfiguration,
                                                      final Context context,
                                                      final Activity openActivity,
                                                      final OnSilentSsoPerformedCallback onSilentSsoPerformed) {

        // Only the authorization and token endpoints are used; the request asks for response type
        // code with the client's redirect URI, which is also what the response bodies are searched
        // for.
        AuthorizationServiceConfiguration serviceConfiguration = new AuthorizationServiceConfiguration(
                Uri.parse(clientEndpointsConfiguration.getAuthorizationEndpoint()),
                Uri.parse(clientEndpointsConfiguration.getTokenEndpoint()));
        final AuthorizationRequest.Builder authorizationRequestBuilder =
                new AuthorizationRequest.Builder(serviceConfiguration,
                        clientCredentials.getClientId(),
                        "code",
                        Uri.parse(clientCredentials.getRedirectUrl()));

        // Only China configurations set a scope on the authorization request.
        if (clientEndpointsConfiguration.isChina()) {
            String scope = "openid profile uid web";
            authorizationRequestBuilder.setScope(scope);
        }

        final AuthorizationRequest authRequest = authorizationRequestBuilder.build();
        // One AuthorizationService serves the code exchange for this attempt and is disposed in
        // the completion callbacks below.
        final AuthorizationService authorizationService = HttpClientHelper.getAuthorizationService(context);

        if (clientEndpointsConfiguration.isChina()) {
            // China flow: the value in accountManagerUserData goes as a bearer token to the
            // authority, and the returned iPlanetDirectoryPro token becomes the cookie on the
            // authorization request.
            getIPlanetDirectoryPro(clientEndpointsConfiguration.getAuthority(),
                    accountManagerUserData, new OnIPlanetDirectoryTokenReceivedCallback() {
                        @Override
                        public void onIPlanetDirectoryTokenReceived(String iPlanetDirectoryPro,
                                                                    AuthorizationException authorizationException) {
                            // A failed exchange ends the attempt with an error AuthState.
                            if (authorizationException != null && onSilentSsoPerformed != null) {
                                onSilentSsoPerformed.onSilentSsoPerformed(
                                        createAuthStateWithError(authorizationException));
                                return;
                            }
                            AuthenticatorHelper.runChinaSilentSsoResponse(authorizationService,
                                    authRequest,
                                    iPlanetDirectoryPro,
                                    clientCredentials,
                                    new OnSilentSsoPerformedCallback() {
                                        @Override
                                        public void onSilentSsoPerformed(final AuthState authState) {
                                            // dispose() is called before deciding the outcome, so it
                                            // runs on both the success path and the error path.
                                            authorizationService.dispose();
                                            // An account is created only when getAuthorizationException() returns null.
                                            // Otherwise the auth state is passed through
                                            // unchanged.
                                            if (authState.getAuthorizationException() == null) {
                                                // createNewAccount reads the client id from the
                                                // state's last authorization response, which a state
                                                // built from the code exchange carries.
                                                AuthenticatorHelper.createNewAccount(authState,
                                                        clientEndpointsConfiguration,
                                                        clientCredentials,
                                                        context,
                                                        openActivity,
                                                        new OnAccountSavedCallback() {
                                                            @Override
                                                            public void onAccountDenied() {
                                                                // A denied account reaches the caller as a null
                                                                // AuthState, so callers must handle null even though
                                                                // the token exchange succeeded.
                                                                if (onSilentSsoPerformed != null) {
                                                                    onSilentSsoPerformed.onSilentSsoPerformed(null);
                                                                }
                                                            }

                                                            @Override
                                                            public void onAccountSaved() {
                                                                if (onSilentSsoPerformed != null) {
                                                                    onSilentSsoPerformed.onSilentSsoPerformed(authState);
                                                                }
                                                            }
                                                        });
                                            } else if (onSilentSsoPerformed != null) {
                                                // Errors are passed on without creating an account.
                                                onSilentSsoPerformed.onSilentSsoPerformed(authState);
                                            }
                                        }
                                    });
                        }
                    });
        } else {
            // Default flow: accountManagerUserData goes straight into the sid cookie on the
            // authorization request.
            runSilentSsoResponse(authorizationService,
                    authRequest,
                    accountManagerUserData,
                    clientCredentials,
                    new OnSilentSsoPerformedCallback() {
                        @Override
                        public void onSilentSsoPerformed(final AuthState authState) {
                            authorizationService.dispose();
                            // Same handling as the China branch: dispose() is called first, and an
                            // account is created only when getAuthorizationException() returns null.
                            if (authState.getAuthorizationException() == null) {
                                AuthenticatorHelper.createNewAccount(authState,
                                        clientEndpointsConfiguration,
                                        clientCredentials,
                                        context,
                                        openActivity,
                                        new OnAccountSavedCallback() {
                                            @Override
                                            public void onAccountDenied() {
                                                if (onSilentSsoPerformed != null) {
                                                    onSilentSsoPerformed.onSilentSsoPerformed(null);
                                                }
                                            }

                                            @Override
                                            public void onAccountSaved() {
                                                if (onSilentSsoPerformed != null) {
                                                    onSilentSsoPerformed.onSilentSsoPerformed(authState);
                                                }
                                            }
                                        });
                            } else if (onSilentSsoPerformed != null) {
                                onSilentSsoPerformed.onSilentSsoPerformed(authState);
                            }
                        }
                    });
        }

    }

    /**
     * Authenticator-side refresh: looks up the stored auth state, refreshes it and reports through
     * the AccountAuthenticatorResponse. It always returns null, the AccountManager convention for
     * a result delivered later through the response. Errors use code 0: an empty auth state, JSON
     * that fails to parse, or a refresh that leaves an AuthorizationException.
     */
    public static Bundle refreshToken(final AccountManager accountManager,
                                      final Account account,
                                      final String authTokenType,
                                      final AccountAuthenticatorResponse response,
                                      Bundle options,
                                      Context context) {
        AccountManagerData authStateManager = getAuthState(account,
                authTokenType,
                accountManager,
                Authenticator.checkSignatures(context, options));
        // Endpoints JSON is read as stored and copied unchanged into the result bundle.
        final String clientEndpoints = accountManager.getUserData(account,
                "KEY_CLIENT_ENDPOINTS");
        String authStateString = "";
        if (authStateManager != null) {
            authStateString = authStateManager.authState;
        }

        // A null amd, a null stored state and an empty one all end here with the not-authorized
        // error.
        if (TextUtils.isEmpty(authStateString)) {
            response.onError(0,
                    "AuthenticatorHelper:Application is not authorized");
            return null;
        } else {

            final ClientCredential clientCredentials;
            final AuthState authState;
            try {
                String baseCredentialsJson = authStateManager.baseCredentialsJson;
                // Credentials found in token storage take precedence; otherwise they come from the
                // caller's options, such as a bundle from getRefreshTokenBundle. Both branches
                // parse the same way; only the source differs.
                if (baseCredentialsJson == null) {
                    baseCredentialsJson = options.getString(
                            "KEY_OPTIONS_CLIENT_CREDENTIALS");
                    clientCredentials = ClientCredential.jsonDeserialize(baseCredentialsJson);
                } else {
                    clientCredentials = ClientCredential.jsonDeserialize(baseCredentialsJson);
                }
                authState = AuthState.jsonDeserialize(authStateString);
            } catch (JSONException e) {
                response.onError(0, e.getMessage());
                return null;
            }
            // authStateManager.clientID, either authTokenType or the first stored client id, is
            // passed on as the key for updateUserData.
            refreshTokenAndUpdateStorage(authState,
                    context,
                    account,
                    authStateManager.clientID,
                    clientCredentials,
                    new Authenticator.OnTokenRefreshedCallback() {
                        @Override
                        public void onTokenRefreshed(final AuthState authState) {
                            AuthorizationException ex = authState.getAuthorizationException();
                            if (ex != null) {
                                response.onError(0, ex.errorDescription);
                            } else {
                                // The success bundle uses the same keys as
                                // getTokenFromAccountManager, with the fresh access token and the
                                // updated auth state JSON.
                                Bundle result = new Bundle();
                                result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
                                result.putString(AccountManager.KEY_ACCOUNT_TYPE,
                                        account.type);
                                result.putString(AccountManager.KEY_AUTHTOKEN, authState.getAccessToken());
                                result.putString("KEY_CLIENT_AUTH_STATE",
                                        authState.jsonSerializeString());
                                result.putString("KEY_CLIENT_ENDPOINTS",
                                        clientEndpoints);
                                response.onResult(result);
                            }
                        }
                    });
        }
        return null;
    }

    /**
     * Same lookup and refresh as the other refreshToken overload, reporting through
     * OnRefreshTokenReceivedCallback instead of an AccountAuthenticatorResponse; it also always
     * returns null.
     */
    public static Bundle refreshToken(final AccountManager accountManager,
                                      final Account account,
                                      final String authTokenType,
                                      final OnRefreshTokenReceivedCallback callback,
                                      Bundle options,
                                      Context context) {
        AccountManagerData authStateManager
                = getAuthState(account, authTokenType, accountManager, Authenticator.checkSignatures(context, options));
        final String clientEndpoints = accountManager.getUserData(account,
                "KEY_CLIENT_ENDPOINTS");
        String authStateString = "";
        if (authStateManager != null) {
            authStateString = authStateManager.authState;
        }
        if (TextUtils.isEmpty(authStateString)) {
            callback.onErrorRefreshTokenCallback(0,
                    "AuthenticatorHelper:Application is not authorized");
            return null;
        } else {

            final ClientCredential clientCredentials;
            final AuthState authState;
            try {
                String baseCredentialsJson = authStateManager.baseCredentialsJson;
                if (baseCredentialsJson == null) {
                    baseCredentialsJson = options.getString("KEY_OPTIONS_CLIENT_CREDENTIALS");
                    clientCredentials = ClientCredential.jsonDeserialize(baseCredentialsJson);
                } else {
                    clientCredentials = ClientCredential.jsonDeserialize(baseCredentialsJson);
                }
                authState = AuthState.jsonDeserialize(authStateString);
            } catch (JSONException e) {
                callback.onErrorRefreshTokenCallback(0, e.getMessage());
                return null;
            }
            refreshTokenAndUpdateStorage(authState,
                    context,
                    account,
                    authStateManager.clientID,
                    clientCredentials,
                    new Authenticator.OnTokenRefreshedCallback() {
                        @Override
                        public void onTokenRefreshed(final AuthState authState) {
                            AuthorizationException ex = authState.getAuthorizationException();
                            if (ex != null) {
                                callback.onErrorRefreshTokenCallback(0, ex.errorDescription);
                            } else {
                                Bundle result = new Bundle();
                                result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
                                result.putString(AccountManager.KEY_ACCOUNT_TYPE,
                                        account.type);
                                result.putString(AccountManager.KEY_AUTHTOKEN, authState.getAccessToken());
                                result.putString("KEY_CLIENT_AUTH_STATE",
                                        authState.jsonSerializeString());
                                result.putString("KEY_CLIENT_ENDPOINTS",
                                        clientEndpoints);
                                callback.onRefreshTokenReceivedCallback(result);
                            }
                        }
                    });
        }
        return null;
    }

    /**
     * Refreshes tokens with the refresh token in authState and writes the updated state back
     * through Authenticator.updateUserData under authTokenType, only when the request succeeded.
     * The same AuthState object is updated in place and passed to onTokenRefreshed on success and
     * failure alike, so callers check getAuthorizationException() on it.
     */
    public static void refreshTokenAndUpdateStorage(AuthState authState,
                                                    Context context,
                                                    Account account,
                                                    String authTokenType,
                                                    BaseCredential clientCredentials,
                                                    final Authenticator.OnTokenRefreshedCallback onTokenRefreshed) {
        AuthorizationService authorizationService = HttpClientHelper.getAuthorizationService(context);

        // Forces the state to treat its access token as expired regardless of its expiry time.
        authState.setNeedsTokenRefresh(true);

        TokenRequest tokenRequest = authState.createTokenRefreshRequest();
        // Scope is dropped from the refresh request before sending, as with the code exchange in
        // the silent-SSO paths.
        tokenRequest = removeScope(tokenRequest, authState.getAuthorizationServiceConfiguration());
        authorizationService.performTokenRequest(tokenRequest, SSOClientAuthentication.getClientAuthentication(
                clientCredentials.getClientSecret(),
                clientCredentials.getClientAuthenticationType()),
                new AuthorizationService.TokenResponseCallback() {
                    @Override
                    public void onTokenRequestCompleted(TokenResponse tokenResponse, AuthorizationException ex) {
                        // update() merges the token response into authState, or applies ex when
                        // the request failed.
                        authState.update(tokenResponse, ex);
                        if (ex == null) {
                            Authenticator.updateUserData(context, account, authTokenType, authState);
                        }
                        onTokenRefreshed.onTokenRefreshed(authState);
                    }
                });
        authorizationService.dispose();
    }

    /**
     * Builds a new token request with the given configuration, copying the fields of the original
     * request. setScope receives null instead of a copied value.
     */
    public static TokenRequest removeScope(TokenRequest tr, AuthorizationServiceConfiguration cfg) {
        // The copied fields cover both uses here: authorization code, verifier and redirect URI
        // for a code exchange, refresh token for a refresh, with grant type and extra parameters
        // kept.
        return new TokenRequest.Builder(cfg, tr.clientId)
                .setAdditionalParameters(tr.additionalParameters)
                .setAuthorizationCode(tr.authorizationCode)
                .setClientId(tr.clientId)
                .setCodeVerifier(tr.codeVerifier)
                .setConfiguration(tr.configuration)
                .setGrantType(tr.grantType)
                .setRedirectUri(tr.redirectUri)
                .setRefreshToken(tr.refreshToken)
                .setScope(null)
                .build();
    }

    /**
     * China variant of the silent-SSO request: sends the iPlanetDirectoryPro token as a cookie to
     * the authorization URI, takes the redirect URI with the code from a 3xx Location header or
     * from a 2xx body, and exchanges the code. Unlike callSSORequest it does not follow script
     * redirects.
     */
    private static void runChinaSilentSsoResponse(final AuthorizationService authorizationService,
                                                  final AuthorizationRequest authRequest,
                                                  final String accountManagerUserData,
                                                  final BaseCredential clientCredentials,
                                                  final OnSilentSsoPerformedCallback onSilentSsoPerformed) {

        final String redirectUri = clientCredentials.getRedirectUrl();
        OkHttpClient defaultHttpClient = HttpClientHelper.getDefaultOkHttpClient();
        // The cookie carries the iPlanetDirectoryPro token rather than a sid.
        Request request = new Request.Builder()
                .addHeader("Cookie", "iPlanetDirectoryPro=" + accountManagerUserData)
                .url(authRequest.toUri().toString()).build();

        defaultHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                new StringBuilder("SilentSSO request failure: ").append(Arrays.toString(e.getStackTrace()));
                onSilentSsoPerformed.onSilentSsoPerformed(createAuthStateWithError(new AuthorizationException(
                        AuthorizationException.TYPE_OAUTH_AUTHORIZATION_ERROR,
                        0,
                        SILENT_SSO_FAILED_ERROR,
                        e.getMessage(),
                        null,
                        null
                )));
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean callbackSent = false;
                try {
                    String redirectUriWithCode = null;
                    String body = null;
                    // When isRedirect() is true, the code is taken from the Location header instead of the
                    // body.
                    if (response.isRedirect()) {
                        // isRedirect() is true only when the client hands back the 3xx response
                        // instead of following it; a missing Location header leaves the value null
                        // and leads to the not-found error below.
                        redirectUriWithCode = response.header("location");
                    } else if (response.isSuccessful()) {
                        // Same redirect-URI pattern as callSSORequest; the first match in the body
                        // is used.
                        String regexRedirectUri = redirectUri + "?[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
                        body = response.body().string();
                        Matcher m = Pattern.compile(regexRedirectUri).matcher(body);
                        if (m.find()) {
                            MatchResult result = m.toMatchResult();
                            redirectUriWithCode = result.group();
                        }
                    } else {
                        // For any other response, the error is reported. The throw only exits into
                        // the catch below.
                        onSilentSsoPerformed.onSilentSsoPerformed(createAuthStateWithError(new AuthorizationException(
                                AuthorizationException.TYPE_OAUTH_AUTHORIZATION_ERROR,
                                response.code(),
                                "Silent SSO request failed",
                                response.toString(),
                                null,
                                null
                        )));
                        callbackSent = true;
                        throw new IOException("Silent SSO request failed " + response);
                    }
                    // The body is read here only when it was not already read above.
                    if (redirectUriWithCode == null) {
                        // A 3xx response with no Location header reaches this point with body
                        // still null, so its body is read here for the error text.
                        String responseBody = body != null ? body : response.body().string();
                        String error = "Silent SSO failed Matches not found for redirectUri [" + redirectUri + "] ";
                        String errorDescription =
                                "Not found redirectUri [" + redirectUri + "] while Silent SSO in body:\n" + responseBody;
                        onSilentSsoPerformed.onSilentSsoPerformed(createAuthStateWithError(new AuthorizationException(
                                AuthorizationException.TYPE_OAUTH_AUTHORIZATION_ERROR,
                                0,
                                error,
                                errorDescription,
                                null,
                                null
                        )));
                    } else {
                        // Scopes are cleared on the parsed response, so a scope in the redirect is
                        // ignored; removeScope then strips it from the exchange request as well.
                        AuthorizationResponse authorizationResponse = new AuthorizationResponse.Builder(authRequest).fromUri(Uri.parse(redirectUriWithCode)).setScopes((Iterable<String>) null).build();
                        // Same no-code handling as callSSORequest: report the error parameter or
                        // the response text, then throw to reach the catch with callbackSent set.
                        if (authorizationResponse.authorizationCode == null) {
                            String errorDescription = authorizationResponse.additionalParameters.containsKey("error") ?
                                    authorizationResponse.additionalParameters.get("error") : response.toString();
                            onSilentSsoPerformed.onSilentSsoPerformed(createAuthStateWithError(new AuthorizationException(
                                    AuthorizationException.TYPE_OAUTH_AUTHORIZATION_ERROR,
                                    response.code(),
                                    "SilentSSO request failed ",
                                    errorDescription,
                                    null,
                                    null
                            )));
                            callbackSent = true;
                            throw new IOException(SILENT_SSO_FAILED_ERROR + redirectUriWithCode);
                        } else {
                            ClientAuthentication clientAuthentication = SSOClientAuthentication.getClientAuthentication(
                                    clientCredentials.getClientSecret(),
                                    clientCredentials.getClientAuthenticationType());
                            TokenRequest tokenRequest
                                    = removeScope(authorizationResponse.createTokenExchangeRequest(), authRequest.configuration);
                            authorizationService.performTokenRequest(tokenRequest, clientAuthentication, new AuthorizationService.TokenResponseCallback() {
                                @Override
                                public void onTokenRequestCompleted(TokenResponse tokenResponse, AuthorizationException ex) {
                                    if (tokenResponse == null && ex != null) {
                                        new StringBuilder().append(
                                                "SilentSSO exchange token failed: ").append(
                                                Arrays.toString(ex.getStackTrace()));
                                    }
                                    // The AuthState combines the authorization response with the
                                    // token result, whichever way the exchange ended.
                                    onSilentSsoPerformed.onSilentSsoPerformed(new AuthState(authorizationResponse, tokenResponse, ex));
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    // Covers failures not already reported, such as a failed body read or a
                    // malformed redirect URI.
                    if (!callbackSent) {
                        onSilentSsoPerformed.onSilentSsoPerformed(createAuthStateWithError(new AuthorizationException(
                                AuthorizationException.TYPE_OAUTH_AUTHORIZATION_ERROR,
                                0,
                                SILENT_SSO_FAILED_ERROR,
                                e.getMessage(),
                                null,
                                null
                        )));
                    }
                }
            }
        });
    }

    /**
     * Default variant: sends the authorization request with accountManagerUserData as the sid
     * cookie, then hands off to callSSORequest, which also follows script redirects.
     */
    private static void runSilentSsoResponse(final AuthorizationService authorizationService,
                                             final AuthorizationRequest authRequest,
                                             final String accountManagerUserData,
                                             final BaseCredential clientCredentials,
                                             final OnSilentSsoPerformedCallback onSilentSsoPerformed) {
        Request request = new Request.Builder()
                .addHeader("Cookie", "sid=" + accountManagerUserData)
                .url(authRequest.toUri().toString()).build();
        callSSORequest(authorizationService, authRequest, accountManagerUserData,
                clientCredentials, onSilentSsoPerformed, request);

    }

    /**
     * Receives the outcome of getIPlanetDirectoryPro: a token with a null exception, or a null
     * token with the exception.
     */
    public interface OnIPlanetDirectoryTokenReceivedCallback {
        void onIPlanetDirectoryTokenReceived(String iPlanetDirectoryPro, AuthorizationException authorizationException);
    }

    /**
     * Receives the AuthState of a silent-SSO attempt; from performSilentSSOAndSaveAccount it is
     * null when adding the account is denied.
     */
    public interface OnSilentSsoPerformedCallback {
        void onSilentSsoPerformed(AuthState authState);
    }

    /**
     * One of the two methods is called for each addAccount result in createNewAccount.
     */
    public interface OnAccountSavedCallback {
        void onAccountSaved();

        void onAccountDenied();
    }

    /**
     * Result sink for the callback overload of refreshToken: an error code, always 0 there, with a
     * message, or the result bundle.
     */
    public interface OnRefreshTokenReceivedCallback {
        void onErrorRefreshTokenCallback(
                int errorCode,
                String message);

        void onRefreshTokenReceivedCallback(Bundle result);
    }
}
