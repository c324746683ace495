/*
 * Stores itself in a static field in onCreate, so getInstance, getAppContext and getContext work
 * only once the application has started; getAppContext throws a NullPointerException before that.
 * It registers itself for activity callbacks to keep the resumed activity. Country, currency and
 * language codes come from the current or the saved locale. Analytics events go out only when an
 * analytics instance exists. The LiveData and plain fields are read and written by other screens
 * through the instance, with no synchronization.
 */
package com.welvibex.retailexperienceapp.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvibex.retailexperienceapp.components.rewards.rewardQRview.data.DataResponseQR;

import java.security.cert.X509Certificate;
import java.util.Currency;
import java.util.Locale;

import javax.net.ssl.X509TrustManager;

import app.common.AnalyticsLogger;
import app.common.PrefsHelper;
import app.locale.LocaleManager;
import app.result.CallbackResult;

/**
 * The application: a process-wide instance that the screens reach through getInstance(). It
 * restores the chosen locale, tracks the activity in the foreground and holds the values that
 * several screens share (scan results, the pinned certificate, verification states).
 */
public class SERetailApp extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set in onCreate and never cleared.
     */
    private static SERetailApp instance;

    /**
     * Holds the last resumed activity; it is cleared only when that same activity is destroyed.
     */
    private Activity currentActivity;
    private final MutableLiveData<CallbackResult> dataLiveData = new MutableLiveData<>();
    private final MutableLiveData<DataResponseQR> qrResponseLiveData = new MutableLiveData<>();
    private X509Certificate certificate;
    private X509TrustManager trustManager;
    private String pendingDeepLink;
    private String campaignId;
    /**
     * Starts as an empty string, so getPlacesApiKey returns empty rather than null until
     * setDeveloperKey runs.
     */
    private String developerKey = "";

    public static SERetailApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before the callbacks and the locale restore, so code run from them
        // can already use getInstance.
        instance = this;
        registerActivityLifecycleCallbacks(this);
        // The saved locale is applied only if one was saved; otherwise LocaleManager keeps
        // whatever it already holds.
        if (PrefsHelper.isLocaleSaved()) {
            LocaleManager.setCurrentLocale(PrefsHelper.getSelectedLocale());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the app's chosen locale to the new configuration.
        LocaleManager.updateAppConfiguration(this, newConfig);
    }

    private Locale locale() {
        Locale locale = LocaleManager.getCurrentLocale();
        return locale != null ? locale : PrefsHelper.getSelectedLocale();
    }

    /** The chosen country: India is kept as en_US (CountryCodeProvider.localeMap). */
    private Locale countryLocale() {
        Locale locale = locale();
        // For example, en_US becomes en_IN, giving "IND" and "INR"; de_DE stays as it is, giving
        // "DEU" and "EUR".
        return "US".equalsIgnoreCase(locale.getCountry()) ? new Locale(locale.getLanguage(), "IN") : locale;
    }

    /** ISO 3166 alpha-3 code of the chosen country, e.g. "IND". */
    public String getCountryIso() {
        // getISO3Country throws MissingResourceException for a country that has no three-letter
        // code.
        return countryLocale().getISO3Country().toUpperCase(Locale.ROOT);
    }

    /** Language tag of the chosen locale, e.g. "en-IN". */
    public String getLocaleCode() {
        // For example, en_IN becomes "en-IN"; any further underscore-separated parts are turned
        // into hyphens too.
        return locale().toString().replace("_", "-");
    }

    public String getCurrencyCode() {
        // Currency.getInstance throws IllegalArgumentException for a locale without a country.
        return Currency.getInstance(countryLocale()).getCurrencyCode();
    }

    public String getBrandIdms() {
        return getString(getApplicationInfo().labelRes);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void notifyUser(String message, boolean longDuration) {
        Toast.makeText(this, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void logScreenView(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        // Logged as a "screen_view" event with the name under "screen_name".
        logEvent("screen_view", bundle);
    }

    public void logEvent(String eventName) {
        logEvent(eventName, new Bundle());
    }

    private void logEvent(String eventName, Bundle bundle) {
        FirebaseAnalytics analytics = AnalyticsLogger.getAnalytics();
        // Events are dropped without notice when no analytics instance has been created.
        if (analytics != null) {
            analytics.logEvent(eventName, bundle);
        }
    }

    public MutableLiveData<CallbackResult> getDataLiveData() {
        return dataLiveData;
    }

    public MutableLiveData<DataResponseQR> getQrResponseLiveData() {
        return qrResponseLiveData;
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    public void setCertificate(X509Certificate certificate) {
        this.certificate = certificate;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    public void setTrustManager(X509TrustManager trustManager) {
        this.trustManager = trustManager;
    }

    public String getPendingDeepLink() {
        return pendingDeepLink;
    }

    public void setPendingDeepLink(String pendingDeepLink) {
        this.pendingDeepLink = pendingDeepLink;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    /** The maps key that the home API hands out; empty until it has. */
    public void setDeveloperKey(String developerKey) {
        this.developerKey = developerKey;
    }

    public String getPlacesApiKey() {
        return developerKey;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The identity check keeps a newer activity current. For example, A resumes, then B
        // resumes, then A is destroyed: currentActivity stays B.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
