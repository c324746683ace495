/*
 * Exposes the app's single sign-on operations on top of the Android AccountManager. Each token
 * operation looks up the stored account through AuthenticatorHelper and calls
 * AccountManager.getAuthToken with the client id as token type. It then reads the serialized
 * AppAuth state and the endpoint configuration from the result Bundle under KEY_CLIENT_AUTH_STATE
 * and KEY_CLIENT_ENDPOINTS. Results arrive asynchronously through the callback interfaces declared
 * in the class, on the Handler given to getAuthToken. Login and logout are delegated to
 * ResultManagerActivity through startActivityForResult, and revocation ends in an OkHttp request
 * whose outcome RevokeTokenCallback posts back on a caller-supplied Handler.
 */
package com.welvibex.nativesso;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorDescription;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.welvibex.nativesso.accountmanager.AuthenticatorHelper;
import com.welvibex.nativesso.activity.ProfileActivity;
import com.welvibex.nativesso.activity.ResultManagerActivity;
import com.welvibex.nativesso.exeptions.SSOServiceException;

import auth.TokenFailureHandler;

import app.error.ModuleException;

import org.json.JSONException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

import net.openid.appauth.AuthState;

import net.openid.appauth.browser.AnyBrowserMatcher;
import net.openid.appauth.browser.BrowserDescriptor;
import net.openid.appauth.browser.BrowserSelector;
import net.openid.appauth.browser.CustomTabManager;

import androidx.browser.customtabs.CustomTabsIntent;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import transfer.SessionTransferException;

/**
 * Facade for interaction with Native SSO
 */
public class NativeSSO {

    /**
     * Bundle key that SSOAuthStateToken.fromExtras reads a serialized SSOAuthStateToken from.
     */
    public static final String ARG_AUTH_STATE = "ARG_AUTH_STATE";

    private static final String TAG = "NativeSSO";
    /**
     * Sentinel meaning no toolbar color was requested, so buildCustomTabIntent leaves the
     * builder's colors alone; opaque white (0xFFFFFFFF, which is -1 as an int) is treated the same
     * way.
     */
    private static final int EMPTY_CUSTOM_TAB_COLOR = -1;
    /**
     * Holds the application context rather than the passed one, so the callbacks built here do not
     * reference a caller's Activity through this field.
     */
    private Context mContext;
    /**
     * Extras key added to the token option Bundles; getToken copies the caller's flag into it, and
     * refreshToken sets it to false without an Activity and true with one.
     */
    public String ALLOW_ACTIVITY_LAUNCH = "ALLOW_ACTIVITY_LAUNCH";
    private ClientCredential mClientCredentials;

    /**
     * @param context Context whose application context is kept.
     */
    public NativeSSO(Context context, ClientCredential credentials) {
        // Only the application context is kept, so the instance can outlive the Activity it was
        // created from.
        mContext = context.getApplicationContext();
        mClientCredentials = credentials;

        // Passes the same credentials to CredentialStorage during construction, before any token
        // call on this instance can run.
        CredentialStorage.init(mClientCredentials);
    }

    /**
     * Builds the Custom Tab intent from a manager already bound to the chosen browser; one color
     * is applied to both the primary and secondary toolbar unless it equals the sentinel.
     */
    private CustomTabsIntent buildCustomTabIntent(CustomTabManager intentBuilder, int customTabColor) {
        CustomTabsIntent.Builder customTabBuilder = intentBuilder.createTabBuilder();
        if (customTabColor != EMPTY_CUSTOM_TAB_COLOR) {
            customTabBuilder.setToolbarColor(customTabColor);
            customTabBuilder.setSecondaryToolbarColor(customTabColor);
        }
        return customTabBuilder.build();
    }

    /**
     * Returns the message for the first invalid argument, checked in the order app name, access
     * token, endpoint, or an empty string when all pass; targetLinkUri is optional and not
     * checked, and an empty endpoint is not rejected here but fails later in new URL with
     * MalformedURLException.
     */
    private static String checkSessionTransferUrlParameters(String targetAppName, String accessToken, String authorizationEndpoint) {
        if (targetAppName == null) {
            return "target App name null";
        }
        if (targetAppName.isEmpty()) {
            return "Empty target App name";
        }

        if (accessToken == null) {
            return "Access Token null";
        }
        if (accessToken.isEmpty()) {
            return "Empty Access Token";
        }

        if (authorizationEndpoint == null) {
            return "Host URL null";
        }
        return "";
    }

    /**
     * Builds the Session Transfer URL
     *
     * @param targetAppName         Application name
     * @param targetLinkUri         Target link URI, optional
     * @param accessToken           Access Token
     * @param authorizationEndpoint The endpoint whose protocol and host form the base URL
     * @return the front door URL with the encoded return URL
     */

    public static String getSessionTransferUrl(String targetAppName,
                                               String targetLinkUri,
                                               String accessToken,
                                               String authorizationEndpoint)
            throws MalformedURLException, SessionTransferException {

        // An empty message means the arguments passed; any other text becomes the message of the
        // thrown SessionTransferException.
        String errorMessage = checkSessionTransferUrlParameters(targetAppName, accessToken, authorizationEndpoint);

        if (!errorMessage.isEmpty()) {
            throw new SessionTransferException(errorMessage, "seidms", null);
        } else {
            /* Construct retUrl */
            String encodedTargetAppName = Uri.encode(targetAppName);

            // The return path is built with each parameter value encoded on its own, and the whole
            // path is encoded once more before it is appended as retURL.
            StringBuilder retUrlBuilder = new StringBuilder();
            retUrlBuilder.append("/identity/TransferSession");
            retUrlBuilder.append("?app=");
            retUrlBuilder.append(encodedTargetAppName);

            if (targetLinkUri != null && !targetLinkUri.equals("")) {
                String encodedTargetLinkUrl = Uri.encode(targetLinkUri);

                retUrlBuilder.append("&target_link_uri=");
                retUrlBuilder.append(encodedTargetLinkUrl);
            }

            // The second encoding turns the inner % signs into %25 and the / ? & = characters into
            // escapes, so "My%20App" becomes "My%2520App" and the inner encoding survives one
            // decode on the server.
            String encodedRetUrl = Uri.encode(retUrlBuilder.toString());

            /* Create baseURL */
            URL url = new URL(authorizationEndpoint);
            String baseURL = url.getProtocol() + "://" + url.getHost();

            /* Create front door url */
            StringBuilder frontdoorURL = new StringBuilder();
            frontdoorURL.append("/identity/secur/frontdoor.jsp");
            frontdoorURL.append("?sid=");
            // The access token is appended as the sid value as is, without the Uri.encode step
            // used for the other values.
            frontdoorURL.append(accessToken);
            frontdoorURL.append("&retURL=");
            frontdoorURL.append(encodedRetUrl);

            return baseURL + frontdoorURL.toString();
        }
    }


    /**
     * True when any registered account authenticator type belongs to this app's own package, which
     * means the app itself provides an authenticator.
     */
    private static boolean isAuthenticatorApplication(Context context) {
        AccountManager am = AccountManager.get(context);
        String packageName = context.getPackageName();
        AuthenticatorDescription[] types = am.getAuthenticatorTypes();
        boolean result = false;
        for (AuthenticatorDescription type : types) {
            if (type.packageName.equals(packageName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /** Method that permits to know if we need to ask to permission to the OS to access to the account's data. To be used before attempting to get the token or log the user in. */
    public static boolean isPermissionNeeded(Context context) {
        int curApiVersion = Build.VERSION.SDK_INT;
        // Only API levels 23 to 25 (M inclusive, O exclusive) can yield true; on every other level
        // it returns false without querying accounts.
        if ((curApiVersion >= Build.VERSION_CODES.M) && (curApiVersion < Build.VERSION_CODES.O)) {
            Account[] accounts = AccountManager.get(context).getAccountsByType(EnvironmentLabels.getCurrentEnvironmentLabel(context.getResources()));
            // Permission is reported as needed only when this app is not itself an authenticator
            // and no account of the current environment's type is returned to it.
            return !isAuthenticatorApplication(context) && accounts.length == 0;
        } else {
            return false;
        }
    }



    /**
     * Enqueues a GET (the Request.Builder default) to the revoke URL on OkHttp's dispatcher, so
     * the method returns at once; RevokeTokenCallback later posts the outcome to the given
     * handler.
     */
    private void performRevokeTokenRequest(String revokeUrl, RevokeResultCallback callback, Handler handler) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(revokeUrl)
                .build();
        client.newCall(request).enqueue(new RevokeTokenCallback(this, handler, callback));
    }

    /**
     * Picks a browser with AppAuth's BrowserSelector and pins the intent to its package; with no
     * browser available it throws ActivityNotFoundException, which sessionTransfer catches and
     * hands to its callback.
     */
    private Intent prepareCustomTabTransferSessionIntent(Context context, Uri linkUri) {
        final CustomTabManager builder = new CustomTabManager(context);

        final BrowserDescriptor selectedBrowser = BrowserSelector.select(context, AnyBrowserMatcher.INSTANCE);

        if (selectedBrowser == null) {
            throw new ActivityNotFoundException();
        }
        builder.bind(selectedBrowser.packageName);

        CustomTabsIntent customTabsIntent = buildCustomTabIntent(builder, EMPTY_CUSTOM_TAB_COLOR);
        final Intent intent;
        // Browsers without Custom Tab support get a plain ACTION_VIEW intent, still restricted to
        // the selected package by setPackage below.
        if (selectedBrowser.useCustomTab) {
            intent = customTabsIntent.intent;
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
        }

        intent.setPackage(selectedBrowser.packageName);
        intent.setData(linkUri);
        // The title-visibility extra is added on both branches, including the plain ACTION_VIEW
        // one.
        intent.putExtra(CustomTabsIntent.EXTRA_TITLE_VISIBILITY_STATE, CustomTabsIntent.NO_TITLE);
        return intent;
    }

    /**
     * Receives null when no account exists or the AccountManager call throws, and a token carrying
     * a "Token null" exception when the Bundle lacks the auth state.
     */
    public interface TokenCallback {
        void onAuthStateReceived(SSOAuthStateToken authStateToken);
    }

    /**
     * Convenience overload that passes true for allowActivityLaunch.
     */
    public void getToken(final Activity activity, final TokenCallback callback) {
        getToken(activity, true, callback);
    }

    /**
     * Without an account the callback is invoked synchronously with null; otherwise the result
     * arrives later on the Handler chosen below.
     */
    public void getToken(final Activity activity, Boolean allowActivityLaunch, final TokenCallback callback) {

        Account account = AuthenticatorHelper.getAccount(mContext);
        if (account != null) {
            AccountManager accountManager = AccountManager.get(mContext);
            Bundle getTokenFromAuthStateExtras = AuthenticatorHelper.getTokenBundle(mContext);
            // allowActivityLaunch must not be null: putBoolean takes a primitive, so a null
            // Boolean throws NullPointerException on unboxing.
            getTokenFromAuthStateExtras.putBoolean(ALLOW_ACTIVITY_LAUNCH, allowActivityLaunch);
            AccountManagerCallback<Bundle> amCallback = new AccountManagerCallback<Bundle>() {
                public void run(final AccountManagerFuture<Bundle> future) {


                    try {
                        future.isCancelled();
                        future.isDone();
                        // The callback runs only after the request completes, so getResult returns
                        // without waiting; it throws the caught checked exceptions when the
                        // request was cancelled or the authenticator failed.
                        Bundle bundle = future.getResult();
                        String endpointsJSON = null;

                        String authStateJSON = bundle.getString("KEY_CLIENT_AUTH_STATE");
                        endpointsJSON = bundle.getString("KEY_CLIENT_ENDPOINTS");
                        // A Bundle without auth state yields a non-null token carrying an
                        // exception, so callers must test isSuccess as well as null.
                        if (authStateJSON != null) {
                            AuthState authState = AuthState.jsonDeserialize(authStateJSON);
                            callback.onAuthStateReceived(AuthenticatorHelper.authStateToSSOAuthState(mContext, authState, endpointsJSON));
                        } else {
                            TokenFailureHandler.onTokenUnavailable(mContext);
                            SSOAuthStateToken token = new SSOAuthStateToken(
                                    SSOServiceException.fromException(
                                            new ModuleException("Token null", "seidms", null)));

                            callback.onAuthStateReceived(token);
                        }
                    } catch (OperationCanceledException | IOException | AuthenticatorException | JSONException e) {
                        TokenFailureHandler.onTokenUnavailable(mContext);
                        new StringBuilder().append("Unable to retrieve auth token! ").append(e.getMessage());
                        callback.onAuthStateReceived(null);

                        return;
                    }
                }
            };

            // Without an Activity the non-UI overload runs with notifyAuthFailure false and
            // delivers on the main looper; with one, new Handler() binds to the calling thread's
            // looper, so that branch must be called from a thread that has a looper.
            if (activity == null) {
                accountManager.getAuthToken(account, mClientCredentials.getClientId(), getTokenFromAuthStateExtras, false, amCallback, new Handler(mContext.getMainLooper()));
            } else {
                accountManager.getAuthToken(account, mClientCredentials.getClientId(), getTokenFromAuthStateExtras, activity, amCallback, new Handler());
            }
        } else {
            TokenFailureHandler.onTokenUnavailable(mContext);
            callback.onAuthStateReceived(null);
        }
    }

    public interface UserLoggedInCallback {
        void onResult(boolean loggedIn);
    }

    /**
     * Only null counts as logged out; a token carrying an exception, such as a missing auth state,
     * is reported as logged in. The Activity is passed on to getToken.
     */
    public void isUserLoggedIn(Activity context, final UserLoggedInCallback callback) {
        NativeSSO.TokenCallback tokenCallback = new TokenCallback() {
            @Override
            public void onAuthStateReceived(SSOAuthStateToken authStateToken) {
                boolean loggedIn = authStateToken != null;
                callback.onResult(loggedIn);
            }
        };
        getToken(context, tokenCallback);
    }

    /**
     * Login with the default Custom Tab color.
     */
    public void login(Activity activity, int requestCode) {
        login(activity, requestCode, EMPTY_CUSTOM_TAB_COLOR);
    }

    /**
     * Login without special extras, only with color for Chrome Tab.
     *
     * @param customTabColor Android Color for Chrome Tabs
     */
    public void login(Activity activity, int requestCode, int customTabColor) {
        login(activity, requestCode, customTabColor, null);
    }

    /**
     * Login with additional extras.
     */
    public void login(Activity activity, int requestCode, int customTabColor, Map<String, String> extras) {
        // ResultManagerActivity builds the intent from the Activity, credentials and optional
        // extras (null through the shorter overloads); the outcome arrives in the caller's
        // onActivityResult under requestCode.
        Intent intent = ResultManagerActivity.createLoginIntent(activity, customTabColor, mClientCredentials, extras);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Perform a logout and setup a return Activity.
     *
     * @param requestCode Request Code to call an Activity after logout is performed
     */
    public void logout(Activity activity, int requestCode) {
        logout(activity, requestCode, EMPTY_CUSTOM_TAB_COLOR);
    }

    /**
     * Perform a logout and setup a return Activity and Custom Tab color.
     *
     * @see #logout(Activity, int)
     */
    public void logout(Activity activity, int requestCode, int customTabColor) {
        // The intent is built from the application context here, while login passes the Activity.
        Intent intent = ResultManagerActivity.createLogoutIntent(mContext, customTabColor, mClientCredentials);
        activity.startActivityForResult(intent, requestCode);
    }

    public interface RefreshTokenCallback {
        void onAuthStateRefreshed(SSOAuthStateToken authStateToken);
    }

    /**
     * Every failure path hands the callback a non-null token with an exception: a missing account
     * gives USER_NOT_AUTHORIZED synchronously, missing auth state gives a "Token null" error, and
     * checked exceptions are wrapped with fromException.
     */
    public void refreshToken(final Activity activity, final RefreshTokenCallback callback) {

        Account account = AuthenticatorHelper.getAccount(mContext);
        if (account != null) {
            AccountManager accountManager = AccountManager.get(mContext);

            AccountManagerCallback<Bundle> amCallback = new AccountManagerCallback<Bundle>() {

                public void run(AccountManagerFuture<Bundle> future) {
                    try {
                        String endpointsJSON = null;
                        // getResult is called twice on the completed future; both calls read the
                        // same Bundle.
                        String authStateJSON = future.getResult().getString("KEY_CLIENT_AUTH_STATE");
                        endpointsJSON = future.getResult().getString("KEY_CLIENT_ENDPOINTS");
                        if (authStateJSON != null) {
                            AuthState authState = AuthState.jsonDeserialize(authStateJSON);
                            callback.onAuthStateRefreshed(AuthenticatorHelper.authStateToSSOAuthState(mContext, authState, endpointsJSON));
                        } else {
                            TokenFailureHandler.onTokenUnavailable(mContext);
                            SSOAuthStateToken token = new SSOAuthStateToken(
                                    SSOServiceException.fromException(
                                            new ModuleException("Token null", "seidms", null)));
                            callback.onAuthStateRefreshed(token);

                            return;
                        }

                    } catch (OperationCanceledException | IOException | AuthenticatorException | JSONException e) {
                        TokenFailureHandler.onTokenUnavailable(mContext);
                        SSOAuthStateToken authStateToken = new SSOAuthStateToken(SSOServiceException.fromException(e));
                        callback.onAuthStateRefreshed(authStateToken);
                    }
                }
            };

            // The refresh options come from AuthenticatorHelper with the credentials; the launch
            // flag set next records whether an Activity was supplied.
            Bundle refreshTokenExtras = AuthenticatorHelper.getRefreshTokenBundle(mClientCredentials, mContext);
            if (activity == null) {
                refreshTokenExtras.putBoolean(ALLOW_ACTIVITY_LAUNCH, false);
                accountManager.getAuthToken(account, mClientCredentials.getClientId(), refreshTokenExtras, false, amCallback, new Handler(mContext.getMainLooper()));
            } else {
                refreshTokenExtras.putBoolean(ALLOW_ACTIVITY_LAUNCH, true);
                accountManager.getAuthToken(account, mClientCredentials.getClientId(), refreshTokenExtras, activity, amCallback, new Handler());
            }

        } else {
            TokenFailureHandler.onTokenUnavailable(mContext);
            SSOAuthStateToken authStateToken = new SSOAuthStateToken(
                    SSOServiceException.GeneralExceptions.USER_NOT_AUTHORIZED);
            callback.onAuthStateRefreshed(authStateToken);
        }
    }

    /**
     * revokeOK is true with a null exception after any HTTP response; it is false with the
     * exception when the AccountManager data cannot be read or the HTTP call fails.
     */
    public interface RevokeResultCallback {
        void onRevokeResult(boolean revokeOK, Exception ex);
    }

    /**
     * When no account exists, the callback is never invoked.
     */
    public void revokeToken(final Activity activity, final RevokeResultCallback callback, final Handler handler) {

        Account account = AuthenticatorHelper.getAccount(mContext);
        if (account != null) {
            AccountManager accountManager = AccountManager.get(mContext);
            // The options Bundle is built here rather than taken from AuthenticatorHelper, with a
            // single KEY_OPTION_SECURITY entry.
            Bundle revokeTokenBundle = new Bundle();
            revokeTokenBundle.putString("KEY_OPTION_SECURITY", "safe");

            AccountManagerCallback<Bundle> amCallback = new AccountManagerCallback<Bundle>() {
                public void run(AccountManagerFuture<Bundle> future) {
                    try {
                        Bundle bundle = future.getResult();

                        String authStateJSON = bundle.getString("KEY_CLIENT_AUTH_STATE");
                        ClientEndpointsConfiguration clientEndpointsConfiguration = ClientEndpointsConfiguration.jsonDeserialize(bundle.getString("KEY_CLIENT_ENDPOINTS"));
                        AuthState authState = AuthState.jsonDeserialize(authStateJSON);
                        // The refresh token from the stored auth state is the value sent for
                        // revocation.
                        String refreshToken = authState.getRefreshToken();

                        String revokeUrl = clientEndpointsConfiguration.getRevokeEndpoint()
                                .concat("?token=")
                                .concat(refreshToken);

                        // The request is only enqueued, so the result callback fires later through
                        // handler, not from this method.
                        performRevokeTokenRequest(revokeUrl, callback, handler);
                    } catch (OperationCanceledException | IOException | AuthenticatorException | JSONException e) {
                        new StringBuilder().append("Failed to get the necessary information from the AccountManager").append(Arrays.toString(e.getStackTrace()));
                        // This path calls back directly from the AccountManager callback; only
                        // HTTP outcomes go through the caller's handler.
                        callback.onRevokeResult(false, e);
                    }
                }
            };

            // new Handler() ties the AccountManager callback to the calling thread's looper.
            accountManager.getAuthToken(account, mClientCredentials.getClientId(), revokeTokenBundle, activity,
                    amCallback, new Handler());
        }
    }

    /**
     * One argument is non-null: the URL on success, or the exception on failure.
     */
    public interface SessionTransferCallback {
        void onSessionTransferred(String sessionTransferUrl, Exception exception);
    }

    /**
     * The Bundle is used only for the authorization endpoint's host; the URL carries the caller's
     * accessToken, not one from the stored auth state. With useCustomTab false nothing is opened
     * and the caller just receives the URL.
     */
    public void sessionTransfer(final Activity activity, final String targetAppName, final String targetLinkUri,
                                final String accessToken, final boolean useCustomTab,
                                final SessionTransferCallback callback) {

        AccountManagerCallback<Bundle> amCallback = new AccountManagerCallback<Bundle>() {
            public void run(AccountManagerFuture<Bundle> future) {
                try {
                    Bundle bundle = future.getResult();

                    String clientEndpointsJSON = bundle.getString("KEY_CLIENT_ENDPOINTS");
                    ClientEndpointsConfiguration clientEndpointsConfiguration = ClientEndpointsConfiguration.jsonDeserialize(clientEndpointsJSON);

                    String sessionTransferUrl = getSessionTransferUrl(targetAppName, targetLinkUri, accessToken,
                            clientEndpointsConfiguration.getAuthorizationEndpoint());

                    Uri linkUri = Uri.parse(sessionTransferUrl);
                    if (useCustomTab) {
                        // The browser is started before the success callback, so an
                        // ActivityNotFoundException skips the success call and is reported as the
                        // failure instead.
                        activity.startActivity(prepareCustomTabTransferSessionIntent(activity, linkUri));
                    }
                    callback.onSessionTransferred(sessionTransferUrl, null);
                } catch (OperationCanceledException | IOException | AuthenticatorException | JSONException | SessionTransferException | ActivityNotFoundException e) {
                    new StringBuilder().append("Failed to get the necessary information from the AccountManager")
                            .append(Arrays.toString(e.getStackTrace()));
                    callback.onSessionTransferred(null, e);
                }
            }
        };

        // A missing account is reported to the callback before requesting the token.
        Account account = AuthenticatorHelper.getAccount(activity);
        if (account == null) {
            callback.onSessionTransferred(null, SSOServiceException.GeneralExceptions.USER_NOT_AUTHORIZED);
            return;
        }
        AccountManager accountManager = AccountManager.get(activity);
        String clientId = mClientCredentials.getClientId();
        // This Bundle gets no ALLOW_ACTIVITY_LAUNCH entry, unlike the one in getToken.
        Bundle getTokenFromAuthStateExtras = AuthenticatorHelper.getTokenBundle(activity);
        accountManager.getAuthToken(account, clientId, getTokenFromAuthStateExtras, activity,
                amCallback, new Handler());
    }

    /**
     * Throws synchronously when no account exists; otherwise SSOUtils fetches the token and header
     * name, and ProfileActivity is started with the profile URL for this application name. Nothing
     * is started while ProfileActivity.activityOpened is true, and onFailure sends nothing back to
     * the caller.
     */
    public void showUserProfile(final Activity activity, final String returnURL) throws SSOServiceException {
        Account user = AuthenticatorHelper.getAccount(activity);
        if (user == null) {
            throw SSOServiceException.GeneralExceptions.USER_NOT_AUTHORIZED;
        } else {
            SSOUtils.TokenFetchCallback callback = new SSOUtils.TokenFetchCallback() {
                @Override
                public void onTokenReceived(String token, String headerName,
                                            ClientEndpointsConfiguration clientEndpointsConfiguration) {
                    if (ProfileActivity.activityOpened) {
                        return;
                    }
                    String clientName = mClientCredentials.getApplicationName();
                    String userProfileURL = clientEndpointsConfiguration.getUserProfileUrl(clientName);
                    Intent profile = ProfileActivity.createEditUserInfoIntent(mContext, userProfileURL, token,
                            headerName, returnURL, mClientCredentials);
                    activity.startActivity(profile);
                }

                @Override
                public void onFailure(Exception ex) {
                    new StringBuilder().append("FAILURE: ").append(ex.toString());
                }
            };

            String clientId = mClientCredentials.getClientId();
            AccountManager accountManager = AccountManager.get(activity);
            SSOUtils.getSSOToken(user, accountManager, clientId, activity, callback);
        }
    }

    /**
     * Same flow as showUserProfile; only the URL differs, taken from getUserProfileCompletionUrl.
     */
    public void showUserProfileCompletion(final Activity activity, final String returnURL) throws SSOServiceException {
        Account user = AuthenticatorHelper.getAccount(activity);
        if (user == null) {
            throw SSOServiceException.GeneralExceptions.USER_NOT_AUTHORIZED;
        } else {

            SSOUtils.TokenFetchCallback callback = new SSOUtils.TokenFetchCallback() {
                @Override
                public void onTokenReceived(String token, String headerName,
                                            ClientEndpointsConfiguration clientEndpointsConfiguration) {
                    if (ProfileActivity.activityOpened) {
                        return;
                    }
                    String clientName = mClientCredentials.getApplicationName();
                    String userProfileCompletionURL = clientEndpointsConfiguration.getUserProfileCompletionUrl(clientName);
                    Intent profile = ProfileActivity.createEditUserInfoIntent(mContext, userProfileCompletionURL,
                            token,
                            headerName, returnURL, mClientCredentials);
                    activity.startActivity(profile);
                }

                @Override
                public void onFailure(Exception ex) {
                    new StringBuilder().append("FAILURE: ").append(ex.toString());
                }
            };

            String clientId = mClientCredentials.getClientId();
            AccountManager accountManager = AccountManager.get(activity);
            SSOUtils.getSSOToken(user, accountManager, clientId, activity, callback);
        }
    }

}
