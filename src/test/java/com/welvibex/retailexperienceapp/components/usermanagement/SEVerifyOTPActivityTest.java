/*
 * Drives sign-up through to the terms screen in one test: the sign-up form is filled and
 * submitted, the OTP screen is built from the intent sign-up starts, and the code the local
 * backend issued for that number is read back from it. A code that differs from it is submitted
 * first and must only raise a toast; the right one must close the screen and start SETNCActivity.
 * The app keeps its locale, its database helper and its failed-attempt count in statics, so the
 * test resets them on entry and after it.
 */
package com.welvibex.retailexperienceapp.components.usermanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.screens.SETNCActivity;

import app.database.RetailDatabaseHelper;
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

/**
 * After signing up (from the login screen), a wrong OTP is refused and the right one
 * verifies the mobile number and signs the new user in, who is then asked to accept the T&C.
 */
@RunWith(RobolectricTestRunner.class)
public class SEVerifyOTPActivityTest {
    /**
     * Captured when the test instance is created, before the test changes the default locale, so
     * that the teardown can restore it.
     */
    private final Locale deviceLocale = Locale.getDefault();

    /** The app keeps the chosen locale and its database per process: the next test is a fresh start. */
    @After
    public void endProcess() {
        // Clearing these statics makes the next test build its locale and database again instead
        // of reusing this run's state.
        LocaleManager.currentLocale = null;
        RetailDatabaseHelper.instance = null;
        Locale.setDefault(deviceLocale);
    }

    @Test
    public void wrongOtpIsRefusedAndRightOneSignsIn() throws Exception {
        BackendServer server = Backend.start();
        // Without this reset, wrong codes entered in an earlier test in the same process would add
        // to this test's count.
        SEVerifyOTPActivity.failedOtpAttempts = 0; // counted per process: a fresh start
        LocaleManager.setCurrentLocale(new Locale("en", "MY"));
        // The login screen is built so that the terms screen's start can be awaited through its
        // shadow afterwards.
        SELoginActivity login = Robolectric.buildActivity(SELoginActivity.class).setup().get();
        SESignUpActivity signUp = Robolectric.buildActivity(SESignUpActivity.class).setup().get();
        ((EditText) signUp.findViewById(R.id.et_name)).setText("Hafiz");
        ((EditText) signUp.findViewById(R.id.et_last_name)).setText("Omar");
        ((EditText) signUp.findViewById(R.id.et_password)).setText("Switch2024");
        ((EditText) signUp.findViewById(R.id.et_confirm_password)).setText("Switch2024");
        ((EditText) signUp.findViewById(R.id.et_mobile)).setText("9811122244");
        signUp.findViewById(R.id.btn_signup).performClick();
        // Sign-up finishes once the backend has answered, and only then has it started the OTP
        // screen.
        Backend.await(signUp::isFinishing);
        Intent toOtp = shadowOf(signUp).getNextStartedActivity();

        SEVerifyOTPActivity verify = Robolectric.buildActivity(SEVerifyOTPActivity.class, toOtp).setup().get();
        EditText otp = verify.findViewById(R.id.et_otp);
        // The server remembers the last code it sent to each number, which stands in for reading
        // the SMS.
        String rightOtp = server.lastOtp("9811122244");
        // The wrong code must not equal the right one: if the server sent "111111", the wrong code
        // is "222222"; otherwise it is "111111".
        otp.setText(rightOtp.equals("111111") ? "222222" : "111111");
        // The count is taken before the click, so the wait below ends only on a toast raised by
        // this submit.
        int toasts = ShadowToast.shownToastCount();
        verify.findViewById(R.id.btn_submit).performClick();
        Backend.await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());

        otp.setText(rightOtp);
        verify.findViewById(R.id.btn_submit).performClick();
        // The wait ends as soon as an activity start is queued, so the assertions below see the
        // state right after the right code was accepted.
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(verify.isFinishing());
        assertEquals(SETNCActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
