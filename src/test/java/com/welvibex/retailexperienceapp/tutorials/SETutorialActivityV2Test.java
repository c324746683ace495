/*
 * Robolectric tests of the feature walkthrough screen, reached from a home tile and from the
 * footer's Help tab. signedInHome starts the server, signs in, opens home and waits for the reward
 * count, then drops the intents home has started so far. The tile test runs the tutorial download
 * service by hand and waits for an image in the cache before the walkthrough opens; the Help test
 * opens a walkthrough with nothing downloaded. forgetUser closes the home screens and clears the
 * database helper.
 */
package com.welvibex.retailexperienceapp.tutorials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.products.SECategoryActivity;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.screens.SEHelpScreenActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Backend;
import testing.Home;

/** Feature walkthroughs, from a first tap on a home tile and from the footer's Help tab. */
@RunWith(RobolectricTestRunner.class)
public class SETutorialActivityV2Test {

    @After
    public void forgetUser() {
        Home.closeAll();
        RetailDatabaseHelper.instance = null;
    }

    private static HomeScreenActivityV2 signedInHome() throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
        HomeScreenActivityV2 home = Home.open();
        TextView points = home.findViewById(R.id.tv_rewardcount);
        // The reward count coming from the server shows that home has finished its first loads.
        Backend.await(() -> points.getText().toString().equals("1,250"));
        shadowOf(home).clearNextStartedActivities(); // home's permission request
        return home;
    }

    @Test
    public void firstTapShowsWalkthroughThenFeatureNextTapGoesStraight() throws Exception {
        HomeScreenActivityV2 home = signedInHome();
        // The tutorial download that home starts: the JSON, then each image into the cache.
        Intent download = shadowOf(home).getNextStartedService();
        // Robolectric does not run a started service by itself, so the test checks the intent's
        // target and runs the service with it.
        assertEquals(SETutorialDownloadService.class.getName(), download.getComponent().getClassName());
        // startCommand is called with flags 0 and start id 1, as for the service's first start.
        Robolectric.buildService(SETutorialDownloadService.class, download).create().startCommand(0, 1);
        File cached = new File(home.getCacheDir(), "SETUTORIALS/products_2.png");
        // This image being in the cache means the download has reached the product images that the
        // walkthrough shows.
        Backend.await(cached::exists);

        RecyclerView tiles = home.findViewById(R.id.rv_small_grid);
        // The tiles are found by tag, and the tag is the string resource id of the tile's label.
        tiles.findViewWithTag(R.string.nav_product).performClick();
        Intent walkthrough = shadowOf(home).getNextStartedActivity();
        SETutorialActivityV2 tutorial = Robolectric.buildActivity(SETutorialActivityV2.class, walkthrough).setup().get();
        // The walkthrough is built from the intent home started on this first tap instead of the
        // feature screen.
        ViewPager pages = tutorial.findViewById(R.id.pager);
        assertEquals(3, pages.getAdapter().getCount()); // the two product images, then the end page
        ImageView firstPage = (ImageView) pages.getChildAt(0);
        Backend.await(() -> firstPage.getDrawable() != null); // from the download's cache

        // Two taps on next finish the walkthrough, and it then starts the product categories
        // itself.
        tutorial.findViewById(R.id.image_next).performClick();
        tutorial.findViewById(R.id.image_next).performClick();
        assertTrue(tutorial.isFinishing());
        assertEquals(SECategoryActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());

        // A second tap on the same tile goes straight to the categories with no walkthrough.
        tiles.findViewWithTag(R.string.nav_product).performClick();
        assertEquals(SECategoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpWalkthroughBeforeDownloadHasNoPagesAndSkipCloses() throws Exception {
        HomeScreenActivityV2 home = signedInHome();
        home.findViewById(R.id.navigation_help).performClick();
        Intent tab = shadowOf(home).getNextStartedActivity();
        SEHelpScreenActivity help = Robolectric.buildActivity(SEHelpScreenActivity.class, tab).setup().get();
        RecyclerView features = help.findViewById(R.id.rv_feature_list);
        features.measure(0, 0);
        // Laid out so that the feature rows have views; position 1 is checked to be the
        // redeem-gift entry before it is tapped.
        features.layout(0, 0, 480, 1600);
        View redeem = features.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(help.getString(R.string.help_redeem_gift), ((TextView) redeem.findViewById(R.id.tv_help_feature_text)).getText().toString());
        redeem.findViewById(R.id.rl_help_feature).performClick();

        // Nothing is downloaded yet: no page, but Skip leads out.
        Intent walkthrough = shadowOf(help).getNextStartedActivity();
        SETutorialActivityV2 tutorial = Robolectric.buildActivity(SETutorialActivityV2.class, walkthrough).setup().get();
        // With no tutorial downloaded, the pager gets no adapter at all instead of an empty one.
        assertNull(((ViewPager) tutorial.findViewById(R.id.pager)).getAdapter());
        TextView skip = tutorial.findViewById(R.id.tv_skip);
        assertEquals("Skip", skip.getText().toString());
        skip.performClick();
        assertTrue(tutorial.isFinishing());
        // Skip finishes the walkthrough without starting the feature screen.
        assertNull(shadowOf(tutorial).getNextStartedActivity());
    }
}
