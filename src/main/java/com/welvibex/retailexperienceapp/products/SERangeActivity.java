/*
 * Drives a range-list screen. It reads category or range-search extras from the launching intent
 * and places a RangeListFragment in the frame layout, passing those values as fragment arguments.
 * It also sets up the title, back, proceed and cart controls. Products picked during the flow are
 * read from the preference list "products_in_preference". When that list is non-empty, the proceed
 * button and the back key both broadcast it as ACTION_FINISH_PRODUCTS_FLOW and finish. This
 * activity listens for the same action, so it closes along with any other receiver of it. Each
 * time the screen returns, onResume refreshes the proceed label and the cart badge.
 */
package com.welvibex.retailexperienceapp.products;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.cart.CartActivity2;
import com.welvibex.retailexperienceapp.cart.SECartActivity;
import com.welvibex.retailexperienceapp.database.model.DBProduct;
import com.welvibex.retailexperienceapp.products.model.Products;
import com.welvibex.retailexperienceapp.search.model.SERangeData;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.FeatureFlags;
import app.common.SessionState;
import app.common.PrefsHelper;
import app.database.RetailDatabaseHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import calnonor.RangeListFragment;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class SERangeActivity extends SEBaseLocActivity {


    /**
     * categoryId and dbCategoryId are only forwarded to the fragment in showFragment. categoryName
     * is only the title shown when no range search result was passed.
     */
    public String fontName = "",categoryId, categoryName ="", dbCategoryId;
    /**
     * Bundle.getBoolean defaults to false when the extra is absent. The value both hides the
     * retailer cart and is forwarded to the fragment.
     */
    public boolean notComingFromHomeScreen;
    public TextView titleText;
    public SERangeData rangeSearchData;
    public TextView cartCountView;
    public RelativeLayout cartLayout;
    public ImageView backButton;
    public Button proceedButton;

    /**
     * Broadcast the products kept in preference and close the flow
     */
    public void finishWithProducts(){
        // A null list passes the Serializable cast and is sent as a null extra, so receivers must
        // handle an absent list.
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_product_list",
                (Serializable) PrefsHelper.getProductList(this,"products_in_preference"));
        Intent intent = new Intent("ACTION_FINISH_PRODUCTS_FLOW");
        intent.putExtras(bundle);
        // LocalBroadcastManager delivers to every receiver registered in this process for the
        // action, including this activity's own finishReceiver, which calls finish() again. A
        // second finish() on a finishing activity has no further effect.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    /**
     * Closes this screen whenever any component in the process sends ACTION_FINISH_PRODUCTS_FLOW.
     * It is registered in onCreate and removed in onDestroy, so it only acts while the activity
     * exists.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_range);

        // Must follow setContentView because initView looks up views by id. It also runs before
        // the receiver is registered.
        initView();

        //Register to receive finish broadcast
        LocalBroadcastManager.getInstance(this).registerReceiver(
                finishReceiver,new IntentFilter("ACTION_FINISH_PRODUCTS_FLOW"));

    }


    public final void initView(){

        // The extras are copied into fields before showFragment runs, because showFragment builds
        // the fragment arguments from these fields. Reordering would send nulls.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            categoryId = bundle.getString("categoryId");
            categoryName = bundle.getString("categoryName");
            notComingFromHomeScreen = bundle.getBoolean("isNotComingFromHomeScreen");
            dbCategoryId = bundle.getString("dbCategoryId");

            // If "Rangesearchresult" holds another type, the cast fails here. rangeSearchData then
            // stays null and the title falls back to categoryName.
            try{
                if(bundle.containsKey("Rangesearchresult")) {
                    rangeSearchData = (SERangeData) bundle.getSerializable("Rangesearchresult");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        FrameLayout frameLayout = (FrameLayout)findViewById(R.id.frame_layout);
        proceedButton = (Button)findViewById(R.id.btn_continue);
        // Kept hidden until updateProceedButton in onResume finds stored products.
        proceedButton.setVisibility(View.GONE);
        // Not added to the back stack, so the back key reaches onBackPressed below rather than
        // popping the fragment.
        showFragment(new RangeListFragment(), false, R.id.frame_layout);

        cartLayout = (RelativeLayout) findViewById(R.id.rl_cart_add);
        backButton = (ImageView)findViewById(R.id.btn_back);
        titleText = (TextView)findViewById(R.id.tv_screen_title);
        cartCountView = (TextView)findViewById(R.id.tv_cart_count);

        if(rangeSearchData != null){
            titleText.setText(rangeSearchData.getRangeName());
        }else {
            titleText.setText(categoryName);
        }
        fontName = "nunito-regular.ttf";
        Typeface typeface = Typeface.createFromAsset(getAssets(),fontName);
        titleText.setTypeface(typeface);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithProducts();
            }
        });

        // Electrician users keep the layout's own cart visibility. For other users the cart shows
        // only when the retailer cart feature is on and notComingFromHomeScreen is false. For
        // example, feature on plus notComingFromHomeScreen true gives GONE.
        if (!RetailUtils.isElectricianUser()) {
            if (FeatureFlags.isFeatureEnabled("feature_enable_cart_for_retailer")) {
                cartLayout.setVisibility(View.VISIBLE);
                if(notComingFromHomeScreen){
                    cartLayout.setVisibility(View.GONE);
                }
            } else {
                cartLayout.setVisibility(View.GONE);
            }
        }
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product list is read before the checks, but only the SECartActivity branch
                // uses it.
                List<DBProduct> products = RetailDatabaseHelper.getInstance().getAllProducts();

                // While the session flag is set, a cart tap does nothing.
                if (SessionState.isFlagSet()) return;

                // When RetailUtils.isDisabledFlag() is true, CartActivity2 opens even with an
                // empty cart. Otherwise SECartActivity opens only if at least one product is
                // stored.
                if (RetailUtils.isDisabledFlag()) {
                    Intent intent = new Intent(SERangeActivity.this, CartActivity2.class);
                    startActivity(intent);
                } else {
                    if (products.size() <= 0) return;
                    Intent intent = new Intent(SERangeActivity.this, SECartActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * The badge shows the stored product count, for example "3". It becomes INVISIBLE, keeping its
     * space, at zero. A null list or view leaves it unchanged, and any exception is only printed.
     */
    public void updateCartCount(){
        try
        {
            List<DBProduct> products = RetailDatabaseHelper.getInstance().getAllProducts();

            if(cartCountView != null && products != null){
                if (products.size() > 0) {
                    cartCountView.setVisibility(View.VISIBLE);
                    cartCountView.setText(products.size() + "");
                } else {
                    cartCountView.setVisibility(View.INVISIBLE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        //If on back the preference has any product finish activity else go back
        List<Products> productsList = PrefsHelper.getProductList(this,"products_in_preference");
        // For example, two stored products broadcast them and close the flow. A null or empty list
        // falls back to normal back navigation.
        if(productsList != null && productsList.size() > 0){
            finishWithProducts();
        }else {
            super.onBackPressed();
        }
    }


    /**
     * Builds the arguments from the current fields, so initView must fill them first. The database
     * id goes under "categoryDBId", not the intent's "dbCategoryId". A range search result is sent
     * as a Gson JSON string under "rangesearchmodel". replace() swaps out any fragment already in
     * the container.
     */
    public void showFragment(Fragment fragment, boolean addToStack, int fragmentContainerId) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (addToStack) {
            fragmentTransaction.addToBackStack(null);
        }
        Bundle bundle = new Bundle();
        bundle.putString("categoryId",categoryId);
        bundle.putString("categoryDBId",dbCategoryId);
        bundle.putBoolean("isNotComingFromHomeScreen",notComingFromHomeScreen);
        if(rangeSearchData != null){
            Gson serializer = new Gson();
            String result = serializer.toJson(rangeSearchData);
            bundle.putString("rangesearchmodel",result);
        }
        fragment.setArguments(bundle);
        fragmentTransaction.replace(fragmentContainerId, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy to mirror the registration in onCreate, so the
        // receiver is not kept after the activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both refreshes run on every return to the screen, so changes made in the fragment or
        // cart screens appear here.
        updateProceedButton();
        updateCartCount();
    }

    /**
     * Update proceed button according to the products added in preference
     */
    public void updateProceedButton(){
        List<Products> products = PrefsHelper.getProductList(this,"products_in_preference");
        // A null list leaves the button's visibility as it was; only an empty list hides it.
        if(products != null){

            if(products.size() > 0){
                proceedButton.setVisibility(View.VISIBLE);
                // The label is the proceed string followed by the count in parentheses, for
                // example "Proceed(3)" for three stored products.
                proceedButton.setText(getString(R.string.proceed)+"("+PrefsHelper.getProductList(this,"products_in_preference").size()+")");
            }else {
                proceedButton.setVisibility(View.GONE);
            }
        }
    }
}
