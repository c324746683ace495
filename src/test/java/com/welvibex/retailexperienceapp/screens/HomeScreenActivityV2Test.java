/*
 * Two home screen tests for a signed-in user against the local backend. The first waits until the
 * points count and the inbox badge show the backend's values, then checks that the large grid has
 * items. The second lets the backend's banners load, replaces them with a payload holding one
 * banner, asks the pager for page 2 and expects it to stay on page 0.
 */
package com.welvibex.retailexperienceapp.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.database.RetailDatabaseHelper;
import app.events.HomeBannerPagerAdapter;

import com.welvibex.myschneider_electrician.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Backend;
import testing.Home;

/** The home screen of a signed-in electrician shows the points and grid the backend gives. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityV2Test {

    /**
     * The open home screens are process-wide; closing them here keeps them from reaching the next
     * test.
     */
    @After
    public void closeHome() {
        Home.closeAll();
    }

    @Test
    public void signedInUserSeesPointsAndGrid() throws Exception {
        Backend.start();
        // Cleared before sign-in, so that the helper is created again and the sign-in goes into a
        // new database.
        RetailDatabaseHelper.instance = null;
        // ravi signs in as SELoginActivity stores it: the user, then its tokens.
        Backend.signIn("ravi", "Electric1");

        HomeScreenActivityV2 home = Home.open();
        TextView points = home.findViewById(R.id.tv_rewardcount);
        TextView inboxBadge = home.findViewById(R.id.tv_notification_count);
        // Both values arrive from separate backend answers, so one wait covers both of them,
        // "1,250" points and one unread message.
        Backend.await(() -> points.getText().toString().equals("1,250") && inboxBadge.getText().toString().equals("1"));

        RecyclerView grid = home.findViewById(R.id.rv_large_grid);
        assertTrue(grid.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aSingleHomeBannerIsPagedWithoutACrash() throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
        HomeScreenActivityV2 home = Home.open();
        ViewPager banners = home.findViewById(R.id.img_pager);
        // This waits until the pager's adapter is a HomeBannerPagerAdapter, which it is once the
        // banners have loaded.
        Backend.await(() -> banners.getAdapter() instanceof HomeBannerPagerAdapter); // the backend's three banners

        // The new payload replaces the three banners with one.
        home.setupHomeBanners(new JSONObject("{\"banner\":{\"banners\":[{\"file\":\"banner_solar.png\",\"bannerType\":\"documents\"}]}}"));
        // Page 2 is past the only page there is; the test expects the pager to stay on page 0
        // after its layout pass, and not to crash.
        banners.setCurrentItem(2);
        Backend.await(() -> !banners.isLayoutRequested());
        assertEquals(0, banners.getCurrentItem());
    }
}
