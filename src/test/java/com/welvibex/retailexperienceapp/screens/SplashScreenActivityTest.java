/*
 * Checks where the launcher screen sends the user. Each test builds the splash screen and joins
 * its splash thread for up to 10 seconds, then reads the screen it started. A fresh install goes
 * to the locale choice. A user stored by an earlier sign-in goes home with new tokens, or goes to
 * the terms screen if the terms have changed, or gets a session-expired toast and the splash
 * closes if the stored token is "expired". startRemembered sets up that stored user by calling the
 * login API directly and saving the answer.
 */
package com.welvibex.retailexperienceapp.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.api2.RetailApi;
import app.common.PrefsHelper;
import app.database.RetailDatabaseHelper;

import com.google.gson.Gson;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.components.usermanagement.SELocaleSelectionActivity;
import com.welvibex.retailexperienceapp.database.model.User;
import com.welvibex.retailexperienceapp.models.LoginRequestModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.Backend;

/** The launcher screen routes a fresh install to the locale choice and a remembered user home. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Before
    public void freshDatabase() {
        // A new database helper for each test, so the fresh-install test finds no stored user.
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void freshInstallGoesToLocaleSelection() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash routes from its own thread; join returns after 10 seconds even if the thread
        // is still running.
        splash.splashThread.join(10_000);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SELocaleSelectionActivity.class.getName(), next.getComponent().getClassName());
        // A fresh install is expected to pass the country code "IND" on to the locale choice.
        assertEquals("IND", next.getStringExtra("BUNDLE_CURRENT_COUNTRY"));
    }

    @Test
    public void rememberedUserIsRefreshedAndGoesHome() throws Exception {
        SplashScreenActivity splash = startRemembered("ravi", "Electric1");

        assertEquals(HomeScreenActivityV2.class.getName(), nextScreen(splash).getComponent().getClassName());
        // The refresh is expected to store an access token and a refresh token and to clear the
        // stored JWT.
        RetailDatabaseHelper db = RetailDatabaseHelper.getInstance();
        assertNotNull(db.getAccessToken());
        assertNotNull(db.getRefreshToken());
        assertNull(db.getJwtToken());
    }

    @Test
    public void rememberedUserWithUpdatedTermsGoesToTerms() throws Exception {
        SplashScreenActivity splash = startRemembered("meera", "Retail2024");

        Intent next = nextScreen(splash);
        assertEquals(SETNCActivity.class.getName(), next.getComponent().getClassName());
        // The extra tells the terms screen that it was opened from the splash.
        assertEquals("SPLASHSCREEN", next.getStringExtra("FROMWHICHSCREEN"));
    }

    @Test
    public void rememberedUserWithExpiredSessionIsToldAndSplashCloses() throws Exception {
        SplashScreenActivity splash = startRemembered("ravi", "Electric1", "expired");

        // On an expired session the splash only finishes, so the test waits for that rather than
        // for a started screen.
        Backend.await(splash::isFinishing);
        assertEquals("Your session has expired. Please sign in again", ShadowToast.getTextOfLatestToast());
    }

    /** An earlier sign-in with "remember me": the stored user holds its JWT, no access token yet. */
    private static SplashScreenActivity startRemembered(String username, String password) throws Exception {
        // A null JWT keeps the token that the login answer gave.
        return startRemembered(username, password, null);
    }

    private static SplashScreenActivity startRemembered(String username, String password, String jwt) throws Exception {
        Backend.start();
        LoginRequestModel login = new LoginRequestModel();
        login.setUsernameOrMobile(username);
        login.setPassword(password);
        // Logs in through the app's API client directly, the same request the login screen sends,
        // and takes the raw JSON body.
        String body = RetailApi.getInstance().login(login).execute().body().string();
        // The body is parsed into a User and saved as the stored user.
        RetailDatabaseHelper.getInstance().saveUser(new Gson().fromJson(body, User.class));
        // When a token is given, it overwrites the stored user's token, so the splash sees a
        // session the backend rejects.
        if (jwt != null) RetailDatabaseHelper.getInstance().updateUserToken(jwt);
        // Also stores "1" under key "abcd", which the fresh-install test leaves unset.
        PrefsHelper.saveStringValue(SERetailApp.getAppContext(), "abcd", "1");

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        splash.splashThread.join(10_000);
        return splash;
    }

    private static Intent nextScreen(SplashScreenActivity splash) throws InterruptedException {
        // The start is awaited with a peek, so it is still in the queue for the get below.
        Backend.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }
}
