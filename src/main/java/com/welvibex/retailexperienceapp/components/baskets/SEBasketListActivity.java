/*
 * Shows the baskets saved for one site, fetched from the server on every resume or
 * swipe-to-refresh, and lets the user copy the selected baskets into the local cart. initView
 * reads the site id from the launching intent during onCreate, so it is already set when onResume
 * starts the first fetch. addBasket and removeBasket keep basketList, the current selection, in
 * step with the add-to-cart button's visibility. Adding to cart turns every product of every
 * selected basket into a DBProduct row, refreshes the cart badge, and then opens a cart screen
 * chosen by session and feature flags.
 */
package com.welvibex.retailexperienceapp.components.baskets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.cart.CartActivity2;
import com.welvibex.retailexperienceapp.cart.SECartActivity;
import com.welvibex.retailexperienceapp.components.baskets.models.SEBasketDetails;
import com.welvibex.retailexperienceapp.database.model.DBProduct;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.CartDatabase;
import app.common.SessionState;

import app.adapters.BasketListAdapter;
import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Screen to show list of basket items
 */

public class SEBasketListActivity extends SEBaseLocActivity {

    public SwipeRefreshLayout refreshLayout = null;
    public RecyclerView recyclerView;
    public String siteId = null;
    /**
     * Baskets currently selected, cleared on every successful reload, and the add-to-cart button
     * is visible only while this list is non-empty.
     */
    public List<SEBasketDetails> basketList = new ArrayList<>();
    public Button addToCartButton;
    public LinearLayout cartLayout;
    public TextView cartCountView;
    public TextView screenTitle;
    public ImageView backButton;

    public void addBasket(SEBasketDetails basket) {
        basketList.add(basket);
        updateAddToCartButton();
    }

    /**
     * List.remove drops only the first matching entry, so a basket added twice still has one copy
     * after a single remove.
     */
    public void removeBasket(SEBasketDetails basket) {
        basketList.remove(basket);
        updateAddToCartButton();
    }

    /**
     * Runs a nested loop over the selected baskets and then their product entries, building one
     * DBProduct per entry with the quantity stored as a string and the same id used for both the
     * product id and the row id.
     */
    public void addProductsToCart() {

        for (SEBasketDetails basketItem : basketList) {
            for (SEBasketDetails.Products product : basketItem.getProducts()) {

                DBProduct cartProduct = new DBProduct();
                SEBasketDetails.Product productDetails = product.getProduct();

                cartProduct.setProductQuantity(String.valueOf(product.getQuantity()));
                cartProduct.setProductID(productDetails.get_id());
                cartProduct.setiD(productDetails.get_id());
                cartProduct.setProductRangeName(productDetails.getRange().getRangeName());
                cartProduct.setProductName(productDetails.getShortDescription());
                // The price sits three objects deep, and if any step throws, the exception is
                // logged and the row is still saved without a price instead of stopping the whole
                // copy.
                try {
                    cartProduct.setProductPrice(productDetails.getCommercializedProduct().getPrice().getValue() + "");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                cartProduct.setPictureDocumentReference(productDetails.getPictureDocumentReference());

                CartDatabase.addToCart(cartProduct);
            }

            // Runs once per basket after that basket's products are stored, so the badge updates
            // after each basket rather than once at the end.
            refreshCartCount();
        }

        Toast.makeText(this, getString(R.string.addToCartMsg), Toast.LENGTH_SHORT).show();

        // Navigation follows the toast; whether a cart screen actually opens depends on the flags
        // checked in openCart.
        openCart();
    }

    /**
     * <p>
     * This method calls API to load the baskets of the current site
     * </p>
     */
    public void loadBaskets() {

        // The call is asynchronous, so the spinner started in initView keeps running until
        // endRefreshingAnimation is reached on the success, error or failure path.
        RetailApi.getInstance().fetchSiteBaskets(RetailDatabaseHelper.getInstance().getAccessToken(), siteId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        try {

                            if (response.isSuccessful()) {

                                // The body is read once as a whole string and parsed as a
                                // top-level JSON array, and TypeToken is needed because a plain
                                // class literal cannot carry the List element type.
                                String myJson = response.body().string();
                                List<SEBasketDetails> myModels = new Gson().fromJson(myJson,
                                        new TypeToken<List<SEBasketDetails>>() {
                                        }.getType());

                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SEBasketListActivity.this);
                                getRecyclerView(SEBasketListActivity.this).setLayoutManager(linearLayoutManager);
                                // A new adapter is set on every successful load, so the list is
                                // rebuilt from the fresh response each time.
                                getRecyclerView(SEBasketListActivity.this).setAdapter(new BasketListAdapter(myModels, SEBasketListActivity.this));

                                // The old selection is dropped because it refers to baskets from
                                // the previous response, and the button is hidden again.
                                basketList.clear();
                                updateAddToCartButton();

                                // An empty response shows a message and closes the screen instead
                                // of leaving an empty list on screen.
                                if (myModels.size() == 0) {
                                    Toast.makeText(SEBasketListActivity.this, R.string
                                            .empty_basket_str, Toast.LENGTH_LONG).show();
                                    finish();
                                }

                            } else {

                                // Only a JSON error body carrying an "error" key produces a toast,
                                // while any other JSON is ignored and a non-JSON body throws into
                                // the catch below.
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                if (jsonObject.has("error")) {

                                    String error = jsonObject.getString("error");
                                    Toast.makeText(SEBasketListActivity.this, error,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                            endRefreshingAnimation();

                        } catch (Exception e) {
                            // Any I/O or parse failure still stops the spinner, so the screen is
                            // not left in its refreshing state.
                            e.printStackTrace();
                            endRefreshingAnimation();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure stops the spinner and shows no message.
                        endRefreshingAnimation();
                    }
                });

    }

    public String getSiteId() {
        return siteId;
    }

    /**
     * Leaves siteId null when there are no extras or the key is absent, and loadBaskets then sends
     * a null site id.
     */
    public void loadSiteIdFromIntent() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("BUNDLE_SITE_ID")) {
            siteId = bundle.getString("BUNDLE_SITE_ID", null);
        }
    }

    /**
     * Does nothing while the SessionState flag is set. Otherwise, when the RetailUtils flag is not
     * disabled, SECartActivity opens only for a non-empty cart; when it is disabled, CartActivity2
     * opens even for an empty cart.
     */
    public void openCart() {

        RetailDatabaseHelper retailDatabaseHelper = new RetailDatabaseHelper();
        List<DBProduct> listCartProducts = retailDatabaseHelper.getAllProducts();

        if (!SessionState.isFlagSet()) {
            if (!RetailUtils.isDisabledFlag()) {
                // Only this branch checks the size, so with zero rows the user simply stays on
                // this screen.
                if (listCartProducts.size() > 0) {
                    Intent cartIntent = new Intent(this,
                            SECartActivity.class);
                    startActivity(cartIntent);
                }
            } else {
                Intent cartIntent = new Intent(this,
                        CartActivity2.class);
                startActivity(cartIntent);
            }
        }
    }

    public void updateAddToCartButton() {
        addToCartButton.setVisibility(basketList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * <p>Fetch all products from database and update cart count </p>
     */
    public void refreshCartCount() {

        RetailDatabaseHelper retailDatabaseHelper = RetailDatabaseHelper.getInstance();
        List<DBProduct> listCartProducts = retailDatabaseHelper.getAllProducts();

        // The null check covers a call made before initView has found the badge. For example,
        // three rows show "3" and zero rows hide the badge.
        if (cartCountView != null) {
            if (listCartProducts.size() > 0) {
                cartCountView.setVisibility(View.VISIBLE);
                cartCountView.setText(listCartProducts.size() + "");
            } else {
                cartCountView.setVisibility(View.GONE);
            }
        }
    }

    public void endRefreshingAnimation() {

        // Exceptions are swallowed so that stopping the spinner never breaks the caller's flow.
        try {
            if (refreshLayout != null) {
                // Posted to the view's message queue so the spinner stop and the
                // FLAG_NOT_TOUCHABLE clear run on the UI thread once pending work is done, which
                // re-enables touch input if that flag was set.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        getRefreshLayout(SEBasketListActivity.this).setRefreshing(false);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                });
            }
        } catch (Exception ee) {
        }
    }

    /**
     * Static accessors that the anonymous callbacks use to reach this activity's views.
     */
    public static RecyclerView getRecyclerView(SEBasketListActivity activity) {
        return activity.recyclerView;
    }

    public static SwipeRefreshLayout getRefreshLayout(SEBasketListActivity activity) {
        return activity.refreshLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket_list);
        // Runs before onResume, so the views and siteId are ready when the first loadBaskets call
        // is made.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means returning from the cart shows fresh baskets and an empty
        // selection.
        loadBaskets();
    }

    /**
     * Must run after setContentView, because every findViewById here would otherwise return null.
     */
    public void initView() {

        cartCountView = findViewById(R.id.tv_cart_count);
        backButton = findViewById(R.id.btn_back);
        screenTitle = findViewById(R.id.tv_screen_title);
        screenTitle.setText(getString(R.string.baskets_str));
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refresh_view);
        addToCartButton = findViewById(R.id.btn_add_to_cart);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        addToCartButton.setVisibility(View.GONE);
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addProductsToCart();
            }
        });

        cartLayout = findViewById(R.id.ll_cart);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBaskets();
            }
        });
        // The spinner is started here ahead of the first fetch in onResume, and
        // endRefreshingAnimation stops it.
        refreshLayout.setRefreshing(true);
        // The site id has to be read here, because onResume calls loadBaskets straight after
        // onCreate.
        loadSiteIdFromIntent();

        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCart();
            }
        });

        refreshCartCount();

        // Applies the font to every view under the root, so it is placed after all views are found
        // and wired.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(),
                "nunito-regular.ttf");

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
    }
}
