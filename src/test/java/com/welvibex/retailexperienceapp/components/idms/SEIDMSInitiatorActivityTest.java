package com.welvibex.retailexperienceapp.components.idms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.PrefsHelper;
import app.database.RetailDatabaseHelper;
import app.locale.LocaleManager;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.nativesso.IdTokenHelper;
import com.welvibex.nativesso.activity.RedirectUriReceiverActivity;
import com.welvibex.nativesso.activity.ResultManagerActivity;
import com.welvibex.retailexperienceapp.components.usermanagement.SELocaleSelectionActivity;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationManagementActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import testing.Backend;

/**
 * In a country where IDMS is on, the locale screen leads to IDMS sign-in in the browser; the
 * code comes back through RedirectUriReceiverActivity, is exchanged for tokens, the account is kept
 * and the backend opens the app session. The test plays the browser and the system's account
 * service (authenticators read from the manifest, the add request completed).
 */
@RunWith(RobolectricTestRunner.class)
public class SEIDMSInitiatorActivityTest {

    /**
     * Kept so the sign-in result can later be delivered against the same intent the initiator
     * started for a result.
     */
    private Intent loginIntent;
    /**
     * This is the account type of the last authenticator read from the manifest. Accounts are
     * added under it.
     */
    private String registeredType;

    @After
    public void forget() {
        RetailDatabaseHelper.instance = null;
        // This static value outlives the test, like the database helper.
        LocaleManager.currentLocale = null;
    }

    @Test
    public void idmsSignInInChileOpensHome() throws Exception {
        Backend.start();
        SEIDMSInitiatorActivity initiator = openIdmsFromLocaleScreen();
        // The account add request can only be completed for a type that has a registered
        // authenticator.
        String accountType = registerAuthenticatorsFromManifest();

        Intent result = signInInBrowser(initiator, "ravi@example.com", "Electric1");
        // The browser round trip's answer arrives as the result of the initiator's own request.
        shadowOf(initiator).receiveResult(loginIntent, Activity.RESULT_OK, result);
        // The token exchange and the backend session are asynchronous, so the test waits for the
        // initiator to finish.
        Backend.await(initiator::isFinishing);

        Intent home = shadowOf(initiator).getNextStartedActivity();
        assertEquals(HomeScreenActivityV2.class.getName(), home.getComponent().getClassName());
        assertNotNull(RetailDatabaseHelper.getInstance().getAccessToken());
        // The kept account is named by the e-mail, not the username typed.
        assertEquals("ravi@example.com", AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType(accountType)[0].name);
    }

    @Test
    public void wrongIdmsPasswordIsRefused() throws Exception {
        Backend.start();
        SEIDMSInitiatorActivity initiator = openIdmsFromLocaleScreen();
        registerAuthenticatorsFromManifest();

        Intent result = signInInBrowser(initiator, "ravi@example.com", "Wrong1234");
        shadowOf(initiator).receiveResult(loginIntent, Activity.RESULT_OK, result);

        assertTrue(ShadowToast.showedToast("Invalid username or password"));
        // A refused sign-in must leave no access token behind.
        assertNull(RetailDatabaseHelper.getInstance().getAccessToken());

        // The app logs out of IDMS in the browser and goes back to the locale screen.
        Intent logout = shadowOf(initiator).getNextStartedActivityForResult().intent;
        // Without this, the wait below could match an intent started earlier.
        forgetStartedActivities(initiator);
        ActivityController<ResultManagerActivity> manager = Robolectric.buildActivity(ResultManagerActivity.class, logout).setup();
        Backend.await(() -> shadowOf(manager.get()).peekNextStartedActivity() != null);
        // The logout page is opened without a form, and its answer is also a redirect to the app.
        String back = browse(shadowOf(manager.get()).getNextStartedActivity().getData(), null);
        // The receiver forwards the redirect, and the manager takes it as a new intent, as it
        // would when the browser returns.
        manager.newIntent(shadowOf(Robolectric.buildActivity(RedirectUriReceiverActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(back))).setup().get()).getNextStartedActivity());
        shadowOf(initiator).receiveResult(logout, shadowOf(manager.get()).getResultCode(), shadowOf(manager.get()).getResultIntent());
        Intent countryScreen = shadowOf(initiator).getNextStartedActivity();
        assertEquals(SELocaleSelectionActivity.class.getName(), countryScreen.getComponent().getClassName());

        // The sign-out's answer clears every preference, the IDMS countries too. The user ticks Chile
        // and proceeds before the country screen has heard from the backend (the main looper has
        // not run since it came up): IDMS sign-in still opens.
        Backend.await(() -> PrefsHelper.getStringPreference(initiator, "658295", "").isEmpty());
        // The controller stops at resume, one step short of setup().
        SELocaleSelectionActivity again = Robolectric.buildActivity(SELocaleSelectionActivity.class, countryScreen)
                .create().start().postCreate(null).resume().get();
        assertEquals(SEIDMSInitiatorActivity.class.getName(), chooseChile(again).getComponent().getClassName());
    }

    /** First run: the locale screen learns the IDMS countries; Chile opens IDMS sign-in. */
    private SEIDMSInitiatorActivity openIdmsFromLocaleScreen() throws Exception {
        // The locale screen opens from India.
        Intent intent = new Intent().putExtra("BUNDLE_CURRENT_COUNTRY", "IND");
        SELocaleSelectionActivity locale = Robolectric.buildActivity(SELocaleSelectionActivity.class, intent).setup().get();
        // The IDMS countries are stored under this key. Choosing Chile before they arrive is
        // covered by the second test.
        Backend.await(() -> !PrefsHelper.getStringPreference(locale, "658295", "").isEmpty());
        Intent next = chooseChile(locale);
        assertEquals(SEIDMSInitiatorActivity.class.getName(), next.getComponent().getClassName());
        // Clearing here means the next wait sees only what the initiator starts.
        forgetStartedActivities(locale);
        return Robolectric.buildActivity(SEIDMSInitiatorActivity.class, next).setup().get();
    }

    /** The user ticks Chile and proceeds: the sign-in screen the country screen opens. */
    private static Intent chooseChile(SELocaleSelectionActivity locale) throws Exception {
        RecyclerView countries = locale.findViewById(R.id.rl_messages);
        // A RecyclerView has no child rows until it is laid out. A height of 4000 px lets every
        // country row exist.
        countries.measure(0, 0);
        countries.layout(0, 0, 480, 4000);
        for (int i = 0; i < countries.getChildCount(); i++) {
            View row = countries.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_country)).getText().toString().equals("Chile")) {
                // There is no break, so every row named "Chile" gets clicked.
                row.performClick();
            }
        }
        locale.findViewById(R.id.ll_submit).performClick();
        // Submitting can finish the screen only after asynchronous work.
        Backend.await(locale::isFinishing);
        return shadowOf(locale).getNextStartedActivity();
    }

    /**
     * From the IDMS client data to the browser and back: the test is the browser (it signs in on
     * the stand-in's page and hands the redirect to RedirectUriReceiverActivity) and the account
     * service. Returns what ResultManagerActivity gives back to the initiator.
     */
    private Intent signInInBrowser(SEIDMSInitiatorActivity initiator, String user, String password) throws Exception {
        installBrowser();
        // The initiator starts the login only once it has the IDMS client data, so the test waits
        // for it.
        Backend.await(() -> shadowOf(initiator).peekNextStartedActivityForResult() != null);
        loginIntent = shadowOf(initiator).getNextStartedActivityForResult().intent;
        assertEquals(ResultManagerActivity.class.getName(), loginIntent.getComponent().getClassName());
        forgetStartedActivities(initiator);

        ActivityController<ResultManagerActivity> manager = Robolectric.buildActivity(ResultManagerActivity.class, loginIntent).setup();
        ShadowActivity managerShadow = shadowOf(manager.get());
        Backend.await(() -> managerShadow.peekNextStartedActivityForResult() != null);
        Intent authorization = managerShadow.getNextStartedActivityForResult().intent;
        ActivityController<AuthorizationManagementActivity> appAuth =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, authorization).setup();
        // AppAuth starts the browser at the IDMS sign-in page.
        Uri signInPage = shadowOf(appAuth.get()).getNextStartedActivity().getData();
        appAuth.pause().stop(); // the browser is in front

        String redirect = browse(signInPage, "username=" + URLEncoder.encode(user, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8"));
        RedirectUriReceiverActivity receiver = Robolectric.buildActivity(RedirectUriReceiverActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).setup().get();
        // The redirect goes back to AppAuth as a new intent, and resuming lets AppAuth handle the
        // browser's answer.
        appAuth.newIntent(shadowOf(receiver).getNextStartedActivity()).restart().resume();
        // AppAuth's answer is passed up to the manager, which started it for a result.
        managerShadow.receiveResult(authorization, shadowOf(appAuth.get()).getResultCode(), shadowOf(appAuth.get()).getResultIntent());

        AccountManager accounts = AccountManager.get(manager.get());
        // The manager either finishes without keeping an account or asks the account service to
        // add one, so the test waits for whichever comes first.
        Backend.await(() -> manager.get().isFinishing() || shadowOf(accounts).peekNextAddAccountOptions() != null);
        if (!manager.get().isFinishing()) {
            // As the Authenticator keeps it: named by the e-mail in the ID token.
            Bundle options = shadowOf(accounts).getNextAddAccountOptions();
            // The ID token is taken from the serialized AuthState that the add request carries.
            String idToken = AuthState.jsonDeserialize(options.getString("KEY_CLIENT_AUTH_STATE")).getIdToken();
            // This completes the add request, as the system's account service would.
            shadowOf(accounts).addAccount(new Account(IdTokenHelper.getDisplayName(idToken), registeredType));
            Backend.await(manager.get()::isFinishing);
        }
        return managerShadow.getResultIntent();
    }

    /**
     * Robolectric keeps one list of started activities for the whole app (the last one first), and
     * taking an intent from the plain or the for-result list leaves it in the other: empties both,
     * so that a wait sees only what is started next. (The manager's start can come late: AppAuth's
     * discovery is an AsyncTask and waits behind any other still running, such as the chat's upload
     * progress.)
     */
    private static void forgetStartedActivities(Activity any) {
        // Each call removes one intent, so the empty loop drains the list.
        while (shadowOf(any).getNextStartedActivity() != null) {
        }
        while (shadowOf(any).getNextStartedActivityForResult() != null) {
        }
    }

    /** The browser opens the page (posting the form, if any); the stand-in redirects to the app. */
    private static String browse(Uri page, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(page.toString()).openConnection();
        // The redirect leads back into the app, so the test needs its Location header, not the
        // page behind it.
        c.setInstanceFollowRedirects(false);
        if (form != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Anything but a redirect means the page did not send the browser back to the app.
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    /** As the system does: each AccountAuthenticator service's XML names the account type. */
    private String registerAuthenticatorsFromManifest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ResolveInfo service : app.getPackageManager().queryIntentServices(
                new Intent("android.accounts.AccountAuthenticator"), PackageManager.GET_META_DATA)) {
            XmlResourceParser xml = service.serviceInfo.loadXmlMetaData(app.getPackageManager(), "android.accounts.AccountAuthenticator");
            // This skips to the first start tag, the authenticator element whose attributes are
            // read.
            while (xml.next() != XmlResourceParser.START_TAG) {
            }
            // Only android:accountType is read. Index 0 below is that attribute.
            TypedArray a = app.getResources().obtainAttributes(Xml.asAttributeSet(xml), new int[]{android.R.attr.accountType});
            // If several authenticators exist, the last one read becomes registeredType.
            registeredType = a.getString(0);
            a.recycle();
            shadowOf(AccountManager.get(app)).addAuthenticator(registeredType);
        }
        return registeredType;
    }

    /** A browser on the device, as AppAuth looks for one. */
    private static void installBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        // AppAuth reads a browser package's signatures to describe it. Any signature will do.
        browser.signatures = new Signature[]{new Signature("0102")};
        shadowOf(app.getPackageManager()).installPackage(browser);
        ResolveInfo view = new ResolveInfo();
        view.activityInfo = new ActivityInfo();
        view.activityInfo.packageName = browser.packageName;
        view.activityInfo.name = "Browser";
        // AppAuth accepts a browser only if its VIEW filter is BROWSABLE and covers both http and
        // https.
        view.filter = new IntentFilter(Intent.ACTION_VIEW);
        view.filter.addCategory(Intent.CATEGORY_BROWSABLE);
        view.filter.addDataScheme("http");
        view.filter.addDataScheme("https");
        // Registered for the generic http intent that AppAuth queries to find browsers.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), view);
    }
}

