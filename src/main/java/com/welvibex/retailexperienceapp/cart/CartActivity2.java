/*
 * Shows a two-tab cart screen whose ViewPager pages come from CartPagerAdapter, and sends toolbar
 * clicks, back presses and teardown to whichever page fragment is current. onCreate sets the
 * layout and then calls initViews. initViews builds the tabs, links tab and pager selection both
 * ways, and creates the adapter before any click handler can use it. initViews also starts
 * fetchPincodeStatus, which requests cart products for the stored pincode and switches to the
 * second tab when the returned list is empty.
 */
package com.welvibex.retailexperienceapp.cart;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import adapter.CartPagerAdapter;

import app.api2.RetailApi;
import app.common.PrefsHelper;
import app.database.RetailDatabaseHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;

public final class CartActivity2 extends SEBaseLocActivity {

    /**
     * Set in initViews and read by every click handler, onBackPressed and onDestroy. onCreate
     * calls initViews right after setContentView, so the adapter exists before any of these can
     * run.
     */
    public CartPagerAdapter cartPagerAdapter;

    /**
     * These static helpers take the activity explicitly and act on the adapter's current page, so
     * what a click does depends on which tab is selected at that moment.
     */
    public static final void onClearCartClick(CartActivity2 activity, View view) {
        activity.cartPagerAdapter.getCurrentFragment().confirmClearCart();
    }

    public static final void onSecondaryActionClick(CartActivity2 activity, View view) {
        activity.cartPagerAdapter.getCurrentFragment().openSecondaryAction();
    }

    public static final void onShareCartClick(CartActivity2 activity, View view) {
        activity.cartPagerAdapter.getCurrentFragment().shareCart();
    }

    public static final void onBackClick(CartActivity2 activity, View view) {
        activity.onBackPressed();
    }

    /**
     * Hiding uses GONE, which takes the clear-cart row out of the layout so the views below it
     * move up.
     */
    public final void setUpperLayoutVisible(boolean isVisible) {
        if (isVisible) {
            ((LinearLayout) this.findViewById(R.id.clearCartLayout)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) this.findViewById(R.id.clearCartLayout)).setVisibility(View.GONE);
        }

    }

    /**
     * Unlike setUpperLayoutVisible, hiding here uses INVISIBLE, so the share row keeps its space
     * and the layout does not shift.
     */
    public final void setLowerLayoutVisible(boolean isActive) {
        if (isActive) {
            ((LinearLayout) this.findViewById(R.id.shareCartLayout)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) this.findViewById(R.id.shareCartLayout)).setVisibility(View.INVISIBLE);
        }

    }

    public final void fetchPincodeStatus() {
        // When no pincode has been stored, the request is sent with an empty string.
        String storedPincode = PrefsHelper.getStoredString(this, "pincode", "");
        String storedAccessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        // The request is enqueued asynchronously, and its result is handled in onResponse below.
        RetailApi.getInstance().fetchCartProducts(storedAccessToken, storedPincode)
            .enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        ResponseBody apiResponse = response.body();
                        // A missing body gives null, and Gson returns null for null input, so the
                        // check below skips the tab switch.
                        String cartData = apiResponse != null ? apiResponse.string() : null;
                        CartDataListTypeToken cartDataListTypeToken = new CartDataListTypeToken();
                        Gson jsonSerializer = new Gson();
                        // Example: a body of "[]" parses to an empty list, which moves both the
                        // tab indicator and the pager to index 1. A non-empty list leaves the
                        // current tab unchanged.
                        ArrayList cartDataModel = (ArrayList) jsonSerializer.fromJson(cartData, cartDataListTypeToken.getType());
                        if (cartDataModel != null && cartDataModel.size() == 0) {
                            ((TabLayout) CartActivity2.this.findViewById(R.id.tabLayout)).setScrollPosition(1, 0.0F, true);
                            ((ViewPager) CartActivity2.this.findViewById(R.id.viewPager)).setCurrentItem(1);
                        }
                    } catch (IOException e) {
                        // onResponse cannot declare checked exceptions, so an IOException from
                        // reading the body escapes through sneakyThrow.
                        throw sneakyThrow(e);
                    }

                }

                // Rethrows the checked exception unchanged, without wrapping it
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
    }

    /**
     * Tab order matters: index 0 is the programs tab and index 1 the history tab, which is the
     * index fetchPincodeStatus jumps to for an empty cart.
     */
    public final void initViews() {
        ((TabLayout) this.findViewById(R.id.tabLayout)).addTab(((TabLayout) this.findViewById(R.id.tabLayout)).newTab().setText(this.getResources().getString(R.string.programs_tabs_title)));
        ((TabLayout) this.findViewById(R.id.tabLayout)).addTab(((TabLayout) this.findViewById(R.id.tabLayout)).newTab().setText(this.getResources().getString(R.string.history_str)));
        ((TabLayout) this.findViewById(R.id.tabLayout)).setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        cartPagerAdapter = new CartPagerAdapter(this, supportFragmentManager);
        ((ViewPager) this.findViewById(R.id.viewPager)).setAdapter(this.cartPagerAdapter);
        ((ViewPager) this.findViewById(R.id.viewPager)).addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener((TabLayout) this.findViewById(R.id.tabLayout)));
        ((TabLayout) this.findViewById(R.id.tabLayout)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((ViewPager) CartActivity2.this.findViewById(R.id.viewPager)).setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        // The request starts only after the adapter is attached, so an empty-cart response
        // switches pages on a pager that is ready.
        this.fetchPincodeStatus();
        ((LinearLayout) this.findViewById(R.id.clearCartLayout)).setOnClickListener(view -> onClearCartClick(this, view));
        LinearLayout secondaryActionLayout;
        // The secondary action row is visible only for electrician users. Its click handler is
        // attached below in both cases, but a GONE view cannot be tapped.
        if (RetailUtils.isElectricianUser()) {
            secondaryActionLayout = (LinearLayout) this.findViewById(R.id.secondaryActionLayout);
            secondaryActionLayout.setVisibility(View.VISIBLE);
        } else {
            secondaryActionLayout = (LinearLayout) this.findViewById(R.id.secondaryActionLayout);
            secondaryActionLayout.setVisibility(View.GONE);
        }


        ((LinearLayout) this.findViewById(R.id.secondaryActionLayout)).setOnClickListener(view -> onSecondaryActionClick(this, view));
        ((LinearLayout) this.findViewById(R.id.shareCartLayout)).setOnClickListener(view -> onShareCartClick(this, view));
        ((ImageView) this.findViewById(R.id.backButton)).setOnClickListener(view -> onBackClick(this, view));
        ((AppCompatTextView) this.findViewById(R.id.toolbarTitle)).setText(this.getString(R.string.cart_str));
    }

    /**
     * Asks the current page to show its price-sharing dialog, then lets the default back handling
     * run.
     */
    @Override
    public void onBackPressed() {
        this.cartPagerAdapter.getCurrentFragment().showPriceSharingDialog();
        super.onBackPressed();
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_cart2);
        this.initViews();
    }

    @Override
    public void onDestroy() {
        this.cartPagerAdapter.getCurrentFragment().releaseResources();
        super.onDestroy();
    }
}
