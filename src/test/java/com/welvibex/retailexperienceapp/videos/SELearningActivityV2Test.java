/*
 * Robolectric tests that drive the learning screen against a local backend started with
 * Backend.start and signed in as one user. Each test builds SELearningActivityV2 and finds its
 * fragments by class with fragment(). Backend calls run asynchronously, so each test polls with
 * Backend.await until a card tagged with a video title appears, which video() finds. Several tests
 * hold the monitor of server.store() while they change tabs, click stars or destroy the screen,
 * then stop the server. Those tests then check that every loading indicator still ends up GONE.
 */
package com.welvibex.retailexperienceapp.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import app.learning.LearningVideosFragment;
import app.learning.VideoListFragment;
import app.learning.PopularVideosFragment;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.videos.youtubeplayer.presentation.activity.SEYoutubePlayerActivityV1;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.Backend;

/**
 * The learning screen lists the backend's topics and videos; a favourite marked on the all
 * tab shows on the favourites tab, and a video opened in the player is counted, so it shows on the
 * popular tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SELearningActivityV2Test {

    @After
    public void forgetUser() {
        // Clears the static helper instance after each test, so one test's sign-in state is not
        // read by the next.
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void favouriteKeptAndWatchedVideoCounted() throws Exception {
        Backend.start();
        Backend.signIn("ravi", "Electric1");
        SELearningActivityV2 learning = Robolectric.buildActivity(SELearningActivityV2.class).setup().get();
        LearningVideosFragment all = fragment(learning, LearningVideosFragment.class);
        // Topics arrive from the backend after setup returns, so the test polls for the card
        // instead of asserting at once.
        Backend.await(() -> video(all.topicsContainer, "Safe isolation in 5 steps") != null);

        View star = video(all.topicsContainer, "Safe isolation in 5 steps").findViewById(R.id.iv_favaourite);
        // The star's tag records which drawable is shown: star before marking, and star_5 once the
        // click has gone through the backend.
        assertEquals(R.drawable.star, star.getTag());
        star.performClick();
        Backend.await(() -> star.getTag().equals(R.drawable.star_5));

        // Page 2 is opened before the lookup; fragment() searches every attached fragment by
        // class, not only the visible page.
        learning.viewPager.setCurrentItem(2);
        VideoListFragment favourites = fragment(learning, VideoListFragment.class);
        Backend.await(() -> video(favourites.videoContainer, "Safe isolation in 5 steps") != null);
        // This video is never starred in this test, so it must already be a favourite in the
        // backend's data for this user.
        assertNotNull(video(favourites.videoContainer, "Choosing an RCCB"));
        assertEquals(R.drawable.star_5, video(favourites.videoContainer, "Safe isolation in 5 steps")
                .findViewById(R.id.iv_favaourite).getTag());

        video(favourites.videoContainer, "Safe isolation in 5 steps").findViewById(R.id.frame_layout).performClick();
        // Robolectric only records the started Intent, so the test builds the player activity
        // itself from that Intent.
        Intent toPlayer = shadowOf(learning).getNextStartedActivity();
        assertEquals("https://www.youtube.com/watch?v=abc123", toPlayer.getStringExtra("VIDEOPLAYER"));
        Robolectric.buildActivity(SEYoutubePlayerActivityV1.class, toPlayer).setup();
        String token = RetailDatabaseHelper.getInstance().getAccessToken();
        // The popular endpoint is polled directly with the stored access token, so the check does
        // not depend on any tab's refresh.
        Backend.await(() -> popularHas(token, "video-1"));

        learning.viewPager.setCurrentItem(1);
        PopularVideosFragment popular = fragment(learning, PopularVideosFragment.class);
        Backend.await(() -> video(popular.expandLayout, "Safe isolation in 5 steps") != null);
    }

    @Test
    public void searchSaysNoVideosOrShowsEachMatchingTopicOnce() throws Exception {
        Backend.start();
        Backend.signIn("ravi", "Electric1");
        SELearningActivityV2 learning = Robolectric.buildActivity(SELearningActivityV2.class).setup().get();
        LearningVideosFragment all = fragment(learning, LearningVideosFragment.class);
        Backend.await(() -> video(all.topicsContainer, "Choosing an RCCB") != null);

        // The query is submitted and matches nothing: a toast appears, and the topics already
        // shown stay in place.
        all.searchView.setQuery("inverter", true);
        assertEquals(learning.getString(R.string.no_videos_search), ShadowToast.getTextOfLatestToast());
        assertNotNull(video(all.topicsContainer, "Choosing an RCCB"));
        // No topic is named so, but two Safety videos are: the topic shows once, with its videos.
        all.searchView.setQuery("isolation", true);
        // The count is taken before the looper is idled, because only the topic's own row is added
        // at once; its video cards come from queued main-thread work.
        assertEquals(1, all.topicsContainer.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(video(all.topicsContainer, "Safe isolation in 5 steps"));
    }

    @Test
    public void popularListRebuiltOnceAfterItsViewCameBack() throws Exception {
        Backend.start();
        Backend.signIn("ravi", "Electric1");
        SELearningActivityV2 learning = Robolectric.buildActivity(SELearningActivityV2.class).setup().get();
        PopularVideosFragment popular = fragment(learning, PopularVideosFragment.class);
        Backend.await(() -> video(popular.expandLayout, "Choosing an RCCB") != null);
        // The view goes and comes back, as a pager does with a page it keeps off screen.
        learning.getSupportFragmentManager().beginTransaction().detach(popular).commitNow();
        // commitNow detaches and reattaches synchronously, so the same fragment instance gets a
        // fresh view and rebuilds its list into it.
        learning.getSupportFragmentManager().beginTransaction().attach(popular).commitNow();
        Backend.await(() -> video(popular.expandLayout, "Choosing an RCCB") != null);

        learning.viewPager.setCurrentItem(2); // the tab change reloads the list
        // The spinner alone could be GONE before a late second load starts, so the test also waits
        // a full second before it counts rows.
        long settled = System.currentTimeMillis() + 1000;
        Backend.await(() -> System.currentTimeMillis() > settled && popular.loadingProgress.getVisibility() == View.GONE);
        assertEquals(1, popular.expandLayout.getChildCount()); // the one popular topic, once
    }

    @Test
    public void popularListShownOnceWhenItsLoadsOverlap() throws Exception {
        BackendServer server = Backend.start();
        Backend.signIn("ravi", "Electric1");
        SELearningActivityV2 learning;
        // While this lock is held, the startup load and the reload from the tab change are both in
        // flight at once. Idling the looper inside the lock flushes the main-thread work before
        // the lock is released.
        synchronized (server.store()) { // the first load still waits when the tab change reloads
            learning = Robolectric.buildActivity(SELearningActivityV2.class).setup().get();
            learning.viewPager.setCurrentItem(2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        PopularVideosFragment popular = fragment(learning, PopularVideosFragment.class);
        long settled = System.currentTimeMillis() + 1000;
        Backend.await(() -> System.currentTimeMillis() > settled && popular.loadingProgress.getVisibility() == View.GONE);
        assertEquals(1, popular.expandLayout.getChildCount()); // the one popular topic, once
    }

    @Test
    public void starsFailingAfterTheUserLeftAreLetGo() throws Exception {
        BackendServer server = Backend.start();
        Backend.signIn("ravi", "Electric1");
        ActivityController<SELearningActivityV2> screen = Robolectric.buildActivity(SELearningActivityV2.class).setup();
        // Switching to page 2 first makes all three lists load, so each one has the card before
        // any star is clicked.
        screen.get().viewPager.setCurrentItem(2);
        LearningVideosFragment all = fragment(screen.get(), LearningVideosFragment.class);
        PopularVideosFragment popular = fragment(screen.get(), PopularVideosFragment.class);
        VideoListFragment favourites = fragment(screen.get(), VideoListFragment.class);
        Backend.await(() -> video(all.topicsContainer, "Choosing an RCCB") != null
                && video(popular.expandLayout, "Choosing an RCCB") != null
                && video(favourites.videoContainer, "Choosing an RCCB") != null);
        synchronized (server.store()) { // the backend holds the stars until it goes down
            // Each click starts a request that waits on the held store. Destroying the screen and
            // stopping the server before the lock is released makes every request fail after the
            // user has left.
            video(all.topicsContainer, "Choosing an RCCB").findViewById(R.id.iv_favaourite).performClick();
            video(popular.expandLayout, "Choosing an RCCB").findViewById(R.id.iv_favaourite).performClick();
            video(favourites.videoContainer, "Choosing an RCCB").findViewById(R.id.iv_favaourite).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            screen.pause().stop().destroy();
            server.stop();
        }
        // Passes only if each fragment's failure path hides its spinner after the activity is
        // destroyed, and throws nothing on the way.
        Backend.await(() -> all.progressBar.getVisibility() == View.GONE
                && popular.loadingProgress.getVisibility() == View.GONE
                && favourites.loadingProgress.getVisibility() == View.GONE);
    }

    @Test
    public void listsFailingAfterTheUserLeftAreLetGo() throws Exception {
        BackendServer server = Backend.start();
        Backend.signIn("ravi", "Electric1");
        ActivityController<SELearningActivityV2> screen = Robolectric.buildActivity(SELearningActivityV2.class).setup();
        LearningVideosFragment all = fragment(screen.get(), LearningVideosFragment.class);
        PopularVideosFragment popular = fragment(screen.get(), PopularVideosFragment.class);
        Backend.await(() -> video(all.topicsContainer, "Choosing an RCCB") != null);
        VideoListFragment favourites;
        synchronized (server.store()) { // the backend holds every request until it goes down
            screen.get().viewPager.setCurrentItem(2); // all three lists reload
            // The favourites fragment is looked up after the tab change, as in the other tests,
            // and still inside the lock, before the screen is destroyed.
            favourites = fragment(screen.get(), VideoListFragment.class);
            shadowOf(Looper.getMainLooper()).idle();
            screen.pause().stop().destroy();
            server.stop();
        }
        Backend.await(() -> all.progressBar.getVisibility() == View.GONE
                && popular.loadingProgress.getVisibility() == View.GONE
                && favourites.loadingProgress.getVisibility() == View.GONE);
    }

    /**
     * Returns the first fragment of the given class among all those the manager holds. It throws
     * AssertionError when none is attached, so a test fails here rather than later with a null.
     */
    private static <T extends Fragment> T fragment(SELearningActivityV2 learning, Class<T> type) {
        for (Fragment f : learning.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The card of the video with that title (each card is tagged with it), or null. */
    private static View video(ViewGroup list, String title) {
        // findViewWithTag matches by equals, so a card is found when its tag is the title string.
        // A null container, as before a fragment's view exists, gives null, so await simply keeps
        // polling.
        return list == null ? null : list.findViewWithTag(title);
    }

    private static boolean popularHas(String token, String videoId) {
        try {
            // execute() runs the request synchronously, and the raw body is checked for the id as
            // a substring. Any failure, including a null body, becomes an AssertionError instead
            // of a false result.
            return RetailApi.getInstance().fetchPopularItems(token).execute().body().string().contains(videoId);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void deselectedLastTopicShowsAllUnselectedAndReloadsKeepOneSpacing() throws Exception {
        Backend.start();
        Backend.signIn("ravi", "Electric1");
        SELearningActivityV2 learning = Robolectric.buildActivity(SELearningActivityV2.class).setup().get();
        LearningVideosFragment all = fragment(learning, LearningVideosFragment.class);
        Backend.await(() -> video(all.topicsContainer, "Choosing an RCCB") != null);
        // The full topic count is kept to compare against once the chip is deselected.
        int topics = all.topicsContainer.getChildCount();

        // Opens the quick-access grid; idling the looper lets its chips be created before the
        // first one is read.
        all.quickAccessLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View chip = all.topicsGrid.getChildAt(0).findViewById(R.id.optionTextView);
        // Selecting a chip filters the topics down to that chip's topic alone.
        chip.performClick(); // selected: only its topic shows
        assertEquals(1, all.topicsContainer.getChildCount());
        chip.performClick(); // deselected: every topic shows, and none is selected
        assertEquals(topics, all.topicsContainer.getChildCount());
        assertEquals(View.GONE, all.clearAllText.getVisibility());

        all.searchView.setQuery("isolation", true);
        // A cleared query, even unsubmitted, triggers a reload. After the reload the grid must
        // still hold exactly one item decoration, so reloads must not keep adding spacing.
        all.searchView.setQuery("", false); // the cleared search reloads the topics
        Backend.await(() -> all.progressBar.getVisibility() == View.GONE);
        assertEquals(1, all.topicsGrid.getItemDecorationCount());
    }
}
