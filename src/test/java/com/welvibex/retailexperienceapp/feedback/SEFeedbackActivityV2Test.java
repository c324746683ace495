/*
 * Robolectric tests that drive SEFeedbackActivityV2 against the test backend. Each test signs in
 * through Backend or Uploads, builds the activity, clicks its form, then polls with Backend.await
 * until the fragments reach the expected state. Several tests hold the store's monitor in a
 * synchronized block. Per their comments, the backend then keeps each request waiting, so a
 * request is still open while the screen is destroyed, recreated or scrolled, and server.stop
 * makes it fail afterwards. The fragment helper picks FeedbackFragment or FeedbackResponseFragment
 * out of the activity so tests can read their fields directly.
 */
package com.welvibex.retailexperienceapp.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import backend.Store;
import feedback.FeedbackFragment;
import feedback.FeedbackResponseFragment;

import com.google.gson.JsonObject;
import com.welvibex.myschneider_electrician.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import testing.Backend;
import testing.Uploads;

/** An issue sent from the feedback tab shows up in the history tab. */
@RunWith(RobolectricTestRunner.class)
public class SEFeedbackActivityV2Test {
    /**
     * Read when JUnit creates the test instance, before a test's Uploads.signIn switches to an
     * Indonesian locale, so the after-hook can hand the device's own locale back.
     */
    private final Locale deviceLocale = Locale.getDefault();

    /**
     * JUnit runs this after every test, failed ones included, so the next test does not start with
     * another locale or process state.
     */
    @After
    public void forgetUser() {
        Uploads.endProcess(deviceLocale);
    }

    @Test
    public void sentIssueAppearsInHistory() throws Exception {
        Backend.start();
        Backend.signIn("ravi", "Electric1");

        SEFeedbackActivityV2 activity = Robolectric.buildActivity(SEFeedbackActivityV2.class).setup().get();
        RecyclerView history = activity.findViewById(R.id.rv_feedback_response);
        // Waits for the history tab to attach an adapter before sending, so the row checks below
        // read a list that is already set up.
        Backend.await(() -> history.getAdapter() != null);
        // Choosing the issue type is what makes et_issue_comment the field whose text is sent.
        activity.findViewById(R.id.radioButton_issue).performClick();
        ((EditText) activity.findViewById(R.id.et_issue_comment)).setText("Scanner does not read the QR code");
        activity.findViewById(R.id.btn_submit).performClick();
        // The toast appears only after the backend answers, so the test polls instead of asserting
        // at once.
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());

        // After a successful send the pager moves to index 1, the history tab.
        assertEquals(1, activity.viewPager.getCurrentItem());
        // The history refills asynchronously; the new issue is expected at position 0, ahead of
        // any older entries.
        Backend.await(() -> history.getChildCount() > 0);
        View first = history.getChildAt(0);
        assertEquals("Scanner does not read the QR code", ((TextView) first.findViewById(R.id.txt_issue_descrip)).getText().toString());
        // The type cell shows the localized issue_type_str resource, so the expected text comes
        // from the same resource rather than a literal.
        assertEquals(activity.getString(R.string.issue_type_str), ((TextView) first.findViewById(R.id.txt_issue_type)).getText().toString());
    }

    @Test
    public void switchingTypeRemovesAttachmentsOnlyWhenConfirmed() throws Exception {
        Uploads.signIn(new Locale("in", "ID")); // in Indonesia the form takes attachments
        SEFeedbackActivityV2 activity = Robolectric.buildActivity(SEFeedbackActivityV2.class).setup().get();
        FeedbackFragment form = fragment(activity, FeedbackFragment.class);
        // The attachment count is the value Uploads.pickPicture is given to check after picking
        // through the upload button.
        Uploads.pickPicture(activity, activity.findViewById(R.id.tv_btn_upload), form.attachments::size);

        activity.findViewById(R.id.radioButton_issue).performClick();
        // Switching type opens a confirmation; answering No (tvNo) must leave the one attachment
        // in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNo).performClick();
        assertEquals(1, form.attachments.size());
        activity.findViewById(R.id.radioButton_suggestion).performClick();
        // Answering Yes on the next switch must clear the attachments.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertEquals(0, form.attachments.size());
    }

    @Test
    public void rejectedSubmitUnblocksTheScreen() throws Exception {
        // Keeping the store lets the test change server-side data behind the app's back.
        Store store = Backend.start().store();
        Backend.signIn("ravi", "Electric1");
        SEFeedbackActivityV2 activity = Robolectric.buildActivity(SEFeedbackActivityV2.class).setup().get();
        FeedbackFragment form = fragment(activity, FeedbackFragment.class);
        // Revoking every session of ravi makes the next submit fail on the server while the app
        // still holds its token.
        store.revokeAll(store.findUser("ravi")); // the password was reset on another device
        ((EditText) activity.findViewById(R.id.et_suggestion_comment)).setText("More videos please");
        activity.findViewById(R.id.btn_submit).performClick();
        // Waits for both the error toast and the hidden progress bar, since they can arrive in
        // either order.
        Backend.await(() -> ShadowToast.getLatestToast() != null && form.progressBar.getVisibility() == View.GONE);
        // The bitwise AND is 0 only when FLAG_NOT_TOUCHABLE is cleared from the window flags,
        // meaning the screen takes touches again after the failure.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void requestsFailingAfterTheUserLeftAreLetGo() throws Exception {
        BackendServer server = Backend.start();
        Backend.signIn("ravi", "Electric1");
        FeedbackFragment form;
        FeedbackResponseFragment history;
        synchronized (server.store()) { // the backend holds every request until it goes down
            ActivityController<SEFeedbackActivityV2> screen = Robolectric.buildActivity(SEFeedbackActivityV2.class).setup();
            form = fragment(screen.get(), FeedbackFragment.class);
            history = fragment(screen.get(), FeedbackResponseFragment.class);
            ((EditText) screen.get().findViewById(R.id.et_suggestion_comment)).setText("More videos please");
            screen.get().findViewById(R.id.btn_submit).performClick();
            // Idling the main looper dispatches the submit and the history load, so both are
            // waiting on the backend before teardown.
            shadowOf(Looper.getMainLooper()).idle();
            // The fragments are destroyed while both requests are still open; form and history
            // keep references to the old instances.
            screen.pause().stop().destroy();
            // Stopping the server inside the block means the waiting requests fail only once the
            // block releases the monitor, after the screen is gone.
            server.stop();
        }
        // Both progress bars must still end hidden when the failures reach the destroyed
        // fragments.
        Backend.await(() -> form.progressBar.getVisibility() == View.GONE
                && history.progressBar.getVisibility() == View.GONE);
    }

    @Test
    public void uploadFailingAfterTheScreenTurnedIsLetGo() throws Exception {
        Uploads.signIn(new Locale("in", "ID")); // in Indonesia the form takes attachments
        BackendServer server = Backend.start();
        ActivityController<SEFeedbackActivityV2> screen = Robolectric.buildActivity(SEFeedbackActivityV2.class).setup();
        FeedbackFragment form = fragment(screen.get(), FeedbackFragment.class);
        synchronized (server.store()) { // the backend holds every request until it goes down
            Uploads.pickPicture(screen.get(), screen.get().findViewById(R.id.tv_btn_upload),
                    () -> form.uploadDialog != null && form.uploadDialog.isShowing() ? 1 : 0);
            // recreate replaces the activity and its fragments; form still points to the old
            // FeedbackFragment, whose dialog is checked below.
            screen.recreate(); // the user turns the phone while the file uploads
            server.stop();
        }
        Backend.await(() -> !form.uploadDialog.isShowing());
    }

    @Test
    public void laterPagesLoadAndAFailedPageIsAskedAgain() throws Exception {
        BackendServer server = Backend.start();
        Backend.signIn("ravi", "Electric1");
        // 21 entries at 10 per page give pages of 10, 10 and 1.
        sendFeedback(server.store(), 21); // three pages
        SEFeedbackActivityV2 activity = Robolectric.buildActivity(SEFeedbackActivityV2.class).setup().get();
        FeedbackResponseFragment history = fragment(activity, FeedbackResponseFragment.class);
        Backend.await(() -> history.feedbackList != null && history.feedbackList.size() == 10);
        // Scrolling 100,000 px overshoots to the end of the list, which triggers the next page
        // request.
        history.recyclerView.scrollBy(0, 100_000); // to the list's end: page 2
        // Requiring no null entry as well as 20 entries makes sure page 2 has settled, not merely
        // grown.
        Backend.await(() -> history.feedbackList.size() == 20 && !history.feedbackList.contains(null));

        synchronized (server.store()) { // the backend holds every request until it goes down
            history.recyclerView.scrollBy(0, 100_000); // to the list's end: page 3
            // Idling sends the page 3 request while the backend is held, so it fails when the
            // server stops.
            shadowOf(Looper.getMainLooper()).idle();
            server.stop();
        }
        // The loading row goes, and the next scroll to the end asks for page 3 again.
        Backend.await(() -> history.feedbackList.size() == 20 && history.adapter.getItemCount() == 20);
        // The page counter stays at 2 after the failure, so page 3 is the one asked for again.
        assertEquals(2, history.page);
        // The adapter's loading flag must be cleared as well, not only its extra row.
        assertFalse(history.adapter.loading);
    }

    @Test
    public void historyReloadedAfterASubmitAsksForOnePageAtATime() throws Exception {
        BackendServer server = Backend.start();
        Backend.signIn("ravi", "Electric1");
        // Ten entries fill exactly one page; with the suggestion sent below, the history holds 11,
        // so page 2 has one entry.
        sendFeedback(server.store(), 10);
        SEFeedbackActivityV2 activity = Robolectric.buildActivity(SEFeedbackActivityV2.class).setup().get();
        FeedbackResponseFragment history = fragment(activity, FeedbackResponseFragment.class);
        Backend.await(() -> history.adapter != null);
        // A submit reloads the history with a new adapter; the old reference shows when that swap
        // has happened.
        Object before = history.adapter;
        ((EditText) activity.findViewById(R.id.et_suggestion_comment)).setText("More videos please");
        activity.findViewById(R.id.btn_submit).performClick();
        Backend.await(() -> history.adapter != before && history.feedbackList.size() == 10);

        synchronized (server.store()) { // the backend holds every request until the block ends
            // Both scrolls happen while the backend answers nothing, so the second one reaches the
            // loading row while the page 2 request is still open.
            history.recyclerView.scrollBy(0, 100_000); // to the list's end: page 2
            shadowOf(Looper.getMainLooper()).idle();
            history.recyclerView.scrollBy(0, 100_000); // and on to its loading row
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Page 2 alone was asked for, not page 3 beside it.
        Backend.await(() -> history.feedbackList.size() == 11 && !history.feedbackList.contains(null));
        // page equal to 2 means only one more page was requested; a request for page 3 as well
        // would have moved it to 3.
        assertEquals(2, history.page);
    }

    /** The user sent this many suggestions before. */
    private static void sendFeedback(Store store, int count) {
        // Each suggestion is added straight to ravi's "feedback" list in the store, numbered from
        // 1, so the app sees it on its first history load.
        for (int i = 1; i <= count; i++) {
            JsonObject f = new JsonObject();
            f.addProperty("feedback", "Suggestion " + i);
            f.addProperty("feedbackType", "Suggestion");
            store.list(store.findUser("ravi"), "feedback").add(f);
        }
    }

    /**
     * Returns the first attached fragment that is an instance of type, in the fragment manager's
     * order, or null when none is attached.
     */
    private static <T extends Fragment> T fragment(SEFeedbackActivityV2 feedback, Class<T> type) {
        for (Fragment f : feedback.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }
}
