package com.welvibex.retailexperienceapp.components.talvevia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import testing.Backend;

/**
 * J47: forum topics -> the posts of a topic -> a post with its comments, where a reply is written;
 * a user who has not accepted the forum rules gets them first.
 */
@RunWith(RobolectricTestRunner.class)
public class SETopicsActivityTest {

    @After
    public void forgetUser() {
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void topicPostsDetailAndReply() throws Exception {
        Backend.start();
        Backend.signIn("ravi", "Electric1");

        SETopicsActivity topics = Robolectric.buildActivity(SETopicsActivity.class).setup().get();
        RecyclerView topicList = topics.findViewById(R.id.topicsList);
        Backend.await(() -> row(topicList, R.id.topicName, "Wiring and installation") != null);
        row(topicList, R.id.topicName, "Wiring and installation").performClick();

        Intent toPosts = shadowOf(topics).getNextStartedActivity();
        SEPostsActivity posts = Robolectric.buildActivity(SEPostsActivity.class, toPosts).setup().get();
        RecyclerView postList = posts.findViewById(R.id.postList);
        Backend.await(() -> row(postList, R.id.titleLabel, "Title : MCB keeps tripping") != null);
        row(postList, R.id.titleLabel, "Title : MCB keeps tripping").performClick();

        Intent toDetail = shadowOf(posts).getNextStartedActivity();
        SEPostDetailActivity detail = Robolectric.buildActivity(SEPostDetailActivity.class, toDetail).setup().get();
        RecyclerView comments = detail.findViewById(R.id.commentList);
        Backend.await(() -> row(comments, R.id.commentDataTextView, "Use a C curve MCB for inductive loads.") != null);
        assertEquals("A 16A MCB trips whenever the geyser starts. Which curve should I use?",
                ((TextView) detail.findViewById(R.id.postshortTextView)).getText().toString());

        row(comments, R.id.commentDataTextView, "Use a C curve MCB for inductive loads.").findViewById(R.id.replyIcon).performClick();
        ((EditText) detail.findViewById(R.id.message_input)).setText("Thanks, a C16 fixed it.");
        detail.findViewById(R.id.send_button).performClick();
        Backend.await(() -> {
            comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);
            return row(comments, R.id.commentDataTextView, "Thanks, a C16 fixed it.") != null;
        });
    }

    @Test
    public void forumRulesComeFirstThenTopics() throws Exception {
        Backend.start();
        Backend.signIn("meera", "Retail2024");
        ActivityController<SETopicsActivity> controller = Robolectric.buildActivity(SETopicsActivity.class).setup();
        SETopicsActivity topics = controller.get();
        Backend.await(() -> shadowOf(topics).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toRules = shadowOf(topics).getNextStartedActivityForResult();
        assertEquals(SEForumTermsConditionsActivity.class.getName(), toRules.intent.getComponent().getClassName());
        controller.pause();

        SEForumTermsConditionsActivity rules = Robolectric.buildActivity(SEForumTermsConditionsActivity.class, toRules.intent).setup().get();
        rules.findViewById(R.id.btn_login).performClick();
        Backend.await(rules::isFinishing);
        shadowOf(topics).receiveResult(toRules.intent, shadowOf(rules).getResultCode(), null);
        controller.resume();

        RecyclerView topicList = topics.findViewById(R.id.topicsList);
        Backend.await(() -> row(topicList, R.id.topicName, "Wiring and installation") != null);
    }

    /** The shown row of the list whose view {@code id} reads {@code text}, or null. */
    private static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null && view.getText().toString().equals(text)) return list.getChildAt(i);
        }
        return null;
    }
}
