/*
 * Sends a referral from the home grid's Invite tile and checks how the backend handles the number.
 * In the first test the contact is picked from the phone, and a stub contacts provider answers
 * both of the screen's queries. In the second test a number that belongs to an existing user is
 * refused. openInvite starts the backend, signs in and opens the invite screen, and it must run
 * before restore, which uses the server it stores. restore closes the home screens and removes the
 * account's referrals list, so the next test again sees zero invitations.
 */
package com.welvibex.retailexperienceapp.components.referralmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testing.Backend;
import testing.Home;

/** Refer a friend from the home grid's Invite tile, the number picked from the contacts. */
@RunWith(RobolectricTestRunner.class)
public class SEReferralActivityTest {

    /**
     * This is set by openInvite and read by restore.
     */
    private BackendServer server;

    /** The phone's contacts app: one contact, Suresh Babu, with one number. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The phone-number query gives a row only when the first selection argument is "7",
            // the id of the single contact; any other id gets an empty cursor. The args array must
            // hold at least one element.
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                if ("7".equals(args[0])) phones.addRow(new Object[]{"+91 98450 12345"});
                return phones;
            }
            // Any other URI is answered as the contact lookup, with the values given in projection
            // order. MatrixCursor.addRow throws unless the projection has exactly three columns.
            MatrixCursor contact = new MatrixCursor(projection);
            contact.addRow(new Object[]{"Suresh Babu", "1", "7"});
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Inviting changed ravi's record in the backend all tests share: the seed state comes back. */
    @After
    public void restore() {
        // The home screens are closed before the helper is cleared.
        Home.closeAll();
        RetailDatabaseHelper.instance = null;
        // Removing the list brings the "invited so far" count back to 0, which openInvite waits
        // for.
        server.store().findUser("ravi").getAsJsonObject("lists").remove("referrals");
    }

    /** ravi taps Invite on the home grid. */
    private SEReferralActivity openInvite() throws Exception {
        server = Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
        HomeScreenActivityV2 home = Home.open();
        RecyclerView tiles = home.findViewById(R.id.rv_large_grid);
        // The tile is found by its tag, which is the string resource id of the invite label.
        Backend.await(() -> tiles.findViewWithTag(R.string.invite_str) != null);
        // Without this clear, getNextStartedActivity would return the home screen's earlier intent
        // and the class check would fail.
        shadowOf(home).clearNextStartedActivities(); // home's permission request
        tiles.findViewWithTag(R.string.invite_str).performClick();
        Intent invite = shadowOf(home).getNextStartedActivity();
        assertEquals(SEReferralActivity.class.getName(), invite.getComponent().getClassName());
        SEReferralActivity referral = Robolectric.buildActivity(SEReferralActivity.class, invite).setup().get();
        TextView message = referral.findViewById(R.id.referralMessage);
        // The wait ends only when the message shows a count of 0, so it relies on restore having
        // removed the list earlier.
        Backend.await(() -> message.getText().toString().equals(
                "Invite a friend to the app: you earn 100 points when they join. Friends invited so far: 0."));
        return referral;
    }

    @Test
    public void contactPickedFromPhoneIsInvited() throws Exception {
        SEReferralActivity referral = openInvite();
        // The provider has to be registered before the click, because the pick result triggers the
        // queries.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        referral.findViewById(R.id.iv_contacts).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(referral).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The returned URI ends in contact id 7; the screen reads the name from the contact row
        // and then asks for phones with that id.
        shadowOf(referral).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("Suresh Babu", ((EditText) referral.findViewById(R.id.nameEditText)).getText().toString());
        // The number was given as "+91 98450 12345" and shows up as "9845012345", without the +91
        // prefix and the spaces.
        assertEquals("9845012345", ((EditText) referral.findViewById(R.id.phoneEditText)).getText().toString());

        referral.findViewById(R.id.submitButton).performClick();
        Backend.await(referral::isFinishing);
        assertEquals(referral.getString(R.string.refersuccessmessage), ShadowToast.getTextOfLatestToast());
        // The stored referral keeps the same ten digits, and its field name is spelled
        // "refferedFor".
        JsonArray invited = server.store().list(server.store().findUser("ravi"), "referrals");
        assertEquals("9845012345", invited.get(0).getAsJsonObject().get("mobile").getAsString());
        assertEquals("electrician", invited.get(0).getAsJsonObject().get("refferedFor").getAsString());
    }

    @Test
    public void registeredNumberIsRefused() throws Exception {
        SEReferralActivity referral = openInvite();
        ((EditText) referral.findViewById(R.id.nameEditText)).setText("Meera");
        ((EditText) referral.findViewById(R.id.phoneEditText)).setText("9876500001"); // meera's, a user already
        referral.findViewById(R.id.submitButton).performClick();
        // The refusal arrives from the backend, so the test waits for the toast rather than
        // asserting it at once.
        Backend.await(() -> "This number is registered with us already".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(referral.isFinishing());
        // The referral list stays empty for a refused number.
        assertEquals(0, server.store().list(server.store().findUser("ravi"), "referrals").size());
    }
}
