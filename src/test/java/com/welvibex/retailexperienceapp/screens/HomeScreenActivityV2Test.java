package com.welvibex.retailexperienceapp.screens;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;

import com.google.gson.Gson;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.database.model.User;
import com.welvibex.retailexperienceapp.models.LoginRequestModel;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import testing.Backend;

/** J09: the home screen of a signed-in electrician shows the points and grid the backend gives. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityV2Test {

    @Test
    public void signedInUserSeesPointsAndGrid() throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        // ravi signs in as SELoginActivity stores it: the user, then its tokens.
        LoginRequestModel login = new LoginRequestModel();
        login.setUsernameOrMobile("ravi");
        login.setPassword("Electric1");
        Response<ResponseBody> signIn = RetailApi.getInstance().login(login).execute();
        RetailDatabaseHelper db = RetailDatabaseHelper.getInstance();
        db.saveUser(new Gson().fromJson(signIn.body().string(), User.class));
        db.updateUserId(signIn.headers().get("access_token"));
        db.updateMobile(signIn.headers().get("refresh_token"));

        HomeScreenActivityV2 home = Robolectric.buildActivity(HomeScreenActivityV2.class).setup().get();
        TextView points = home.findViewById(R.id.tv_rewardcount);
        TextView inboxBadge = home.findViewById(R.id.tv_notification_count);
        Backend.await(() -> points.getText().toString().equals("1,250") && inboxBadge.getText().toString().equals("1"));

        RecyclerView grid = home.findViewById(R.id.rv_large_grid);
        assertTrue(grid.getAdapter().getItemCount() > 0);
    }
}
