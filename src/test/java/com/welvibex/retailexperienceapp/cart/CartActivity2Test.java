package com.welvibex.retailexperienceapp.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.CartDatabase;
import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.database.model.DBProduct;

import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testing.Backend;

/** J19: the cart of a signed-in electrician, its quantities edited, then confirmed and sent. */
@RunWith(RobolectricTestRunner.class)
public class CartActivity2Test {

    @Before
    public void signIn() throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
    }

    @After
    public void forgetUser() {
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void cartShowsProductsAndTakesANewQuantity() throws Exception {
        CartActivity2 cart = Robolectric.buildActivity(CartActivity2.class).setup().get();
        CartFragment current = (CartFragment) cart.cartPagerAdapter.getCurrentFragment();
        LinearLayout rows = current.productList;
        Backend.await(() -> rows.getChildCount() == 1);
        assertEquals("A9F74116", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_product_code)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.tv_product_value).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("3");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> rows.getChildCount() == 1
                && ((TextView) rows.getChildAt(0).findViewById(R.id.tv_product_value)).getText().toString().equals("3"));
    }

    @Test
    public void confirmedCartIsSentAndCleared() throws Exception {
        DBProduct product = new DBProduct();
        product.setProductID("prod-1");
        product.setiD("prod-1");
        product.setProductName("MCB 1P 16A");
        product.setProductQuantity("3");
        product.setProductPrice("310.0");
        CartDatabase.addToCart(product);
        // What MapTabActivity hands on once retailers are picked.
        Intent picked = new Intent().putExtra("ksmsBUNDLE_PRODUCT", "CART")
                .putExtra("bundle_quotation_name", "Flat rewiring 2")
                .putExtra("bundle_quotation_date", "25/12/2030")
                .putExtra("bundle_notes", "Deliver by noon")
                .putStringArrayListExtra("bundle_retailer_list", new ArrayList<>(Arrays.asList("user-ret-1")))
                .putStringArrayListExtra("bundle_retailer_name_list", new ArrayList<>(Arrays.asList("Shah Electricals")));
        SECartConfirmedActivity confirm = Robolectric.buildActivity(SECartConfirmedActivity.class, picked).setup().get();

        confirm.findViewById(R.id.ll_submit).performClick();
        Backend.await(confirm::isFinishing);
        assertEquals(HomeScreenActivityV2.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Your quotation request has been sent", ShadowToast.getTextOfLatestToast());
        assertTrue(RetailDatabaseHelper.getInstance().getAllProducts().isEmpty());
    }
}
