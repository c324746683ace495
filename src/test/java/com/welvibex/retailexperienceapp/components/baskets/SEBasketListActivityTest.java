package com.welvibex.retailexperienceapp.components.baskets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.cart.CartActivity2;
import com.welvibex.retailexperienceapp.database.model.DBProduct;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Backend;

/** J20: a project's saved basket, picked from the list, goes into the cart. */
@RunWith(RobolectricTestRunner.class)
public class SEBasketListActivityTest {

    @After
    public void forgetUser() {
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void pickedBasketGoesIntoTheCart() throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");

        Intent site = new Intent().putExtra("BUNDLE_SITE_ID", "site-1");
        SEBasketListActivity baskets = Robolectric.buildActivity(SEBasketListActivity.class, site).setup().get();
        RecyclerView list = baskets.findViewById(R.id.recycler_view);
        Backend.await(() -> list.getAdapter() != null && list.getChildCount() == 1);

        ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_selected_project)).setChecked(true);
        baskets.findViewById(R.id.btn_add_to_cart).performClick();

        List<DBProduct> cart = RetailDatabaseHelper.getInstance().getAllProducts();
        assertEquals(1, cart.size());
        assertEquals("4", cart.get(0).getProductQuantity());
        assertEquals(CartActivity2.class.getName(), shadowOf(baskets).getNextStartedActivity().getComponent().getClassName());
    }
}
