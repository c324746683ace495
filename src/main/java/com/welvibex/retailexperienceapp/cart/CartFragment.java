/*
 * Holds the server's current cart in cartDetails and draws it as rows. Every change, whether a new
 * quantity or clearing, is sent through the view model as a full copy of the cart, and the sent
 * product list is also kept in sentProducts. When the view model reports the outcome, a success
 * first copies the sent quantities into the local cart table. The cart is then reloaded in either
 * case. The toolbar actions open other screens and pass the cart's title as the quotation name.
 */
package com.welvibex.retailexperienceapp.cart;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.cart.model.historydetails.CartHistoryDetailsModel;
import com.welvibex.retailexperienceapp.cart.model.historydetails.Product;
import com.welvibex.retailexperienceapp.components.baskets.SEBasketProjectListActivity;
import com.welvibex.retailexperienceapp.database.model.DBProduct;
import com.welvibex.retailexperienceapp.map.MapTabActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.common.CartDatabase;
import app.common.PrefsHelper;
import app.database.RetailDatabaseHelper;
import app.favorite.LocationService;
import cart.CartViewModel;

/**
 * Current cart tab: the products of the cart with their quantities. From here the cart is
 * cleared, shared with distributors as an Excel quotation (SEFindDistrbutorActivity), sent to
 * retailers picked on the map (MapTabActivity, "CART") or saved as a basket of a project
 * (SEBasketProjectListActivity).
 */
public class CartFragment extends CartTabFragment {

    public CartViewModel viewModel;
    public LinearLayout productList;
    public TextView emptyText;
    /**
     * Last cart the view model delivered, or null before the first one; editing, clearing and the
     * action screens read its id and title.
     */
    public CartHistoryDetailsModel cartDetails;
    /**
     * Products of the update in flight, or null when none is waiting, so a success signal with no
     * pending update leaves the local table alone.
     */
    public List<Product> sentProducts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        productList = view.findViewById(R.id.ll_product_list);
        emptyText = view.findViewById(R.id.noproductstextview);
        viewModel = new ViewModelProvider(this).get(CartViewModel.class);
        viewModel.getCartDetails().observe(getViewLifecycleOwner(), this::showCart);
        viewModel.getActionSuccess().observe(getViewLifecycleOwner(), success -> {
            // Only a success with a pending list touches the local table; the list is cleared
            // afterwards so a later signal cannot apply it again.
            if (Boolean.TRUE.equals(success) && sentProducts != null) {
                keepLocalCartInStep(sentProducts);
                sentProducts = null;
            }
            // Reloads after a failure too, so a rejected edit goes back to the server's
            // quantities.
            loadCart();
        });
        view.findViewById(R.id.ll_add_to_project).setOnClickListener(v -> startActivity(new Intent(requireContext(),
                SEBasketProjectListActivity.class).putExtra("BUNDLE_QUOTATION_NAME", cartDetails != null ? cartDetails.getTitle() : null)));
        // Runs only after both observers are registered.
        loadCart();
        return view;
    }

    public final void loadCart() {
        String pincode = PrefsHelper.getStoredString(requireContext(), "pincode", "");
        viewModel.setPinCode(RetailDatabaseHelper.getInstance().getUserId(), pincode);
    }

    /**
     * The local cart table, which the confirm screen and the Excel quotation read, takes the
     * quantities the server accepted; a product left out of them leaves it.
     */
    public final void keepLocalCartInStep(List<Product> sent) {
        // Example: local rows A and B, and a sent list holding A with quantity 3 but no B: A is
        // updated to "3" and B is deleted. An empty sent list, as clearing sends, deletes every
        // row.
        for (DBProduct row : RetailDatabaseHelper.getInstance().getAllProducts()) {
            int quantity = 0;
            for (Product product : sent) {
                // If the same product id appears more than once in the sent list, the last match's
                // quantity wins.
                if (product.getProduct().get_id().equals(row.getProductID())) {
                    quantity = product.getQuantity();
                }
            }
            // A quantity of 0 entered in the edit dialog removes the row, just as a product
            // missing from the list does.
            if (quantity > 0) {
                row.setProductQuantity(String.valueOf(quantity));
                CartDatabase.updateProduct(row);
            } else {
                CartDatabase.deleteProduct(row.getProductID());
            }
        }
    }

    public final void showCart(CartHistoryDetailsModel details) {
        cartDetails = details;
        // Rows are rebuilt from scratch on every delivery, so nothing from an earlier cart
        // remains.
        productList.removeAllViews();
        // A null cart, a null product list and an empty one all show the empty text and no rows.
        boolean empty = details == null || details.getProducts() == null || details.getProducts().isEmpty();
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Product product : details.getProducts()) {
            View row = inflater.inflate(R.layout.row_basket_product, productList, false);
            ((TextView) row.findViewById(R.id.tv_product_code)).setText(product.getProduct().getCommercialReference());
            ((TextView) row.findViewById(R.id.tv_product_desc)).setText(product.getProduct().getShortDescription());
            TextView quantity = row.findViewById(R.id.tv_product_value);
            quantity.setText(String.valueOf(product.getQuantity()));
            // Each row's quantity opens the editor for that row's own product object.
            quantity.setOnClickListener(view -> editQuantity(product));
            productList.addView(row);
        }
    }

    /**
     * Asks for the new quantity of one product and sends the whole cart with it.
     */
    public final void editQuantity(Product changed) {
        EditText input = new EditText(requireContext());
        // Number-only input keeps the keyboard to digits; text that still fails to parse, such as
        // an empty field, closes the dialog without sending anything.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText(String.valueOf(changed.getQuantity()));
        new AlertDialog.Builder(requireContext())
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    int quantity;
                    try {
                        quantity = Integer.parseInt(input.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    List<Product> products = new ArrayList<>();
                    for (Product product : cartDetails.getProducts()) {
                        // Only the clicked object, matched by reference, gets the new quantity;
                        // every other product is sent unchanged and in the cart's order.
                        products.add(product != changed ? product : new Product(product.get_id(), product.getAvailableOnEshop(),
                                product.getProduct(), quantity, product.getRange(), product.getStock()));
                    }
                    // Stored before the request so the success observer mirrors exactly these
                    // quantities into the local table.
                    sentProducts = products;
                    viewModel.updateCartQuantities(new CartHistoryDetailsModel(cartDetails.get_id(), cartDetails.getCartType(),
                            cartDetails.getCreated(), cartDetails.getDeliveryDate(), products, cartDetails.getTitle()));
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Asks first; clearing sends the cart with no products.
     */
    @Override
    public void confirmClearCart() {
        // Nothing is shown before the first cart has arrived.
        if (cartDetails == null) {
            return;
        }
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.empty_cart_msg)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    sentProducts = new ArrayList<>();
                    viewModel.updateCartQuantities(new CartHistoryDetailsModel(cartDetails.get_id(), cartDetails.getCartType(),
                            cartDetails.getCreated(), cartDetails.getDeliveryDate(), sentProducts, cartDetails.getTitle()));
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void openSecondaryAction() {
        pickRetailers(requireContext(), cartDetails != null ? cartDetails.getTitle() : null);
    }

    /**
     * Asks the date the quotation is needed by (today or later; SECartConfirmedActivity sends it
     * as the expiry date), then opens the retailer picker around the device's position, which
     * MapTabActivity reads from COORDINATES-LAT/LONG.
     */
    public static void pickRetailers(Context context, String quotationName) {
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            // The picker's month is zero-based like Calendar's, so it passes straight through; the
            // time of day stays that of the moment of picking.
            picked.set(year, month, dayOfMonth);
            Intent intent = new Intent(context, MapTabActivity.class);
            intent.putExtra("ksmsBUNDLE_PRODUCT", "CART");
            intent.putExtra("bundle_quotation_name", quotationName);
            // An English locale keeps the digits ASCII whatever the app's language; day 5 of month
            // index 2 gives "05/03/" followed by the four-digit year.
            intent.putExtra("bundle_quotation_date", new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(picked.getTime()));
            LocationService location = new LocationService(SERetailApp.getInstance());
            intent.putExtra("COORDINATES-LAT", location.getLatitude());
            intent.putExtra("COORDINATES-LONG", location.getLongitude());
            // The position is read once, at the moment of picking, and updates stop right after.
            location.stopLocationUpdates();
            context.startActivity(intent);
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // Days before today cannot be chosen.
        dialog.getDatePicker().setMinDate(today.getTimeInMillis() - 1000);
        dialog.show();
    }

    @Override
    public void shareCart() {
        Intent intent = new Intent(requireContext(), SEFindDistrbutorActivity.class);
        intent.putExtra("quotationName", cartDetails != null ? cartDetails.getTitle() : null);
        startActivity(intent);
    }

    @Override
    public void releaseResources() {
        // Deletes the quotation files made for sharing.
        RetailUtils.clearQuotationExcelFiles();
    }
}
