/*
 * Robolectric tests for the retailer finder SEPartnerActivity: how it is opened from the home
 * grid, its list filled by SEPartnerFetchService, its map markers and its contact card.
 * Robolectric only records the services an activity starts, so each test takes the fetch intent
 * from the shadow and runs the service itself with buildService and startCommand. MapRecorder
 * shadows SupportMapFragment through @Config and collects the MarkerOptions the screen adds.
 * Device.at sets the position that distances and markers come from. signIn and forgetUser reset
 * the database helper singleton around each test.
 */
package com.welvibex.retailexperienceapp.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.PrefsHelper;
import app.common.SessionState;
import app.database.RetailDatabaseHelper;
import app.partner.ui.PartnerContactDialog;

import com.google.android.gms.maps.model.MarkerOptions;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.usermanagement.SELoginActivity;
import com.welvibex.retailexperienceapp.partner.v2.SEPartnerFetchService;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testing.Backend;
import testing.Device;
import testing.Home;
import testing.HomeGrid;
import testing.MapRecorder;

/**
 * The home grid's Retailer tile lists the retailers near the device, nearest first, puts them
 * on the map, and a marker's card calls the retailer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapRecorder.ShadowSupportMapFragment.class, instrumentedPackages = "com.google.android.gms.maps")
public class SEPartnerActivityTest {

    @Before
    public void signIn() throws Exception {
        Backend.start();
        // Drops the static helper so that signing in below works on a fresh instance rather than
        // one left by an earlier test.
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
        // The retailer tutorial was seen once, as SETutorialActivityV2 records it.
        PrefsHelper.saveBoolean(RuntimeEnvironment.getApplication(), "findRetailerSeen", true);
    }

    @After
    public void forgetUser() {
        // Closes the home screens the tests opened, so they do not carry over into later tests.
        Home.closeAll();
        RetailDatabaseHelper.instance = null;
    }

    /**
     * Reads the text of the TextView with the given id inside a row; it throws if that view is not
     * a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void retailerTileListsAndMapsNearbyRetailersAndCallsOne() throws Exception {
        Device.at(18.5290, 73.8745);
        // Created before any screen opens; its markers list is what the map assertions read.
        MapRecorder map = new MapRecorder();
        HomeScreenActivityV2 home = Home.open();
        // Clears earlier started activities, so the next one read is the one the tile tap starts.
        shadowOf(home).clearNextStartedActivities();
        HomeGrid.tap(home, R.id.rv_small_grid, home.getString(R.string.retailer));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SEPartnerActivity.class.getName(), open.getComponent().getClassName());

        SEPartnerActivity partners = Robolectric.buildActivity(SEPartnerActivity.class, open).setup().get();
        // The list asks SEPartnerFetchService for the first page; the system starts it.
        Intent fetch = shadowOf(partners).getNextStartedService();
        // Other services may be started before the fetch; the loop skips them and fails on a null
        // intent if no fetch service was started.
        while (!fetch.getComponent().getClassName().equals(SEPartnerFetchService.class.getName())) {
            fetch = shadowOf(partners).getNextStartedService();
        }
        // Runs the recorded fetch with flags 0 and start id 1, as the system would after
        // startService.
        Robolectric.buildService(SEPartnerFetchService.class, fetch).create().startCommand(0, 1);
        RecyclerView list = partners.listFragment.recyclerView;
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying out the list at 1000 by 3000 px makes it create child views, so
        // getChildAt returns rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        View nearest = list.getChildAt(0);
        assertEquals("Shah Electricals", text(nearest, R.id.tv_cmpy_name));
        // Shah is 0.0004° of latitude and 0.0005° of longitude from the device, roughly 70 m,
        // which the row shows as 0.1 km.
        assertEquals("0.1 km", text(nearest, R.id.tv_distance));
        assertEquals(partners.getString(R.string.online_str), text(nearest, R.id.tv_online_offline));
        assertEquals("Kumar Lights", text(list.getChildAt(1), R.id.tv_cmpy_name));

        // The map gets the device's position, then one marker per retailer where the retailer is.
        assertEquals(5, map.markers.size());
        assertEquals(18.5290, map.markers.get(0).getPosition().latitude, 1e-9);
        MarkerOptions shah = map.markers.get(1);
        // The title joins name and distance with "@"; the snippet below joins address, phone and
        // online status the same way.
        assertEquals("Shah Electricals@0.1 km", shah.getTitle());
        assertEquals(18.5286, shah.getPosition().latitude, 1e-9);
        assertEquals(73.8740, shah.getPosition().longitude, 1e-9);
        assertEquals("4 Station Road, Pune Maharashtra@9876500001@online", shah.getSnippet());

        assertTrue(map.tap(shah));
        // Idling lets the marker tap commit the contact card fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The card is a framework fragment tagged "dialog", so it is found through
        // getFragmentManager, not the support manager.
        PartnerContactDialog card = (PartnerContactDialog) partners.getFragmentManager().findFragmentByTag("dialog");
        assertEquals("Shah Electricals", card.companyNameView.getText().toString());
        card.callButtonLayout.performClick();
        // ACTION_DIAL only opens the dialer with the number filled in; the number comes from the
        // phone part of the marker snippet.
        Intent dial = shadowOf(partners).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876500001", dial.getDataString());
    }

    /** The screen opened again by a new intent (a push) still shows the retailers it fetches. */
    @Test
    public void afterANewIntentTheShownListGetsTheRetailers() throws Exception {
        Device.at(18.5290, 73.8745);
        new MapRecorder();
        ActivityController<SEPartnerActivity> screen = Robolectric.buildActivity(SEPartnerActivity.class).setup();
        // A second intent reaches the running screen, as a push would.
        screen.newIntent(new Intent());
        // Runs every fetch service the screen started, stopping when the shadow has no more
        // recorded services.
        for (Intent fetch; (fetch = shadowOf(screen.get()).getNextStartedService()) != null; ) {
            if (fetch.getComponent().getClassName().equals(SEPartnerFetchService.class.getName())) {
                Robolectric.buildService(SEPartnerFetchService.class, fetch).create().startCommand(0, 1);
            }
        }
        RecyclerView list = screen.get().listFragment.recyclerView;
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        screen.pause().stop().destroy(); // its receiver would hear the next test's fetches
    }

    @Test
    public void withoutAPositionYetTheUserIsAskedToWait() throws Exception {
        // Location is switched on, but no position is recorded yet.
        Device.locationOn();
        HomeScreenActivityV2 home = Home.open();
        shadowOf(home).clearNextStartedActivities();
        HomeGrid.tap(home, R.id.rv_small_grid, home.getString(R.string.retailer));
        assertEquals(home.getString(R.string.location_enabled_wait_str), ShadowToast.getTextOfLatestToast());
        // Besides the wait toast, no activity may have been started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aSearchSentBeforeTheFirstPageListsTheMatches() throws Exception {
        Device.at(18.5290, 73.8745);
        new MapRecorder();
        SEPartnerActivity partners = Robolectric.buildActivity(SEPartnerActivity.class).setup().get();
        // Passing submit as true fires the query listener, as pressing search would.
        partners.listFragment.searchView.setQuery("Kumar", true);
        Intent fetch = shadowOf(partners).getNextStartedService();
        // The first-page fetch without a query can be recorded first; the loop looks for the
        // intent that carries the search query.
        while (fetch.getStringExtra("BUNDLE_SEARCH_QUERY") == null) {
            fetch = shadowOf(partners).getNextStartedService();
        }
        Robolectric.buildService(SEPartnerFetchService.class, fetch).create().startCommand(0, 1);
        RecyclerView list = partners.listFragment.recyclerView;
        // Only one of the four retailers matches "Kumar".
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    /** A guest is sent to sign in first; signed in, the screen shows its list and map tabs. */
    @Test
    public void aGuestSignsInFirstAndThenSeesTheTabs() throws Exception {
        // Marks the session as a guest, which makes the screen start SELoginActivity for a result.
        SessionState.setFlag(); // "continue as guest" on the login screen
        ActivityController<SEPartnerActivity> screen = Robolectric.buildActivity(SEPartnerActivity.class).setup();
        SEPartnerActivity partners = screen.get();
        ShadowActivity.IntentForResult login = shadowOf(partners).getNextStartedActivityForResult();
        assertEquals(SELoginActivity.class.getName(), login.intent.getComponent().getClassName());
        SessionState.resetFlag(); // as SELoginActivity does when the guest signs in
        // Delivers RESULT_OK for the login intent; with the guest flag reset, the screen builds
        // its two tabs.
        shadowOf(partners).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(2, partners.viewPager.getAdapter().getCount());
        screen.close(); // its receiver would hear the next test's fetches
    }
}
