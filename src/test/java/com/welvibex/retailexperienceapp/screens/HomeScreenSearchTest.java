/*
 * Checks the home screen search against the local backend. A query that matches nothing must raise
 * the search error toast. The query "mcb" must list a header and two products, and tapping the
 * first product must start the product details with its range name.
 */
package com.welvibex.retailexperienceapp.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;

import com.welvibex.retailexperienceapp.products.SEProductDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import search.SearchResultsAdapter;
import testing.Backend;
import testing.Home;

/** The search on the home screen lists what matches and opens the product picked. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenSearchTest {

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
    public void searchFromHomeOpensTheProductPicked() throws Exception {
        Backend.start();
        // Cleared before sign-in, so that the helper is created again and the sign-in goes into a
        // new database.
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");

        HomeScreenActivityV2 home = Home.open();
        SearchView search = home.findViewById(R.id.search_view);

        // Nothing matches: the user is told so.
        search.setQuery("zzzz", true);
        // The toast text is compared with the app's own string resource, so the check does not
        // depend on the wording.
        Backend.await(() -> home.getString(R.string.search_error_str).equals(ShadowToast.getTextOfLatestToast()));

        // "MCB" matches two products: a header row and the two rows.
        search.setQuery("mcb", true);
        // The results list is looked up by id each time round the wait, because it may not exist
        // until results arrive.
        Backend.await(() -> home.findViewById(R.id.categoriesRecylerView) != null);
        RecyclerView results = home.findViewById(R.id.categoriesRecylerView);
        // Three rows: a header at position 0 and the two matching products at positions 1 and 2.
        assertEquals(3, results.getAdapter().getItemCount());
        results.measure(0, 0);
        // The list is laid out by hand so that its rows have view holders before they are read.
        results.layout(0, 0, 1000, 2000);
        SearchResultsAdapter.ResultViewHolder row = (SearchResultsAdapter.ResultViewHolder) results.findViewHolderForAdapterPosition(1);
        assertEquals("MCB 1P 16A", row.titleText.getText().toString());
        row.rowLayout.performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SEProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The product details get the name of the product's range, "Acti9", as an extra.
        assertEquals("Acti9", next.getStringExtra("BUNDLE_CURRENT_RANGE_NAME"));
    }
}
