/*
 * Robolectric tests for the electrician programs screens: the active list, enrolment, the enrolled
 * row's sell-in chart and details, paging of the active and history lists, and a program push.
 * Each test signs in against the test backend and polls with Backend.await, because every screen
 * fills from backend replies. The paging test writes an enlarged copy of the seed file and points
 * the backend at it through the backend.seed system property before starting it. forgetUser clears
 * that property and the database helper singleton, so the next test starts from the default seed.
 */
package com.welvibex.retailexperienceapp.programs;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;
import app.programs.ProgramHistoryAdapter;
import backend.BackendServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.pushnotifications.SENotificationDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import testing.Backend;
import testing.Push;

/** An electrician opens an active program from the programs list and enrols in it. */
@RunWith(RobolectricTestRunner.class)
public class SEProgramsActivityTest {

    @After
    public void forgetUser() {
        RetailDatabaseHelper.instance = null;
        System.clearProperty("backend.seed");
    }

    @Test
    public void electricianEnrolsInActiveProgram() throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");

        SEProgramsActivity programs = Robolectric.buildActivity(SEProgramsActivity.class).setup().get();
        RecyclerView list = programs.findViewById(R.id.rv_active_programs);
        // Waits until row 0 has a holder, because the list fills from a backend reply.
        Backend.await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Installer loyalty", ((TextView) row.itemView.findViewById(R.id.tv_program_title)).getText().toString());
        row.itemView.findViewById(R.id.tv_view_more).performClick();
        Intent toEnrol = shadowOf(programs).getNextStartedActivity();

        SEProgramEnrollActivity enrol = Robolectric.buildActivity(SEProgramEnrollActivity.class, toEnrol).setup().get();
        TextView description = enrol.findViewById(R.id.tv_program_desc);
        Backend.await(() -> description.getText().toString().startsWith("Install circuit breakers"));
        // The program's details arrive: its distributors fill the picker.
        Backend.await(() -> enrol.distributorSpinner.items != null);
        enrol.findViewById(R.id.btn_program_enroll).performClick();
        // The confirmation is a framework DialogFragment tagged "enroll_confirm", shown after the
        // click is handled.
        Backend.await(() -> enrol.getFragmentManager().findFragmentByTag("enroll_confirm") != null);
        DialogFragment confirm = (DialogFragment) enrol.getFragmentManager().findFragmentByTag("enroll_confirm");
        // The confirmation names the distributor chosen by default, the program's first.
        assertEquals("Bharat Electricals\n", ((TextView) confirm.getView().findViewById(R.id.tv_chosen_distributors_value)).getText().toString());
        confirm.getView().findViewById(R.id.tv_confirm).performClick();
        Backend.await(() -> enrol.getFragmentManager().findFragmentByTag("redeem_success") != null);
        DialogFragment success = (DialogFragment) enrol.getFragmentManager().findFragmentByTag("redeem_success");
        assertEquals("You are enrolled in Installer loyalty",
                ((TextView) success.getView().findViewById(R.id.tv_status)).getText().toString());

        // The list again: the enrolled row opens its sell-in progress and its details.
        SEProgramsActivity after = Robolectric.buildActivity(SEProgramsActivity.class).setup().get();
        RecyclerView enrolled = after.findViewById(R.id.rv_active_programs);
        Backend.await(() -> enrolled.getAdapter() != null && enrolled.findViewHolderForAdapterPosition(0) != null);
        View row2 = enrolled.findViewHolderForAdapterPosition(0).itemView;
        row2.findViewById(R.id.iv_graph_dropdown).performClick();
        // Idling runs the transaction that puts the sell-in fragment into the row.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup graph = row2.findViewById(R.id.ll_sellin_graph);
        assertEquals(View.VISIBLE, graph.getVisibility());
        // The sell-in fragment's chart is in the row.
        assertTrue(((ViewGroup) graph.getChildAt(0)).getChildAt(0).findViewById(R.id.barChart) != null);
        row2.findViewById(R.id.tv_view_details).performClick();
        SEProgramsHistoryDetailsActivity details = Robolectric.buildActivity(SEProgramsHistoryDetailsActivity.class,
                shadowOf(after).getNextStartedActivity()).setup().get();
        Backend.await(() -> details.findViewById(R.id.ProgressBar).getVisibility() == View.GONE);
        // The title text may appear in more than one view of the details layout; only the one on
        // screen counts.
        assertEquals("Installer loyalty", visibleTitle(details.getWindow().getDecorView()));
    }

    @Test
    public void listsFailingToLoadAfterTheUserLeftEndTheirSpinners() throws Exception {
        BackendServer server = Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
        SEProgramsActiveFragment active;
        SEProgramsHistoryFragment history;
        synchronized (server.store()) { // the backend holds every request until it goes down
            ActivityController<SEProgramsActivity> programs = Robolectric.buildActivity(SEProgramsActivity.class).setup();
            // The active fragment is expected first and the history fragment second among the
            // activity's fragments.
            active = (SEProgramsActiveFragment) programs.get().getSupportFragmentManager().getFragments().get(0);
            history = (SEProgramsHistoryFragment) programs.get().getSupportFragmentManager().getFragments().get(1);
            // Idling sends both list loads while the backend is held.
            shadowOf(Looper.getMainLooper()).idle();
            programs.pause().stop().destroy();
            server.stop();
        }
        // After the screen is destroyed and the loads fail, both spinners must still end hidden.
        Backend.await(() -> active.paginationProgressBar.getVisibility() == View.GONE
                && history.progressBar.getVisibility() == View.GONE);
    }

    @Test
    public void nextPagesFailingToLoadCanBeAskedAgain() throws Exception {
        // Ten more running programs and eleven closed ones: two pages of each.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), UTF_8)).getAsJsonObject();
        // Entries 1 to 10 are Active and 11 to 21 Closed, so both lists need a second page.
        for (int i = 1; i <= 21; i++) {
            // Gson's lenient parser accepts the unquoted keys and values in this literal.
            JsonObject more = JsonParser.parseString("{for: electrician, country: IND}").getAsJsonObject();
            more.addProperty("_id", "more-" + i);
            more.addProperty("title", "More " + i);
            more.addProperty("status", i <= 10 ? "Active" : "Closed");
            seed.getAsJsonArray("programs").add(more);
        }
        File seedFile = File.createTempFile("seed", ".json");
        Files.write(seedFile.toPath(), seed.toString().getBytes(UTF_8));
        // Must be set before Backend.start so the backend loads this file instead of the default
        // seed.
        System.setProperty("backend.seed", seedFile.getPath());
        BackendServer server = Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
        SEProgramsActivity programs = Robolectric.buildActivity(SEProgramsActivity.class).setup().get();
        SEProgramsActiveFragment active = (SEProgramsActiveFragment) programs.getSupportFragmentManager().getFragments().get(0);
        SEProgramsHistoryFragment history = (SEProgramsHistoryFragment) programs.getSupportFragmentManager().getFragments().get(1);
        Backend.await(() -> active.programs != null && active.programs.size() == 10
                && history.programs != null && history.programs.size() == 10);

        synchronized (server.store()) { // the backend holds every request until it goes down
            // Scrolling to the height of the scroll view's child reaches its bottom.
            active.scrollView.scrollTo(0, active.scrollView.getChildAt(0).getHeight()); // to the list's end,
            // The scroll listener runs only when the tree observer dispatches a scroll change, so
            // the test calls that hidden method through reflection.
            ReflectionHelpers.callInstanceMethod(active.scrollView.getViewTreeObserver(), "dispatchOnScrollChanged"); // as a frame tells
            history.recyclerView.scrollBy(0, 100_000); // to the list's end
            shadowOf(Looper.getMainLooper()).idle();
            server.stop();
        }
        // The loading rows go, and the next scroll to the end asks for page 2 again.
        Backend.await(() -> active.programs.size() == 10 && active.adapter.getItemCount() == 10
                && history.programs.size() == 10 && history.adapter.getItemCount() == 10);
        // Both page counters stay at 1 after the failures, so page 2 is what the next scroll asks
        // for.
        assertEquals(1, active.page);
        assertEquals(1, history.page);
        // The history adapter must no longer report loading, or the row count alone would not show
        // that the failure was handled.
        assertFalse(ProgramHistoryAdapter.isLoading(history.adapter));
    }

    /** The program title of the target layout that the details show. */
    private static String visibleTitle(View root) {
        ArrayList<View> titles = new ArrayList<>();
        // Collects every view whose text contains the program title, visible or not.
        root.findViewsWithText(titles, "Installer loyalty", View.FIND_VIEWS_WITH_TEXT);
        // Returns the first collected view on screen, or null when none is shown.
        for (View v : titles) if (v.isShown()) return ((TextView) v).getText().toString();
        return null;
    }

    @Test
    public void newProgramPushOpensTheProgram() throws Exception {
        // The extras describe a program push for program-3; Push.open turns them into the intent
        // that opens the notification details.
        Intent toDetails = Push.open("ravi", "Electric1", "notificationType", "program", "notificationFor", "New program",
                "notificationId", "note-3", "retailerProgram", "program-3");
        SENotificationDetailsActivity notification = Robolectric.buildActivity(SENotificationDetailsActivity.class, toDetails).setup().get();
        // peek leaves the intent in place, so getNextStartedActivity can still take it below.
        Backend.await(() -> shadowOf(notification).peekNextStartedActivity() != null);
        SEProgramEnrollActivity program = Robolectric.buildActivity(SEProgramEnrollActivity.class,
                shadowOf(notification).getNextStartedActivity()).setup().get();
        TextView description = program.findViewById(R.id.tv_program_desc);
        Backend.await(() -> description.getText().toString().startsWith("Install circuit breakers"));
        assertEquals("Installer loyalty", ((TextView) program.findViewById(R.id.tv_program_title)).getText().toString());
    }
}
