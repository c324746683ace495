/*
 * Keeps two views of the cart. cartProducts, re-read from the local cart table, drives the rows.
 * cartModels, filled from the server's reply, decides how each delete is done and whether the
 * e-shop button shows. onCreate draws the rows before asking the server, so until the reply
 * arrives every delete takes the local path. The static helpers read or change the activity's
 * state through the instance passed in, and an empty local cart closes the screen with a message.
 */
package com.welvibex.retailexperienceapp.cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.baskets.SEBasketProjectListActivity;
import com.welvibex.retailexperienceapp.database.model.DBProduct;
import com.welvibex.retailexperienceapp.products.model.CartDataModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.api2.RetailApi;
import app.common.PrefsHelper;
import app.database.RetailDatabaseHelper;
import app.imageloader.NetworkImageLoader;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The older cart screen: the products of the local cart table, grouped by range, each with a
 * delete button. The server cart (for the stored pincode) tells which products it holds and
 * which are sold on the e-shop. From here the cart is shared with distributors
 * (SEFindDistrbutorActivity), sent to retailers picked on the map (MapTabActivity, "CART"), saved
 * as a basket of a project (SEBasketProjectListActivity) or moved to the e-shop.
 */
public class SECartActivity extends SEBaseLocActivity {

    public LinearLayout productListLayout;
    public View shareLayout;
    public View buyOnlineButton;
    public View loaderView;
    /**
     * Replaced, not merged, each time the server cart loads; empty until then.
     */
    public List<CartDataModel> cartModels = new ArrayList<>();
    /**
     * Replaced only by refreshCartState.
     */
    public List<DBProduct> cartProducts = new ArrayList<>();
    /**
     * Both flags are recomputed from cartProducts by refreshCartState; an empty cart gives
     * hasEshopProducts false and allOnEshop true.
     */
    public boolean hasEshopProducts;
    public boolean allOnEshop = true;

    public static void displayLoader(SECartActivity activity) {
        activity.loaderView.setVisibility(View.VISIBLE);
    }

    public static void hideLoaderFromCallback(SECartActivity activity) {
        activity.loaderView.setVisibility(View.GONE);
    }

    public static LinearLayout getProductListLayout(SECartActivity activity) {
        return activity.productListLayout;
    }

    public static View getShareLayout(SECartActivity activity) {
        return activity.shareLayout;
    }

    public static View getBuyOnlineButton(SECartActivity activity) {
        return activity.buyOnlineButton;
    }

    public static List<CartDataModel> getCartModels(SECartActivity activity) {
        return activity.cartModels;
    }

    public static List<DBProduct> getCartProducts(SECartActivity activity) {
        return activity.cartProducts;
    }

    public static void setHasEshopProducts(SECartActivity activity, boolean hasEshopProducts) {
        activity.hasEshopProducts = hasEshopProducts;
    }

    public static void setAllOnEshop(SECartActivity activity, boolean allOnEshop) {
        activity.allOnEshop = allOnEshop;
    }

    /**
     * The cart product with this product id, or null.
     */
    public static DBProduct lookupProductById(SECartActivity activity, String productId) {
        // Products with a null id are skipped; the comparison ignores case and the first match
        // wins.
        for (DBProduct product : activity.cartProducts) {
            if (product.getProductID() != null && product.getProductID().equalsIgnoreCase(productId)) {
                return product;
            }
        }
        return null;
    }

    /**
     * Whether any product of the server cart is sold on the e-shop.
     */
    public static boolean hasEshopItems(SECartActivity activity, List<CartDataModel> models) {
        if (models == null) {
            return false;
        }
        for (CartDataModel model : models) {
            // A missing flag counts as not sold on the e-shop, and an empty list gives false.
            if (model.getAvailableOnEshop() != null && model.getAvailableOnEshop()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        productListLayout = findViewById(R.id.ll_product_list);
        shareLayout = findViewById(R.id.shareCartLayout);
        buyOnlineButton = findViewById(R.id.rl_buy_online);
        loaderView = findViewById(R.id.progressOverlay);
        ((TextView) findViewById(R.id.tv_screen_title)).setText(R.string.cart_str);
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());
        shareLayout.setOnClickListener(view -> {
            Intent intent = new Intent(this, SEFindDistrbutorActivity.class);
            intent.putExtra("quotationName", getString(R.string.cart_str));
            startActivity(intent);
        });
        // Uses the same date and retailer picker as the cart tab, with the cart title as the
        // quotation name.
        findViewById(R.id.secondaryActionLayout).setOnClickListener(view -> CartFragment.pickRetailers(this, getString(R.string.cart_str)));
        findViewById(R.id.ll_add_to_project).setOnClickListener(view -> startActivity(new Intent(this,
                SEBasketProjectListActivity.class).putExtra("BUNDLE_QUOTATION_NAME", getString(R.string.cart_str))));
        buyOnlineButton.setOnClickListener(view -> transferToEshop());
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        showProducts();
        loadServerCart();
    }

    /**
     * Rebuilds the list from the local cart table, one header per range (its tag is the upper-cased
     * range name) followed by the range's products.
     */
    public final void showProducts() {
        // Re-reads the table first so the rows and the e-shop flags reflect its latest state.
        refreshCartState();
        productListLayout.removeAllViews();
        if (cartProducts.isEmpty()) {
            // An empty cart shows a message and closes the screen instead of drawing anything.
            showEmptyCartAndExit();
            return;
        }
        // A linked map lists ranges in the order their first product appears. Example: ranges
        // "Acti9", none and "acti9" give the header ACTI9 with two products, then PRODUCTS with
        // one.
        Map<String, List<DBProduct>> productsByRange = new LinkedHashMap<>();
        for (DBProduct product : cartProducts) {
            String range = product.getProductRangeName() != null ? product.getProductRangeName() : "PRODUCTS";
            List<DBProduct> group = productsByRange.get(range.toUpperCase());
            if (group == null) {
                group = new ArrayList<>();
                productsByRange.put(range.toUpperCase(), group);
            }
            group.add(product);
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (Map.Entry<String, List<DBProduct>> entry : productsByRange.entrySet()) {
            View header = inflater.inflate(R.layout.row_cart_header, productListLayout, false);
            header.setTag(entry.getKey());
            TextView headerText = header.findViewById(R.id.tv_header);
            headerText.setText(entry.getKey());
            headerText.setTextColor(getResources().getColor(R.color.colorPrimary));
            productListLayout.addView(header);
            List<DBProduct> items = entry.getValue();
            for (DBProduct product : items) {
                // Every row of a range shares that range's list and header view, and the delete
                // listeners receive both.
                productListLayout.addView(createProductRow(inflater, product, items, header));
            }
        }
        // The share action becomes visible only once at least one row exists.
        shareLayout.setVisibility(View.VISIBLE);
    }

    public final View createProductRow(LayoutInflater inflater, DBProduct product, List<DBProduct> items, View header) {
        View row = inflater.inflate(R.layout.row_cart_v2, productListLayout, false);
        ((TextView) row.findViewById(R.id.tv_product_name)).setText(product.getProductName());
        ((TextView) row.findViewById(R.id.tv_ref_no)).setText(product.getProductRefNo());
        ((TextView) row.findViewById(R.id.et_count)).setText(product.getProductQuantity());
        ((TextView) row.findViewById(R.id.tv_currency)).setText(
                RetailUtils.getCurrencySymbol(getResources().getString(R.string.currency_code)));
        // A missing price leaves the price text as the layout has it; a price that is not a number
        // is shown raw instead of formatted to two decimals.
        if (product.getProductPrice() != null) {
            try {
                ((TextView) row.findViewById(R.id.tv_price)).setText(RetailUtils.formatDecimalTwoPlaces(product.getProductPrice()));
            } catch (NumberFormatException e) {
                ((TextView) row.findViewById(R.id.tv_price)).setText(product.getProductPrice());
            }
        }
        // Without a picture reference no image is requested and the view keeps what the layout
        // has.
        if (product.getPictureDocumentReference() != null) {
            String url = "https://shop.example/api/v4.4/product/image?image=" + product.getPictureDocumentReference();
            NetworkImageLoader.getInstance(this).load(url).placeholder(R.drawable.ic_no_image)
                    .into((ImageView) row.findViewById(R.id.image_cart));
        }
        View deleteLayout = row.findViewById(R.id.ll_delete);
        deleteLayout.setOnClickListener(view -> {
            // Decided on each click from the current cartModels, so the path can change once the
            // server cart has loaded.
            if (isInServerCart(product)) {
                // The server removes it first; the row goes once the server agrees.
                new RemoveProductClickListener(this, product, row, items, header).onClick(view);
            } else {
                // Only stored on this device: the row slides out and the product is deleted here.
                Animation slideOut = RetailUtils.loadSlideOutAnimation(this);
                // Gets the range name as stored, or PRODUCTS when it is missing.
                slideOut.setAnimationListener(new RemoveItemAnimationListener(this, row, items, product,
                        product.getProductRangeName() != null ? product.getProductRangeName() : "PRODUCTS"));
                row.startAnimation(slideOut);
            }
        });
        return row;
    }

    /**
     * Matches the product's getiD value, not getProductID, against the id of each server entry's
     * product model, ignoring case; a product with a null id never counts as in the server cart.
     */
    public final boolean isInServerCart(DBProduct product) {
        for (CartDataModel model : cartModels) {
            if (model.getCartProductModel() != null && product.getiD() != null
                    && product.getiD().equalsIgnoreCase(model.getCartProductModel().getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the server cart for the stored pincode; it decides which rows are removed on the server
     * and whether the e-shop button shows.
     */
    public final void loadServerCart() {
        // The loader covers the screen until either callback hides it.
        displayLoader(this);
        String pincode = PrefsHelper.getStoredString(this, "pincode", "");
        RetailApi.getInstance().fetchCart(RetailDatabaseHelper.getInstance().getAccessToken(), pincode)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        hideLoaderFromCallback(SECartActivity.this);
                        try {
                            // An unsuccessful status changes nothing: rows keep the local delete
                            // path and the button keeps its state.
                            if (response.isSuccessful() && response.body() != null) {
                                // The body is read as a JSON array of cart entries; a null parse
                                // result leaves an empty list, which hides the e-shop button.
                                CartDataModel[] models = new Gson().fromJson(response.body().string(), CartDataModel[].class);
                                cartModels = new ArrayList<>();
                                if (models != null) {
                                    for (CartDataModel model : models) {
                                        cartModels.add(model);
                                    }
                                }
                                buyOnlineButton.setVisibility(hasEshopItems(SECartActivity.this, cartModels) ? View.VISIBLE : View.GONE);
                            }
                        } catch (Exception e) {
                            // A read or parse failure is only logged, and cartModels and the
                            // button keep their earlier state.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        hideLoaderFromCallback(SECartActivity.this);
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Moves the cart to the e-shop and shows the server's answer.
     */
    public final void transferToEshop() {
        displayLoader(this);
        String pincode = PrefsHelper.getStoredString(this, "pincode", "");
        RetailApi.getInstance().transferCartToEshop(RetailDatabaseHelper.getInstance().getAccessToken(), pincode,
                getString(R.string.cart_str)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideLoaderFromCallback(SECartActivity.this);
                try {
                    // The server's text comes from the body on success and from the error body
                    // otherwise, and is read as a JSON object.
                    String body = response.isSuccessful() ? response.body().string() : response.errorBody().string();
                    JSONObject json = new JSONObject(body);
                    // Example: a successful reply holding a "success" field shows that field's
                    // text; a reply without the expected key shows nothing.
                    String key = response.isSuccessful() ? "success" : "error";
                    if (json.has(key)) {
                        Toast.makeText(SECartActivity.this, json.getString(key), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any read or JSON failure falls back to the generic message.
                    e.printStackTrace();
                    Toast.makeText(SECartActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoaderFromCallback(SECartActivity.this);
                Toast.makeText(SECartActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Re-reads the local cart and the e-shop flags after a change.
     */
    public final void refreshCartState() {
        // Each refresh replaces the list and resets both flags before the scan.
        cartProducts = RetailDatabaseHelper.getInstance().getAllProducts();
        hasEshopProducts = false;
        allOnEshop = true;
        for (DBProduct product : cartProducts) {
            // A product with no e-shop flag counts as not on the e-shop. Example: flags true and
            // null give hasEshopProducts true and allOnEshop false.
            if (product.getAvailableOnEshop() != null && product.getAvailableOnEshop()) {
                hasEshopProducts = true;
            } else {
                allOnEshop = false;
            }
        }
    }

    public final void showEmptyCartAndExit() {
        Toast.makeText(this, getString(R.string.empty_cart_msg), Toast.LENGTH_SHORT).show();
        finish();
    }
}
