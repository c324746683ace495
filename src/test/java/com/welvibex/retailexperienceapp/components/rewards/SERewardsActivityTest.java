package com.welvibex.retailexperienceapp.components.rewards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;

import com.google.gson.Gson;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.database.model.User;
import com.welvibex.retailexperienceapp.models.LoginRequestModel;

import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import testing.Backend;

/** J29: the rewards dashboard shows the signed-in user's points, transactions and milestones. */
@RunWith(RobolectricTestRunner.class)
public class SERewardsActivityTest {

    @After
    public void forgetUser() {
        RetailDatabaseHelper.instance = null;
    }

    /** ravi signs in as SELoginActivity stores it: the user, then its tokens. */
    static void signIn(String user, String password) throws Exception {
        RetailDatabaseHelper.instance = null;
        LoginRequestModel login = new LoginRequestModel();
        login.setUsernameOrMobile(user);
        login.setPassword(password);
        Response<ResponseBody> signIn = RetailApi.getInstance().login(login).execute();
        RetailDatabaseHelper db = RetailDatabaseHelper.getInstance();
        db.saveUser(new Gson().fromJson(signIn.body().string(), User.class));
        db.updateUserId(signIn.headers().get("access_token"));
        db.updateMobile(signIn.headers().get("refresh_token"));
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
