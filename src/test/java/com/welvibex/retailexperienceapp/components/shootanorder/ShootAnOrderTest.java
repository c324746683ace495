/*
 * Both tests follow one path built by pickerForAPhotographedOrder: the home grid tile, the camera,
 * the request form with name, notes and a date from the date picker, and finally the retailer map.
 * Robolectric does not launch started activities by itself, so each hop goes through nextStarted:
 * it reads the intent the current screen started, checks the target class and hands it to the next
 * build. recommended then waits for four recommended rows and lays the list out so the rows exist
 * as child views. One test carries a single pick through confirmation and submission to the My
 * order list; the other checks that a fourth pick is refused.
 */
package com.welvibex.retailexperienceapp.components.shootanorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.camera.SECameraActivity;
import com.welvibex.retailexperienceapp.components.quotations.SEQuotationsActivity;
import com.welvibex.retailexperienceapp.map.MapTabActivity;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.Backend;
import testing.Device;
import testing.Home;
import testing.HomeGrid;

/**
 * A photo of a hand-written order, named and dated, goes with the retailers picked near the
 * user to the backend, and the order is listed under "My order".
 */
@RunWith(RobolectricTestRunner.class)
public class ShootAnOrderTest {

    @Before
    public void signIn() throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
        // The device is fixed at one position; the recommended retailers and the distance shown
        // for the first of them depend on it.
        Device.at(18.5290, 73.8745);
    }

    @After
    public void forgetUser() {
        Home.closeAll();
        RetailDatabaseHelper.instance = null;
    }

    private static Intent nextStarted(android.app.Activity activity, Class<?> screen) throws InterruptedException {
        // A one-element array lets the lambda store the intent it found, because a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one found by the condition
        // is kept in the array instead of being fetched again.
        Backend.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // Fails at once if the screen started some other activity, rather than building the wrong
        // one further down.
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Home grid "Shoot order", a picture taken, the order named and dated: the retailer picker. */
    private static MapTabActivity pickerForAPhotographedOrder(String name) throws Exception {
        HomeScreenActivityV2 home = Home.open();
        // Drops intents home started while it was opening, so nextStarted sees only the one
        // started by the tile tap.
        shadowOf(home).clearNextStartedActivities();
        HomeGrid.tap(home, R.id.rv_large_grid, home.getString(R.string.shoot_order_txt));
        SECameraActivity camera = Robolectric.buildActivity(SECameraActivity.class, nextStarted(home, SECameraActivity.class)).setup().get();
        camera.findViewById(R.id.btn_takepicture).performClick();

        SEShootAnOrderRequestActivity request = Robolectric.buildActivity(SEShootAnOrderRequestActivity.class,
                nextStarted(camera, SEShootAnOrderRequestActivity.class)).setup().get();
        ((EditText) request.findViewById(R.id.et_quotation_name)).setText(name);
        ((EditText) request.findViewById(R.id.et_notes)).setText("Deliver before noon");
        request.findViewById(R.id.tv_required_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here: 2031, 0, 15 is 15 January 2031, which the confirm screen
        // later shows as 15/01/2031.
        picker.updateDate(2031, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so work posted by the dialog runs before the retailer search is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        request.findViewById(R.id.btn_find_retailer).performClick();
        return Robolectric.buildActivity(MapTabActivity.class, nextStarted(request, MapTabActivity.class)).setup().get();
    }

    /** The recommended retailers, nearest first, laid out. */
    private static RecyclerView recommended(MapTabActivity picker) throws InterruptedException {
        RecyclerView list = picker.recommendedFragment.recyclerView;
        // Exactly four rows are expected; the refusal test taps every one of them.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        // A RecyclerView attaches item views only when it is laid out; measuring and laying out
        // into a tall 1000 by 3000 area attaches the rows, so getChildAt works for them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    @Test
    public void photographedOrderGoesToPickedRetailersAndShowsUnderMyOrder() throws Exception {
        MapTabActivity picker = pickerForAPhotographedOrder("Shop wiring");
        RecyclerView retailers = recommended(picker);
        // The first attached row, which must be the retailer 0.1 km from the fixed device
        // position.
        View nearest = retailers.getChildAt(0);
        assertEquals("Shah Electricals", ((TextView) nearest.findViewById(R.id.tv_retailer_name)).getText().toString());
        assertEquals("0.1 km", ((TextView) nearest.findViewById(R.id.tv_distance)).getText().toString());
        nearest.findViewById(R.id.cb_selection).performClick();
        // With one retailer ticked, getting a quotation starts the confirm screen, which carries
        // the name, the date and the pick.
        picker.findViewById(R.id.btn_get_quotation).performClick();

        SEShootAnOrderConfirmActivity confirm = Robolectric.buildActivity(SEShootAnOrderConfirmActivity.class,
                nextStarted(picker, SEShootAnOrderConfirmActivity.class)).setup().get();
        assertEquals("Shop wiring", confirm.tvQuotationName.getText().toString());
        assertEquals("15/01/2031", confirm.tvRequiredDate.getText().toString());
        LinearLayout picked = confirm.findViewById(R.id.ll_retailer_name_list);
        assertEquals("Shah Electricals", ((TextView) picked.getChildAt(0).findViewById(R.id.tv_retailer_name)).getText().toString());
        // The photo is compressed and uploaded, then the order is sent with it.
        confirm.findViewById(R.id.ll_submit).performClick();
        // Submitting starts home and finishes the confirm screen; both are checked.
        HomeScreenActivityV2 home = Home.open(nextStarted(confirm, HomeScreenActivityV2.class));
        assertTrue(confirm.isFinishing());

        // Clears what home started while opening, so the My order tile's intent is the next one
        // read.
        shadowOf(home).clearNextStartedActivities();
        HomeGrid.tap(home, R.id.rv_large_grid, home.getString(R.string.my_order_str));
        SEQuotationsActivity orders = Robolectric.buildActivity(SEQuotationsActivity.class,
                nextStarted(home, SEQuotationsActivity.class)).setup().get();
        ViewPager pager = orders.findViewById(R.id.vp_quatations_pager);
        // The condition lays out the first page's list on every attempt, since its adapter may be
        // set or filled later, and it holds only once an attached row is titled with the order's
        // name.
        Backend.await(() -> {
            RecyclerView requested = pager.getChildAt(0).findViewById(R.id.rl_quotations);
            if (requested.getAdapter() == null) return false;
            requested.measure(0, 0);
            requested.layout(0, 0, 1000, 3000);
            for (int i = 0; i < requested.getChildCount(); i++) {
                TextView title = requested.getChildAt(i).findViewById(R.id.tv_quotation_name);
                if (title.getText().toString().equals("Shop wiring")) return true;
            }
            return false;
        });
    }

    @Test
    public void aFourthRetailerIsRefused() throws Exception {
        MapTabActivity picker = pickerForAPhotographedOrder("Shop lights");
        RecyclerView retailers = recommended(picker);
        // Four taps in a row; the fourth should be refused with the max-retailer toast.
        for (int i = 0; i < 4; i++) {
            retailers.getChildAt(i).findViewById(R.id.cb_selection).performClick();
        }
        assertEquals(picker.getString(R.string.retailer_max_error_msg), ShadowToast.getTextOfLatestToast());
        // Row 3 is the fourth tap; its box has to stay unchecked.
        assertFalse(((CheckBox) retailers.getChildAt(3).findViewById(R.id.cb_selection)).isChecked());
        // getRetailerList holds the picks, so size 3 shows that the refused tap added nothing.
        assertEquals(3, picker.getRetailerList().size());
    }
}
