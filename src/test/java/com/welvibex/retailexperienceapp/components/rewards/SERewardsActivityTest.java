package com.welvibex.retailexperienceapp.components.rewards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Backend;

/** J29: the rewards dashboard shows the signed-in user's points, transactions and milestones. */
@RunWith(RobolectricTestRunner.class)
public class SERewardsActivityTest {

    @After
    public void forgetUser() {
        RetailDatabaseHelper.instance = null;
    }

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
        Backend.await(() -> transactions.getAdapter() != null && milestones.getAdapter() != null);

        assertEquals("1,250", points.getText().toString());
        assertEquals(2, transactions.getAdapter().getItemCount());
        assertEquals(2, milestones.getAdapter().getItemCount());

        rewards.findViewById(R.id.redeemlayout).performClick();
        assertEquals(SERedeemHistoryActivity.class.getName(),
                shadowOf(rewards).getNextStartedActivity().getComponent().getClassName());
    }
}
