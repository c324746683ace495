/*
 * Walks the inventory screens from start to end against the local backend. A push payload with an
 * inventory banner opens the category list from the home screen. The test then goes from the
 * category to its ranges, where a sub-range is added through the picker dialog, then to a
 * sub-range's products, where stock is raised by 5 and a product is added with 3 pieces, and
 * finally to the fast runners list. Each screen is built from the intent the previous one queued,
 * and every check waits for backend data with Backend.await. A second test checks that a guest is
 * sent to sign in and that confirming the category picker with nothing ticked is refused.
 */
package com.welvibex.retailexperienceapp.inventory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.SessionState;
import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.components.usermanagement.SELoginActivity;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import testing.Backend;
import testing.Home;

/**
 * An inventory banner pushed to the home screen opens the user's inventory: category ->
 * ranges (a sub-range added) -> a sub-range's products, whose stock is raised and a product added,
 * both shown again from the backend; the fast runners list.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityInventoryCategoryTest {

    /**
     * The home screens and the database helper are process-wide, so they are dropped here for the
     * next test.
     */
    @After
    public void forgetUser() {
        Home.closeAll();
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void stockIsUpdatedAndShownAgain() throws Exception {
        Backend.start();
        // Cleared before sign-in, so that the helper is created again and the sign-in goes into a
        // new database.
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
        // Starts the category screen from the intent the home screen queued for the banner push,
        // not from a bare intent.
        ActivityInventoryCategory inventory = Robolectric.buildActivity(ActivityInventoryCategory.class, fromInventoryBanner()).setup().get();
        ViewGroup categories = inventory.findViewById(R.id.ll_main_category_switches);
        // The user's single category is listed only once the backend answers.
        Backend.await(() -> categories.getChildCount() == 1);
        assertEquals("Circuit protection", text(categories.getChildAt(0), R.id.tv_switch_name));

        // Ranges: the range's sub-range picker adds "Acti9 RCCB" next to the breakers.
        categories.getChildAt(0).findViewById(R.id.ll_category_switches).performClick();
        ActivityInventoryRanges ranges = Robolectric.buildActivity(ActivityInventoryRanges.class, shadowOf(inventory).getNextStartedActivity()).setup().get();
        RecyclerView rangeList = ranges.findViewById(R.id.recycler_view_inventory);
        // The adapter and a bound first row both have to exist before that row's views can be
        // clicked.
        Backend.await(() -> rangeList.getAdapter() != null && rangeList.findViewHolderForAdapterPosition(0) != null);
        // The category's only range is held already: the range picker says so and can be closed.
        ranges.findViewById(R.id.rl_cart).performClick();
        // The picker dialog is looked up by its tag; the same tag is used again later for the
        // sub-range picker.
        Backend.await(() -> ranges.getFragmentManager().findFragmentByTag("create_ranges") != null);
        View rangePicker = ((DialogFragment) ranges.getFragmentManager().findFragmentByTag("create_ranges")).getView();
        // The message is filled in after the dialog opens, so the wait is for any text rather than
        // a particular text.
        Backend.await(() -> text(rangePicker, R.id.tv_allSelectedMessage).length() > 0);
        assertEquals(View.VISIBLE, rangePicker.findViewById(R.id.ll_cancel).getVisibility());
        rangePicker.findViewById(R.id.ll_cancel).performClick();
        // The same tag is reused for the sub-range picker, so the range picker must be gone before
        // that is opened.
        Backend.await(() -> ranges.getFragmentManager().findFragmentByTag("create_ranges") == null);
        rangeList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_node_selection2).performClick();
        Backend.await(() -> ranges.getFragmentManager().findFragmentByTag("create_ranges") != null);
        DialogFragment subRanges = (DialogFragment) ranges.getFragmentManager().findFragmentByTag("create_ranges");
        RecyclerView subRangeList = subRanges.getView().findViewById(R.id.recycler_view);
        Backend.await(() -> subRangeList.getAdapter() != null && subRangeList.findViewHolderForAdapterPosition(1) != null);
        // Row 1 is the sub-range that is not held yet; row 0 is presumably the breakers already
        // held.
        subRangeList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check_box_select).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // past the double-tap guard
        subRanges.getView().findViewById(R.id.ll_confirm).performClick();
        // The first range's node count going to 2 shows that the backend accepted the added
        // sub-range and that the screen reloaded the ranges.
        Backend.await(() -> ((ranges.ranges != null) && ranges.ranges.getRanges()[0].getNodes().length == 2));

        // The breakers' products: 5 more of the MCB 16A.
        RecyclerView.ViewHolder acti9 = rangeList.findViewHolderForAdapterPosition(0);
        // Tapping the row expands its product list, and that list is then measured and laid out by
        // hand so it has view holders to click.
        acti9.itemView.findViewById(R.id.ll_component).performClick();
        RecyclerView nodes = acti9.itemView.findViewById(R.id.recycler_view_product);
        nodes.measure(0, 0);
        nodes.layout(0, 0, 480, 800);
        nodes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_add).performClick();
        // The controller is kept so that the products screen can be paused and resumed later to
        // reload its list.
        ActivityController<ActivityUpdateInventoryProducts> productsController =
                Robolectric.buildActivity(ActivityUpdateInventoryProducts.class, shadowOf(ranges).getNextStartedActivity()).setup();
        ActivityUpdateInventoryProducts products = productsController.get();
        RecyclerView productList = products.findViewById(R.id.recycler_view_inventory);
        Backend.await(() -> productList.getAdapter() != null && productList.findViewHolderForAdapterPosition(0) != null);
        View mcb = productList.findViewHolderForAdapterPosition(0).itemView;
        // The starting quantity is read from the screen, so the check holds whatever stock the
        // backend starts with.
        int before = Integer.parseInt(text(mcb, R.id.tv_total_qty));
        mcb.findViewById(R.id.addStockLayout).performClick();
        ((EditText) mcb.findViewById(R.id.edit_qty)).setText("5");
        mcb.findViewById(R.id.tv_save).performClick();
        // With 12 in stock before, the row has to show "17"; the holder is fetched again because
        // the list rebinds its rows after the save.
        Backend.await(() -> productList.findViewHolderForAdapterPosition(0) != null
                && text(productList.findViewHolderForAdapterPosition(0).itemView, R.id.tv_total_qty).equals(String.valueOf(before + 5)));

        // Add products: the MCB 32A, 3 pieces; back on the sub-range it is listed.
        products.findViewById(R.id.rl_cart).performClick();
        ActivityAddInventoryProducts add = Robolectric.buildActivity(ActivityAddInventoryProducts.class, shadowOf(products).getNextStartedActivity()).setup().get();
        RecyclerView addList = add.findViewById(R.id.recycler_view_inventory);
        Backend.await(() -> addList.getAdapter() != null && addList.findViewHolderForAdapterPosition(0) != null);
        View mcb32 = addList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("A9F74132", text(mcb32, R.id.tv_description));
        mcb32.findViewById(R.id.addStockLayout).performClick();
        ((EditText) mcb32.findViewById(R.id.quantityEditText)).setText("3");
        mcb32.findViewById(R.id.saveStockEdit).performClick();
        // A product that has been added leaves the list of products that can still be added, so an
        // empty list means the save went through.
        Backend.await(() -> addList.getAdapter().getItemCount() == 0);
        // Pausing and resuming the products screen makes it fetch its list again.
        productsController.pause().resume();
        Backend.await(() -> productList.getAdapter().getItemCount() == 2);
        // The list is laid out again with more height, so the row for the second product gets a
        // view holder.
        productList.measure(0, 0);
        productList.layout(0, 0, 480, 1600);
        assertEquals("MCB 1P 32A", text(productList.findViewHolderForAdapterPosition(1).itemView, R.id.tv_product_name));
        assertEquals("3", text(productList.findViewHolderForAdapterPosition(1).itemView, R.id.tv_total_qty));

        // Fast runners: best sellers first, with the stock now held.
        inventory.findViewById(R.id.ll_top_sellers).performClick();
        // The fast runners screen is started from the category screen, which is still alive
        // underneath the others.
        ActivityFastRunners runners = Robolectric.buildActivity(ActivityFastRunners.class, shadowOf(inventory).getNextStartedActivity()).setup().get();
        RecyclerView runnerList = runners.findViewById(R.id.recycler_view);
        Backend.await(() -> runnerList.getAdapter() != null && runnerList.getAdapter().getItemCount() == 3);
        assertEquals(3, runners.topSellersAdapter.getItemCount());
    }

    @Test
    public void aGuestIsSentToSignInAndNoCategoryIsAddedWithoutAChoice() throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        // Sets the guest flag that "continue as guest" on the login screen sets.
        SessionState.setFlag(); // "continue as guest" on the login screen
        HomeScreenActivityV2 home = Home.open(bannerPush());
        // For a guest, the home screen starts the login screen instead of the inventory and shows
        // the guest error toast.
        assertEquals(SELoginActivity.class.getName(), startedAfter(home, SELoginActivity.class).getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.guest_user_inventory_view_error), ShadowToast.getTextOfLatestToast());
        // The flag is cleared so that the sign-in that follows is an ordinary one.
        SessionState.resetFlag();

        // Signed in, the "+" of the inventory opens the category picker; confirming with no
        // category ticked sends nothing.
        Backend.signIn("ravi", "Electric1");
        // Built without the banner intent, because this part only needs the "+" button on the
        // category screen.
        ActivityInventoryCategory inventory = Robolectric.buildActivity(ActivityInventoryCategory.class).setup().get();
        inventory.findViewById(R.id.rl_cart).performClick();
        Backend.await(() -> inventory.getFragmentManager().findFragmentByTag("create_category") != null);
        DialogFragment picker = (DialogFragment) inventory.getFragmentManager().findFragmentByTag("create_category");
        RecyclerView list = picker.getView().findViewById(R.id.recycler_view);
        Backend.await(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // past the double-tap guard
        picker.getView().findViewById(R.id.ll_confirm).performClick();
        // Nothing was ticked, so the confirm raises the toast asking for a choice.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.service_required_str), ShadowToast.getTextOfLatestToast());
    }

    /** The home screen opened by a push whose payload carries an inventory banner. */
    private static Intent bannerPush() {
        Bundle payload = new Bundle();
        // The banner value is a JSON string whose banner_type is "inventory".
        payload.putString("banner", "{\"banner_type\":\"inventory\"}");
        return new Intent(SERetailApp.getAppContext(), HomeScreenActivityV2.class).putExtra("batchPushPayload", payload);
    }

    private static Intent fromInventoryBanner() {
        // Builds a new home screen for the push and returns the category intent it queued.
        HomeScreenActivityV2 home = Home.open(bannerPush());
        return startedAfter(home, ActivityInventoryCategory.class);
    }

    /**
     * Drains the home screen's queue of started activities until one for the given screen shows
     * up, and skips intents that have no component.
     */
    private static Intent startedAfter(HomeScreenActivityV2 home, Class<?> screen) {
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) return next;
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    /**
     * Reads the text of a view by its id inside the given row or dialog view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
