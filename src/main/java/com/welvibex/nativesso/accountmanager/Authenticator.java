/*
 * Implements the Android account authenticator that keeps OpenID Connect tokens for client apps in
 * one account type and hands them back to callers. computeCallerState sorts each caller. Callers
 * that send the "safe" security option mostly get an intent for AccountAccessActivity, while
 * legacy callers are answered straight from the account's user data. Two string sets in a private
 * preferences file link the paths: token types once requested by a non-legacy caller are recorded
 * so later legacy requests for them are cancelled, and a signature cache lets checkSignatures
 * accept callers without an activity. Token refreshes go through AppAuth, and updateUserData
 * writes results back to the account.
 */
package com.welvibex.nativesso.accountmanager;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import com.welvibex.nativesso.BaseCredential;
import com.welvibex.nativesso.ClientCredential;
import com.welvibex.nativesso.ClientEndpointsConfiguration;
import com.welvibex.nativesso.CredentialFactory;
import com.welvibex.nativesso.IdTokenHelper;
import com.welvibex.nativesso.SSOClientAuthentication;
import com.welvibex.nativesso.TokenStorage;
import com.welvibex.nativesso.lollipopconnection.HttpClientHelper;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenResponse;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import utils.SignatureUtils;

/**
 * Authenticator at the core of the account manager.
 *
 * There are 3 main responsibilities for this class:
 * - register the corresponding account type when no account of this type exist
 * - store authentication information inside the persisted account
 * - return authTokens to the client applications
 */
public class Authenticator extends AbstractAccountAuthenticator
{
    /**
     * Preference key for the set of auth token types that a caller using the "safe" option has
     * requested at least once; legacy requests for any type in this set are cancelled in
     * addAccount and getAuthToken.
     */
    public static final String KEY_SAFE_TOKEN_TYPES = "KEY_SAFE_TOKEN_TYPES";

    /**
     * SAFE means the "safe" option was sent and checkSignatures accepted the caller;
     * NEED_VALIDATION means the option was sent but the check failed; LEGACY means the option was
     * missing or had another value. Both non-LEGACY states take the same path in this class.
     */
    public enum CallerState { SAFE, NEED_VALIDATION, LEGACY }

    private static final String TAG = "SsoAuthenticator";

    /**
     * User-data key for the account's TokenStorage JSON. It maps each token type to its access
     * token and may also hold "<type>_KEY_OPTIONS_CLIENT_CREDENTIALS", for example
     * "api_KEY_OPTIONS_CLIENT_CREDENTIALS" for type "api".
     */
    public static final String KEY_TOKEN_STORAGE = "KEY_TOKEN_STORAGE";
    public static final String KEY_CLIENT_ENDPOINTS = "KEY_CLIENT_ENDPOINTS";
    public static final String KEY_CLIENT_CREDENTIALS = "KEY_OPTIONS_CLIENT_CREDENTIALS";
    /**
     * Used as an options key and a result key for a serialized AuthState; in account user data the
     * AuthState is stored under the token type name instead.
     */
    public static final String KEY_CLIENT_AUTH_STATE = "KEY_CLIENT_AUTH_STATE";

    /**
     * Preference key for the set of signature strings that checkSignatures accepts; only
     * addSignaturesToCache and removeSignaturesToCache write it.
     */
    public static final String KEY_SIGN_CACHE = "KEY_SIGN_CACHE";

    /**
     * Action codes read from KEY_OPTION_ACTION. An absent key reads as 0, which reaches the
     * default branch of getAuthToken: silent login on the legacy path, "SSO" on the activity path.
     */
    public static final int ACTION_SILENT_LOGIN = 1;
    public static final int ACTION_GET_TOKEN = 3;
    public static final int ACTION_REFRESH_TOKEN = 2;
    public static final int ACTION_LOGOUT = 4;

    public static final String KEY_OPTION_ACTION = "KEY_OPTION_ACTION";
    /**
     * Only an exact, case-sensitive match of this value makes a caller non-legacy.
     */
    public static final String KEY_OPTION_SECURITY = "KEY_OPTION_SECURITY";
    public static final String KEY_OPTION_SECURITY_SAFE = "safe";

    /**
     * Holds both KEY_SAFE_TOKEN_TYPES and KEY_SIGN_CACHE; opened in private mode.
     */
    public static final String SHARED_PREFERENCES_AUTH_FILE = "seidms_authentication";
    private Context mContext;
    /**
     * Options key whose boolean, when true, sends refresh and get-token requests from non-legacy
     * callers to the activity instead of answering them directly; a missing key reads as false.
     */
    public String ALLOW_ACTIVITY_LAUNCH = "ALLOW_ACTIVITY_LAUNCH";
    public static final int ERROR_SILENT_SSO_FAILED = 1;

    public Authenticator(Context context)
    {
        super(context);
        mContext = context;
    }

    @NonNull
    public static SharedPreferences getSharedPreferences(Context context)
    {
        return context.getSharedPreferences(SHARED_PREFERENCES_AUTH_FILE, Context.MODE_PRIVATE);
    }

    @NonNull
    private String getClientAppName(Bundle options)
    {
        PackageManager packageManager = mContext.getPackageManager();

        ApplicationInfo applicationInfo = null;
        try
        {
            new StringBuilder().append("applicationInfo : KEY_ANDROID_PACKAGE_NAME :  ").append(options.getString(AccountManager.KEY_ANDROID_PACKAGE_NAME));
            applicationInfo = packageManager.getApplicationInfo(options.getString(AccountManager.KEY_ANDROID_PACKAGE_NAME), 0);
            new StringBuilder().append("applicationInfo : ").append(applicationInfo);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // no worries, ApplicationInfo has just a null value
        }
        return (String) (applicationInfo != null ?
            packageManager.getApplicationLabel(applicationInfo) : "this application");
    }

    /**
     * Gives a first pass when the package manager's comparison between the caller and a fixed
     * package returns a non-negative code such as SIGNATURE_MATCH. Otherwise it fetches the
     * caller's signature strings and returns true at the first one found in the cached set. A null
     * list, or an empty cache, gives false.
     */
    public static boolean checkSignatures(Context context, Bundle options)
    {
        if (context.getPackageManager().checkSignatures("com.se.module.semodulemanager", options.getString(AccountManager.KEY_ANDROID_PACKAGE_NAME)) >= 0)
        {
            return true;
        }
        else
        {
            List<String> callerSignatures = SignatureUtils.signatureHelper.getSignatures(options.getString(AccountManager.KEY_ANDROID_PACKAGE_NAME), context);

            Set<String> cachedAgreements = getSharedPreferences(context).getStringSet(KEY_SIGN_CACHE, new ArraySet<String>());
            if (callerSignatures != null && cachedAgreements != null)
            {
                new StringBuilder().append("cachedAgreements size: ").append(cachedAgreements.size());
                for (String signature: callerSignatures)
                {
                    if (cachedAgreements.contains(signature))
                    {
                        new StringBuilder().append("signature ").append(signature).append(" matches");
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Merges signatures into the cache, copying into a new set because the set from getStringSet
     * must not be changed. Example: cache {a, b} plus [b, c] gives {a, b, c}. A null list leaves
     * the cache as it is, and apply writes in the background.
     */
    public static void addSignaturesToCache(Context context, List<String> signatures)
    {
        SharedPreferences preferences = getSharedPreferences(context);
        Set<String> cachedAgreements = preferences.getStringSet(KEY_SIGN_CACHE, new ArraySet<String>());
        if (signatures != null)
        {
            Set<String> newSignatures = new ArraySet<>();
            newSignatures.addAll(cachedAgreements);
            newSignatures.addAll(signatures);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putStringSet(KEY_SIGN_CACHE, newSignatures);
            editor.apply();
        }
    }

    /**
     * Example: cache {a, b, c} minus [c, d] gives {a, b}; names not in the cache are ignored, and
     * a null list writes nothing.
     */
    public static void removeSignaturesToCache(Context context, List<String> signatures)
    {
        SharedPreferences preferences = getSharedPreferences(context);
        Set<String> cachedAgreements = preferences.getStringSet(KEY_SIGN_CACHE, new ArraySet<String>());
        if (signatures != null)
        {
            // The set returned by the preferences must not be modified, so a copy is stored
            Set<String> newSignatures = new ArraySet<>();
            newSignatures.addAll(cachedAgreements);
            newSignatures.removeAll(signatures);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putStringSet(KEY_SIGN_CACHE, newSignatures);
            editor.apply();
        }
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException
    {
        CallerState callerState = computeCallerState(options);
        if (callerState != CallerState.LEGACY)
        {
            // The type is recorded before the activity is even shown, so from this point legacy
            // requests for it are refused.
            addToSafeTokensTypes(authTokenType);
            // Creating a new token requires displaying an activity to the end user.
            String clientAppName = getClientAppName(options);
            Intent intent = AccountAccessActivity.validateAccountIntent(mContext, clientAppName, "ADD_ACCOUNT", response, null, accountType, authTokenType, options);

            Bundle bundle = new Bundle();
            bundle.putParcelable(AccountManager.KEY_INTENT, intent);
            return bundle;
        }

        if (isTokenTypeSafe(authTokenType))
        {
            response.onError(AccountManager.ERROR_CODE_CANCELED, "These credentials are managed by an application that has an incompatible newer version on the cIAM module.");
            return null;
        }

        AccountManager am = AccountManager.get(mContext);
        final Account[] accounts = am.getAccountsByType(accountType);
        // Both the AuthState JSON and the endpoints are required; if either is absent the response
        // gets "missing information".
        if (options.containsKey(KEY_CLIENT_AUTH_STATE) && options.containsKey(KEY_CLIENT_ENDPOINTS))
        {
            String accountName;
            AuthState bean;
            try
            {
                bean = AuthState.jsonDeserialize(options.getString(KEY_CLIENT_AUTH_STATE));

            }
            catch (JSONException e)
            {
                response.onError(0, e.getMessage());
                return null;
            }
            try
            {
                // The account name comes from the ID token's display name, so logins whose ID
                // tokens give the same display name share one account.
                accountName = IdTokenHelper.getDisplayName(bean.getIdToken());
            }
            catch (JSONException e)
            {
                response.onError(0, e.getMessage());
                return null;
            }
            Account account = null;
            // Accounts match on name within the requested type only, and the first match is
            // reused.
            for (Account accountElem : accounts)
            {
                if (accountElem.name.equals(accountName))
                {
                    account = accountElem;
                    break;
                }
            }

            Bundle bundle;
            if (account == null)
            {
                Account acc = new Account(accountName, accountType);
                Bundle userData = new Bundle();
                // A new storage starts with this type's access token. The client credentials are
                // added only when the options carry them.
                TokenStorage tokenStorage = new TokenStorage();
                tokenStorage.addToken(authTokenType, bean.getAccessToken());
                if (options.containsKey(KEY_CLIENT_CREDENTIALS))
                {
                    tokenStorage.getTokensMap().put(authTokenType + "_" + KEY_CLIENT_CREDENTIALS, options.getString(KEY_CLIENT_CREDENTIALS));
                }

                userData.putString(KEY_TOKEN_STORAGE, tokenStorage.jsonSerialize().toString());
                // The full AuthState JSON is stored under the token type itself; silent login in
                // getAuthToken reads it from there.
                userData.putString(authTokenType, options.getString(KEY_CLIENT_AUTH_STATE));
                userData.putString(KEY_CLIENT_ENDPOINTS, options.getString(KEY_CLIENT_ENDPOINTS));

                am.addAccountExplicitly(acc, "dummy", userData);

                // setAccountVisibility exists only from API level 26, so older releases keep the
                // default account visibility.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    // Make the account visible to all applications.
                    AccountManager.get(mContext).setAccountVisibility(acc, AccountManager.PACKAGE_NAME_KEY_LEGACY_VISIBLE, AccountManager.VISIBILITY_VISIBLE);
                    AccountManager.get(mContext).setAccountVisibility(acc, AccountManager.PACKAGE_NAME_KEY_LEGACY_NOT_VISIBLE, AccountManager.VISIBILITY_VISIBLE);
                }

                bundle = new Bundle();
                bundle.putString(AccountManager.KEY_ACCOUNT_NAME, accountName);
                bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
                bundle.putString(AccountManager.KEY_AUTHTOKEN, bean.getAccessToken());

                // Also caches the access token as the account manager's auth token for this type,
                // next to the copy in user data.
                am.setAuthToken(acc, authTokenType, bean.getAccessToken());
            }
            else
            {
                // For an existing account, only this type's AuthState and token are replaced;
                // other types stay, and client credentials from options are not stored on this
                // branch.
                updateUserData(mContext, account, authTokenType, bean);

                bundle = new Bundle();
                bundle.putString(AccountManager.KEY_ACCOUNT_NAME, accountName);
                bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
                bundle.putString(AccountManager.KEY_AUTHTOKEN, bean.getAccessToken());

                am.setAuthToken(account, authTokenType, bean.getAccessToken());

            }
            // The result goes through response; returning null below tells the framework the
            // answer is delivered that way.
            response.onResult(bundle);
        }
        else
        {
            response.onError(0, "missing information");
        }

        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
    {
        return null;
    }

    @Override
    public Bundle getAuthToken(final AccountAuthenticatorResponse response, final Account account, final String authTokenType, final Bundle options)
    {
        final int actionType = options.getInt(KEY_OPTION_ACTION);
        new StringBuilder().append("actionType : ").append(actionType);

        CallerState callerState = computeCallerState(options);
        AccountManager am = AccountManager.get(mContext);
        // Read once from the account and reused by every branch below; null if no endpoints were
        // ever stored.
        String endpoints = am.getUserData(account, KEY_CLIENT_ENDPOINTS);
        if (callerState != CallerState.LEGACY)
        {
            addToSafeTokensTypes(authTokenType);
            String actionName;
            switch (actionType)
            {
                case ACTION_LOGOUT:
                    actionName = "LOGOUT";
                    break;
                case ACTION_REFRESH_TOKEN:
                    if (!options.getBoolean(ALLOW_ACTIVITY_LAUNCH))
                    {
                        // On this direct path the signature check decides on its own; a caller
                        // that fails it gets an error, not the activity.
                        if (checkSignatures(mContext, options))
                        {
                            AuthenticatorHelper.refreshToken(am, account, authTokenType, response, options, mContext);
                        }
                        else
                        {
                            response.onError(0, "SsoAuthenticator:ACTION_REFRESH_TOKEN" + "Application is not authorized");
                        }
                        return null;
                    }
                    actionName = "REFRESH_TOKEN";
                    break;
                case ACTION_GET_TOKEN:
                    if (!options.getBoolean(ALLOW_ACTIVITY_LAUNCH))
                    {
                        Bundle tokenFromAccountManager = AuthenticatorHelper.getTokenFromAccountManager(account,
                            authTokenType, endpoints, am, checkSignatures(mContext, options));
                        // A null bundle from the helper is reported as an authorization error.
                        if (tokenFromAccountManager != null)
                        {
                            response.onResult(tokenFromAccountManager);
                        }
                        else
                        {
                            response.onError(0, "SsoAuthenticator:ACTION_GET_TOKEN"
                                + ":Application is not authorized");
                        }

                        return null;
                    }
                    actionName = "GET_TOKEN";
                    break;
                default:
                    actionName = "SSO";
                    break;
            }
            // Empties the token and AuthState entries before the options travel inside the intent,
            // so any such values sent by the caller do not reach the activity.
            options.putString(AccountManager.KEY_AUTHTOKEN, "");
            options.putString(Authenticator.KEY_CLIENT_AUTH_STATE, "");

            // The app name comes from the caller's options here, while addAccount looks the label
            // up itself.
            Intent intent = AccountAccessActivity.validateAccountIntent(mContext, options.getString("EXTRA_CLIENT_APP_NAME"), actionName, response, account, account.type, authTokenType, options);
            final Bundle bundle = new Bundle();
            bundle.putParcelable(AccountManager.KEY_INTENT, intent);
            return bundle;
        }
        else
        {
            if (isTokenTypeSafe(authTokenType))
            {
                response.onError(AccountManager.ERROR_CODE_CANCELED, "These credentials are managed by an application that has an incompatible newer version on the cIAM module.");
                return null;
            }
            new StringBuilder().append("actionType : ").append(actionType);
            switch (actionType)
            {
                case ACTION_LOGOUT:
                    // Logout for legacy callers: the stored token for this type is sent to the
                    // revoke endpoint as "<revoke endpoint>?token=<stored token>". If the stored
                    // data cannot be parsed, revocation is skipped.
                    String tokensStringJson = am.getUserData(account, KEY_TOKEN_STORAGE);
                    TokenStorage tokens = null;
                    ClientEndpointsConfiguration clientEndpointConfiguration = null;
                    try
                    {
                        tokens = TokenStorage.jsonDeserialize(tokensStringJson);
                        clientEndpointConfiguration = ClientEndpointsConfiguration.jsonDeserialize(endpoints);
                    }
                    catch (JSONException e)
                    {
                        // Revocation is skipped when the stored data cannot be read
                    }
                    if (tokens != null && clientEndpointConfiguration != null)
                    {
                        String storedToken = tokens.getTokensMap().get(authTokenType);
                        String contentUrl = clientEndpointConfiguration.getRevokeEndpoint().concat("?token=").concat(storedToken);
                        OkHttpClient client = HttpClientHelper.getDefaultOkHttpClient();

                        Request request = new Request.Builder().url(contentUrl).build();
                        try
                        {
                            // Runs synchronously on the calling thread, and the response is not
                            // checked.
                            client.newCall(request).execute();
                        }
                        catch (IOException e)
                        {
                            // A failed revocation is ignored
                        }

                        // The account is removed only when this type is its last: storage holds
                        // one entry, or two where the other is this type's client-credentials
                        // entry. Example: {"api", "api_KEY_OPTIONS_CLIENT_CREDENTIALS"} removes
                        // the account, while {"api", "web"} keeps it.
                        if (tokens.getTokensMap().size() == 1
                            || (tokens.getTokensMap().size() == 2
                                && tokens.getTokensMap().containsKey(authTokenType + "_" + KEY_CLIENT_CREDENTIALS)))
                        {
                            // The overload taking an Activity and returning a Bundle future exists
                            // from API level 22; older releases use the Boolean form. Both
                            // callbacks ignore the outcome.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                            {
                                am.removeAccount(account, null, new AccountManagerCallback<Bundle>() {
                                    @Override
                                    public void run(AccountManagerFuture<Bundle> future)
                                    {
                                        // On logout, there is nothing to do
                                    }
                                }, null);
                            }
                            else
                            {
                                am.removeAccount(account, new AccountManagerCallback<Boolean>()
                                {
                                    @Override
                                    public void run(AccountManagerFuture<Boolean> future)
                                    {
                                        // On logout, there is nothing to do
                                    }
                                }, null);
                            }
                        }
                    }

                    // Logout always reports success with an empty bundle, even when revocation was
                    // skipped or failed.
                    response.onResult(new Bundle());
                    break;
                case ACTION_REFRESH_TOKEN:
                    AuthenticatorHelper.refreshToken(am, account, authTokenType, response, options, mContext);
                    break;
                case ACTION_GET_TOKEN:
                    // Legacy callers always pass false as the signature result.
                    Bundle tokenFromAccountManager = AuthenticatorHelper.getTokenFromAccountManager(account,
                        authTokenType, endpoints, am, false);
                    if (tokenFromAccountManager != null)
                    {
                        response.onResult(tokenFromAccountManager);
                    }
                    else
                    {
                        response.onError(0, "SsoAuthenticator:ACTION_GET_TOKEN"
                            + "LEGACY:Application is not authorized");
                    }
                    break;
                // Silent login is also used for unknown or absent action codes. It needs client
                // credentials in the options and endpoints on the account, and a parse failure in
                // either is reported as an error.
                case ACTION_SILENT_LOGIN:
                default:
                    ClientCredential credential;
                    ClientEndpointsConfiguration endpointsConfiguration;
                    try
                    {
                        credential = ClientCredential.jsonDeserialize(options.getString(KEY_CLIENT_CREDENTIALS));
                        endpointsConfiguration = ClientEndpointsConfiguration.jsonDeserialize(endpoints);
                    }
                    catch (JSONException e)
                    {
                        response.onError(0, e.getMessage());
                        return null;
                    }
                    CredentialFactory.createCredential(endpointsConfiguration.getEnvironment(), endpointsConfiguration.isChina());
                    String authStateJson = am.getUserData(account, authTokenType);
                    // With no AuthState stored under this token type (it is written by addAccount
                    // and updateUserData), silent login is refused.
                    if (TextUtils.isEmpty(authStateJson))
                    {
                        response.onError(0, "Application is not authorized to use SSO");
                        return null;
                    }
                    final AuthState clientAuthState;
                    try
                    {
                        clientAuthState = AuthState.jsonDeserialize(authStateJson);
                    }
                    catch (JSONException e)
                    {
                        response.onError(0, e.getMessage());
                        return null;
                    }
                    // The network result comes later: getAuthToken returns null at once, and the
                    // callback answers the response. On success the bundle carries the new access
                    // token, the updated AuthState JSON and the endpoints. clientAuthState is the
                    // same object that was updated in place, so its serialization already holds
                    // the refreshed tokens.
                    refreshTokenAndUpdateStorage(clientAuthState, mContext, account, authTokenType, credential, new OnTokenRefreshedCallback()
                    {
                        @Override
                        public void onTokenRefreshed(AuthState authState)
                        {
                            // When the token request fails, AuthState.update records the
                            // exception, and its description becomes the error message.
                            if (authState.getAuthorizationException() != null)
                            {
                                response.onError(0, authState.getAuthorizationException().errorDescription);
                            }
                            else
                            {
                                Bundle bundle = new Bundle();
                                bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
                                bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
                                bundle.putString(AccountManager.KEY_AUTHTOKEN, authState.getAccessToken());
                                bundle.putString(KEY_CLIENT_AUTH_STATE, clientAuthState.jsonSerializeString());
                                bundle.putString(KEY_CLIENT_ENDPOINTS, endpoints);
                                response.onResult(bundle);
                            }
                        }
                    });
                    break;
            }
            return null;
        }
    }

    /**
     * Adds a type to the persisted set, copying first because the set from getStringSet must not
     * be changed; writes nothing if the type is already present.
     */
    private void addToSafeTokensTypes(String authTokenType)
    {
        SharedPreferences preferences = getSharedPreferences(mContext);
        Set<String> safeTokensTypes = preferences.getStringSet(KEY_SAFE_TOKEN_TYPES, new ArraySet<>());
        if (!safeTokensTypes.contains(authTokenType))
        {
            SharedPreferences.Editor editor = preferences.edit();
            Set<String> newTokensTypes = new ArraySet<>();
            newTokensTypes.addAll(safeTokensTypes);
            newTokensTypes.add(authTokenType);
            editor.putStringSet(KEY_SAFE_TOKEN_TYPES, newTokensTypes);
            editor.apply();
        }
    }

    /**
     * True once any non-legacy caller has requested this type; nothing in this class removes
     * entries, so the answer never turns back to false here.
     */
    private Boolean isTokenTypeSafe(String authTokenType)
    {
        return getSharedPreferences(mContext).getStringSet(KEY_SAFE_TOKEN_TYPES, new ArraySet<>()).contains(authTokenType);
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException
    {
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType)
    {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException
    {
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType)
    {
        // The same label is returned for every token type.
        return "full";
    }

    /**
     * Saves a refreshed AuthState for one token type in three places: the AuthState JSON under the
     * type name, the account manager auth token, and the type's entry in TokenStorage. The storage
     * step reads, changes and writes back; if its JSON fails to parse, the first two writes still
     * stand. addAccount calls it for an existing account, and the refresh callback calls it on
     * success.
     */
    public static void updateUserData(Context context, Account account, String authTokenType, AuthState clientAuthState)
    {
        AccountManager am = AccountManager.get(context);
        am.setUserData(account, authTokenType, clientAuthState.jsonSerializeString());
        am.setAuthToken(account, authTokenType, clientAuthState.getAccessToken());
        String tokensStringJson = am.getUserData(account, KEY_TOKEN_STORAGE);
        try
        {
            TokenStorage tokenStorage = TokenStorage.jsonDeserialize(tokensStringJson);
            tokenStorage.addToken(authTokenType, clientAuthState.getAccessToken());
            am.setUserData(account, KEY_TOKEN_STORAGE, tokenStorage.jsonSerializeString());
        }
        catch (JSONException e)
        {
            // The token storage is left unchanged when it cannot be read
        }
    }

    /**
     * Examples: "safe" with a passing signature check gives SAFE; "safe" with a failing check
     * gives NEED_VALIDATION; a missing option (read as "") or "SAFE" in capitals gives LEGACY.
     */
    private CallerState computeCallerState(Bundle options)
    {
        String security = options.getString(KEY_OPTION_SECURITY, "");
        if (!security.equals(KEY_OPTION_SECURITY_SAFE))
        {
            return CallerState.LEGACY;
        }

        if (checkSignatures(mContext, options))
        {
            return CallerState.SAFE;
        }
        return CallerState.NEED_VALIDATION;
    }

    /**
     * Marks the AuthState as needing refresh, builds a refresh-token request from it, and lets
     * AuthenticatorHelper strip the scope using the service configuration. The client is
     * authenticated with the credential's secret and authentication type. When the request
     * completes, the same AuthState object is updated in place, saved through updateUserData only
     * when there was no exception, and always handed to callback.
     */
    private void refreshTokenAndUpdateStorage(final AuthState clientAuthState, Context context, final Account account, final String authTokenType, BaseCredential credential, final OnTokenRefreshedCallback callback)
    {
        final AuthorizationService authorizationService = HttpClientHelper.getAuthorizationService(context);
        clientAuthState.setNeedsTokenRefresh(true);
        authorizationService.performTokenRequest(AuthenticatorHelper.removeScope(clientAuthState.createTokenRefreshRequest(), clientAuthState.getAuthorizationServiceConfiguration()), SSOClientAuthentication.getClientAuthentication(credential.getClientSecret(), credential.getClientAuthenticationType()), new AuthorizationService.TokenResponseCallback()
        {
            @Override
            public void onTokenRequestCompleted(TokenResponse tokenResponse, AuthorizationException ex)
            {
                clientAuthState.update(tokenResponse, ex);
                if (ex == null)
                {
                    updateUserData(mContext, account, authTokenType, clientAuthState);
                }
                callback.onTokenRefreshed(clientAuthState);
            }
        });
        authorizationService.dispose();

    }

    /**
     * Receives the AuthState after the request completes, whether it succeeded or not; check
     * getAuthorizationException to tell which.
     */
    public interface OnTokenRefreshedCallback
    {
        void onTokenRefreshed(AuthState clientAuthState);
    }
}
