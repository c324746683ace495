/*
 * All three tests go through signIn, which builds a fresh login screen, fills mobile and password
 * and taps login without waiting. Each test then waits for its own outcome: the screen finishing
 * on the way to home, a profile intent being queued, or a toast. The profile test changes two
 * flags on the store's user record so login routes to the profile screen, and it restores them in
 * a finally block so later tests find the record as it was.
 */
package com.welvibex.retailexperienceapp.components.usermanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.profilemanagement.SEProfileActivity;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;

import app.database.RetailDatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.Backend;

/** Sign in with mobile number and password. */
@RunWith(RobolectricTestRunner.class)
public class SELoginActivityTest {

    /** The database helper is an app-wide singleton: the next test starts with no stored user. */
    @After
    public void forgetUser() {
        RetailDatabaseHelper.instance = null;
    }

    private SELoginActivity signIn(String mobile, String password) {
        SELoginActivity activity = Robolectric.buildActivity(SELoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_user_name)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        // Returns right after the click; each caller waits for the result it expects.
        return activity;
    }

    @Test
    public void rightPasswordOpensHomeWithStoredSession() throws Exception {
        Backend.start();
        SELoginActivity activity = signIn("9876543210", "Electric1");
        Backend.await(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeScreenActivityV2.class.getName(), next.getComponent().getClassName());
        // A stored access token shows the session was saved in the database helper.
        assertNotNull(RetailDatabaseHelper.getInstance().getAccessToken());
    }

    @Test
    public void userSentToProfileFindsTheLoginScreenTouchable() throws Exception {
        JsonObject ravi = Backend.start().store().findUser("ravi");
        ravi.addProperty("isExistingUser", true);
        ravi.addProperty("isProfileUpdateSkipped", false);
        try {
            SELoginActivity activity = signIn("9876543210", "Electric1");
            // peek leaves the intent queued, so the next line can still take it with
            // getNextStartedActivity.
            Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

            assertEquals(SEProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // Masking the window flags with FLAG_NOT_TOUCHABLE must give 0: the login screen may
            // not stay untouchable once the profile screen has been started.
            assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } finally {
            // Puts back the values the rest of the tests expect, even if an assertion above
            // failed.
            ravi.addProperty("isExistingUser", false);
            ravi.addProperty("isProfileUpdateSkipped", true);
        }
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Backend.start();
        SELoginActivity activity = signIn("9876543210", "Wrong1234");
        Backend.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Invalid username/mobile number or password", ShadowToast.getTextOfLatestToast());
        // A refused login starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
