/*
 * Robolectric tests for browsing products and the cart controls on product rows. The browse test
 * follows each click to the next screen through the intent Robolectric recorded, checked by next.
 * The cart tests wait on the local database and the server's cart, since both quantities change
 * only after backend replies. Helpers lay out lists so view holders exist, and reorder the
 * recycled pool so a holder can be rebound to another product while its replies are still open.
 * forgetUser clears the database helper singleton after each test.
 */
package com.welvibex.retailexperienceapp.products;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import app.products.adapters.CategoryAdapter;
import app.products.adapters.RangeAdapter;

import calnonor.RangeRatingDialog;

import com.welvibex.myschneider_electrician.R;

import backend.BackendServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import productlist.ProductListAdapter;

import testing.Backend;
import testing.Products;

/** Categories -> ranges -> a sub-range's products -> the product's details. */
@RunWith(RobolectricTestRunner.class)
public class SECategoryActivityTest {

    @After
    public void forgetUser() {
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void browseFromCategoryToProductDetails() throws Exception {
        Backend.start();
        // Cleared again after starting the backend so that sign-in builds a fresh database helper.
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");

        SECategoryActivity categories = Robolectric.buildActivity(SECategoryActivity.class).setup().get();
        CategoryAdapter.CategoryViewHolder category = (CategoryAdapter.CategoryViewHolder) row(categories, R.id.recycler_view_category, 0);
        assertEquals("Circuit protection", category.titleView.getText().toString());
        // The click only records an intent; next checks its target class and hands it to the next
        // screen.
        category.mainLayout.performClick();

        Activity ranges = Robolectric.buildActivity(SERangeActivity.class, next(categories, SERangeActivity.class)).setup().get();
        RangeAdapter.RangeViewHolder range = (RangeAdapter.RangeViewHolder) row(ranges, R.id.recycler_view_products, 0);
        assertEquals("Acti9", range.nameView.getText().toString());
        // Tapping the range's text shows its sub-ranges, and the first of them opens its products.
        range.textLayout.performClick();
        range.subRangeLayout.getChildAt(0).performClick();

        Activity products = Robolectric.buildActivity(ActivityProducts.class, next(ranges, ActivityProducts.class)).setup().get();
        // Position 1 is MCB 1P 32A; position 0 holds MCB 1P 16A.
        ProductListAdapter.ProductViewHolder product = (ProductListAdapter.ProductViewHolder) row(products, R.id.recycler_view_product, 1);
        assertEquals("MCB 1P 32A", product.productNameText.getText().toString());
        product.productDetailsLayout.performClick();

        Activity details = Robolectric.buildActivity(SEProductDetailsActivity.class, next(products, SEProductDetailsActivity.class)).setup().get();
        TextView price = details.findViewById(R.id.tv_price);
        // The price arrives after the details request, so the test waits for text before reading
        // the other fields.
        Backend.await(() -> price.getText().length() > 0);
        assertEquals("A9F74132", ((TextView) details.findViewById(R.id.tv_id)).getText().toString());
        assertEquals("INR", ((TextView) details.findViewById(R.id.tv_currency)).getText().toString());
        assertEquals("350/" + details.getString(R.string.piece_str), price.getText().toString());
    }

    /** A second tap on + or - before the first reply sends the same quantity: the row and both carts end on it. */
    @Test
    public void quickTapsLeaveTheRowAndBothCartsOnOneCount() throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
        ProductListAdapter.ProductViewHolder mcb32 = Products.productRow(Products.acti9Products(), 1);
        mcb32.addButtonLayout.performClick();
        // prod-2 is the id of MCB 1P 32A; a local quantity of 1 shows the add has been stored.
        Backend.await(() -> "1".equals(RetailDatabaseHelper.getInstance().getProductQuantity("prod-2")));

        // Both taps start from a count of 1 before any reply, so each sends 2 rather than 2 and
        // then 3.
        mcb32.increaseLayout.performClick();
        mcb32.increaseLayout.performClick(); // both send 2
        assertCount(mcb32, "2");
        // From 2, both taps send 1.
        mcb32.decreaseLayout.performClick();
        mcb32.decreaseLayout.performClick(); // both send 1
        assertCount(mcb32, "1");
    }

    /** A row scrolled away and bound to MCB 1P 16A before the replies for MCB 1P 32A keeps 16A's count; 32A's go to the local cart. */
    @Test
    public void aRowBoundToAnotherProductBeforeTheReplyKeepsItsCount() throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
        RetailDatabaseHelper db = RetailDatabaseHelper.getInstance();
        ActivityProducts products = Products.acti9Products();
        RecyclerView list = products.findViewById(R.id.recycler_view_product);
        ProductListAdapter.ProductViewHolder mcb16 = Products.productRow(products, 0);
        ProductListAdapter.ProductViewHolder row = Products.productRow(products, 1);
        mcb16.addButtonLayout.performClick();
        Backend.await(() -> "1".equals(db.getProductQuantity("prod-1")));
        // Each increase is awaited before the next, so 16A's count goes 1, 2, 3 with no
        // overlapping taps; count is a fresh variable on each pass, so the lambda can capture it.
        for (String count : new String[]{"2", "3"}) {
            mcb16.increaseLayout.performClick();
            Backend.await(() -> count.equals(db.getProductQuantity("prod-1")));
        }

        row.addButtonLayout.performClick(); // MCB 1P 32A: 1
        // The 32A holder is rebound to 16A before the add reply arrives; the reply must still
        // reach the local cart as prod-2.
        bindInOrder(list, row, mcb16);
        Backend.await(() -> "1".equals(db.getProductQuantity("prod-2")));
        // The holders go back to their own products, so the increase below is for 32A.
        bindInOrder(list, mcb16, row);
        row.increaseLayout.performClick(); // MCB 1P 32A: 2
        // Swapped again before the reply: the holder now shows 16A, and 32A's reply must not
        // overwrite 16A's count of 3.
        bindInOrder(list, row, mcb16);
        Backend.await(() -> "2".equals(db.getProductQuantity("prod-2")));
        assertEquals("3", row.countText.getText().toString());
    }

    @Test
    public void addThatFailsShowsTheAddButtonAgain() throws Exception {
        BackendServer server = Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
        ProductListAdapter.ProductViewHolder mcb32 = Products.productRow(Products.acti9Products(), 1);
        // With the server down, the add request fails.
        server.stop();
        mcb32.addButtonLayout.performClick();
        Backend.await(() -> mcb32.addButtonLayout.getVisibility() == View.VISIBLE);
        // After the failure the add button is shown again and the quantity controls are hidden.
        assertEquals(View.GONE, mcb32.quantityLayout.getVisibility());
    }

    /** The range rating cancelled while it is being sent: the failure that follows is let go. */
    @Test
    public void aRangeRatingCancelledBeforeItFailsIsLetGo() throws Exception {
        BackendServer server = Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
        // What RangeAdapter sends for Acti9's picture.
        Intent acti9 = new Intent().putExtra("rangeId", "2001").putExtra("rangeName", "Acti9");
        SERangeDetailActivity range = Robolectric.buildActivity(SERangeDetailActivity.class, acti9).setup().get();
        // Opens the rating dialog; idling commits its fragment so it can be found by tag.
        range.findViewById(R.id.ll_rating_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RangeRatingDialog rating = (RangeRatingDialog) range.getFragmentManager().findFragmentByTag("rating_dialog");
        // The fourth child of the rating bar is clicked to set a value before submitting.
        rating.ratingBar.getChildAt(3).performClick();
        server.stop();
        // The submit is sent to a stopped server, and the dialog is cancelled right after, before
        // the failure arrives.
        rating.submitLayout.performClick();
        rating.cancelLayout.performClick();
        range.getFragmentManager().executePendingTransactions(); // closed before the failure is handled
        Backend.await(() -> rating.progressBar.getVisibility() == View.GONE);
    }

    /** A PDF on the device goes to a PDF app: the web viewer could not fetch it. */
    @Test
    public void aPdfOnTheDeviceOpensInAPdfApp() {
        // The path points into the app's external documents folder; only the path is passed to the
        // screen.
        File pdf = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Acti9.pdf");
        Intent open = new Intent().putExtra("pdfURL", pdf.getAbsolutePath()).putExtra("pdfName", "Acti9");
        SEPDFActivity screen = Robolectric.buildActivity(SEPDFActivity.class, open).setup().get();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        // The three parts are joined into one string so a failure shows them together, and a null
        // viewer yields null instead of throwing; the data must use the content scheme, not a file
        // path.
        assertEquals(Intent.ACTION_VIEW + " application/pdf content", viewer == null ? null
                : viewer.getAction() + " " + viewer.getType() + " " + viewer.getData().getScheme());
    }

    /** Once both replies are in, the row, the local cart and the server's cart hold count of MCB 1P 32A. */
    private static void assertCount(ProductListAdapter.ProductViewHolder row, String count) throws Exception {
        Backend.await(() -> count.equals(row.countText.getText().toString()));
        // Two replies are in flight; after the row first shows the count, 500 ms more gives the
        // second reply time to arrive before the final checks.
        long secondReply = System.currentTimeMillis() + 500;
        Backend.await(() -> System.currentTimeMillis() > secondReply);
        assertEquals(count, row.countText.getText().toString());
        assertEquals(count, RetailDatabaseHelper.getInstance().getProductQuantity("prod-2"));
        // Fetches the server's cart synchronously on the test thread with the stored access token
        // and reads the body as a JSON array.
        JSONArray cart = new JSONArray(RetailApi.getInstance().fetchCart(RetailDatabaseHelper.getInstance().getAccessToken(), "").execute().body().string());
        String onServer = null;
        // Scans the cart for prod-2; onServer stays null when the product is missing, which fails
        // the assertion below.
        for (int i = 0; i < cart.length(); i++) {
            if (cart.getJSONObject(i).getJSONObject("product").getString("_id").equals("prod-2")) onServer = cart.getJSONObject(i).getString("quantity");
        }
        assertEquals(count, onServer);
    }

    /** The row at position of the list once the backend has filled it. */
    private static RecyclerView.ViewHolder row(Activity activity, int listId, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        // Waits until the backend has filled the list past position, then lays it out at 1000 by
        // 4000 px so the holder exists.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The rows go off screen and come back, as recycled rows do: the first holder for the first product, and so on. */
    private static void bindInOrder(RecyclerView list, RecyclerView.ViewHolder... rows) {
        // Swapping in the same adapter with removal set to true sends every current holder to the
        // recycled pool.
        list.swapAdapter(list.getAdapter(), true);
        RecyclerView.RecycledViewPool pool = list.getRecycledViewPool();
        // Only the view type of position 0 is handled, so all rows are taken to share it.
        int type = list.getAdapter().getItemViewType(0);
        while (pool.getRecycledViewCount(type) > 0) pool.getRecycledView(type);
        // The pool hands out the holder put in last, so the holders are put in from the end of
        // rows: rows[0] comes out first and binds to the first product.
        for (int i = rows.length - 1; i >= 0; i--) pool.putRecycledView(rows[i]);
        // Laying the list out again takes the holders from the pool and binds them in that order.
        Products.layOut(list);
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // Takes the next started activity's intent and fails if it targets another class; if no
        // activity was started, it throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
