/*
 * Robolectric tests that start the shared test backend, sign in a seeded user, build rewards
 * screens and poll with Backend.await until their asynchronous loads have filled the views. signIn
 * clears the static database helper before signing in, and forgetUser clears it again after each
 * test, along with LocaleManager.currentLocale and the JVM default locale. The Malaysian test sets
 * the locale before signing in, then goes through the card dialog, the BonusLink gift list, the
 * BonusLink sign-in dialog and a fresh list that shows the points left.
 */
package com.welvibex.retailexperienceapp.components.rewards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;
import app.locale.LocaleManager;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.rewards.malaysia.SEEnterBounsLinkDialog;
import com.welvibex.retailexperienceapp.components.rewards.malaysia.SEMYBonuslinkLoginDialogFragment;
import com.welvibex.retailexperienceapp.components.rewards.malaysia.SERedeemBonusLinkListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import testing.Backend;

/** The rewards dashboard shows the signed-in user's points, transactions and milestones. */
@RunWith(RobolectricTestRunner.class)
public class SERewardsActivityTest {

    /**
     * Captured when JUnit builds the instance for a test, before the test changes any locale, so
     * forgetUser can put the JVM default back for later tests in the same process.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void forgetUser() {
        // The helper is a static singleton, so without this the next test would start from this
        // test's instance.
        RetailDatabaseHelper.instance = null;
        LocaleManager.currentLocale = null;
        Locale.setDefault(deviceLocale);
    }

    /**
     * Package-private and static so other reward tests can sign in the same way; clearing the
     * helper first stops an earlier session's instance from being reused.
     */
    static void signIn(String user, String password) throws Exception {
        RetailDatabaseHelper.instance = null;
        Backend.signIn(user, password);
    }

    @Test
    public void showsPointsTransactionsMilestonesAndOpensHistory() throws Exception {
        Backend.start();
        signIn("ravi", "Electric1");

        SERewardsActivity rewards = Robolectric.buildActivity(SERewardsActivity.class).setup().get();
        TextView points = rewards.findViewById(R.id.totalrewardpointsTextView);
        RecyclerView transactions = rewards.findViewById(R.id.rewardsList);
        RecyclerView milestones = rewards.findViewById(R.id.milestonelist);
        // Both lists load asynchronously, and the item counts below would fail on a null adapter
        // if read before both are set.
        Backend.await(() -> transactions.getAdapter() != null && milestones.getAdapter() != null);

        // The seeded 1250 points are shown with a grouping separator, so 1250 reads as "1,250".
        assertEquals("1,250", points.getText().toString());
        assertEquals(2, transactions.getAdapter().getItemCount());
        assertEquals(2, milestones.getAdapter().getItemCount());

        // Robolectric records the started intent instead of launching it, so the test checks only
        // which activity was asked for.
        rewards.findViewById(R.id.redeemlayout).performClick();
        assertEquals(SERedeemHistoryActivity.class.getName(),
                shadowOf(rewards).getNextStartedActivity().getComponent().getClassName());
    }

    /** In Malaysia: the card on ravi's profile is unknown to BonusLink, he links his card, sees its points and redeems a gift. */
    @Test
    public void malaysianUserLinksBonusLinkCardAndRedeems() throws Exception {
        Backend.start();
        // Set before signing in and before the activity is built, so the screen comes up on its
        // Malaysian path and shows the card dialog tagged "bonus_link_dialog".
        LocaleManager.setCurrentLocale(new Locale("en", "MY"));
        signIn("ravi", "Electric1");

        SERewardsActivity rewards = Robolectric.buildActivity(SERewardsActivity.class).setup().get();
        Backend.await(() -> rewards.getSupportFragmentManager().findFragmentByTag("bonus_link_dialog") != null);
        SEEnterBounsLinkDialog enter = (SEEnterBounsLinkDialog) rewards.getSupportFragmentManager().findFragmentByTag("bonus_link_dialog");
        enter.etCardNumber.setText("6018841234567890");
        enter.submitButton.performClick();
        Button redeem = rewards.findViewById(R.id.claimButton);
        // Built from the same string resources the screen uses, so the expected label follows the
        // active locale; the await also waits for isBLPointsAvailable.
        String label = rewards.getString(R.string.redeem_str) + " 1500 " + rewards.getString(R.string.bonus_link_points_redeem);
        Backend.await(() -> redeem.getText().toString().equals(label) && rewards.isBLPointsAvailable);

        // The BonusLink redeem screen: the card's points and its gift; the gift is redeemed through the BonusLink sign-in.
        SERedeemBonusLinkListActivity gifts = Robolectric.buildActivity(SERedeemBonusLinkListActivity.class).setup().get();
        TextView points = gifts.findViewById(R.id.totalrewardpointsTextView);
        RecyclerView list = gifts.findViewById(R.id.redeemList);
        // The screen writes the points with a trailing space, so 1500 reads as "1500 ".
        Backend.await(() -> points.getText().toString().equals("1500 ") && list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        // Runs the main-looper tasks still pending, so the row's view holder exists and the
        // click's dialog is shown before its fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_redeem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SEMYBonuslinkLoginDialogFragment signIn = gifts.mSEMYBonuslinkLoginDialogFragment;
        assertEquals("6018841234567890", signIn.etCardNumber.getText().toString());
        signIn.etBonusPin.setText("2468");
        signIn.submitButton.performClick();
        Backend.await(() -> "Shopping voucher RM10 redeemed for 1000 BonusLink points".equals(ShadowToast.getTextOfLatestToast()));
        // A new list screen loads the balance again from the backend: 1500 − 1000 for the voucher
        // leaves "500 ".
        SERedeemBonusLinkListActivity after = Robolectric.buildActivity(SERedeemBonusLinkListActivity.class).setup().get();
        TextView left = after.findViewById(R.id.totalrewardpointsTextView);
        Backend.await(() -> left.getText().toString().equals("500 "));
    }
}
