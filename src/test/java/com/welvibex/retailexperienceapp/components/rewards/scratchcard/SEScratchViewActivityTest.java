/*
 * Plays the home banner's deal of the day: a quiz question, then a scratch card when the answer is
 * right. openDealFromHome signs in and lays the banner pager out, then clicks the deal page and
 * waits for the quiz dialog. One test answers yes, continues to the card, scratches it and waits
 * for the backend points to rise by the card's value. The other answers no, closes the sorry page
 * and checks the points are unchanged. restore resets the points to 1250 and removes the deals and
 * transactions lists, so the quiz shows again and the sums start from the same total.
 */
package com.welvibex.retailexperienceapp.components.rewards.scratchcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.database.RetailDatabaseHelper;
import app.events.HomeBannerPagerAdapter;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Backend;
import testing.Home;

/** The home banner's deal of the day: the quiz, then the scratch card of a right answer. */
@RunWith(RobolectricTestRunner.class)
public class SEScratchViewActivityTest {

    /**
     * This is set by openDealFromHome and read by restore.
     */
    private BackendServer server;

    /** Playing the deal changed ravi's record in the backend all tests share: the seed state comes back. */
    @After
    public void restore() {
        Home.closeAll();
        RetailDatabaseHelper.instance = null;
        JsonObject ravi = server.store().findUser("ravi");
        ravi.addProperty("rewardPoints", 1250);
        ravi.getAsJsonObject("lists").remove("deals");
        ravi.getAsJsonObject("lists").remove("transactions");
    }

    /** ravi taps the deal of the day, the first home banner; the quiz of the day shows. */
    private SEQuestionsDialog openDealFromHome() throws Exception {
        server = Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
        HomeScreenActivityV2 home = Home.open();
        // The wait ends only when the banner adapter is the HomeBannerPagerAdapter, which means
        // the banners have loaded.
        Backend.await(() -> home.bannerPager.getAdapter() instanceof HomeBannerPagerAdapter);
        home.bannerPager.measure(0, 0);
        // Laying the pager out at 480 by 300 makes it create its page views; without this,
        // getChildCount is 0 and no page is clicked.
        home.bannerPager.layout(0, 0, 480, 300);
        // Clearing the earlier intents makes the next started activity the deal screen.
        shadowOf(home).clearNextStartedActivities(); // home's permission request
        for (int i = 0; i < home.bannerPager.getChildCount(); i++) {
            View page = home.bannerPager.getChildAt(i);
            // Every page with a click listener is clicked, so the test depends on the deal page
            // being the only one that has one.
            if (page.hasOnClickListeners()) { // only the deal page listens on its whole layout
                page.performClick();
            }
        }
        // The click's work is posted to the main looper, so it is idled before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent deal = shadowOf(home).getNextStartedActivity();
        assertEquals(SEScratchViewActivity.class.getName(), deal.getComponent().getClassName());
        SEScratchViewActivity screen = Robolectric.buildActivity(SEScratchViewActivity.class, deal).setup().get();
        // The quiz is a framework fragment found by its "questions_dialog" tag, and it appears
        // after setup.
        Backend.await(() -> screen.getFragmentManager().findFragmentByTag("questions_dialog") != null);
        SEQuestionsDialog quiz = (SEQuestionsDialog) screen.getFragmentManager().findFragmentByTag("questions_dialog");
        assertEquals("Should a residual current breaker be tested with its test button every month?", quiz.questionTextView.getText().toString());
        return quiz;
    }

    @Test
    public void rightAnswerWinsScratchCardWhosePointsAreAdded() throws Exception {
        SEQuestionsDialog quiz = openDealFromHome();
        // The activity is taken while the dialog is still attached, because continuing may detach
        // it.
        SEScratchViewActivity screen = (SEScratchViewActivity) quiz.getActivity();
        quiz.yesTextView.performClick();
        quiz.submitTextView.performClick();
        Backend.await(() -> quiz.correctAnswerLayout.getVisibility() == View.VISIBLE);
        quiz.continueTextView.performClick();

        TextView points = screen.findViewById(R.id.tv_points);
        assertEquals("50 Points", points.getText().toString());
        View cover = screen.findViewById(R.id.scratch_cover);
        // A single ACTION_DOWN at (20, 20) is enough to hide the cover.
        cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        assertEquals(View.GONE, cover.getVisibility());
        JsonObject ravi = server.store().findUser("ravi");
        // The seed holds 1250 points, and the 50-point card brings it to 1300; the credit reaches
        // the backend asynchronously.
        Backend.await(() -> ravi.get("rewardPoints").getAsDouble() == 1300);
    }

    @Test
    public void wrongAnswerEndsTheDealWithoutCard() throws Exception {
        SEQuestionsDialog quiz = openDealFromHome();
        quiz.noTextView.performClick();
        quiz.submitTextView.performClick();
        Backend.await(() -> quiz.wrongAnswerLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, quiz.correctAnswerLayout.getVisibility());
        quiz.sorryPageOkTextView.performClick();
        // Confirming the sorry page finishes the deal screen.
        assertTrue(quiz.getActivity().isFinishing());
        // No card is won, so the points stay at the seed's 1250.
        assertEquals(1250, server.store().findUser("ravi").get("rewardPoints").getAsDouble(), 0);
    }
}
