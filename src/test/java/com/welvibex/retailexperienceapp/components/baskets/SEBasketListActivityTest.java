/*
 * Robolectric tests that drive the basket screens against the testing Backend. Each test starts
 * the Backend, clears the static RetailDatabaseHelper.instance, and signs in. Each later screen is
 * built from the Intent that Products.next returns for the previous activity and the expected
 * class. Backend.await holds each step until the asynchronous loads show on screen, and the
 * after-hook clears the helper again.
 */
package com.welvibex.retailexperienceapp.components.baskets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.cart.CartActivity2;
import com.welvibex.retailexperienceapp.cart.CartFragment;
import com.welvibex.retailexperienceapp.database.model.DBProduct;
import com.welvibex.retailexperienceapp.products.SEProductDetailsActivity;
import com.welvibex.retailexperienceapp.sites.ActivitySiteDetails;
import com.welvibex.retailexperienceapp.sites.SiteListActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testing.Backend;
import testing.Products;

/**
 * The cart saved as a basket of a project, then counted on the project and listed with its
 * details; a project's saved basket, picked from the list, goes into the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class SEBasketListActivityTest {

    @After
    public void forgetUser() {
        // JUnit runs this after each test, including a failing one, so a helper left by one test
        // is not reused by the next.
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void pickedBasketGoesIntoTheCart() throws Exception {
        Backend.start();
        // Cleared between the Backend start and the sign-in, so the sign-in does not reuse a
        // helper left by an earlier test.
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");

        // The basket list takes its project through BUNDLE_SITE_ID; the wait below expects exactly
        // one basket row for site-1.
        Intent site = new Intent().putExtra("BUNDLE_SITE_ID", "site-1");
        SEBasketListActivity baskets = Robolectric.buildActivity(SEBasketListActivity.class, site).setup().get();
        RecyclerView list = baskets.findViewById(R.id.recycler_view);
        Backend.await(() -> list.getAdapter() != null && list.getChildCount() == 1);

        ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_selected_project)).setChecked(true);
        baskets.findViewById(R.id.btn_add_to_cart).performClick();

        List<DBProduct> cart = RetailDatabaseHelper.getInstance().getAllProducts();
        // The selected basket yields one cart line with quantity 4, read back from the local
        // database rather than from the screen.
        assertEquals(1, cart.size());
        assertEquals("4", cart.get(0).getProductQuantity());
        assertEquals(CartActivity2.class.getName(), shadowOf(baskets).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cartSavedToAProjectIsAmongItsBaskets() throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("kiran", "Invoice12");
        SEProductDetailsActivity details = Products.detailsOfTheSecondActi9Product();
        details.findViewById(R.id.ll_btn_add).performClick();
        // Adding the product is asynchronous; the cart is opened only once the local quantity of
        // prod-2 reads 1.
        Backend.await(() -> "1".equals(RetailDatabaseHelper.getInstance().getProductQuantity("prod-2")));
        details.findViewById(R.id.rl_cart).performClick();
        CartActivity2 cart = Robolectric.buildActivity(CartActivity2.class, Products.next(details, CartActivity2.class)).setup().get();
        CartFragment current = (CartFragment) cart.cartPagerAdapter.getCurrentFragment();
        // The cart fragment loads its details asynchronously, so the add-to-project link is
        // clicked only after they arrive.
        Backend.await(() -> current.cartDetails != null);

        current.getView().findViewById(R.id.ll_add_to_project).performClick();
        Intent save = Products.next(cart, SEBasketProjectListActivity.class);
        // The cart is saved under the name Cart, and that is the basket row looked up later on the
        // project.
        assertEquals("Cart", save.getStringExtra("BUNDLE_QUOTATION_NAME"));
        SEBasketProjectListActivity projects = Robolectric.buildActivity(SEBasketProjectListActivity.class, save).setup().get();
        rowNamed(projects.recyclerView, "Lakeview office fit-out").performClick();
        projects.findViewById(R.id.ll_submit).performClick();
        // The project screen finishes after the save, so isFinishing marks the end of the request
        // before the toast is read.
        Backend.await(projects::isFinishing);
        assertEquals("Basket created", ShadowToast.getTextOfLatestToast());

        SiteListActivity sites = Robolectric.buildActivity(SiteListActivity.class).setup().get();
        rowNamed(sites.findViewById(R.id.recycler_view), "Lakeview office fit-out").findViewById(R.id.ll_site_details).performClick();
        ActivitySiteDetails site = Robolectric.buildActivity(ActivitySiteDetails.class, Products.next(sites, ActivitySiteDetails.class)).setup().get();
        TextView count = site.findViewById(R.id.tv_basket_count);
        // The count reads 1 once the site details load, for the basket just saved to this project.
        Backend.await(() -> count.getText().toString().equals("1"));
        site.findViewById(R.id.ll_baskets).performClick();
        SEBasketListActivity baskets = Robolectric.buildActivity(SEBasketListActivity.class, Products.next(site, SEBasketListActivity.class)).setup().get();
        rowNamed(baskets.findViewById(R.id.recycler_view), "Cart").performClick();
        SEBasketDetailsActivity basket = Robolectric.buildActivity(SEBasketDetailsActivity.class, Products.next(baskets, SEBasketDetailsActivity.class)).setup().get();
        LinearLayout products = basket.findViewById(R.id.ll_product_list);
        // The basket details list the cart's single product with the quantity 1 it was added with.
        assertEquals("A9F74132", ((TextView) products.getChildAt(0).findViewById(R.id.tv_product_code)).getText().toString());
        assertEquals("1", ((TextView) products.getChildAt(0).findViewById(R.id.tv_product_value)).getText().toString());
    }

    @Test
    public void projectsAreListedAgainAfterReturningToTheList() throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("kiran", "Invoice12");
        ActivityController<SEBasketProjectListActivity> screen = Robolectric.buildActivity(SEBasketProjectListActivity.class,
                new Intent().putExtra("BUNDLE_QUOTATION_NAME", "Cart")).setup();
        SEBasketProjectListActivity projects = screen.get();
        Backend.await(() -> !projects.refreshLayout.isRefreshing());
        int shown = projects.siteList.size();

        // The user leaves and comes back; the spinner shows until the list is loaded again.
        projects.refreshLayout.setRefreshing(true);
        // Pause then resume runs onPause and onResume on the screen; afterwards the list must show
        // the same number of projects and the save/cancel bar must still be visible.
        screen.pause().resume();
        Backend.await(() -> !projects.refreshLayout.isRefreshing());
        assertEquals(shown, projects.siteList.size());
        assertEquals(View.VISIBLE, projects.cancelSaveLayout.getVisibility());
    }

    /** The row of the list whose name (R.id.tv_site_name or tv_basket_name) is the text, once it is there. */
    private static View rowNamed(RecyclerView list, String name) throws InterruptedException {
        // A one-element array lets the lambda hand back the row it found, because locals captured
        // by a lambda must be effectively final.
        View[] row = new View[1];
        Backend.await(() -> {
            if (list.getAdapter() == null) return false;
            Products.layOut(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.tv_site_name);
                if (text == null) text = list.getChildAt(i).findViewById(R.id.tv_basket_name);
                // Site rows carry tv_site_name and basket rows carry tv_basket_name; when several
                // rows match, the last matching row among the children wins.
                if (text != null && name.contentEquals(text.getText())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }
}
