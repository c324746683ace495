/*
 * Signs in a user whose stored terms version is 0, follows the app to the terms screen, and checks
 * that accepting opens the home screen and raises the stored version to 2.
 */
package com.welvibex.retailexperienceapp.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.usermanagement.SELoginActivity;

import app.database.RetailDatabaseHelper;
import backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Backend;

/** A user who has not accepted the terms yet is shown them after sign-in, and accepts them. */
@RunWith(RobolectricTestRunner.class)
public class SETNCActivityTest {

    /** The database helper is an app-wide singleton: the next test starts with no stored user. */
    @After
    public void forgetUser() {
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void acceptingTheTermsOpensHome() throws Exception {
        // A fresh backend is started so the user can be added to its store before the login form
        // is used.
        BackendServer server = Backend.start();
        JsonObject newUser = JsonParser.parseString("{role: 'electrician', status: 'Active', mobile: '9876507007',"
                + " firstName: 'Tara', lastName: 'S', email: 'tara@example.com', locale: 'en-IN', termsVersion: 0}").getAsJsonObject();
        // The second argument is the password typed into the login form below.
        server.store().createUser(newUser, "Terms2024");

        SELoginActivity login = Robolectric.buildActivity(SELoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText("9876507007");
        ((EditText) login.findViewById(R.id.et_password)).setText("Terms2024");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes itself once the backend answers and the next screen has been
        // started.
        Backend.await(login::isFinishing);
        Intent terms = shadowOf(login).getNextStartedActivity();
        assertEquals(SETNCActivity.class.getName(), terms.getComponent().getClassName());

        SETNCActivity activity = Robolectric.buildActivity(SETNCActivity.class, terms).setup().get();
        // The shadow reports the last HTML loaded into the WebView, which must hold the terms
        // heading.
        assertTrue(shadowOf(activity.termsWebView).getLastLoadData().data.contains("<h2>Terms and conditions</h2>"));
        // The terms view is scrolled 100 px down before the agree row's visibility is read.
        activity.findViewById(R.id.wb_terms_conditions).scrollTo(0, 100);
        // In this layout the agree control uses the btn_login id.
        View agree = activity.findViewById(R.id.btn_login);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_iagree).getVisibility());
        agree.performClick();
        Backend.await(activity::isFinishing);

        assertEquals(HomeScreenActivityV2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The backend store now records terms version 2 for the user.
        assertEquals(2, server.store().findUser("9876507007").get("termsVersion").getAsInt());
    }
}
