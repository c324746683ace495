/*
 * Robolectric tests of the easy quote screen, opened for a signed-in user from a new project's
 * details through new quote and then products quote. The rooms list loads from the server. Tests
 * add a room through CreateRoomDialog and add a product through VelroViaRangeListDialog and
 * ActivityProducts. The quote is then sent to the cart, whose contents are read back straight from
 * RetailApi. Dialogs are found by their fragment tags once their transactions have run, and layOut
 * makes the recycler views create rows so their views can be read.
 */
package com.welvibex.retailexperienceapp.velrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.cart.SECartActivity;
import com.welvibex.retailexperienceapp.products.ActivityProducts;
import com.welvibex.retailexperienceapp.sites.ActivitySiteDetails;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import productlist.ProductListAdapter;
import testing.Backend;
import testing.Sites;
import velrovia.CreateRoomDialog;
import velrovia.VelroViaRangeListDialog;

/** An easy quote built room by room from a project, sent to the cart; a room needs a name. */
@RunWith(RobolectricTestRunner.class)
public class SEEQuoteActivityTest {

    @After
    public void forgetUser() {
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void newRoomGetsItsRangesAndProductsAndTheQuoteIsSent() throws Exception {
        SEEQuoteActivity quote = openEasyQuote("Flat 4B");
        RecyclerView rooms = quote.findViewById(R.id.recycler_view_quantity);
        // The first building and size (Apartment, 2BHK) bring the rooms the backend suggests.
        Backend.await(() -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() == 2);

        // showCreateRoom returns the dialog only after the looper has run its fragment
        // transaction.
        CreateRoomDialog create = showCreateRoom(quote);
        create.roomNameInput.setText("Kitchen");
        create.submitButton.performClick();
        // A room that is added goes through the server; the count rises from the two suggested
        // rooms to 3.
        Backend.await(() -> rooms.getAdapter().getItemCount() == 3);
        // The new room is listed first, at child 0.
        View kitchen = layOut(rooms).getChildAt(0);
        assertEquals("Kitchen", ((TextView) kitchen.findViewById(R.id.tv_name)).getText().toString());

        // Its first range (Acti9): the sub-ranges, then a product picked from one of them.
        kitchen.findViewById(R.id.ll_add_products).performClick();
        // Idling commits the dialog's transaction, so it can be found by its tag "add_product".
        shadowOf(Looper.getMainLooper()).idle();
        VelroViaRangeListDialog ranges = (VelroViaRangeListDialog) quote.getFragmentManager().findFragmentByTag("add_product");
        // The sub-ranges arrive asynchronously; two are expected for this range.
        Backend.await(() -> ranges.rangeList.getAdapter() != null && ranges.rangeList.getAdapter().getItemCount() == 2);
        View breakers = layOut(ranges.rangeList).getChildAt(0);
        assertEquals("Acti9 iC60 breakers", ((TextView) breakers.findViewById(R.id.tvDetail)).getText().toString());
        // Tapping a sub-range starts the product list for it.
        breakers.performClick();
        Intent pick = shadowOf(quote).getNextStartedActivity();
        assertEquals(ActivityProducts.class.getName(), pick.getComponent().getClassName());
        ActivityProducts products = Robolectric.buildActivity(ActivityProducts.class, pick).setup().get();
        RecyclerView list = products.findViewById(R.id.recycler_view_product);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The holder is cast to read the product name and add button fields directly.
        ProductListAdapter.ProductViewHolder mcb = (ProductListAdapter.ProductViewHolder) layOut(list).findViewHolderForAdapterPosition(0);
        assertEquals("MCB 1P 16A", mcb.productNameText.getText().toString());
        mcb.addButtonLayout.performClick();
        // One product is added, then continue returns to the quote.
        products.findViewById(R.id.btn_continue).performClick();
        // Idling lets the quote's posted updates run before the rooms list is laid out again.
        shadowOf(Looper.getMainLooper()).idle();

        View kitchenNow = layOut(rooms).getChildAt(0);
        assertEquals("MCB 1P 16A", ((TextView) kitchenNow.findViewById(R.id.tv_product_name)).getText().toString());

        // The quote's products (those of every room) go to the cart, and the cart opens.
        shadowOf(Looper.getMainLooper()).idle();
        quote.findViewById(R.id.btn_quote).performClick();
        Backend.await(quote::isFinishing);
        assertEquals(SECartActivity.class.getName(), shadowOf(quote).getNextStartedActivity().getComponent().getClassName());
        // The cart is read straight from the API with the stored access token, so the check covers
        // what the server holds, not what a screen shows.
        JSONArray cart = new JSONArray(RetailApi.getInstance().fetchCart(RetailDatabaseHelper.getInstance().getAccessToken(), "").execute().body().string());
        JSONObject first = null;
        for (int i = 0; i < cart.length(); i++) {
            // The entry is found by product id, so the check does not depend on the order of the
            // cart's entries.
            if (cart.getJSONObject(i).getJSONObject("product").getString("_id").equals("prod-1")) first = cart.getJSONObject(i);
        }
        assertNotNull(first);
        assertEquals(1, first.getInt("quantity"));
        // The picked product has quantity 1, and the cart has two entries in all.
        assertEquals(2, cart.length());
    }

    @Test
    public void roomWithoutANameIsRefused() throws Exception {
        SEEQuoteActivity quote = openEasyQuote("Flat 7C");
        RecyclerView rooms = quote.findViewById(R.id.recycler_view_quantity);
        Backend.await(() -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() == 2);

        CreateRoomDialog create = showCreateRoom(quote);
        // A name of spaces only counts as empty and must be refused.
        create.roomNameInput.setText("   ");
        create.submitButton.performClick();
        assertEquals(quote.getString(R.string.error_field_required), create.roomNameInput.getError().toString());
        // The dialog stays open and no room is added, so the user can type a name.
        assertTrue(create.isAdded());
        assertEquals(2, rooms.getAdapter().getItemCount());
    }

    @Test
    public void rangeListClosedBeforeItLoadsLeavesTheQuoteTouchable() throws Exception {
        SEEQuoteActivity quote = openEasyQuote("Flat 9A");
        RecyclerView rooms = quote.findViewById(R.id.recycler_view_quantity);
        Backend.await(() -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() == 2);

        // Add products on the first room, then close the sub-range list before its reply arrives.
        layOut(rooms).getChildAt(0).findViewById(R.id.ll_add_products).performClick();
        // Pending fragment transactions are run instead of idling, so the dialog is added while
        // the sub-range reply, which arrives on the main looper, has not yet been handled.
        quote.getFragmentManager().executePendingTransactions();
        VelroViaRangeListDialog ranges = (VelroViaRangeListDialog) quote.getFragmentManager().findFragmentByTag("add_product");
        // While the range list is loading, the quote's window does not take touches.
        assertTrue((quote.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        ranges.closeButton.performClick();
        quote.getFragmentManager().executePendingTransactions();
        // After an early close the flag must be cleared again; the wait runs the looper, so this
        // also covers the reply arriving after the close.
        Backend.await(() -> (quote.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0);
    }

    /** A project's details -> new quote -> products quote, as ActivitySiteDetails opens the easy quote. */
    private static SEEQuoteActivity openEasyQuote(String project) throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("sunil", "Quote2024");
        ActivitySiteDetails site = Sites.openNewProject(project);
        site.findViewById(R.id.tv_new_quote).performClick();
        // The quote is opened in two taps, new quote and then products quote, as the details
        // screen offers it.
        site.findViewById(R.id.ll_products_quote).performClick();
        Intent intent = shadowOf(site).getNextStartedActivity();
        assertEquals(SEEQuoteActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SEEQuoteActivity.class, intent).setup().get();
    }

    private static CreateRoomDialog showCreateRoom(SEEQuoteActivity quote) {
        quote.findViewById(R.id.ll_add_new_room).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by its "create_room" tag after idling has committed it.
        return (CreateRoomDialog) quote.getFragmentManager().findFragmentByTag("create_room");
    }

    private static RecyclerView layOut(RecyclerView list) {
        list.measure(0, 0);
        // A tall area gives several rows views, so getChildAt and findViewHolderForAdapterPosition
        // return them.
        list.layout(0, 0, 1000, 4000);
        return list;
    }
}
