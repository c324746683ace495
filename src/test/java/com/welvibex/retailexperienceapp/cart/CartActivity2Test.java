/*
 * Robolectric tests drive the cart screens of a signed-in user against the test backend, waiting
 * with Backend.await wherever a load or a write finishes later. Cart rows are read from the
 * current CartFragment's productList, and a quantity is changed through the dialog opened by
 * tapping a row's value. The longest test follows the app's navigation: each next screen is built
 * from the Intent the previous screen started, fetched with next, from product details through the
 * cart, distributor sharing, the Excel service, the date picker and the retailer map to the
 * confirmation. RetailDatabaseHelper.instance is nulled around every test so getInstance never
 * hands on a helper from an earlier test.
 */
package com.welvibex.retailexperienceapp.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Products.detailsOfTheSecondActi9Product;
import static testing.Products.layOut;
import static testing.Products.next;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.CartDatabase;
import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.cart.model.SECartDetailsModel;
import com.welvibex.retailexperienceapp.database.model.DBProduct;
import com.welvibex.retailexperienceapp.map.MapTabActivity;
import com.welvibex.retailexperienceapp.products.SEProductDetailsActivity;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.Backend;
import testing.Device;

/**
 * A product added to the cart from its details and its quantity raised, then changed in the
 * cart, the cart shared with distributors as an Excel quotation and sent to a retailer picked near
 * the user; quantities edited in the cart, one below one refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CartActivity2Test {

    @Before
    public void start() throws Exception {
        // Runs before each test so that the sign-ins and screens that follow all talk to the
        // backend it starts.
        Backend.start();
        RetailDatabaseHelper.instance = null;
        // FileProvider keeps the roots of the first data directory it saw; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field: setAccessible is needed to read it, and get(null)
        // reads it without an instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void forgetUser() {
        // Cleared again after the test so the next test class does not pick up this user's
        // database helper.
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void cartShowsProductsAndTakesANewQuantity() throws Exception {
        Backend.signIn("ravi", "Electric1");
        CartActivity2 cart = Robolectric.buildActivity(CartActivity2.class).setup().get();
        // The pager's current fragment is the cart tab here, because ravi's cart already holds a
        // product; once the cart is empty, the same call can return a CartHistoryFragment instead.
        CartFragment current = (CartFragment) cart.cartPagerAdapter.getCurrentFragment();
        LinearLayout rows = current.productList;
        // Rows are added after the cart loads, so the test waits for ravi's single product before
        // reading its code.
        Backend.await(() -> rows.getChildCount() == 1);
        assertEquals("A9F74116", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_product_code)).getText().toString());

        // Tapping the quantity opens an AlertDialog whose custom view is the EditText for the new
        // value; the shadow returns the latest dialog shown.
        rows.getChildAt(0).findViewById(R.id.tv_product_value).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("3");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row count is checked together with the text, so the wait passes only once the list
        // holds its one row and that row shows the new quantity.
        Backend.await(() -> rows.getChildCount() == 1
                && ((TextView) rows.getChildAt(0).findViewById(R.id.tv_product_value)).getText().toString().equals("3"));
    }

    @Test
    public void productAddedFromItsDetailsIsSentToARetailerPickedNearby() throws Exception {
        Backend.signIn("kiran", "Invoice12");
        // Retailer distances on the map are measured from this location, which puts the nearest
        // retailer at 0.1 km.
        Device.at(18.5290, 73.8745);
        SEProductDetailsActivity details = detailsOfTheSecondActi9Product();
        RetailDatabaseHelper db = RetailDatabaseHelper.getInstance();
        details.findViewById(R.id.ll_btn_add).performClick();
        // Adding from the details screen writes quantity 1 for prod-2 to the local database; each
        // tap on increase adds one, and the loop waits for 2 and then 3 before the next tap so
        // that each step is seen on its own.
        Backend.await(() -> "1".equals(db.getProductQuantity("prod-2")));
        for (String quantity : new String[]{"2", "3"}) {
            details.findViewById(R.id.ll_increase).performClick();
            Backend.await(() -> quantity.equals(db.getProductQuantity("prod-2")));
        }

        details.findViewById(R.id.rl_cart).performClick();
        // next returns the Intent the details screen started for the cart, so the cart is built
        // with whatever extras that screen passed.
        CartActivity2 cart = Robolectric.buildActivity(CartActivity2.class, next(details, CartActivity2.class)).setup().get();
        LinearLayout rows = ((CartFragment) cart.cartPagerAdapter.getCurrentFragment()).productList;
        Backend.await(() -> rows.getChildCount() == 1);
        assertEquals("A9F74132", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_product_code)).getText().toString());
        // The 3 set on the details screen is the quantity the cart shows.
        assertEquals("3", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_product_value)).getText().toString());
        // Changed in the cart to 7: the quotations are built on that.
        rows.getChildAt(0).findViewById(R.id.tv_product_value).performClick();
        AlertDialog change = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(change).getView()).setText("7");
        change.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The cart writes the edited quantity back to the same database row that the details
        // screen used.
        Backend.await(() -> "7".equals(db.getProductQuantity("prod-2")));

        // Shared with the distributors nearest to the user as an Excel quotation: 7 x 350.
        cart.findViewById(R.id.shareCartLayout).performClick();
        SEFindDistrbutorActivity share = Robolectric.buildActivity(SEFindDistrbutorActivity.class,
                next(cart, SEFindDistrbutorActivity.class)).setup().get();
        // The adapter is created only after the distributors load, so it is checked for null
        // before its count; two distributors are listed.
        Backend.await(() -> share.adapter != null && share.adapter.getItemCount() == 2);
        // layOut is used so the RecyclerView has child views to read, and child 0 is the first
        // distributor listed.
        View nearestDistributor = layOut(share.distributorList).getChildAt(0);
        assertEquals("Deccan Power Supplies", ((TextView) nearestDistributor.findViewById(R.id.tv_cmpy_name)).getText().toString());
        share.shareExcelButton.performClick();
        // Confirming the dialog only records a started service under Robolectric, so the test
        // builds SEExcelGeneratorService from that Intent and runs startCommand itself.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_ok).performClick();
        Intent excel = shadowOf(share).getNextStartedService();
        Robolectric.buildService(SEExcelGeneratorService.class, excel).create().startCommand(0, 1);
        // excelFilePath stays null until the generated file's path reaches the share screen.
        Backend.await(() -> share.excelFilePath != null);
        Sheet sheet = Workbook.getWorkbook(new File(share.excelFilePath)).getSheet(0);
        Cell total = sheet.findCell(share.getString(R.string.total_quotation));
        // The total row is found by its label, and its value is in column 1 of that row: 7 x 350 =
        // 2450, formatted with RetailUtils.formatCurrency so the expected text follows the app's
        // currency format.
        assertEquals(RetailUtils.formatCurrency(new BigDecimal(2450)), sheet.getCell(1, total.getRow()).getContents());

        // The date the quotation is needed by, then the retailers around the user.
        cart.findViewById(R.id.secondaryActionLayout).performClick();
        // secondaryActionLayout opens a DatePickerDialog; updateDate takes a zero-based month, so
        // 0 means January and the confirmation later shows 15/01/2031.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2031, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the date callback posted to the main looper, so the map screen's Intent
        // has been started before next reads it.
        shadowOf(Looper.getMainLooper()).idle();
        MapTabActivity map = Robolectric.buildActivity(MapTabActivity.class, next(cart, MapTabActivity.class)).setup().get();
        RecyclerView retailers = map.recommendedFragment.recyclerView;
        // Four retailers are listed around the device location.
        Backend.await(() -> retailers.getAdapter() != null && retailers.getAdapter().getItemCount() == 4);
        // A second idle lets the RecyclerView lay out its rows once the adapter is filled.
        shadowOf(Looper.getMainLooper()).idle();
        View nearest = layOut(retailers).getChildAt(0);
        assertEquals("Shah Electricals", ((TextView) nearest.findViewById(R.id.tv_retailer_name)).getText().toString());
        assertEquals("0.1 km", ((TextView) nearest.findViewById(R.id.tv_distance)).getText().toString());
        // Ticking the nearest retailer selects it; the quotation button then starts the
        // confirmation screen with that retailer and the chosen date.
        nearest.findViewById(R.id.cb_selection).performClick();
        map.findViewById(R.id.btn_get_quotation).performClick();

        SECartConfirmedActivity confirm = Robolectric.buildActivity(SECartConfirmedActivity.class,
                next(map, SECartConfirmedActivity.class)).setup().get();
        assertEquals("15/01/2031", confirm.dateView.getText().toString());
        assertEquals("Shah Electricals", ((TextView) confirm.retailerListContainer.getChildAt(0).findViewById(R.id.tv_retailer_name)).getText().toString());
        // In the product container the product row is the child at index 1, and its count shows
        // the 7 set in the cart.
        assertEquals("7", ((TextView) confirm.productListContainer.getChildAt(1).findViewById(R.id.et_count)).getText().toString());
        confirm.findViewById(R.id.ll_submit).performClick();
        // Submitting sends the request and then finishes the screen, which lets the wait end.
        Backend.await(confirm::isFinishing);
        assertEquals(HomeScreenActivityV2.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Your quotation request has been sent", ShadowToast.getTextOfLatestToast());
        // Sending the quotation empties the local cart.
        assertTrue(db.getAllProducts().isEmpty());
        // Opened again, the cart is empty and shows its history: the cart sent.
        CartActivity2 again = Robolectric.buildActivity(CartActivity2.class).setup().get();
        // The pager may switch to the history tab only after the history loads, so the wait checks
        // both the fragment type and the single row.
        Backend.await(() -> again.cartPagerAdapter.getCurrentFragment() instanceof CartHistoryFragment
                && ((CartHistoryFragment) again.cartPagerAdapter.getCurrentFragment()).historyList.getChildCount() == 1);
        View sent = ((CartHistoryFragment) again.cartPagerAdapter.getCurrentFragment()).historyList.getChildAt(0);
        assertEquals("Cart", ((TextView) sent.findViewById(R.id.tv_product_code)).getText().toString());
        // The sent date is not fixed, so only its shape is checked, for example 15 Jan 2031: two
        // digits, a capitalised three-letter month and a four-digit year.
        assertTrue(((TextView) sent.findViewById(R.id.tv_product_value)).getText().toString().matches("\\d{2} [A-Z][a-z]{2} \\d{4}"));
    }

    /** A product saved without a price (one that has none) leaves the rows after it and the total in the Excel quotation. */
    @Test
    public void aProductWithoutAPriceKeepsTheOtherRowsAndTheTotalInTheExcel() throws Exception {
        Backend.signIn("kiran", "Invoice12");
        // Rows are saved straight to CartDatabase, skipping the screens; the surge arrester has a
        // null price.
        CartDatabase.saveProduct(cartProduct("prod-9", "Surge arrester", null, "1"));
        CartDatabase.saveProduct(cartProduct("prod-2", "MCB 1P 32A", "350.0", "2"));
        // A one-element array lets the receiver below store the path, since a lambda or inner
        // class can only capture an effectively final local.
        String[] path = new String[1];
        Application app = RuntimeEnvironment.getApplication();
        // The service reports the finished file by a local broadcast; the receiver keeps the path
        // carried in its extra.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                path[0] = intent.getStringExtra("BUNDLE_EXCEL_FILE_PATH");
            }
        }, new IntentFilter("ACTION_EXCEL_FILE_COMPLETE"));
        SECartDetailsModel cart = new SECartDetailsModel();
        cart.setOrderName("Flat 4");
        // What SEFindDistrbutorActivity sends when prices are shared.
        Intent excel = new Intent(app, SEExcelGeneratorService.class).putExtra("BUNDLE_CART_PAYLOAD", cart)
                .putExtra("BOOLEAN_VALUE", true).putExtra("taxInfoMsg", "");
        // Started by hand, because Robolectric does not run a service on its own.
        Robolectric.buildService(SEExcelGeneratorService.class, excel).create().startCommand(0, 1);
        Backend.await(() -> path[0] != null);

        Sheet sheet = Workbook.getWorkbook(new File(path[0])).getSheet(0);
        // The product with no price gets an empty price cell, yet the row after it is still
        // written.
        assertEquals("", sheet.getCell(1, sheet.findCell("Surge arrester").getRow()).getContents());
        Cell mcb = sheet.findCell("MCB 1P 32A");
        assertEquals(RetailUtils.formatCurrency(new BigDecimal("350.0")), sheet.getCell(1, mcb.getRow()).getContents());
        // Column 2 holds the quantity and column 1 the unit price.
        assertEquals("2", sheet.getCell(2, mcb.getRow()).getContents());
        Cell total = sheet.findCell(app.getString(R.string.total_quotation));
        // Only the priced row is counted in the total: 2 x 350 = 700.
        assertEquals(RetailUtils.formatCurrency(new BigDecimal(700)), sheet.getCell(1, total.getRow()).getContents());
    }

    /**
     * Builds a cart row as DBProduct stores it, with price and quantity as strings, in the Acti9
     * range, with added set to "Yes".
     */
    private static DBProduct cartProduct(String id, String name, String price, String quantity) {
        DBProduct product = new DBProduct();
        product.setProductID(id);
        product.setProductName(name);
        product.setProductPrice(price);
        product.setProductQuantity(quantity);
        product.setProductRangeName("Acti9");
        product.setProductAdded("Yes");
        return product;
    }

    @Test
    public void anEasyQuoteIsSentFromItsConfirmation() throws Exception {
        Backend.signIn("kiran", "Invoice12");
        // Adding from the details screen puts prod-2 into the local cart with quantity 1 before
        // the confirmation screen reads it.
        detailsOfTheSecondActi9Product().findViewById(R.id.ll_btn_add).performClick();
        Backend.await(() -> "1".equals(RetailDatabaseHelper.getInstance().getProductQuantity("prod-2")));
        // What MapTabActivity hands on for an e-quote, with one retailer picked.
        Intent quote = new Intent().putExtra("ksmsBUNDLE_PRODUCT", "EQUOTEPRODUCT")
                .putExtra("bundle_quotation_name", "Flat 4").putExtra("bundle_quotation_date", "15/01/2031")
                .putStringArrayListExtra("bundle_retailer_list", new ArrayList<>(List.of("user-ret-1")))
                .putStringArrayListExtra("bundle_retailer_name_list", new ArrayList<>(List.of("Shah Electricals")));
        // The confirmation screen is built straight from the hand-made Intent, not reached through
        // the map.
        SECartConfirmedActivity confirm = Robolectric.buildActivity(SECartConfirmedActivity.class, quote).setup().get();
        confirm.findViewById(R.id.ll_submit).performClick();
        Backend.await(confirm::isFinishing);
        assertEquals("Your quotation request has been sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removingTheOnlyProductClosesTheOlderCartScreen() throws Exception {
        Backend.signIn("kiran", "Invoice12");
        detailsOfTheSecondActi9Product().findViewById(R.id.ll_btn_add).performClick();
        Backend.await(() -> "1".equals(RetailDatabaseHelper.getInstance().getProductQuantity("prod-2")));
        // The older cart screen is opened on the same local cart.
        SECartActivity cart = Robolectric.buildActivity(SECartActivity.class).setup().get();
        // Deleting is tried only once the first product is known to be in the server cart.
        Backend.await(() -> cart.isInServerCart(cart.cartProducts.get(0)));
        // The product row sits at index 1 of productListLayout, and its delete button removes it.
        cart.productListLayout.getChildAt(1).findViewById(R.id.ll_delete).performClick();
        Backend.await(() -> {
            // Each poll moves the main looper's clock on by 500 ms, so work the screen posts with
            // a delay can run and finish it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return cart.isFinishing();
        });
    }

    @Test
    public void aQuantityBelowOneIsRefused() throws Exception {
        Backend.signIn("ravi", "Electric1");
        // ravi's cart has at least one product, so its first row is available to edit.
        CartFragment current = (CartFragment) Robolectric.buildActivity(CartActivity2.class).setup().get().cartPagerAdapter.getCurrentFragment();
        LinearLayout rows = current.productList;
        Backend.await(() -> rows.getChildCount() > 0);
        // The quantity shown before the edit is kept to compare with the one shown afterwards.
        String before = ((TextView) rows.getChildAt(0).findViewById(R.id.tv_product_value)).getText().toString();

        rows.getChildAt(0).findViewById(R.id.tv_product_value).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("0");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Boolean.FALSE.equals stays false while the value is still null, so the wait ends only on
        // a failed action.
        Backend.await(() -> Boolean.FALSE.equals(current.viewModel.getActionSuccess().getValue()));
        Backend.await(() -> rows.getChildCount() > 0);
        // The refused 0 leaves the row at its earlier quantity.
        assertEquals(before, ((TextView) rows.getChildAt(0).findViewById(R.id.tv_product_value)).getText().toString());
    }
}
