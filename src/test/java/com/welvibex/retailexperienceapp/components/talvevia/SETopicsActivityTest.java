/*
 * Robolectric tests that walk the forum against the test backend: topics to posts to a post's
 * comments with a reply, the rules screen that comes before the topics for a user who has not
 * accepted them, and, from the home tile, bookmarking, reporting, the bookmarks list and the
 * leaderboard. row finds a row by its text among the rows a RecyclerView currently has attached,
 * so tests scroll or lay out a list before searching it, and they fetch rows again after each
 * await. page picks a leaderboard fragment by its "latest" argument. forgetUser runs after every
 * test, including those that never open the home screen.
 */
package com.welvibex.retailexperienceapp.components.talvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.talvevia.models.SELeaderBoardResponse;
import com.welvibex.retailexperienceapp.components.talvevia.views.SELeaderBoardActivity;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;

import java.util.List;

import leaderboard.LatestLeaderBoardViewModel;
import leaderboard.LeaderBoardViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testing.Backend;
import testing.Home;
import testing.HomeGrid;

/**
 * Forum topics -> the posts of a topic -> a post with its comments, where a reply is written;
 * a user who has not accepted the forum rules gets them first; from the home tile, a post is
 * bookmarked, shows under bookmarks, is reported, and the leaderboard lists the authors.
 */
@RunWith(RobolectricTestRunner.class)
public class SETopicsActivityTest {

    @After
    public void forgetUser() {
        // Runs before the helper is dropped, whether or not the test called Home.open.
        Home.closeAll();
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void topicPostsDetailAndReply() throws Exception {
        Backend.start();
        Backend.signIn("ravi", "Electric1");

        SETopicsActivity topics = Robolectric.buildActivity(SETopicsActivity.class).setup().get();
        RecyclerView topicList = topics.findViewById(R.id.topicsList);
        // Waiting on the row rather than on the adapter also waits until the row is bound with its
        // text.
        Backend.await(() -> row(topicList, R.id.topicName, "Wiring and installation") != null);
        // The row is looked up again because rows can be rebound while the test waits.
        row(topicList, R.id.topicName, "Wiring and installation").performClick();

        Intent toPosts = shadowOf(topics).getNextStartedActivity();
        SEPostsActivity posts = Robolectric.buildActivity(SEPostsActivity.class, toPosts).setup().get();
        RecyclerView postList = posts.findViewById(R.id.postList);
        Backend.await(() -> row(postList, R.id.titleLabel, "Title : MCB keeps tripping") != null);
        // Two rows' bookmarks tapped before either answer: each row's spinner goes with its own answer.
        View first = row(postList, R.id.titleLabel, "Title : MCB keeps tripping");
        View second = row(postList, R.id.titleLabel, "Title : Earthing for a new flat");
        first.findViewById(R.id.icon_bookmark).performClick();
        second.findViewById(R.id.icon_bookmark).performClick();
        // Both rows were held from before the taps, so each spinner is checked on its own row; the
        // wait ends only when both answers have hidden both spinners.
        Backend.await(() -> first.findViewById(R.id.pb_loading_progress).getVisibility() == View.GONE
                && second.findViewById(R.id.pb_loading_progress).getVisibility() == View.GONE);
        row(postList, R.id.titleLabel, "Title : MCB keeps tripping").performClick();

        Intent toDetail = shadowOf(posts).getNextStartedActivity();
        SEPostDetailActivity detail = Robolectric.buildActivity(SEPostDetailActivity.class, toDetail).setup().get();
        RecyclerView comments = detail.findViewById(R.id.commentList);
        Backend.await(() -> row(comments, R.id.commentDataTextView, "Use a C curve MCB for inductive loads.") != null);
        // The detail screen shows the post's full description, not only its title.
        assertEquals("A 16A MCB trips whenever the geyser starts. Which curve should I use?",
                ((TextView) detail.findViewById(R.id.postshortTextView)).getText().toString());

        // Tapping a comment's reply icon turns the next send into a reply to that comment.
        row(comments, R.id.commentDataTextView, "Use a C curve MCB for inductive loads.").findViewById(R.id.replyIcon).performClick();
        ((EditText) detail.findViewById(R.id.message_input)).setText("Thanks, a C16 fixed it.");
        detail.findViewById(R.id.send_button).performClick();
        Backend.await(() -> {
            // The reply is sought near the end of the list; scrolling attaches that row, since row
            // only sees attached children.
            comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);
            return row(comments, R.id.commentDataTextView, "Thanks, a C16 fixed it.") != null;
        });
        // The input keeps its focus: the next message is a new comment (newest first), not a reply.
        ((EditText) detail.findViewById(R.id.message_input)).setText("Does a C16 suit a 2 kW geyser?");
        detail.findViewById(R.id.send_button).performClick();
        Backend.await(() -> {
            // New top-level comments come first, so the list is scrolled to the top; the
            // reply-icon check tells a top-level comment from a reply.
            comments.scrollToPosition(0);
            View newest = row(comments, R.id.commentDataTextView, "Does a C16 suit a 2 kW geyser?");
            return newest != null && newest.findViewById(R.id.replyIcon) != null;
        });
    }

    @Test
    public void forumRulesComeFirstThenTopics() throws Exception {
        Backend.start();
        // meera has not accepted the forum rules, so the topics screen sends her to the rules
        // first.
        Backend.signIn("meera", "Retail2024");
        ActivityController<SETopicsActivity> controller = Robolectric.buildActivity(SETopicsActivity.class).setup();
        SETopicsActivity topics = controller.get();
        // The rules check needs a backend answer, so the test polls for the started-for-result
        // intent.
        Backend.await(() -> shadowOf(topics).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toRules = shadowOf(topics).getNextStartedActivityForResult();
        assertEquals(SEForumTermsConditionsActivity.class.getName(), toRules.intent.getComponent().getClassName());
        // Paused while the rules screen is in front, so the result below arrives before resume, as
        // it would on a device.
        controller.pause();

        SEForumTermsConditionsActivity rules = Robolectric.buildActivity(SEForumTermsConditionsActivity.class, toRules.intent).setup().get();
        rules.findViewById(R.id.btn_login).performClick();
        // The accept button finishes the rules screen only after the backend answer.
        Backend.await(rules::isFinishing);
        // The rules screen's own result code is passed back, so the topics screen reacts to what
        // accepting set.
        shadowOf(topics).receiveResult(toRules.intent, shadowOf(rules).getResultCode(), null);
        controller.resume();

        RecyclerView topicList = topics.findViewById(R.id.topicsList);
        Backend.await(() -> row(topicList, R.id.topicName, "Wiring and installation") != null);
    }

    @Test
    public void fromHomeTileBookmarkReportAndLeaders() throws Exception {
        Backend.start();
        Backend.signIn("ravi", "Electric1");
        HomeScreenActivityV2 home = Home.open();
        // Opening home starts other screens of its own; the test waits for terms acceptance, then
        // clears those intents, so the next started intent is the one the tile opens.
        Backend.await(() -> home.termsAccepted);
        shadowOf(home).clearNextStartedActivities();
        HomeGrid.tap(home, R.id.rv_large_grid, home.getString(R.string.talvevia));
        SETopicsActivity topics = Robolectric.buildActivity(SETopicsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView topicList = topics.findViewById(R.id.topicsList);
        Backend.await(() -> row(topicList, R.id.topicName, "Wiring and installation") != null);
        row(topicList, R.id.topicName, "Wiring and installation").performClick();
        SEPostsActivity posts = Robolectric.buildActivity(SEPostsActivity.class, shadowOf(topics).getNextStartedActivity()).setup().get();
        RecyclerView postList = posts.findViewById(R.id.postList);
        Backend.await(() -> row(postList, R.id.titleLabel, "Title : MCB keeps tripping") != null);
        row(postList, R.id.titleLabel, "Title : MCB keeps tripping").performClick();
        SEPostDetailActivity detail = Robolectric.buildActivity(SEPostDetailActivity.class, shadowOf(posts).getNextStartedActivity()).setup().get();
        TextView description = detail.findViewById(R.id.postshortTextView);
        // The post must have loaded before it is bookmarked or reported.
        Backend.await(() -> description.getText().length() > 0);

        detail.bookmarkIcon.performClick();
        Backend.await(() -> detail.isBookmarked);
        detail.reportIcon.performClick();
        Backend.await(() -> detail.reportDialogFragment.adapter != null);
        RecyclerView options = detail.reportDialogFragment.reportList;
        // Three report options; the third is scrolled to and the list laid out in a 1000 by 1000
        // box so its view holder exists.
        assertEquals(3, options.getAdapter().getItemCount());
        options.scrollToPosition(2);
        options.measure(0, 0);
        options.layout(0, 0, 1000, 1000);
        options.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.reportOptionsRadioButton).performClick();
        // Clearing earlier toasts makes the zero count below cover only what the OK button
        // produced.
        ShadowToast.reset();
        detail.reportDialogFragment.okButton.performClick();
        // The dialog tagged "create_report_post" is gone once the report has been sent.
        Backend.await(() -> detail.getSupportFragmentManager().findFragmentByTag("create_report_post") == null);
        assertEquals(0, ShadowToast.shownToastCount());

        // The topics screen is still alive here, so its bookmarks button opens the list, which
        // must now hold the bookmarked post.
        topics.findViewById(R.id.bookmark_now).performClick();
        SEBookmarksActivity bookmarks = Robolectric.buildActivity(SEBookmarksActivity.class, shadowOf(topics).getNextStartedActivity()).setup().get();
        RecyclerView bookmarked = bookmarks.findViewById(R.id.rv_bookmarks);
        Backend.await(() -> row(bookmarked, R.id.tv_title, "Title : MCB keeps tripping") != null);

        topics.findViewById(R.id.leader_board).performClick();
        SELeaderBoardActivity leaders = Robolectric.buildActivity(SELeaderBoardActivity.class, shadowOf(topics).getNextStartedActivity()).setup().get();
        // ViewModelProvider on a page returns the view model that page already made, so the test
        // watches the same LiveData the page fills.
        LiveData<List<SELeaderBoardResponse>> allTime = new ViewModelProvider(page(leaders, false)).get(LeaderBoardViewModel.class).getLeaderBoards();
        LiveData<List<SELeaderBoardResponse>> latest = new ViewModelProvider(page(leaders, true)).get(LatestLeaderBoardViewModel.class).getLatestBoards();
        Backend.await(() -> allTime.getValue() != null && latest.getValue() != null);
        // Most posts, comments and replies first; the seeded ones are older than 30 days.
        assertEquals("SparkyAnil", ((ListView) page(leaders, false).getView()).getItemAtPosition(0));
        for (SELeaderBoardResponse leader : latest.getValue()) assertNotEquals("SparkyAnil", leader.getmNickname());
    }

    /** The leaderboard's page of all time or of the last 30 days. */
    private static Fragment page(SELeaderBoardActivity leaders, boolean latest) {
        // requireArguments throws for a fragment with no arguments, so every fragment in this
        // manager must carry the "latest" flag.
        for (Fragment f : leaders.getSupportFragmentManager().getFragments()) {
            if (f.requireArguments().getBoolean("latest") == latest) return f;
        }
        // If neither page is found the AssertionError fails the test.
        throw new AssertionError("no page");
    }

    /** The shown row of the list whose view {@code id} reads {@code text}, or null. */
    private static View row(RecyclerView list, int id, String text) {
        // Only attached rows are children, so a row scrolled out of view or not yet laid out gives
        // null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            // A child without the given view, such as a row of another type, is skipped; the row's
            // root is returned so callers can find its other views.
            if (view != null && view.getText().toString().equals(text)) return list.getChildAt(i);
        }
        return null;
    }
}
