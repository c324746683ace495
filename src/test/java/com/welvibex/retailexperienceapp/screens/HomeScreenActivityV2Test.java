package com.welvibex.retailexperienceapp.screens;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Backend;

/** J09: the home screen of a signed-in electrician shows the points and grid the backend gives. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityV2Test {

    @Test
    public void signedInUserSeesPointsAndGrid() throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        // ravi signs in as SELoginActivity stores it: the user, then its tokens.
        Backend.signIn("ravi", "Electric1");

        HomeScreenActivityV2 home = Robolectric.buildActivity(HomeScreenActivityV2.class).setup().get();
        TextView points = home.findViewById(R.id.tv_rewardcount);
        TextView inboxBadge = home.findViewById(R.id.tv_notification_count);
        Backend.await(() -> points.getText().toString().equals("1,250") && inboxBadge.getText().toString().equals("1"));

        RecyclerView grid = home.findViewById(R.id.rv_large_grid);
        assertTrue(grid.getAdapter().getItemCount() > 0);
    }
}
