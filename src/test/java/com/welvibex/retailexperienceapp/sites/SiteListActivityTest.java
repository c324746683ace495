/*
 * Exercises the site screens against a local backend: creating a project, reading its details,
 * planning a reminder, tapping notes on a project that did not load, a project without owner, a
 * guest sent to sign in, and a reminder turning the list to its tasks tab. Every test starts the
 * backend, clears the database helper singleton and signs in before building any screen, and the
 * @After hook clears the singleton again. Screens are chained by building each activity from the
 * intent the previous one started.
 */
package com.welvibex.retailexperienceapp.sites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TimePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api2.RetailApi;
import app.common.SessionState;
import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.usermanagement.SELoginActivity;
import com.welvibex.retailexperienceapp.sites.model.SiteRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import testing.Backend;
import testing.Sites;

/** Create a project from the site list, open its details, and plan a task on it. */
@RunWith(RobolectricTestRunner.class)
public class SiteListActivityTest {

    @After
    public void forgetUser() {
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void createProjectThenDetailsThenTask() throws Exception {
        Backend.start();
        // Cleared between starting the backend and signing in, so the sign-in begins with no
        // stored user.
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");

        SiteListActivity list = Robolectric.buildActivity(SiteListActivity.class).setup().get();
        list.findViewById(R.id.ll_create_project).performClick();
        Intent create = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityCreateProject.class.getName(), create.getComponent().getClassName());

        ActivityCreateProject form = Robolectric.buildActivity(ActivityCreateProject.class, create).setup().get();
        ((EditText) form.findViewById(R.id.projecttitleEditText)).setText("Villa wiring");
        ((EditText) form.findViewById(R.id.firstNameEditText)).setText("Anil");
        ((EditText) form.findViewById(R.id.secondNameEditText)).setText("Rao");
        ((EditText) form.findViewById(R.id.addressEditText)).setText("4 Lake Road");
        form.findViewById(R.id.ll_submit).performClick();
        // The form closes after the backend accepts the project, having started the list again.
        Backend.await(form::isFinishing);

        Intent back = shadowOf(form).getNextStartedActivity();
        SiteListActivity list2 = Robolectric.buildActivity(SiteListActivity.class, back).setup().get();
        RecyclerView sites = list2.findViewById(R.id.recycler_view);
        // Waits until the list holds at least one site loaded from the backend.
        Backend.await(() -> sites.getAdapter() != null && sites.getAdapter().getItemCount() > 0);
        // Measuring and laying out in a fixed 1000x2000 box creates the row views, since
        // getChildAt returns null until the RecyclerView has laid out its children.
        sites.measure(0, 0);
        sites.layout(0, 0, 1000, 2000);
        // Created today (the app reads the backend's UTC time as it is written).
        assertEquals(LocalDate.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                ((TextView) sites.getChildAt(0).findViewById(R.id.tv_site_date)).getText().toString());
        sites.getChildAt(0).findViewById(R.id.ll_site_details).performClick();
        Intent details = shadowOf(list2).getNextStartedActivity();

        ActivitySiteDetails site = Robolectric.buildActivity(ActivitySiteDetails.class, details).setup().get();
        TextView title = site.findViewById(R.id.tv_site_title);
        // The title changing marks the details as loaded; the client name is read only after that.
        Backend.await(() -> title.getText().toString().equals("Villa wiring"));
        // First and last name are joined with a single space.
        assertEquals("Anil Rao", ((TextView) site.findViewById(R.id.tv_client_name)).getText().toString());

        // A reminder planned tomorrow at 10:30 on the project.
        site.findViewById(R.id.ll_reminder).performClick();
        Intent plan = shadowOf(site).getNextStartedActivity();
        ActivityCreateTask task = Robolectric.buildActivity(ActivityCreateTask.class, plan).setup().get();
        // The user taps tomorrow in the calendar (the platform's listener, as a tap calls it).
        CalendarView calendar = task.findViewById(R.id.simpleCalendarView);
        // Tomorrow is taken in the device's default time zone, unlike the UTC date checked above.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // mDelegate and mOnDateChangeListener are private platform fields; calling the listener
        // directly runs the app's own date handler with tomorrow's year, zero-based month and day.
        Object delegate = ReflectionHelpers.getField(calendar, "mDelegate");
        ((CalendarView.OnDateChangeListener) ReflectionHelpers.getField(delegate, "mOnDateChangeListener"))
                .onSelectedDayChange(calendar, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        TimePicker time = task.findViewById(R.id.simpleTimePicker);
        // setHour takes a 24-hour value, so this is 10:30 in the morning.
        time.setHour(10);
        time.setMinute(30);
        task.findViewById(R.id.ll_submit).performClick();
        Backend.await(task::isFinishing);

        assertEquals(ActivitySiteDetails.class.getName(), shadowOf(task).getNextStartedActivity().getComponent().getClassName());
        // Saving returns to the site details and leaves exactly one alarm scheduled with
        // AlarmManager for the reminder.
        assertEquals(1, shadowOf(task.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void notesTappedOnAProjectThatDidNotLoadDoNotCrash() throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
        // SITEID names a project the backend does not have, so the details never load.
        Intent details = new Intent(RuntimeEnvironment.getApplication(), ActivitySiteDetails.class).putExtra("SITEID", "gone");
        ActivitySiteDetails site = Robolectric.buildActivity(ActivitySiteDetails.class, details).setup().get();
        site.findViewById(R.id.takeNotesbutton).performClick();
        // With no loaded project, the notes tap starts no activity.
        assertNull(shadowOf(site).getNextStartedActivity());
    }

    /** A project saved without an owner still shows its details, without an address row. */
    @Test
    public void aProjectWithoutOwnerShowsItsDetails() throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
        SiteRequest request = new SiteRequest();
        request.setName("Shop lighting");
        // The project is sent straight through the API with only a name, so it has no owner or
        // address; execute() sends it before the list is opened.
        RetailApi.getInstance().createSiteRequest(RetailDatabaseHelper.getInstance().getAccessToken(), request).execute();
        ActivitySiteDetails site = Sites.openLatest(new Intent(RuntimeEnvironment.getApplication(), SiteListActivity.class));
        assertEquals(View.GONE, site.findViewById(R.id.ll_address).getVisibility());
        assertEquals(View.GONE, site.findViewById(R.id.ll_recycler_view).getVisibility());
    }

    /** A guest is sent to sign in first; signed in, the screen shows its sites and tasks tabs. */
    @Test
    public void aGuestSignsInFirstAndThenSeesTheTabs() throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
        // The guest flag makes the list ask for sign-in with startActivityForResult instead of
        // showing its tabs.
        SessionState.setFlag(); // "continue as guest" on the login screen
        SiteListActivity list = Robolectric.buildActivity(SiteListActivity.class).setup().get();
        ShadowActivity.IntentForResult login = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(SELoginActivity.class.getName(), login.intent.getComponent().getClassName());
        SessionState.resetFlag(); // as SELoginActivity does when the guest signs in
        // A null data intent is enough here; RESULT_OK with the flag reset lets the list build its
        // tabs.
        shadowOf(list).receiveResult(login.intent, Activity.RESULT_OK, null);
        // Two pages: the sites tab and the tasks tab.
        assertEquals(2, list.viewPager.getAdapter().getCount());
    }

    /** The open list, reused by a task reminder's notification, turns to the tasks tab. */
    @Test
    public void aReminderOpensTheTasksTabOfTheOpenList() throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
        ActivityController<SiteListActivity> list = Robolectric.buildActivity(SiteListActivity.class).setup();
        // newIntent delivers the extra to the running activity rather than creating another; the
        // key and value are used as spelled.
        list.newIntent(new Intent(RuntimeEnvironment.getApplication(), SiteListActivity.class).putExtra("ALRAMNOTIFICATION", "NOTIFICATION"));
        // Page 1 is the tasks tab.
        assertEquals(1, list.get().viewPager.getCurrentItem());
    }
}
