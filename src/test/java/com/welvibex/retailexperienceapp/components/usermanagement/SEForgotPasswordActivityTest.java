/*
 * One test walks the whole reset. The user is created in the server's store first, and then the
 * forgot, OTP and reset screens are each built from the intent the previous screen started as it
 * finished. The server keeps the last OTP it issued per mobile number, so the test can enter a
 * code that is surely wrong and then the right one. The new password is checked in the store
 * itself, not through the login screen.
 */
package com.welvibex.retailexperienceapp.components.usermanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welvibex.myschneider_electrician.R;

import backend.BackendServer;
import testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A user who forgot the password asks for an OTP, enters it (a wrong one is refused), sets a
 * new password and is back at the login screen; the new password is the one that now works.
 */
@RunWith(RobolectricTestRunner.class)
public class SEForgotPasswordActivityTest {

    @Test
    public void otpThenNewPasswordLeadsBackToLogin() throws Exception {
        BackendServer server = Backend.start();
        JsonObject account = new JsonObject();
        account.addProperty("role", "electrician");
        account.addProperty("status", "Active");
        account.addProperty("mobile", "9811122255");
        account.addProperty("username", "9811122255");
        // The returned user object is what checkPassword takes at the end.
        JsonObject user = server.store().createUser(account, "Forgot2020");

        SEForgotPasswordActivity forgot = Robolectric.buildActivity(SEForgotPasswordActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.et_mobile_number)).setText("9811122255");
        forgot.findViewById(R.id.btn_get_otp).performClick();
        // Each attempt moves the main looper clock on by 500 ms, so delayed work the screen posted
        // gets to run before isFinishing is checked.
        Backend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return forgot.isFinishing();
        });
        Intent toOtp = shadowOf(forgot).getNextStartedActivity();

        SEGetOtpActivity getOtp = Robolectric.buildActivity(SEGetOtpActivity.class, toOtp).setup().get();
        EditText otp = getOtp.findViewById(R.id.otpEditText);
        String rightOtp = server.lastOtp("9811122255");
        // Picks a six-digit code that cannot equal the one issued: 222222 if the real code is
        // 111111, otherwise 111111.
        otp.setText(rightOtp.equals("111111") ? "222222" : "111111");
        // The count taken before the tap tells a new toast apart from any earlier one.
        int toasts = ShadowToast.shownToastCount();
        getOtp.findViewById(R.id.btn_get_otp).performClick();
        Backend.await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        // A wrong code keeps the user on the OTP screen.
        assertFalse(getOtp.isFinishing());

        otp.setText(rightOtp);
        getOtp.findViewById(R.id.btn_get_otp).performClick();
        Backend.await(getOtp::isFinishing);
        Intent toReset = shadowOf(getOtp).getNextStartedActivity();

        SEPasswordResetActivity reset = Robolectric.buildActivity(SEPasswordResetActivity.class, toReset).setup().get();
        ((EditText) reset.findViewById(R.id.et_password)).setText("Renewed2025");
        ((EditText) reset.findViewById(R.id.et_confirm_password)).setText("Renewed2025");
        reset.findViewById(R.id.btn_submit).performClick();
        Backend.await(reset::isFinishing);

        assertEquals(SELoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        // The new password works and the old one fails, which shows the password was replaced
        // rather than added.
        assertTrue(server.store().checkPassword(user, "Renewed2025"));
        assertFalse(server.store().checkPassword(user, "Forgot2020"));
    }
}
