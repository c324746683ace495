/*
 * Builds a launch intent that packs an authenticator request into extras, then shows a consent
 * dialog whose buttons and cancel lead to either onAccessGranted or onAccessDenied. The answered
 * flag is shared by both handlers, so a denial arriving after a grant sends no second reply. On
 * grant, the action extra picks a path: add an account from a serialized auth state in the
 * options, remove the account, read a stored token, or refresh one. Both handlers finish the
 * activity when they are done.
 */
package com.welvibex.nativesso.accountmanager;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.welvibex.nativesso.IdTokenHelper;
import com.welvibex.nativesso.TokenStorage;

import net.openid.appauth.AuthState;

import org.json.JSONException;

import java.util.List;

import utils.SignatureUtils;

/**
 * Asks the user whether an application may use the IDMS account, for the requests the
 * Authenticator cannot answer on its own. On consent the caller's signatures are remembered and
 * the request is carried out; the answer goes back through the authenticator response.
 */
public class AccountAccessActivity extends Activity {

    private static final String EXTRA_CLIENT_APP_NAME = "EXTRA_CLIENT_APP_NAME";
    private static final String EXTRA_ACTION_NAME = "EXTRA_ACTION_NAME";
    private static final String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";
    private static final String EXTRA_ACCOUNT_TYPE = "EXTRA_ACCOUNT_TYPE";
    private static final String EXTRA_AUTH_TOKEN_TYPE = "EXTRA_AUTH_TOKEN_TYPE";
    private static final String EXTRA_OPTIONS = "EXTRA_OPTIONS";

    /**
     * Null when the launching intent lacks the response extra; onAccessDenied then only finishes
     * without replying.
     */
    private AccountAuthenticatorResponse response;
    /**
     * Once true, onAccessDenied skips onError, so the caller gets at most one reply from the
     * denial path.
     */
    private boolean answered = false;

    /**
     * Every argument goes into an extra; onCreate reads only the response and app name, and the
     * rest is read once access is granted.
     */
    public static Intent validateAccountIntent(Context context, String clientAppName, String actionName,
                                               AccountAuthenticatorResponse response, Account account,
                                               String accountType, String authTokenType, Bundle options) {
        Intent intent = new Intent(context, AccountAccessActivity.class);
        intent.putExtra(EXTRA_CLIENT_APP_NAME, clientAppName);
        intent.putExtra(EXTRA_ACTION_NAME, actionName);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_ACCOUNT_TYPE, accountType);
        intent.putExtra(EXTRA_AUTH_TOKEN_TYPE, authTokenType);
        intent.putExtra(EXTRA_OPTIONS, options);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        response = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        String clientAppName = getIntent().getStringExtra(EXTRA_CLIENT_APP_NAME);
        // The positive button grants; the negative button and a cancel, such as a back press, both
        // deny.
        new AlertDialog.Builder(this)
                .setMessage((clientAppName == null ? "this application" : clientAppName) + " requests access to your account.")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onAccessGranted())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onAccessDenied())
                .setOnCancelListener(dialog -> onAccessDenied())
                .show();
    }

    private void onAccessDenied() {
        // Replies only if no answer has been sent and there is a response to send it to.
        if (!answered && response != null) {
            answered = true;
            response.onError(AccountManager.ERROR_CODE_CANCELED, "Access denied by the user");
        }
        finish();
    }

    private void onAccessGranted() {
        // Set first, so a later cancel of the dialog cannot add an error reply after this answer.
        answered = true;
        Bundle options = getIntent().getBundleExtra(EXTRA_OPTIONS);
        // A missing options extra becomes an empty bundle, so the lookups below read null values
        // instead of calling into a null bundle.
        if (options == null) {
            options = new Bundle();
        }
        // The calling package is named by the options' package-name entry; its signature hashes go
        // into the Authenticator cache before the action runs.
        List<String> signatures = SignatureUtils.signatureHelper.getSignatures(options.getString(AccountManager.KEY_ANDROID_PACKAGE_NAME), this);
        Authenticator.addSignaturesToCache(this, signatures);

        Account account = getIntent().getParcelableExtra(EXTRA_ACCOUNT);
        String accountType = getIntent().getStringExtra(EXTRA_ACCOUNT_TYPE);
        String authTokenType = getIntent().getStringExtra(EXTRA_AUTH_TOKEN_TYPE);
        AccountManager accountManager = AccountManager.get(this);
        String action = getIntent().getStringExtra(EXTRA_ACTION_NAME);
        // Any action other than the three named ones, including null, falls through to the token
        // refresh.
        if ("ADD_ACCOUNT".equals(action)) {
            addAccount(accountManager, accountType, authTokenType, options);
        } else if ("LOGOUT".equals(action)) {
            // Removal is started without a callback, and success is reported at once with an empty
            // bundle.
            accountManager.removeAccount(account, this, null, null);
            response.onResult(new Bundle());
        } else if ("GET_TOKEN".equals(action)) {
            Bundle result = AuthenticatorHelper.getTokenFromAccountManager(account, authTokenType,
                    accountManager.getUserData(account, Authenticator.KEY_CLIENT_ENDPOINTS), accountManager, true);
            // A null result is reported as error code 0.
            if (result != null) {
                response.onResult(result);
            } else {
                response.onError(0, "AccountAccessActivity:GET_TOKEN:Application is not authorized");
            }
        } else {
            // The response is handed to the helper here instead of being answered in this method.
            AuthenticatorHelper.refreshToken(accountManager, account, authTokenType, response, options, this);
        }
        // Runs right after the chosen action has been started, whatever its outcome.
        finish();
    }

    /**
     * Stores the auth state of the new account under the token type, as the Authenticator does
     * for a trusted caller, and answers with the account name and token.
     */
    private void addAccount(AccountManager accountManager, String accountType, String authTokenType, Bundle options) {
        try {
            // Bad JSON in the auth state ends in the catch below and is reported through onError.
            AuthState authState = AuthState.jsonDeserialize(options.getString(Authenticator.KEY_CLIENT_AUTH_STATE));
            String accountName = IdTokenHelper.getDisplayName(authState.getIdToken());
            Account account = new Account(accountName, accountType);

            TokenStorage tokenStorage = new TokenStorage();
            tokenStorage.addToken(authTokenType, authState.getAccessToken());
            if (options.containsKey(Authenticator.KEY_CLIENT_CREDENTIALS)) {
                // Client credentials share the token storage, keyed by token type plus "_" plus
                // the credentials key.
                tokenStorage.getTokensMap().put(authTokenType + "_" + Authenticator.KEY_CLIENT_CREDENTIALS,
                        options.getString(Authenticator.KEY_CLIENT_CREDENTIALS));
            }
            Bundle userData = new Bundle();
            userData.putString(Authenticator.KEY_TOKEN_STORAGE, tokenStorage.jsonSerializeString());
            userData.putString(authTokenType, options.getString(Authenticator.KEY_CLIENT_AUTH_STATE));
            userData.putString(Authenticator.KEY_CLIENT_ENDPOINTS, options.getString(Authenticator.KEY_CLIENT_ENDPOINTS));

            // addAccountExplicitly returns false, for example when the account already exists; the
            // stored user data is then updated instead.
            if (!accountManager.addAccountExplicitly(account, null, userData)) {
                Authenticator.updateUserData(this, account, authTokenType, authState);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                accountManager.setAccountVisibility(account, AccountManager.PACKAGE_NAME_KEY_LEGACY_VISIBLE, AccountManager.VISIBILITY_VISIBLE);
            }
            // The access token is set on the account in both cases.
            accountManager.setAuthToken(account, authTokenType, authState.getAccessToken());

            Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, accountName);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
            result.putString(AccountManager.KEY_AUTHTOKEN, authState.getAccessToken());
            response.onResult(result);
        } catch (JSONException | NullPointerException e) {
            response.onError(0, e.getMessage());
        }
    }
}
