/*
 * Signs a user in, waits for home to show the points, and follows the profile tab to the read-only
 * profile. It then builds a separate SEProfileActivity with fromInvoiceKey set, which shows the
 * edit form. The test splits the address, changes the e-mail, has a malformed PAN refused and then
 * saves a valid one. It confirms the change with its own profile request, made with the session's
 * access token.
 */
package com.welvibex.retailexperienceapp.components.profilemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfileData;

import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.Backend;
import testing.Home;

/** An electrician views the profile (footer tab) and edits it (incomplete-profile path). */
@RunWith(RobolectricTestRunner.class)
public class SEProfileActivityTest {

    @After
    public void forgetUser() {
        // Closes home's activities and forgets the user, so the next test starts signed out.
        Home.closeAll();
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void electricianSeesProfileAndSavesEdit() throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");

        // Home, then the footer's profile tab: the read-only profile.
        HomeScreenActivityV2 home = Home.open();
        TextView points = home.findViewById(R.id.tv_rewardcount);
        // 1250 points are shown with a grouping separator as "1,250". Waiting for it also shows
        // that home's data has arrived.
        Backend.await(() -> points.getText().toString().equals("1,250"));
        home.findViewById(R.id.navigation_profile).performClick();
        Intent tab = shadowOf(home).getNextStartedActivity();
        SEProfileActivity profile = Robolectric.buildActivity(SEProfileActivity.class, tab).setup().get();
        TextView name = profile.findViewById(R.id.username);
        RecyclerView rows = profile.findViewById(R.id.recyclerView);
        Backend.await(() -> name.getText().toString().equals("Ravi Kumar"));
        assertTrue(rows.getAdapter().getItemCount() > 0);

        // NavigateToProfileDialog opens the edit form; the user changes the e-mail and saves.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), SEProfileActivity.class)
                .putExtra(SEProfileActivity.fromInvoiceKey, true);
        SEProfileActivity editor = Robolectric.buildActivity(SEProfileActivity.class, edit).setup().get();
        // The form is added only once the profile answers, which may come after setup().
        Backend.await(() -> editor.findViewById(R.id.cityTIEditText) != null);
        EditText city = editor.findViewById(R.id.cityTIEditText);
        // The city is filled from the profile's answer, so the test waits for it before reading
        // the street.
        Backend.await(() -> city.getText().toString().equals("Bengaluru"));
        EditText street = editor.findViewById(R.id.houseNoEditText);
        assertEquals("12 MG Road", street.getText().toString());
        // The stored "12 MG Road" is split into house number "12" and address "MG Road".
        street.setText("12");
        ((EditText) editor.findViewById(R.id.completeAddrEditText)).setText("MG Road");
        ((EditText) editor.findViewById(R.id.emailEditText)).setText("ravi.kumar@example.com");
        // A PAN number of the wrong form is refused before anything is sent.
        EditText pan = editor.findViewById(R.id.dsdCardNumberEditText);
        // The two PAN values differ only in their fourth letter: D is refused here and P is
        // accepted below.
        pan.setText("ABCDE1234F");
        editor.findViewById(R.id.bt_save).performClick();
        // The refusal shows only a toast and the screen stays open, so the same form can be saved
        // again.
        assertEquals(editor.getString(R.string.str_enter_valid_pan_number), ShadowToast.getTextOfLatestToast());
        pan.setText("ABCPE1234F");
        editor.findViewById(R.id.bt_save).performClick();
        // The form closes only after the update has gone through.
        Backend.await(editor::isFinishing);

        assertEquals(profile.getString(R.string.profileupdatesuccessmessage), ShadowToast.getTextOfLatestToast());
        Map<String, String> headers = new HashMap<>();
        // Uses the token of the session opened by signIn, so the request reads the same user's
        // record.
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        ProfileData saved = RetailApi.getInstance().fetchProfileDetails(headers).execute().body();
        assertEquals("ravi.kumar@example.com", saved.getUser().getEmail());
    }
}
