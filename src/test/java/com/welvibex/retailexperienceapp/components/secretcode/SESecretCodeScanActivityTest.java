/*
 * Both tests act on one scan screen, which openFromHome reaches by tapping the home grid tile,
 * skipping the tutorial and building the activity from the intent the tutorial started. Static
 * state (the database helper singleton and the current locale) is set before sign-in and cleared
 * in forget, so one test cannot leave it for the next. The dialog helper idles the main looper
 * before it looks up the submit dialog fragment by tag, so pending main-thread work, such as a
 * posted fragment transaction, has run when it looks.
 */
package com.welvibex.retailexperienceapp.components.secretcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;
import app.locale.LocaleManager;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.rewards.SERewardsActivity;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.tutorials.SETutorialActivityV2;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import testing.Backend;
import testing.Home;

/**
 * An Egyptian electrician opens the secret code scan from the home grid (its tutorial first);
 * a recognised code is submitted and its points added, a wrong typed code is refused. The text
 * recogniser hands each code to the screen's onScanSuccess (SESecretCodeManager's listener).
 */
@RunWith(RobolectricTestRunner.class)
public class SESecretCodeScanActivityTest {

    /**
     * Built in openFromHome from the intent the tutorial started; every test acts on this
     * instance.
     */
    private SESecretCodeScanActivity scan;

    @Before
    public void openFromHome() throws Exception {
        Backend.start();
        // Cleared before sign-in so the helper left by an earlier test is not reused.
        RetailDatabaseHelper.instance = null;
        // Set before sign-in and before home opens, so every screen built afterwards uses Egyptian
        // Arabic; the rewards total checked at the end depends on it.
        LocaleManager.setCurrentLocale(new Locale("ar", "EG"));
        Backend.signIn("karim", "Electric3");
        HomeScreenActivityV2 home = Home.open();
        RecyclerView grid = home.findViewById(R.id.rv_small_grid);
        // Grid tiles carry their string resource id as a tag; the tile is clicked only once the
        // condition passed to Backend.await shows it has been bound.
        Backend.await(() -> grid.findViewWithTag(R.string.scan_code_txt) != null);
        grid.findViewWithTag(R.string.scan_code_txt).performClick();

        // Home does not start the scanner itself: its next started activity is the tutorial, and
        // the skip button there starts the scan screen.
        Intent help = shadowOf(home).getNextStartedActivity();
        SETutorialActivityV2 tutorial = Robolectric.buildActivity(SETutorialActivityV2.class, help).setup().get();
        tutorial.findViewById(R.id.tv_skip).performClick();
        Intent next = shadowOf(tutorial).getNextStartedActivity();
        scan = Robolectric.buildActivity(SESecretCodeScanActivity.class, next).setup().get();
    }

    @After
    public void forget() {
        // Undoes the static state set in openFromHome: open home screens, the database singleton
        // and the chosen locale.
        Home.closeAll();
        RetailDatabaseHelper.instance = null;
        LocaleManager.currentLocale = null;
    }

    private SESecretcodeSubmitDialogFragment dialog() {
        // Runs pending main-thread work first, so a fragment shown by a posted transaction is
        // attached before the lookup.
        ShadowLooper.idleMainLooper();
        // Returns null if no fragment has that tag; callers use the result at once, so a missing
        // dialog fails the test with a NullPointerException.
        return (SESecretcodeSubmitDialogFragment) scan.getSupportFragmentManager().findFragmentByTag("secret_code_fragment");
    }

    @Test
    public void recognisedCodeAddsItsPoints() throws Exception {
        // Feeds the code to the screen's listener the way the recogniser would; the code then has
        // to appear in the secret code text view.
        scan.onScanSuccess("40718253");
        ShadowLooper.idleMainLooper();
        assertEquals("40718253", ((TextView) scan.findViewById(R.id.tv_secret_code)).getText().toString());

        // Confirm opens the submit dialog, and its submit button sends the code; the backend's
        // answer comes back as a toast naming the points and the code.
        scan.findViewById(R.id.btn_confirm).performClick();
        dialog().submitButton.performClick();
        Backend.await(() -> "50 points have been added for secret code 40718253".equals(ShadowToast.getTextOfLatestToast()));

        // Built after the points were added, so the total it loads includes the new 50.
        SERewardsActivity rewards = Robolectric.buildActivity(SERewardsActivity.class).setup().get();
        TextView points = rewards.findViewById(R.id.totalrewardpointsTextView);
        // 100 + 50, in the Arabic digits of the chosen locale.
        Backend.await(() -> points.getText().toString().equals(RetailUtils.formatDecimalTwoPlaces("150.0")));
    }

    @Test
    public void wrongTypedCodeIsRefused() throws Exception {
        // Manual entry opens the same dialog fragment with no scanned code, and its field is
        // filled by hand.
        scan.findViewById(R.id.tv_enter_manually).performClick();
        SESecretcodeSubmitDialogFragment typed = dialog();
        ((EditText) typed.getView().findViewById(R.id.etSecretCode)).setText("99990000");
        typed.submitButton.performClick();
        Backend.await(() -> "This secret code is not valid".equals(ShadowToast.getTextOfLatestToast()));
    }
}
