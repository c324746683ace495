/*
 * Robolectric tests of the notification inbox and its details screen against the test backend,
 * each signing in ravi first. The inbox's adapter exposes a fragment and a tab value for each tab,
 * which the tests read after waiting for the notifications to load. Rows are tapped only after the
 * RecyclerView is measured and laid out, and each next screen is built from the Intent the last
 * one started. One test marks a program notice unread in the backend store and sets it back in a
 * finally block. Another holds the store's lock so that requests stay pending while a dialog is
 * closed and the server is stopped.
 */
package com.welvibex.retailexperienceapp.components.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.database.RetailDatabaseHelper;
import app.notifications.NotificationsFragment;
import app.notifications.PromotionalNotificationFragment;
import app.programs.ui.ProgramNotificationDialog;
import backend.BackendServer;
import backend.Store;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.settings.SESettingsActivity;
import com.welvibex.retailexperienceapp.programs.SEProgramEnrollActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import testing.Backend;

/** The inbox lists the user's notifications, a tap opens the details, whose button routes on. */
@RunWith(RobolectricTestRunner.class)
public class SENotificationActivityTest {

    @After
    public void forgetUser() {
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void inboxOpensDetailsThatRouteToSettings() throws Exception {
        Backend.start();
        // ravi signs in as SELoginActivity stores it: the user, then its tokens.
        Backend.signIn("ravi", "Electric1");

        SENotificationActivity inbox = Robolectric.buildActivity(SENotificationActivity.class).setup().get();
        inbox.tabLayout.getTabAt(2).select(); // "Promotions"
        PromotionalNotificationFragment promotions = (PromotionalNotificationFragment) inbox.getAdapter().getFragments().get(2);
        // The promotions load after the tab is shown, so the test waits for the single
        // notification.
        Backend.await(() -> promotions.notifications.size() == 1);
        assertEquals("Points credited", promotions.notifications.get(0).getTitle());
        assertEquals(1, (int) inbox.getAdapter().getTabIds().get(0)); // unread, of all types
        assertEquals(0, (int) inbox.getAdapter().getTabIds().get(2)); // this one was read

        RecyclerView list = promotions.recyclerView;
        // Measuring and laying out the list creates its view holders;
        // findViewHolderForAdapterPosition returns only a row that has been laid out.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(inbox).getNextStartedActivity();
        assertEquals(SENotificationDetailsActivity.class.getName(), details.getComponent().getClassName());

        SENotificationDetailsActivity screen = Robolectric.buildActivity(SENotificationDetailsActivity.class, details).setup().get();
        TextView title = screen.findViewById(R.id.tv_title_notif);
        // The details load after the screen opens, so the title is awaited.
        Backend.await(() -> title.getText().toString().equals("Points credited"));
        screen.findViewById(R.id.bt_call_to_action).performClick();
        assertEquals(SESettingsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnDetailsOpenedFromAPushLeavesForTheInbox() throws Exception {
        Backend.start();
        Backend.signIn("ravi", "Electric1");
        // A tap on the push of "Points credited" (already read) opens the details as the only screen of the task.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SENotificationDetailsActivity.class).putExtra("bundle_notification_id", "note-2");
        SENotificationDetailsActivity screen = Robolectric.buildActivity(SENotificationDetailsActivity.class, push).setup().get();
        // Details opened with no inbox under them start the inbox on back and finish.
        screen.onBackPressed();
        assertEquals(SENotificationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unreadProgramNoticeInAllTabOpensTheProgram() throws Exception {
        Store store = Backend.start().store();
        JsonObject notice = null;
        // The last program notice among ravi's notifications is the one kept; if there were none,
        // notice would stay null and the next line would throw.
        for (JsonElement n : store.list(store.findUser("ravi"), "notifications")) {
            if ("program".equals(Store.str(n.getAsJsonObject(), "notificationType"))) notice = n.getAsJsonObject();
        }
        // The change is made on the store's own object, so the finally block below sets read back
        // even when an assertion fails.
        notice.addProperty("read", false); // a new program notice; ravi, an electrician, has no Programs tab
        String id = Store.str(notice, "_id");
        try {
            Backend.signIn("ravi", "Electric1");
            SENotificationActivity inbox = Robolectric.buildActivity(SENotificationActivity.class).setup().get();
            NotificationsFragment all = (NotificationsFragment) inbox.getAdapter().getFragments().get(0);
            // The user pulls the All tab down to refresh it.
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(all.swipeRefresh, "mListener")).onRefresh();
            // The refreshed All tab lists the notice once the reload returns.
            Backend.await(() -> all.notifications.stream().anyMatch(n -> id.equals(n.get_id())));
            RecyclerView list = all.recyclerView;
            list.measure(0, 0);
            list.layout(0, 0, 480, 1600);
            // The notice's position is found by id because its place among all the notifications
            // is not fixed.
            int row = 0;
            while (!id.equals(all.notifications.get(row).get_id())) row++;
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
            // Tapping an unread program notice opens the program enrolment screen.
            assertEquals(SEProgramEnrollActivity.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
        } finally {
            notice.addProperty("read", true);
        }
    }

    @Test
    public void programNoticeClosedBeforeItsProgramFailsToLoad() throws Exception {
        BackendServer server = Backend.start();
        Backend.signIn("ravi", "Electric1");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SENotificationActivity.class)
                .putExtra("BUNDLE_NOTIFICATION_FOR", "Target Achieved").putExtra("BUNDLE_PROGRAM_ID", "program-1");
        ProgramNotificationDialog dialog;
        synchronized (server.store()) { // the backend holds every request until it goes down
            SENotificationActivity inbox = Robolectric.buildActivity(SENotificationActivity.class, push).setup().get();
            // The push extras make the inbox show the program dialog under the tag program_dialog.
            dialog = (ProgramNotificationDialog) inbox.getSupportFragmentManager().findFragmentByTag("program_dialog");
            // The dialog is closed while its program request is still held by the backend.
            dialog.backButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Stopped while the lock is still held, so the held request fails instead of getting
            // an answer.
            server.stop();
        }
        // The failed load hides the progress bar of the dialog that was already closed.
        Backend.await(() -> dialog.progressBar.getVisibility() == View.GONE);
    }
}
