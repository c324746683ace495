package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.api2.RetailApi;
import app.common.PrefsHelper;
import app.database.RetailDatabaseHelper;
import com.google.gson.Gson;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.database.model.User;
import com.welvibex.retailexperienceapp.models.LoginRequestModel;
import com.welvibex.retailexperienceapp.screens.SplashScreenActivity;

import org.robolectric.Robolectric;

/**
 * A push notification opened by a user remembered from an earlier sign-in: the launcher screen
 * refreshes the session and hands the push's extras to NotificationRouter.
 */
public final class Push {

    private Push() {
    }

    /** Extras as name/value pairs; the screen the router started. */
    public static Intent open(String user, String password, String... extras) throws Exception {
        Backend.start();
        // Reset so the helper holds only this user.
        RetailDatabaseHelper.instance = null;
        LoginRequestModel login = new LoginRequestModel();
        login.setUsernameOrMobile(user);
        login.setPassword(password);
        // Only the user is saved, without its tokens. Refreshing the session is left to the
        // launcher screen.
        String body = RetailApi.getInstance().login(login).execute().body().string();
        RetailDatabaseHelper.getInstance().saveUser(new Gson().fromJson(body, User.class));
        PrefsHelper.saveStringValue(SERetailApp.getAppContext(), "abcd", "1"); // "remember me"

        Intent push = new Intent(SERetailApp.getAppContext(), SplashScreenActivity.class);
        // Extras are read in name/value pairs. A trailing name without a value is ignored.
        for (int i = 0; i + 1 < extras.length; i += 2) push.putExtra(extras[i], extras[i + 1]);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, push).setup().get();
        // Waits up to 10 s for the splash thread. join returns quietly on timeout, and await then
        // allows up to 10 s more.
        splash.splashThread.join(10_000);
        Backend.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // peek in the wait leaves the intent in place, and only this call takes it.
        return shadowOf(splash).getNextStartedActivity();
    }
}
