/*
 * Both tests fill the same five fields on a sign-up screen built under the en-MY locale and tap
 * sign up. The first uses a new mobile number and expects the OTP screen and an OTP issued for
 * that number. The second uses a mobile number the backend already holds and expects a refusal
 * toast. The device default locale is captured when the test instance is created and is restored
 * in endProcess, together with clearing the app's current locale.
 */
package com.welvibex.retailexperienceapp.components.usermanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.welvibex.myschneider_electrician.R;

import app.locale.LocaleManager;
import backend.BackendServer;
import testing.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** A new electrician in Malaysia signs up and is sent on to verify the OTP. */
@RunWith(RobolectricTestRunner.class)
public class SESignUpActivityTest {
    /**
     * Read when the test instance is created, before any test changes the locale, so it holds the
     * device default.
     */
    private final Locale deviceLocale = Locale.getDefault();

    /** The app keeps the chosen locale per process: the next test is a fresh start. */
    @After
    public void endProcess() {
        LocaleManager.currentLocale = null;
        Locale.setDefault(deviceLocale);
    }

    @Test
    public void signUpLeadsToOtpVerification() throws Exception {
        BackendServer server = Backend.start();
        // Set before the screen is built so it opens under the Malaysian locale.
        LocaleManager.setCurrentLocale(new Locale("en", "MY"));
        SESignUpActivity signUp = Robolectric.buildActivity(SESignUpActivity.class).setup().get();

        ((EditText) signUp.findViewById(R.id.et_name)).setText("Nadia");
        ((EditText) signUp.findViewById(R.id.et_last_name)).setText("Rahman");
        ((EditText) signUp.findViewById(R.id.et_password)).setText("Volt2024x");
        ((EditText) signUp.findViewById(R.id.et_confirm_password)).setText("Volt2024x");
        ((EditText) signUp.findViewById(R.id.et_mobile)).setText("9811122233");
        signUp.findViewById(R.id.btn_signup).performClick();
        Backend.await(signUp::isFinishing);

        Intent next = shadowOf(signUp).getNextStartedActivity();
        assertEquals(SEVerifyOTPActivity.class.getName(), next.getComponent().getClassName());
        // The mobile number and the page it came from travel to the OTP screen as extras.
        assertEquals("9811122233", next.getStringExtra("bundle_usename_mobile"));
        assertEquals("signup", next.getStringExtra("frompage"));
        // The server holds an OTP for the new number, so one was requested during sign-up.
        assertNotNull(server.lastOtp("9811122233"));
    }

    @Test
    public void takenMobileIsRefused() throws Exception {
        Backend.start();
        LocaleManager.setCurrentLocale(new Locale("en", "MY"));
        SESignUpActivity signUp = Robolectric.buildActivity(SESignUpActivity.class).setup().get();

        ((EditText) signUp.findViewById(R.id.et_name)).setText("Ravi");
        ((EditText) signUp.findViewById(R.id.et_last_name)).setText("Kumar");
        ((EditText) signUp.findViewById(R.id.et_password)).setText("Volt2024x");
        ((EditText) signUp.findViewById(R.id.et_confirm_password)).setText("Volt2024x");
        ((EditText) signUp.findViewById(R.id.et_mobile)).setText("9876543210");
        // This mobile number is the one the login tests sign in with, so it already belongs to an
        // account.
        signUp.findViewById(R.id.btn_signup).performClick();
        Backend.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("This mobile number or e-mail is already registered", ShadowToast.getTextOfLatestToast());
        // A refused sign-up leaves the user on the form.
        assertFalse(signUp.isFinishing());
    }
}
