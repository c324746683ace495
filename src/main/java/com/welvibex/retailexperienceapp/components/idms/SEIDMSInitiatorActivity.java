/*
 * Drives the login and identity flow shown on the splash screen layout. onCreate reads which
 * request its launching Intent carries (logged-in check, logout, identity change, password change,
 * profile update or account delete); with no extras it starts a login that may first ask for the
 * GET_ACCOUNTS permission. It registers itself with the SEIDMSManager singleton as both activity
 * and SEIDMSListener, so the manager's outcomes come back through the listener methods here and
 * through onActivityResult. A logged-in user without an email is sent to the email update screen,
 * unless RetailUtils.isElectricianUser() is true. Otherwise the terms-and-conditions endpoint
 * chooses between the terms screen, the home screen and logout. The mbIdentityPageLaunched and
 * mbOnCreateCalled flags together let a later resume or back press fetch a fresh token and finish
 * with a result.
 */
package com.welvibex.retailexperienceapp.components.idms;

import app.api2.RetailApi;
import app.common.SessionState;
import analytics.LifecycleHelper;
import app.common.PrefsHelper;
import app.database.RetailDatabaseHelper;
import app.notifications.NotificationRouter;
import org.json.JSONObject;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.nativesso.SSOAuthStateToken;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfileData;
import com.welvibex.retailexperienceapp.components.pushnotifications.SERegistrationIntentService;
import com.welvibex.retailexperienceapp.components.usermanagement.SELocaleSelectionActivity;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.screens.SEEamilUpdateActivity;
import com.welvibex.retailexperienceapp.screens.SETNCActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

public class SEIDMSInitiatorActivity extends SEBaseLocActivity implements SEIDMSListener {

    /**
     * Request code given to the Play services error dialog in checkPlayServices; onActivityResult
     * has no case for it, so that dialog's result is only forwarded to LifecycleHelper.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 100;
    /**
     * Request code for the GET_ACCOUNTS runtime permission; onRequestPermissionsResult matches on
     * it.
     */
    public static final int ksmsREQUEST_PERMISSION_GET_ACCOUNTS = 99;
    /**
     * Intent extra keys read in onCreate; they are checked in an if/else-if chain, so only the
     * first key found in that order is acted on and an Intent carrying two of them runs a single
     * request.
     */
    public static final String ksmsBUNDLE_REQUEST_FOR_USER_LOGGEDIN = "is_user_logged_in";
    public static final String ksmsBUNDLE_REQUEST_FOR_LOGOUT_USER = "logout_user";
    public static final String ksmsBUNDLE_REQUEST_FOR_CHANGE_PASSWORD = "change_password";
    public static final String ksmsBUNDLE_REQUEST_FOR_CHANGE_IDENTITY = "change_identity";
    public static final String ksmsBUNDLE_REQUEST_FOR_UPDATE_PROFILE = "update_profile";
    public static final String ksmsBUNDLE_REQUEST_FOR_DELETE_PROFILE = "delete_profile";
    /**
     * Nested Bundle key for a notification payload; onCreate reads it only inside the logged-in
     * branch, so it is ignored alongside any other request key.
     */
    public static final String ksmsBUNDLE_NOTIFICATION_FROM_SPLASH = "notification_from_splash";
    private ProgressBar mLoadingProgress;
    private RelativeLayout rl_root_layout;
    /**
     * Takes the terms status ("Pending" or "Updated") just before the terms screen is launched; it
     * stays empty on every other path.
     */
    public String status = "";

    /**
     * Set after any identity page launches (change identity, password, profile, delete); it means
     * a token refresh is owed when the user returns.
     */
    private boolean mbIdentityPageLaunched = false;
    /**
     * True from onCreate until the first onResume, so that first resume can be told apart from
     * later returns to this screen.
     */
    private boolean mbOnCreateCalled = false;

    /**
     * Notification payload passed on from the splash screen; when set, it travels to the email
     * update screen or is routed through NotificationRouter in place of starting the home screen.
     */
    private Bundle mSplashBundle = null;

    public TextView tv_test_build;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mbOnCreateCalled = true;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                Toast.makeText(this, getString(R.string.lowdeviceerrormessage), Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
        }

        setContentView(R.layout.activity_splash_screen);

        rl_root_layout = findViewById(R.id.rl_root_layout);
        tv_test_build = findViewById(R.id.tv_test_build);

        mLoadingProgress = findViewById(R.id.pb_loading_progress);
        mLoadingProgress.setVisibility(View.GONE);

        tv_test_build.setVisibility(View.VISIBLE);
        tv_test_build.setVisibility(View.GONE);

        // Registered before any request below reaches SEIDMSManager, so the manager already holds
        // this activity and listener when those calls run.
        SEIDMSManager.getInstance().setActivity(this);
        SEIDMSManager.getInstance().setSEIDMSListener(this);
        Bundle aLoginState = getIntent().getExtras();
        if (aLoginState != null) {
            if (aLoginState.containsKey(ksmsBUNDLE_REQUEST_FOR_USER_LOGGEDIN)) {
                // A false value skips the login check, but a splash notification bundle is still
                // kept.
                if (aLoginState.getBoolean(ksmsBUNDLE_REQUEST_FOR_USER_LOGGEDIN)) {
                    checkIfUserLoggedIn();
                }
                if (aLoginState.getBundle(ksmsBUNDLE_NOTIFICATION_FROM_SPLASH) != null) {
                    mSplashBundle = aLoginState.getBundle(ksmsBUNDLE_NOTIFICATION_FROM_SPLASH);
                }
            } else if (aLoginState.containsKey(ksmsBUNDLE_REQUEST_FOR_LOGOUT_USER)) {
                LogoutUser();
            } else if (aLoginState.containsKey(ksmsBUNDLE_REQUEST_FOR_CHANGE_IDENTITY)) {
                // Each identity branch clears the flag first; the helper it calls sets it back to
                // true only if launching the page does not throw.
                mbIdentityPageLaunched = false;
                changeIdentity();
            } else if (aLoginState.containsKey(ksmsBUNDLE_REQUEST_FOR_CHANGE_PASSWORD)) {
                mbIdentityPageLaunched = false;
                showIDMSChangePassword();
            } else if (aLoginState.containsKey(ksmsBUNDLE_REQUEST_FOR_UPDATE_PROFILE)) {
                mbIdentityPageLaunched = false;
                showIDMSProfileUpdate();
            } else if (aLoginState.containsKey(ksmsBUNDLE_REQUEST_FOR_DELETE_PROFILE)) {
                mbIdentityPageLaunched = false;
                deleteUserAccount();
            }
        } else {
            // No extras at all means a plain start, so the login flow begins here.
            startLoginProcess();
        }

        // The handler is registered here and again on every onResume.
        LifecycleHelper.getInstance(this).register(mIDMSScreenHandler);
        LifecycleHelper.getInstance(this).attach(this);
        LifecycleHelper.getInstance(this).init();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume after onCreate only clears mbOnCreateCalled; any later resume, such as
        // coming back from an identity page, requests a new token when such a page was launched.
        if (!mbOnCreateCalled) {
            if (mbIdentityPageLaunched) {
                mLoadingProgress.setVisibility(View.VISIBLE);
                SEIDMSManager.getInstance().getOoathToken(null);
            }
        } else {
            mbOnCreateCalled = false;
        }
        LifecycleHelper.getInstance(this).register(mIDMSScreenHandler);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to LifecycleHelper before the two request codes this activity
        // handles are checked.
        LifecycleHelper.getInstance(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SEIDMSManager.ksmiIDMS_AUTHENTICATE_LOGIN: {
                if (resultCode == RESULT_OK) {
                    // A successful login result carries the SSO state in its extras; a token
                    // holding an exception counts as a failure, and its errorDescription is shown
                    // before the manager is told.
                    Bundle aBundle = data.getExtras();
                    SSOAuthStateToken aOAuthToken = SSOAuthStateToken.fromExtras(aBundle);
                    if (aOAuthToken.getException() == null) {
                        SEIDMSManager.getInstance().onLoginSuccess(aOAuthToken);
                    } else {
                        Toast.makeText(this, aOAuthToken.getException().errorDescription, Toast.LENGTH_SHORT).show();
                        SEIDMSManager.getInstance().onLoginFailure();
                    }
                } else {
                    SEIDMSManager.getInstance().onLoginFailure();
                }
            }
            break;
            case SEIDMSManager.ksmiIDMS_LOGOUT_APPLICATION: {
                // A successful logout hides progress and hands control to the manager; any other
                // result code sends the user to locale selection.
                if (resultCode == RESULT_OK) {
                    mLoadingProgress.setVisibility(View.GONE);
                    Toast.makeText(this, getString(R.string.logout_successful), Toast.LENGTH_SHORT).show();
                    SEIDMSManager.getInstance().handleLogout();
                } else {
                    launchLOcaleSelectionActivity();
                }
            }
            break;
        }
    }

    private void launchHomeScreenActivity() {
        // With SessionState's flag set, the flag is cleared and RESULT_OK is set rather than
        // opening the home screen; the activity finishes on both paths.
        if (!SessionState.isFlagSet()) {
            // Push registration runs only on the home-screen path.
            registerDeviceInfo();

            Intent mainIntent = null;
            if (PrefsHelper.getBooleanOrDefault(SERetailApp.getAppContext(), "999999", Boolean.TRUE))
                mainIntent = new Intent(SEIDMSInitiatorActivity.this, HomeScreenActivityV2.class);
            else
                mainIntent = new Intent(SEIDMSInitiatorActivity.this, HomeScreenActivityV2.class);

            // These flags start the home screen as the root of a new task, clearing this activity
            // and everything behind it.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // A pending notification bundle is routed by NotificationRouter, and the home Intent
            // built above is not started.
            if (mSplashBundle != null) {
                NotificationRouter.getInstance().setActivity(this);
                NotificationRouter.getInstance().redirectFromHomeScreen(mSplashBundle);
            } else {
                startActivity(mainIntent);
            }

            // The preference keyed "999999" is stored true here and false in LogoutUser.
            PrefsHelper.saveBooleanImmediately(SERetailApp.getAppContext(),"999999",true);
        } else {
            SessionState.resetFlag();
            setResult(RESULT_OK);
        }
        finish();
    }

    private void launchLOcaleSelectionActivity() {
        Intent aLocaleSelectionIntent = new Intent(this, SELocaleSelectionActivity.class);
        aLocaleSelectionIntent.putExtra("BUNDLE_CURRENT_COUNTRY", getString(R.string.country_iso));
        // Clears the task so locale selection becomes its root, then this activity finishes.
        aLocaleSelectionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(aLocaleSelectionIntent);
        finish();
    }

    /**
     * Returns true only when Play services report SUCCESS. A user-resolvable problem shows the
     * platform error dialog; any other problem finishes this activity. Both failure cases return
     * false, so registerDeviceInfo skips the registration service.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability aGoogleApiAvailability = GoogleApiAvailability.getInstance();
        int aResultCode = aGoogleApiAvailability.isGooglePlayServicesAvailable(this);
        if (aResultCode != ConnectionResult.SUCCESS) {
            if (aGoogleApiAvailability.isUserResolvableError(aResultCode)) {
                aGoogleApiAvailability.getErrorDialog(this, aResultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    private void startLoginProcess() {
        // Even when the manager reports a permission is required, requestPermission goes straight
        // to credential retrieval if GET_ACCOUNTS is already held.
        if (SEIDMSManager.getInstance().isPermissionRequired()) {
            requestPermission();
        } else {
            retrieveIDMSCredentials();
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case ksmsREQUEST_PERMISSION_GET_ACCOUNTS:
                // Only the first grant result is checked because requestPermission asks for
                // exactly one permission. A denial shows a message and stops; the login flow is
                // not retried from here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    retrieveIDMSCredentials();
                } else {
                    //permission has been denied so show message
                    Toast.makeText(this, getString(R.string.permissiondeniedmessage), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void isUserLoggedInForIDMS(boolean isUserLoggedIn) {
        mLoadingProgress.setVisibility(View.GONE);
        // A logged-in user with a null or empty email, unless RetailUtils.isElectricianUser() is
        // true, goes to the email update screen with any splash bundle, and this activity stays
        // open. Any other logged-in user goes on to the terms check; a user who is not logged in
        // starts the login flow.
        if (isUserLoggedIn) {
            if (!RetailUtils.isElectricianUser()) {
                String emailForUpdate = RetailDatabaseHelper.getInstance().getUserProfile().getUser().getEmail();
                if (emailForUpdate == null || TextUtils.isEmpty(emailForUpdate)) {
                    Intent intent = new Intent(SEIDMSInitiatorActivity.this, SEEamilUpdateActivity.class);
                    if (mSplashBundle != null) {
                        intent.putExtra("notification_from_splash", mSplashBundle);
                    }
                    startActivity(intent);
                    return;
                }
            }
            getTermsAndConditionsInfo();

        } else
            startLoginProcess();
    }

    private void checkIfUserLoggedIn() {
        mLoadingProgress.setVisibility(View.VISIBLE);
        SEIDMSManager.getInstance().checkUserLoggedIn();
    }

    /**
     * Identity helpers share one pattern: mbIdentityPageLaunched turns true only when the manager
     * call returns normally, while an exception is printed and leaves it false, so a later resume
     * or back press requests no token.
     */
    private void changeIdentity() {
        try {
            SEIDMSManager.getInstance().launchChangeIdentityPage();
            mbIdentityPageLaunched = true;
        } catch (Exception e) {
            e.printStackTrace();
            mbIdentityPageLaunched = false;
        }
    }

    private void deleteUserAccount() {
        try {
            SEIDMSManager.getInstance().deleteUserAccount();
            mbIdentityPageLaunched = true;
        } catch (Exception e) {
            e.printStackTrace();
            mbIdentityPageLaunched = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is consumed without calling super: with no identity page launched nothing happens,
        // otherwise a token refresh starts as in onResume.
        if (mbIdentityPageLaunched) {
            mLoadingProgress.setVisibility(View.VISIBLE);
            SEIDMSManager.getInstance().getOoathToken(null);
        }
    }

    private void requestPermission() {
        // Asks for GET_ACCOUNTS only when it is not already held; otherwise credential retrieval
        // starts at once.
        if (!RetailUtils.hasAllPermissions(this, Manifest.permission.GET_ACCOUNTS)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, ksmsREQUEST_PERMISSION_GET_ACCOUNTS);
        } else {
            retrieveIDMSCredentials();
        }
    }

    private void showUserProfile() {
        try {
            SEIDMSManager.getInstance().launchIDMSProfile();
            mbIdentityPageLaunched = true;
        } catch (Exception e) {
            e.printStackTrace();
            mbIdentityPageLaunched = false;
        }
    }

    private void showIDMSProfileUpdate() {
        try {
            SEIDMSManager.getInstance().launchIDMSUpdateProfile();
            mbIdentityPageLaunched = true;
        } catch (Exception e) {
            e.printStackTrace();
            mbIdentityPageLaunched = false;
        }
    }

    private void showIDMSChangePassword() {
        try {
            SEIDMSManager.getInstance().launchIDMSChangePassword();
            mbIdentityPageLaunched = true;
        } catch (Exception e) {
            e.printStackTrace();
            mbIdentityPageLaunched = false;
        }
    }

    private void LogoutUser() {
        mLoadingProgress.setVisibility(View.VISIBLE);
        SEIDMSManager.getInstance().performLogOut();
        // Clears the "999999" preference that launchHomeScreenActivity sets to true.
        PrefsHelper.saveBooleanImmediately(SERetailApp.getAppContext(),"999999",false);
    }


    /*
     * get IDMS credentials
     * */
    private void retrieveIDMSCredentials() {
        mLoadingProgress.setVisibility(View.VISIBLE);
        SEIDMSManager.getInstance().retrieveIDMSCredentials();
    }

    @Override
    public void OnCredentialSuccess(JSONObject aJWCredentials) {
    }

    @Override
    public void OnCredentialFailure() {
        // Without credentials the user goes to locale selection, which clears the task and
        // finishes this activity.
        mLoadingProgress.setVisibility(View.GONE);
        launchLOcaleSelectionActivity();
    }

    @Override
    public void OnIDMSLoginSuccess() {
        mLoadingProgress.setVisibility(View.GONE);

        // Same email gate as isUserLoggedInForIDMS, reading the profile stored in
        // RetailDatabaseHelper.
        ProfileData profileData = RetailDatabaseHelper.getInstance().getUserProfile();
        if (!RetailUtils.isElectricianUser()) {
            String emailForUpdate = profileData.getUser().getEmail();
            if (emailForUpdate == null || TextUtils.isEmpty(emailForUpdate)) {
                Intent intent = new Intent(SEIDMSInitiatorActivity.this, SEEamilUpdateActivity.class);
                if (mSplashBundle != null) {
                    intent.putExtra("notification_from_splash", mSplashBundle);
                }
                startActivity(intent);
                return;
            }
        }
        getTermsAndConditionsInfo();
    }

    public void getTermsAndConditionsInfo() {
        final boolean[] isTermsConditionsEnabled = {false};
        // runOnUiThread lets the progress bar be shown whichever thread calls this method.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingProgress.setVisibility(View.VISIBLE);
            }
        });

        // The stored access token goes with the terms request; the call is asynchronous, and its
        // callback picks the next screen.
        Call<ResponseBody> call = RetailApi.
                getInstance()
                .fetchTermsAndConditions(
                        RetailDatabaseHelper.getInstance().getAccessToken()
                );
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {

                try {
                    // A successful body must contain "status", or no branch runs. With
                    // termsAndConditionEnabled false the user is logged out. With it true, a
                    // status of "Pending" or "Updated" in any letter case opens the terms screen
                    // with the HTML text and finishes, and any other status goes to the home
                    // screen.
                    if (response.isSuccessful()) {
                        // A missing termsAndConditionEnabled, status or htmlText field makes the
                        // JSON getters throw, which lands in the catch below.
                        final JSONObject jwData = new JSONObject(response.body().string());
                        if (jwData.has("status")) {
                            if (jwData.getBoolean("termsAndConditionEnabled")) {
                                isTermsConditionsEnabled[0] = true;
                                if (jwData.getString("status").equalsIgnoreCase("Pending") ||
                                        jwData.getString("status").equalsIgnoreCase("Updated")) {
                                    status = jwData.getString("status");
                                    String termsHtml = jwData.getString("htmlText");
                                    mLoadingProgress.setVisibility(View.GONE);
                                    Intent i = new Intent(SEIDMSInitiatorActivity.this, SETNCActivity.class);
                                    i.putExtra("TERMSANDCONDITIONS", termsHtml);
                                    i.putExtra("FROMWHICHSCREEN", "SPLASHSCREEN");
                                    startActivity(i);
                                    finish();
                                    return;
                                } else
                                    launchHomeScreenActivity();
                            } else {
                                LogoutUser();
                            }
                        }

                    } else {
                        // The error body is parsed for an "error" message to show; the user is
                        // then logged out and this activity finishes whether or not that key
                        // exists.
                        JSONObject jo = new JSONObject(response.errorBody().string());
                        if (jo.has("error")) {
                            String error = jo.getString("error");
                            Toast.makeText(SEIDMSInitiatorActivity.this, error, Toast.LENGTH_LONG).show();
                        }
                        LogoutUser();
                        finish();
                        mLoadingProgress.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    // Any read or parse failure only hides progress and finishes, without
                    // navigating anywhere.
                    ex.printStackTrace();
                    mLoadingProgress.setVisibility(View.GONE);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure shows a generic message and finishes.
                Toast.makeText(SEIDMSInitiatorActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                finish();
                mLoadingProgress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void OnIDMSLoginFailure() {
        mLoadingProgress.setVisibility(View.GONE);
        LogoutUser();
    }


    @Override
    public void OnSSOTokenRecieved(SSOAuthStateToken aToken) {
        try {
            // Sends the received SSO token to the server through the manager; a thrown exception
            // is only printed.
            SEIDMSManager.getInstance().updateIDMSTokensToServer(aToken, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTokenUpdateFailure() {
        mLoadingProgress.setVisibility(View.GONE);
        // Acts only after an identity page: the caller gets RESULT_CANCELED, the user is logged
        // out, and the flag is cleared so later token callbacks do nothing.
        if (mbIdentityPageLaunched) {
            setResult(RESULT_CANCELED);
            LogoutUser();
            mbIdentityPageLaunched = false;
        }
    }

    @Override
    public void onTokenSucessfully() {
        mLoadingProgress.setVisibility(View.GONE);
        // After an identity page, a successful token update returns RESULT_OK, closes this screen
        // and clears the flag.
        if (mbIdentityPageLaunched) {
            setResult(RESULT_OK);
            finish();
            mbIdentityPageLaunched = false;
        }
    }

    private void registerDeviceInfo() {
        try {
            // Starts the push registration service only when checkPlayServices passes; any
            // exception is ignored.
            if (checkPlayServices()) {
                startService(new Intent(this, SERegistrationIntentService.class));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Bound to the main looper, so messages are handled on the UI thread. On MESSAGE_DISMISS,
     * LifecycleHelper dismisses from the root layout once that view has been found; other messages
     * go straight to the base handler.
     */
    private Handler mIDMSScreenHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LifecycleHelper.MESSAGE_DISMISS:
                    if (rl_root_layout != null) {
                        LifecycleHelper.getInstance(SEIDMSInitiatorActivity.this).dismiss(rl_root_layout);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
