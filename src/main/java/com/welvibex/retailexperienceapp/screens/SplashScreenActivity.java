package com.welvibex.retailexperienceapp.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.common.FeatureFlags;
import app.common.SessionState;
import app.common.PrefsHelper;
import app.common.SecureStringHelper;
import app.api2.RetailApi;
import app.listeners.BatchHelper;
import app.locale.LocaleManager;
import app.notifications.NotificationRouter;
import org.json.JSONObject;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.android.gms.security.ProviderInstaller;
import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.idms.SEIDMSInitiatorActivity;
import com.welvibex.retailexperienceapp.components.usermanagement.SELocaleSelectionActivity;
import com.welvibex.retailexperienceapp.components.usermanagement.SELoginActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.Locale;

public class SplashScreenActivity extends SEBaseLocActivity
{

    public boolean paused = false;
    public Thread splashThread;
    public TextView testBuildView;
    public ProgressBar progressBar;
    public String termsStatus;
    public String termsHtml;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initSecurity();

        BatchHelper.enableDoNotDisturb();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Failures in analytics or the root check are swallowed so the layout still loads.
        try
        {
            AnalyticsLogger.logEmptyEvent("splash screen", "Number of times Splashscreen is tapped",
                "Number of times Splashscreen is tapped");
            // finish() does not end onCreate; the rest of setup still runs on devices below API
            // 16.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                Toast.makeText(this, getString(R.string.lowdeviceerrormessage), Toast.LENGTH_SHORT).show();
                finish();
            }

            checkRootedDevice();
        } catch (Exception ex)
        {
        }

        setContentView(R.layout.activity_splash_screen);

        testBuildView = (TextView) findViewById(R.id.tv_test_build);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading_progress);
        RelativeLayout rl_root_layout = (RelativeLayout) findViewById(R.id.rl_root_layout);
        progressBar.setVisibility(View.GONE);
        testBuildView.setVisibility(View.VISIBLE);
        testBuildView.setVisibility(View.GONE);

        startSplashAnimation();
        // Recorded on every launch, so the attribute follows changes the user makes in system
        // notification settings.
        BatchHelper.setBooleanUserAttribute("is_optin_push", NotificationManagerCompat.from(SplashScreenActivity.this).areNotificationsEnabled());

    }

    /**
     * Posted to the main looper, so the check runs after onCreate returns. On a rooted device the
     * user sees a toast and the activity finishes.
     */
    public final void checkRootedDevice()
    {

        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            public void run()
            {
                if (SecureStringHelper.isRooted())
                {
                    Toast.makeText(SplashScreenActivity.this, getString(R.string.rootdeviceerrormessage), Toast.LENGTH_SHORT).show();
                    SplashScreenActivity.this.finish();
                }
            }
        });

    }


    public final void initSecurity()
    {
        try
        {
            // Updates the Google Play services security provider. Any failure is ignored so
            // startup continues on the existing provider.
            ProviderInstaller.installIfNeeded(this);
        } catch (Exception e) { /* blank */ }
    }

    public final void startSplashAnimation()
    {
        Animation root_anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        root_anim.reset();
        RelativeLayout rl_root_layout = (RelativeLayout) findViewById(R.id.rl_root_layout);
        rl_root_layout.clearAnimation();
        rl_root_layout.startAnimation(root_anim);

        Animation splash_anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        splash_anim.reset();
        ImageView iv_splash_image = (ImageView) findViewById(R.id.iv_splash_image);
        iv_splash_image.clearAnimation();
        iv_splash_image.startAnimation(splash_anim);

        splashThread = new Thread() {
            @Override
            public void run()
            {
                try
                {
                    // 25 sleeps of 100 ms give a 2500 ms pause.
                    int waited = 0;
                    // Splash screen pause time
                    while (waited < 2500)
                    {
                        sleep(100);
                        waited += 100;
                    }

                    // Runs only if neither onPause nor onBackPressed has stopped the wait. An
                    // interrupt during sleep goes to the catch instead. Nothing shown clears
                    // paused, so once it is set this thread never navigates.
                    if (!isInterrupted() && !paused)
                    {

                        if (!FeatureFlags.isFeatureEnabled("IS_IDMS_ENABLED"))
                        {
                            if (RetailDatabaseHelper.getInstance().hasUserData())
                            {

                                // Only a stored value of "1" (case-insensitive) under "abcd"
                                // triggers the token refresh; the default is "0".
                                String doLogin = PrefsHelper.getStringValue(SERetailApp.getAppContext(), "abcd", "0");
                                if (doLogin.equalsIgnoreCase("1"))
                                {

                                    RetailDatabaseHelper.getInstance().clearCache();
                                    // Runs synchronously on the splash thread, so the blocking
                                    // network call stays off the UI thread.
                                    refreshAccessToken();

                                    // Skips finish() below, so the splash stays up until the terms
                                    // request decides where to go.
                                    return;

                                } else
                                {
                                    SessionState.resetFlag();
                                    selectLocaleScreen();
                                }
                            }
                            else
                            {
                                SessionState.resetFlag();
                                Intent i = new Intent(SplashScreenActivity.this, SELocaleSelectionActivity.class);
                                i.putExtra("BUNDLE_CURRENT_COUNTRY", getString(R.string.country_iso));
                                SplashScreenActivity.this.startActivity(i);

                            }
                        }
                        else
                        {
                            // Defaults to false when "999999" has never been stored, which sends
                            // the user to locale selection.
                            if (PrefsHelper.getBooleanOrDefault(SERetailApp.getAppContext(), "999999", false)) {
                                Intent i = new Intent(SplashScreenActivity.this, SEIDMSInitiatorActivity.class);
                                i.putExtra("is_user_logged_in", true);

                                // IDMS:: Push Notification Whiile already Logged In
                                Intent launchIntent = getIntent();
                                if (launchIntent != null) {
                                    Bundle bundle = launchIntent.getExtras();
                                    if (bundle != null) {
                                        if (bundle.containsKey("notificationType")) {
                                            // The whole launch extras bundle is forwarded, but
                                            // only when it carries a notificationType.
                                            i.putExtra("notification_from_splash", bundle);
                                        }
                                    }
                                }

                                // IDMS:: Push Notification Whiile already Logged In - END

                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // The flags set above clear the existing task, so the initiator
                                // activity becomes the root and back cannot return here.
                                SplashScreenActivity.this.startActivity(i);
                                return;

                            } else {
                                // The locale is set to en-US before selection so the selection
                                // screen starts in a known language.
                                LocaleManager.setCurrentLocale(new Locale("en","US"));
                                Intent i = new Intent(SplashScreenActivity.this ,SELocaleSelectionActivity.class);
                                i.putExtra("BUNDLE_CURRENT_COUNTRY", getString(R.string.country_iso));
                                SplashScreenActivity.this.startActivity(i);
                            }
                        }
                        // Reached by every navigation path above except the two that return early.
                        finish();
                    }
                } catch (InterruptedException ex)
                {
                    finish();
                }
            }
        };
        splashThread.start();
    }

    public void refreshAccessToken()
    {
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        String jwt = RetailDatabaseHelper.getInstance().getJwtToken();

        // A refresh is attempted only when the access token is missing but a JWT exists. In every
        // other case the terms check runs with whatever access token is stored.
        if (accessToken == null && jwt != null)
        {
            try
            {
                runOnUiThread(new Runnable() {
                    public void run()
                    {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });
                Call<ResponseBody> call = RetailApi.getInstance().refreshAccessToken(jwt);
                Response<ResponseBody> response = call.execute();
                if (response.isSuccessful())
                {

                    String updatedAccessToken = response.headers().get("access_token");
                    if (updatedAccessToken != null)
                    {
                        RetailDatabaseHelper.getInstance().updateAccessToken(updatedAccessToken);

                        String updatedRefreshToken = response.headers().get("refresh_token");

                        if (updatedRefreshToken != null)
                        {
                            RetailDatabaseHelper.getInstance().updateRefreshToken(updatedRefreshToken);
                        }
                    }
                    // Runs on every successful refresh, even when the response carries no
                    // access_token header.
                    RetailDatabaseHelper.getInstance().updateUserToken(null);
                    getTermsAndConditionsInfo();

                }
                else
                {
                    // The error body must be JSON with an "error" key. Anything else throws, and
                    // the user sees the generic message instead.
                    String error = response.errorBody().string();
                    JSONObject jsonObjectWrapper = new JSONObject(error);

                    notifyUserAndFinish(jsonObjectWrapper.getString("error"));
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                notifyUserAndFinish(getString(R.string.something_went_wrong_txt));
            }
        }
        else
        {
            getTermsAndConditionsInfo();
        }
    }

    // Called from the splash thread, so the message and finish run on the UI thread.
    private void notifyUserAndFinish(final String message)
    {
        runOnUiThread(new Runnable() {
            public void run()
            {
                SERetailApp.getInstance().notifyUser(message, true);
                finish();
            }
        });
    }

    public void launchLoginWithLocale(Locale locale)
    {

        LocaleManager.setCurrentLocale(locale);
        Intent i = new Intent(SplashScreenActivity.this, SELoginActivity.class);
        startActivity(i);

    }

    public void selectLocaleScreen()
    {
        String locale = CountryCodeProvider.getLocaleTag();

        // Switching on a String throws NullPointerException if the tag is null.
        switch (locale)
        {
            // en-IN, en-UK, en-US and en-GB all map to en-US.
            case "en-IN":
                launchLoginWithLocale(new Locale("en", "US"));
                return;
            case "en-UK":
                launchLoginWithLocale(new Locale("en", "US"));
                return;
            case "en-US":
                launchLoginWithLocale(new Locale("en", "US"));
                return;
            case "en-GB":
                launchLoginWithLocale(new Locale("en", "US"));
                return;
            case "es-CL":
                launchLoginWithLocale(new Locale("es", "CL"));
                return;
            case "en-ar":
                launchLoginWithLocale(new Locale("ar", "SA"));
                return;
            // The Egyptian Arabic locale is used only for electrician users. Others break out to
            // the locale selection screen.
            case "ar-EG":
                if (RetailUtils.isElectricianUser()) {
                    launchLoginWithLocale(new Locale("ar", "EG"));
                    return;
                }
                break;
            case "en-ur":
                launchLoginWithLocale(new Locale("ur", "SA"));
                return;
            case "en-SA":
                launchLoginWithLocale(new Locale("en", "SA"));
                return;
            // The Nigerian tag maps to English, not Spanish.
            case "es-NG":
                launchLoginWithLocale(new Locale("en", "NG"));
                return;
            case "ar-MA":
                launchLoginWithLocale(new Locale("ar", "MA"));
                return;
            case "fr-MA":
                launchLoginWithLocale(new Locale("fr", "MA"));
                return;
            case "ar-DZ":
                launchLoginWithLocale(new Locale("ar", "DZ"));
                return;
            case "fr-DZ":
                launchLoginWithLocale(new Locale("fr", "DZ"));
                return;

            case "in-ID":
                launchLoginWithLocale(new Locale("in", "ID"));
                return;
            case "vi-VN":
                launchLoginWithLocale(new Locale("vi", "VN"));
                return;
            case "th-TH":
                launchLoginWithLocale(new Locale("th", "TH"));
                return;
            case "ms-MY":
                launchLoginWithLocale(new Locale("ms", "MY"));
                return;
            case "zh-MY":
                launchLoginWithLocale(new Locale("zh", "MY"));
                return;
            case "en-MY":
                launchLoginWithLocale(new Locale("en", "MY"));
                return;
        }
        // Unmatched tags reach this screen without the BUNDLE_CURRENT_COUNTRY extra that the other
        // launch paths add.
        Intent i = new Intent(SplashScreenActivity.this, SELocaleSelectionActivity.class);
        SplashScreenActivity.this.startActivity(i);

    }

    public void getTermsAndConditionsInfo()
    {
        // A one-element array so the anonymous callback can write the flag.
        final boolean[] isTermsAndConditionsMandatory = {false};

        runOnUiThread(new Runnable() {
            public void run()
            {
                progressBar.setVisibility(View.VISIBLE);
            }
        });


        {

            String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
            Call<ResponseBody> call = RetailApi.getInstance().fetchTermsAndConditions(accessToken);
            // Retrofit delivers enqueue callbacks on the Android main thread, so the toasts and
            // view updates below touch the UI directly.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t)
                {
                    // A network failure ends the splash with a generic message; nothing is
                    // retried.
                    Toast.makeText(SplashScreenActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                    finish();
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                {
                    try
                    {
                        if (response.isSuccessful())
                        {
                            JSONObject jsWrapper = new JSONObject(response.body().string());
                            jsWrapper.toString();
                            if (jsWrapper.has("uuid"))
                            {
                                // The uuid is passed on only when the response includes it.
                                BatchHelper.setUserIdentifier(jsWrapper.getString("uuid"));
                            }
                            // If the response has no "status" key, no branch runs. The activity
                            // then neither navigates nor finishes.
                            if (jsWrapper.has("status"))
                            {

                                // A missing "termsAndConditionEnabled" key throws JSONException,
                                // which is handled by the catch that hides progress and finishes.
                                if (jsWrapper.getBoolean("termsAndConditionEnabled"))
                                {
                                    isTermsAndConditionsMandatory[0] = true;
                                    // Only "Pending" or "Updated" (case-insensitive) send the user
                                    // to the terms screen. Any other status goes on to home or to
                                    // the notification route.
                                    if (!(jsWrapper.getString("status").equalsIgnoreCase("Pending") || jsWrapper.getString("status").equalsIgnoreCase("Updated")))
                                    {

                                        Bundle bundle = SplashScreenActivity.this.getIntent().getExtras();
                                        if (bundle != null)
                                        {
                                            if (bundle.containsKey("notificationType"))
                                            {

                                                // This activity is not finished on the notification
                                                // route; what happens next is up to
                                                // NotificationRouter.
                                                NotificationRouter.getInstance().setActivity(SplashScreenActivity.this);
                                                NotificationRouter.getInstance().redirectFromHomeScreen(bundle);
                                                // redirect
                                            } else
                                            {
                                                Intent i = new Intent(SplashScreenActivity.this, HomeScreenActivityV2.class);
                                                SplashScreenActivity.this.startActivity(i);
                                                finish();
                                            }
                                        } else
                                        {
                                            Intent i = new Intent(SplashScreenActivity.this, HomeScreenActivityV2.class);
                                            SplashScreenActivity.this.startActivity(i);
                                            finish();
                                        }

                                    }
                                    else
                                    {
                                        termsStatus = jsWrapper.getString("status");
                                        termsHtml = jsWrapper.getString("htmlText");

                                        progressBar.setVisibility(View.GONE);
                                        Intent i = new Intent(SplashScreenActivity.this, SETNCActivity.class);
                                        i.putExtra("TERMSANDCONDITIONS", termsHtml);
                                        i.putExtra("FROMWHICHSCREEN", "SPLASHSCREEN");
                                        SplashScreenActivity.this.startActivity(i);
                                        finish();
                                    }
                                }
                                else
                                {

                                    Bundle bundle = SplashScreenActivity.this.getIntent().getExtras();
                                    if (bundle != null)
                                    {
                                        if (bundle.containsKey("notificationType"))
                                        {

                                            NotificationRouter.getInstance().setActivity(SplashScreenActivity.this);
                                            NotificationRouter.getInstance().redirectFromHomeScreen(bundle);
                                            // redirect
                                        } else
                                        {
                                            Intent i = new Intent(SplashScreenActivity.this, HomeScreenActivityV2.class);
                                            SplashScreenActivity.this.startActivity(i);
                                            finish();
                                        }
                                    } else
                                    {
                                        Intent i = new Intent(SplashScreenActivity.this, HomeScreenActivityV2.class);
                                        SplashScreenActivity.this.startActivity(i);
                                        finish();
                                    }
                                }
                            }

                        }
                        else
                        {
                            JSONObject jsonObjectWrapper = new JSONObject(response.errorBody().string());
                            String errMsg = "";
                            if (jsonObjectWrapper.has("error"))
                            {
                                errMsg = jsonObjectWrapper.getString("error");
                                Toast.makeText(SplashScreenActivity.this, errMsg, Toast.LENGTH_LONG).show();

                            }
                            // The error toast appears only when the body has an "error" key, but
                            // the activity finishes in every case.
                            finish();
                            progressBar.setVisibility(View.GONE);

                        }

                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        finish();
                    }

                }

            });
        }
    }

    /**
     * Back cancels the pending navigation the same way onPause does.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        if (splashThread != null)
        {
            splashThread.interrupt();
        }
        paused = true;
    }

    /**
     * Leaving the screen during the wait cancels navigation, both through the interrupt and
     * through paused.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        if (splashThread != null)
        {
            splashThread.interrupt();
        }
        paused = true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        BatchHelper.showPendingMessage(this);
    }
}
