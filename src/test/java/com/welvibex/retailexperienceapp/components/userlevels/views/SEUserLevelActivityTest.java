/*
 * One test signs in, builds the user level screen and checks the loaded level model, the number of
 * tabs and which fragment fills the container. The database singleton is cleared both before
 * sign-in and after the test, so no session carries over from one test to another.
 */
package com.welvibex.retailexperienceapp.components.userlevels.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.userlevels.views.fragments.SEUserLevelMaintainFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Backend;

/** A signed-in electrician opens the user level screen and sees the level progress. */
@RunWith(RobolectricTestRunner.class)
public class SEUserLevelActivityTest {

    @After
    public void forgetUser() {
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void electricianSeesLevelProgress() throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");

        SEUserLevelActivity levels = Robolectric.buildActivity(SEUserLevelActivity.class).setup().get();
        // userLevels stays null until the backend's answer has been applied, so the checks wait
        // for it.
        Backend.await(() -> levels.userLevels != null);

        // 1250 points: Silver (1000) reached, a quarter of the way to Gold (2000).
        assertEquals("Silver", levels.userLevels.getCurrentUserLevel().getName());
        assertEquals("Gold", levels.userLevels.getNextUserLevel().getName());
        // Progress is a percentage of the gap between levels: (1250 − 1000) / (2000 − 1000) × 100
        // = 25.
        assertEquals(25.0, levels.userLevels.getProgress(), 0.001);
        assertEquals(2, levels.tabLayout.getTabCount());
        // Before any tab is chosen, the container holds the maintain fragment.
        assertTrue(levels.getSupportFragmentManager().findFragmentById(R.id.user_level_container)
                instanceof SEUserLevelMaintainFragment);
    }
}
