/*
 * Signs the user in to an identity service through a native SSO module and then exchanges the
 * resulting tokens with the app's backend, as one process-wide instance. Client settings come from
 * the response headers of fetchIdmsUrl; they configure NativeSsoModule only when the stored
 * activity is an SEIDMSInitiatorActivity, and a login screen follows. Results enter through
 * onLoginSuccess and onLoginFailure; tokens are posted with loginIdms, the returned User and
 * header tokens are saved, and the registered SEIDMSListener is told. The activity, listener,
 * headers and module are shared mutable fields, so setActivity must come before the SSO calls, and
 * handleLogout drops the module and restarts at SELocaleSelectionActivity.
 */
package com.welvibex.retailexperienceapp.components.idms;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.nativesso.ClientCredential;
import com.welvibex.nativesso.NativeSSO;
import com.welvibex.nativesso.SSOAuthStateToken;
import com.welvibex.retailexperienceapp.components.idms.model.SEIDMSCredentialModel;
import com.welvibex.retailexperienceapp.components.usermanagement.SELocaleSelectionActivity;
import com.welvibex.retailexperienceapp.database.model.User;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.common.SessionState;
import app.database.RetailDatabaseHelper;
import app.dialogs.DialogUtils;
import org.json.JSONObject;
import okhttp3.ResponseBody;
import okhttp3.Headers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.gson.Gson;
import sso.NativeSsoModule;

import java.util.HashMap;
import java.util.Locale;

/**
 * ClassName : SEIDMSManager
 * Description : This class is used to perform all operation related to IDMS like using Native IDMS SSO etc.
 **/
public class SEIDMSManager {
    /**
     * Request code handed to authenModule.login in loginToIDMS.
     */
    public static final int ksmiIDMS_AUTHENTICATE_LOGIN = 101;
    /**
     * Request code handed to authenModule.logout in performLogOut.
     */
    public static final int ksmiIDMS_LOGOUT_APPLICATION = 102;
    /**
     * Created eagerly when the class loads, so every caller of getInstance shares the fields
     * below.
     */
    private static final SEIDMSManager msInstance = new SEIDMSManager();
    /**
     * Single listener slot; every notification checks it for null first, so with no listener set,
     * results are dropped without error.
     */
    private SEIDMSListener msSEIDMSListener = null;
    /**
     * Replaced on each credential fetch with the same object that retrieveIDMSCredentials passes
     * to OnCredentialSuccess.
     */
    private JSONObject mIDMSJSON = null;
    /**
     * Headers of the latest fetchIdmsUrl response; initIDMSCredentials builds the client
     * credential from them.
     */
    private Headers mHeaders = null;
    /**
     * Null until initIDMSCredentials runs with an SEIDMSInitiatorActivity, and null again after
     * handleLogout; several methods re-fetch credentials when they find it null.
     */
    private NativeSsoModule authenModule = null;
    private Activity mActivity;
    private String TAG = SEIDMSManager.class.getSimpleName();

    /**
     * Private so getInstance is the only way to reach the manager.
     */
    private SEIDMSManager() {

    }


    public static SEIDMSManager getInstance() {
        return msInstance;
    }

    /**
     * Picks the redirect URI for profile editing by user type: electrician users get the
     * electrician scheme, everyone else the retailer scheme.
     */
    private String getProfileURL()
    {
        String profileUrl ="com.se.myschneiderretailer://profile";
        if(!RetailUtils.isElectricianUser())
        {
            profileUrl ="com.se.myschneiderretailer://profile";
        }
        else{
            profileUrl ="com.se.myschneiderelectrician://profile";
        }
        return profileUrl;
    }


    /**
     * With a module, shows a toast and asks it to log out under code 102; without one, it
     * re-fetches credentials with the sign-out flag, whose response ends in handleLogout instead
     * of a login. Exceptions are printed and swallowed.
     */
    public void performLogOut() {
        try {
            if (authenModule != null) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.logging_out), Toast.LENGTH_SHORT).show();
                authenModule.logout(mActivity, ksmiIDMS_LOGOUT_APPLICATION);
            } else {
                initNativeSSOwithCredentials(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the module's profile-edition screen with the user-type redirect URI; does nothing when
     * the module or the activity is missing.
     */
    public void launchIDMSProfile() {
        try {
            if (authenModule != null && mActivity != null) {
                String redirectUri = getProfileURL();
                authenModule.showProfileEdition(mActivity, redirectUri);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the same profile-edition screen with the same redirect URI as launchIDMSProfile, under
     * the same null checks.
     */
    public void launchIDMSUpdateProfile() {
        try {
            if (authenModule != null && mActivity != null) {
                String redirectUri = getProfileURL();
                authenModule.showProfileEdition(mActivity, redirectUri);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the same profile-edition screen; only the module is checked here, not the activity.
     */
    public void launchChangeIdentityPage() {
        try {
            if (authenModule != null) {
                String redirectUri = getProfileURL();
                authenModule.showProfileEdition(mActivity, redirectUri);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the same profile-edition screen as the other profile methods, guarded by module and
     * activity checks.
     */
    public void launchIDMSChangePassword() {
        try {
            if (authenModule != null && mActivity != null) {
                String redirectUri = getProfileURL();
                authenModule.showProfileEdition(mActivity, redirectUri);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Refreshes the token through the module asynchronously. With a callback, the new tokens go to
     * the backend through updateIDMSTokensToServer and the callback receives the outcome; with a
     * null callback, the token goes straight to the listener. With no module, or if the call
     * throws, it falls back to checkUserLoggedIn, which re-fetches credentials.
     */
    public void getOoathToken(DialogUtils.BooleanCallback in_ObjHandler) {
        Log.d(TAG, "" + "GetTokenRequest " + authenModule);
        try {
            if (authenModule != null) {
                authenModule.refreshToken(mActivity,  tokenData ->{
                    Log.d(TAG, ""+"TokenUpdated: ->");
                    Log.d(TAG,""+"Instance Handler IDMS Activity: -> "+ this.msSEIDMSListener +" Instance Handler Edit Profile Fragment: -> "+in_ObjHandler);
                    if (in_ObjHandler != null) {
                        updateIDMSTokensToServer(tokenData, in_ObjHandler);
                    } else {
                        if (this.msSEIDMSListener != null) {
                            this.msSEIDMSListener.OnSSOTokenRecieved(tokenData);
                        }
                    }
                    // The callback is not a void method, so it has to return a value; null is
                    // returned because no result is used.
                    return null;
                });

            } else {
                checkUserLoggedIn();
            }
        } catch (Exception except) {
            Log.d(TAG,""+"Error: ->"+ except);
            except.printStackTrace();
            checkUserLoggedIn();
        }
    }

    /**
     * Opens the same profile-edition screen with the user-type redirect URI; nothing further is
     * done here.
     */
    public void deleteUserAccount() {
        try {
            if (authenModule != null && mActivity != null) {
                String redirectUri = getProfileURL();
                authenModule.showProfileEdition(mActivity, redirectUri);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Replaces any earlier listener; passing null turns notifications off.
     */
    public void setSEIDMSListener(SEIDMSListener inst) {
        this.msSEIDMSListener = inst;
    }

    public SEIDMSListener getSEIDMSListener() {
        return msSEIDMSListener;
    }

    /**
     * First sign-in path. It fetches client settings, stores the headers, reports
     * OnCredentialSuccess, configures the module and opens the login screen. A transport failure,
     * a non-2xx status or any exception while handling the reply reports OnCredentialFailure
     * instead.
     */
    public void retrieveIDMSCredentials() {
        try {
            RetailApi.getInstance().fetchIdmsUrl().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (msSEIDMSListener != null)
                        msSEIDMSListener.OnCredentialFailure();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "" + "*onResponse**" + response);
                    try {
                        if (!response.isSuccessful()) {
                            if (msSEIDMSListener != null)
                                msSEIDMSListener.OnCredentialFailure();
                            return;
                        }
                        // Must be stored before initIDMSCredentials below, because that method
                        // reads every client setting from these headers.
                        mHeaders = response.headers();
                        Log.d(TAG, "" + "*headers**" + response);
                        JSONObject jsonObjectWrapper = new JSONObject();
                        mIDMSJSON = jsonObjectWrapper;
                        Log.d(TAG, "" + "*mIDMSJSON**" + mIDMSJSON);
                        if (msSEIDMSListener != null) {
                            Log.d(TAG, "" + "*OnCredentialSuccess**" + jsonObjectWrapper.toString());
                            msSEIDMSListener.OnCredentialSuccess(jsonObjectWrapper);
                        }
                        // The order matters: initIDMSCredentials creates the module, and
                        // loginToIDMS silently does nothing if the module is still null, for
                        // example when the activity is not an SEIDMSInitiatorActivity.
                        initIDMSCredentials();
                        loginToIDMS();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (msSEIDMSListener != null)
                            msSEIDMSListener.OnCredentialFailure();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Re-fetches client settings after the module has been lost. With the sign-out flag set, any
     * HTTP reply leads to handleLogout. Without it, the module is rebuilt only on a 2xx reply; the
     * session is then checked, or OnCredentialFailure is reported if the module is still null.
     */
    private void initNativeSSOwithCredentials(boolean inbIsForSignout) {
        try {
            Log.d(TAG, "" + "Try again login " + inbIsForSignout);
            RetailApi.getInstance().fetchIdmsUrl().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (msSEIDMSListener != null)
                        msSEIDMSListener.OnCredentialFailure();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Headers are kept even for non-2xx replies, but they are turned into a
                        // module only when the reply succeeded.
                        mHeaders = response.headers();
                        JSONObject jsonObjectWrapper = new JSONObject();
                        mIDMSJSON = jsonObjectWrapper;
                        if (!inbIsForSignout) {
                            if (response.isSuccessful())
                                initIDMSCredentials();
                            if (authenModule != null) {
                                checkUserLoggedIn();
                            } else if (msSEIDMSListener != null) {
                                msSEIDMSListener.OnCredentialFailure();
                            }
                        } else {
                            // The sign-out branch ignores the status code, so the local logout
                            // runs even on an error reply; only a transport failure skips it and
                            // reports OnCredentialFailure.
                            handleLogout();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (msSEIDMSListener != null)
                            msSEIDMSListener.OnCredentialFailure();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * When the activity is not an SEIDMSInitiatorActivity, no module is built and authenModule
     * keeps its previous value.
     */
    private void initIDMSCredentials() {
        try {
            if (mHeaders != null) {
                // Every ClientCredential field is read from the response headers stored by the
                // credential fetch, so mHeaders must be set before this runs. A missing header is
                // passed on as whatever Headers.get returns.
                ClientCredential clientCredential = new ClientCredential(mHeaders.get("clientId"),
                        mHeaders.get("redirectUri"),
                        mHeaders.get("autoDiscoveryEndPoint"),
                        mHeaders.get("applicationName"),
                        mHeaders.get("clientSecret"),
                        3);

                if (mActivity instanceof SEIDMSInitiatorActivity) {
                    // obtain, initialize and activate are called in this order on the new module
                    // before any login or token call uses it.
                    authenModule = NativeSsoModule.obtain(mActivity);
                    authenModule.initialize(mActivity, clientCredential);
                    authenModule.activate();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Builds the login-screen parameters lang, BT, countryCode and brand from string resources,
     * then opens the module's login screen tinted with the primary color under code 101. It needs
     * both the module and the activity, and otherwise does nothing.
     */
    private void loginToIDMS() {
        try {
            if (authenModule != null && mActivity != null) {
                HashMap<String, String> lobjLangUserInfoUI = new HashMap<>();
                Log.d(TAG, "" + "*****lang********" + mActivity.getResources().getString(R.string.locale_code));
                lobjLangUserInfoUI.put("lang", mActivity.getResources().getString(R.string.locale_code));
                // BT defaults to "SC" for electrician users and is switched to "RT" for all
                // others.
                String bussiness_type = "SC";
                if (!RetailUtils.isElectricianUser()) {
                    bussiness_type = "RT";
                }
                Log.d(TAG, "" + "*****bussiness_type********" + bussiness_type);
                lobjLangUserInfoUI.put("BT", bussiness_type);

                lobjLangUserInfoUI.put("countryCode", mActivity.getString(R.string.country_code_IDMS));
                Log.d(TAG, "" + "*****countryCode********" + mActivity.getString(R.string.country_code_IDMS));

                lobjLangUserInfoUI.put("brand", mActivity.getString(R.string.brand_IDMS));
                Log.d(TAG, "" + "*****brand********" + mActivity.getString(R.string.brand_IDMS));
                authenModule.login(mActivity, ksmiIDMS_AUTHENTICATE_LOGIN,
                        mActivity.getResources().getColor(R.color.colorPrimary),
                        lobjLangUserInfoUI);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Asks the module for a token with the option set to true. A non-null token tells the listener
     * the user is logged in; a null token starts a refresh that can end in a local logout. Without
     * a module, initNativeSSOwithCredentials(false) re-fetches credentials and calls back here
     * once the module exists.
     */
    public void checkUserLoggedIn() {
        try {
            if (authenModule != null) {
                authenModule.fetchTokenWithOption(mActivity, true,  ssoAuthStateToken ->{
                    if (ssoAuthStateToken != null) {
                        if (this.msSEIDMSListener != null) {
                            // The argument is true here, since the enclosing check has already
                            // ensured the listener is non-null.
                            msSEIDMSListener.isUserLoggedInForIDMS(this.msSEIDMSListener != null);
                        }
                    } else {
                        authenModule.refreshToken(mActivity,tokenData->{
                            Log.d(TAG,""+"*****Inside refresh token**");
                            // Only a refresh result carrying an exception of type 0 logs the user
                            // out; null data, no exception or any other type leaves the session as
                            // it is, and the listener is not told.
                            if (tokenData != null && tokenData.getException()!=null && tokenData.getException().type == 0) {
                                handleLogout();
                            }

                            return null;
                        });
                        // ssoAuthStateToken is always null in this branch.
                        Log.d(TAG,""+"*****after refresh token**"+ ssoAuthStateToken);
                    }
                    return null;
                });
            } else {
                initNativeSSOwithCredentials(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Must be called before the SSO methods; the type of the activity also decides whether
     * initIDMSCredentials builds a module at all.
     */
    public void setActivity(Activity inActivity) {
        this.mActivity = inActivity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Returns false when no activity is set or the check throws; otherwise it returns the answer
     * of NativeSSO.isPermissionNeeded.
     */
    public boolean isPermissionRequired() {
        boolean isPermissionReq = false;
        try {
            if (this.mActivity != null) {
                isPermissionReq = NativeSSO.isPermissionNeeded(mActivity);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isPermissionReq;
    }

    /**
     * Forwards a failed login to the listener; nothing else is changed.
     */
    public void onLoginFailure() {
        if (msSEIDMSListener != null) {
            msSEIDMSListener.OnIDMSLoginFailure();
        }
    }

    /**
     * The success toast is shown right after the backend call is enqueued, before the server has
     * replied, so it does not reflect the backend outcome.
     */
    public void onLoginSuccess(SSOAuthStateToken tokenData) {
        try {
            sendIDMSTokensToServer(tokenData);
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.authentication_successful), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies the access, refresh and ID tokens into a model and posts them with loginIdms. A 2xx
     * body holding a success key only shows a toast; any other 2xx body is parsed as a User, saved
     * with the header tokens, and reported as OnIDMSLoginSuccess. Non-2xx replies and parse errors
     * report OnIDMSLoginFailure, and transport failures report OnCredentialFailure.
     */
    private void sendIDMSTokensToServer(SSOAuthStateToken tokenData) {
        try {
            SEIDMSCredentialModel credentialModel = new SEIDMSCredentialModel();
            credentialModel.setAccessToken(tokenData.getAccessToken());
            credentialModel.setRefreshToken(tokenData.getRefreshToken());
            credentialModel.setIdToken(tokenData.getIdToken());
            RetailApi.getInstance().loginIdms(credentialModel).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> inobjCall, Response<ResponseBody> inobjResponse) {
                    try {
                        if (inobjResponse.isSuccessful()) {
                            // The body can be read only once, so it is kept as a string and reused
                            // for both the JSONObject check and the Gson parse.
                            String data = inobjResponse.body().string();
                            final Headers session = inobjResponse.headers();
                            JSONObject responseObject = new JSONObject(data);
                            if (responseObject.has("success")) {
                                Toast.makeText(mActivity, responseObject.getString("success"), Toast.LENGTH_SHORT).show();
                            } else {
                                SessionState.resetFlag();
                                final User user = new Gson().fromJson(data, User.class);
                                if (user != null) {
                                    RetailDatabaseHelper.getInstance().saveUser(user);
                                    // The access_token and refresh_token response headers are
                                    // stored through updateAccessToken and updateRefreshToken.
                                    RetailDatabaseHelper.getInstance().updateAccessToken(session.get("access_token"));
                                    RetailDatabaseHelper.getInstance().updateRefreshToken(session.get("refresh_token"));
                                    if (msSEIDMSListener != null) {
                                        msSEIDMSListener.OnIDMSLoginSuccess();
                                    }
                                } else {
                                    if (msSEIDMSListener != null) {
                                        msSEIDMSListener.OnIDMSLoginFailure();
                                    }
                                }
                            }
                        } else {
                            // The error body is trimmed and parsed as JSON; a body that is not
                            // JSON throws, and the catch below reports a login failure instead of
                            // showing a toast.
                            JSONObject errorObject = new JSONObject(inobjResponse.errorBody().string().trim());
                            if (errorObject.has("error")) {
                                String error = errorObject.getString("error");
                                Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
                            }
                            if (msSEIDMSListener != null) {
                                msSEIDMSListener.OnIDMSLoginFailure();
                            }

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (msSEIDMSListener != null) {
                            msSEIDMSListener.OnIDMSLoginFailure();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> inobjCall, Throwable inobjT) {
                    if (msSEIDMSListener != null) {
                        // A transport failure is reported as a credential failure, not as a login
                        // failure.
                        msSEIDMSListener.OnCredentialFailure();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Clears the local session. When online, the session reset is left to
     * RetailUtils.signOutUserSession; when offline, the database tables and analytics are wiped
     * directly.
     */
    public void handleLogout() {
        try {

            if(RetailUtils.isNetworkAvailable(mActivity)) {
                RetailUtils.signOutUserSession();
            }else {
                RetailDatabaseHelper.getInstance().resetTables();
                AnalyticsLogger.resetAnalytics();
            }

            // Clearing the module means the next SSO call re-fetches credentials through
            // initNativeSSOwithCredentials.
            authenModule = null;
            System.gc();
            if (mActivity != null) {
                // Restarts at locale selection with the app's country resource attached; nothing
                // happens here when no activity is set.
                Intent logoutIntent = new Intent(mActivity, SELocaleSelectionActivity.class);
                logoutIntent.putExtra("BUNDLE_CURRENT_COUNTRY", mActivity.getString(R.string.country_iso));
                String currentCountryCode = Locale.getDefault().getCountry();
                // The idms_logged_out extra is added only when the device's default locale country
                // equals MY, ignoring case; any other country gets only the country extra.
                if (currentCountryCode.equalsIgnoreCase("MY")) {
                    Log.d("TEST_LOG", "*******ksms_IDMS_LOGGED_OUT*****" + mActivity.getString(R.string.country_iso));
                    logoutIntent.putExtra("idms_logged_out", true);
                } else {
                    Log.d("TEST_LOG", "*******ksms_IDMS_LOGGED_OUT****else call*" + mActivity.getString(R.string.country_iso));
                }
                // NEW_TASK together with CLEAR_TASK starts a fresh task, so the screens used while
                // signed in are removed from the back stack; the current activity is also
                // finished.
                logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mActivity.startActivity(logoutIntent);
                mActivity.finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs the same token exchange as sendIDMSTokensToServer, but reports through the given
     * callback and the listener's token methods. Transport failures, a null User and exceptions
     * give onTokenUpdateFailure and false. A non-2xx reply gives OnIDMSLoginFailure and false. A
     * saved User gives true, then onTokenSucessfully.
     */
    public void updateIDMSTokensToServer(SSOAuthStateToken ssoAuthStateToken, DialogUtils.BooleanCallback onIDMSProfileUpdate) {
        try {
            SEIDMSCredentialModel credentialModel = new SEIDMSCredentialModel();
            credentialModel.setAccessToken(ssoAuthStateToken.getAccessToken());
            credentialModel.setRefreshToken(ssoAuthStateToken.getRefreshToken());
            credentialModel.setIdToken(ssoAuthStateToken.getIdToken());
            RetailApi.getInstance().loginIdms(credentialModel).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    if (msSEIDMSListener != null) {
                        msSEIDMSListener.onTokenUpdateFailure();
                    }
                    if (onIDMSProfileUpdate != null) {
                        onIDMSProfileUpdate.onResult(false);
                    }
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            String data = response.body().string();
                            final Headers session = response.headers();
                            JSONObject responseObject = new JSONObject(data);
                            // In this branch, neither the callback nor the listener is called;
                            // only the toast is shown.
                            if (responseObject.has("success")) {
                                Toast.makeText(mActivity, responseObject.getString("success"), Toast.LENGTH_SHORT).show();
                            } else {
                                SessionState.resetFlag();
                                final User user = new Gson().fromJson(data, User.class);
                                if (user != null) {
                                    RetailDatabaseHelper.getInstance().saveUser(user);
                                    RetailDatabaseHelper.getInstance().updateAccessToken(session.get("access_token"));
                                    RetailDatabaseHelper.getInstance().updateRefreshToken(session.get("refresh_token"));
                                    // The callback is told before the listener, and both are
                                    // called only after the User and tokens have been saved.
                                    if (onIDMSProfileUpdate != null) {
                                        onIDMSProfileUpdate.onResult(true);
                                    }
                                    if (msSEIDMSListener != null) {
                                        msSEIDMSListener.onTokenSucessfully();
                                    }
                                } else {
                                    if (onIDMSProfileUpdate != null) {
                                        onIDMSProfileUpdate.onResult(false);
                                    }
                                    if (msSEIDMSListener != null) {
                                        msSEIDMSListener.onTokenUpdateFailure();
                                    }
                                }
                            }
                        } else {
                            JSONObject errorObject = new JSONObject(response.errorBody().string().trim());
                            if (errorObject.has("error")) {
                                String error = errorObject.getString("error");
                                Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
                            }
                            if (msSEIDMSListener != null) {
                                msSEIDMSListener.OnIDMSLoginFailure();
                            }
                            if (onIDMSProfileUpdate != null) {
                                onIDMSProfileUpdate.onResult(false);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (msSEIDMSListener != null) {
                            msSEIDMSListener.onTokenUpdateFailure();
                        }
                        if (onIDMSProfileUpdate != null) {
                            onIDMSProfileUpdate.onResult(false);
                        }
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
