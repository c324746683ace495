/*
 * Shows the product category screen, hosting a category list fragment surrounded by a cart badge,
 * a proceed button and a back button. Products picked during the flow live in preferences under
 * "products_in_preference". Leaving with a non-empty list broadcasts that list on
 * ACTION_FINISH_PRODUCTS_FLOW, which also closes every screen registered for that action, this one
 * included. From the first resume until destruction, PDF download progress broadcast by
 * SEDownloadPdfService is forwarded to the list fragment. A push payload naming the products
 * tutorial opens that tutorial on creation.
 */
package com.welvibex.retailexperienceapp.products;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.tutorials.SETutorialActivityV2;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import calnonor.CategoryListFragment;

import app.common.FeatureFlags;
import app.common.PrefsHelper;
import app.common.SessionState;

import app.database.RetailDatabaseHelper;

import java.io.Serializable;
import java.util.List;

public class SECategoryActivity extends SEBaseLocActivity {

    public RelativeLayout cartLayout;
    public TextView cartCountText, titleText;
    public ImageView backButton;
    public Button proceedButton;
    /**
     * True when the screen was started with "bundle_for_quotations" set. It hides the cart and is
     * handed to each fragment shown.
     */
    public boolean isNotComingFromHomeScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // The flag must be read before initView and showFragment, since both use it.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("bundle_for_quotations")) {
            isNotComingFromHomeScreen = extras.getBoolean("bundle_for_quotations");
        }
        initView();
        // Not added to the back stack, so back never pops to an empty container.
        showFragment(new CategoryListFragment(), false, R.id.frame_layout);

        // Registered for the whole life of the activity and removed in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("ACTION_FINISH_PRODUCTS_FLOW"));
        handleBatchCustomPayload(getIntent());
    }

    public void finishWithProducts() {
        Bundle bundle = new Bundle();
        // The cast is needed because putSerializable takes a Serializable and the helper returns a
        // List. The concrete list must be serializable at runtime.
        bundle.putSerializable("bundle_product_list", (Serializable) PrefsHelper.getProductList(this, "products_in_preference"));
        Intent intent = new Intent("ACTION_FINISH_PRODUCTS_FLOW");
        intent.putExtras(bundle);
        // Sent before finish, so the caller receives the list and this activity's own
        // finishReceiver also fires.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    /**
     * Closes this screen whenever any part of the products flow announces that it is done.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };


    public BroadcastReceiver pdfStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                String pdfId = bundle.getString("pdf_id");
                String pdfUrl = bundle.getString("pdf_url");
                // The sender adds pdf_progress only while running, so for other states this reads
                // the default 0.
                int pdfProgress = bundle.getInt("pdf_progress");
                int pdfStatus = bundle.getInt("pdf_status");
                String pdfName = bundle.getString("pdf_name");
                String updateLog = pdfId + " " + pdfStatus;
                // Updates reach the list only when it is the fragment currently in the container;
                // otherwise they are dropped.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
                if (fragment instanceof CategoryListFragment) {
                    ((CategoryListFragment) fragment).updateDownloadStatus(pdfId, pdfProgress, pdfStatus, pdfUrl, pdfName);
                }
            }
        }
    };

    public void showFragment(Fragment fragment, boolean addToBackStack, int container) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (addToBackStack) {
            transaction.addToBackStack(null);
        }

        // A fresh Bundle replaces any arguments already set on the fragment, leaving only the
        // quotations flag.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNotComingFromHomeScreen", isNotComingFromHomeScreen);
        fragment.setArguments(bundle);
        transaction.replace(container, fragment);
        transaction.commit();
    }

    public void updateCartBadge() {
        try {
            // The badge counts products stored in the database, not the preference list that the
            // proceed button uses.
            List<DBProduct> productList = RetailDatabaseHelper.getInstance().getAllProducts();
            if (cartCountText == null || productList == null) return;
            if (productList.size() > 0) {
                cartCountText.setVisibility(View.VISIBLE);
                // For example, three stored products show "3". An empty list hides the badge with
                // INVISIBLE, which keeps its space in the layout.
                cartCountText.setText("" + productList.size());
            } else {
                cartCountText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateProceedButton() {
        List<Products> productList = PrefsHelper.getProductList(this, "products_in_preference");
        // A null list leaves the button as it was, which initView first sets to hidden.
        if (productList != null) {
            if (productList.size() > 0) {
                proceedButton.setVisibility(View.VISIBLE);
                // The label is the proceed text followed by the count in parentheses, so two picks
                // add "(2)" after that text.
                proceedButton.setText(getString(R.string.proceed) + "(" + PrefsHelper.getProductList(this, "products_in_preference").size() + ")");
            } else {
                proceedButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so that selections made in other screens show up here.
        updateProceedButton();
        updateCartBadge();
        // Registered on every resume after dropping any earlier registration; removed in onDestroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pdfStatusReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(pdfStatusReceiver, new IntentFilter("pdf_download_status"));
    }


    public final void initView() {
        cartLayout = findViewById(R.id.rl_cart_add);
        cartCountText = findViewById(R.id.tv_cart_count);
        backButton = findViewById(R.id.btn_back);
        titleText = findViewById(R.id.tv_screen_title);
        proceedButton = findViewById(R.id.btn_continue);
        proceedButton.setVisibility(View.GONE);
        // Electrician users skip this block, so the cart keeps the visibility set in the layout.
        if(!RetailUtils.isElectricianUser()){
            if (FeatureFlags.isFeatureEnabled("feature_enable_cart_for_retailer")) {
                cartLayout.setVisibility(View.VISIBLE);
                // The quotations flow hides the cart even when the feature is on.
                if(isNotComingFromHomeScreen){
                    cartLayout.setVisibility(View.GONE);
                }
            } else {
                cartLayout.setVisibility(View.GONE);
            }
        }
        titleText.setText(getResources().getString(R.string.nav_product));
        // Applied to the whole window tree after all views are bound.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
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

        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<DBProduct> products = RetailDatabaseHelper.getInstance().getAllProducts();
                // While the session flag is set, taps on the cart do nothing.
                if(SessionState.isFlagSet()){
                    return;
                }
                Intent intent;
                // With the disabled flag set, CartActivity2 opens even for an empty cart.
                // Otherwise SECartActivity opens only when at least one product is stored.
                if (RetailUtils.isDisabledFlag()) {
                    intent = new Intent(SECategoryActivity.this, CartActivity2.class);

                }else{
                    if(products.size() <=0){
                        return;
                    }
                    intent =  new Intent(SECategoryActivity.this, SECartActivity.class);
                }
                startActivity(intent);

            }
        });
    }

    @Override
    public void onBackPressed() {
        List<Products> productList = PrefsHelper.getProductList(this, "products_in_preference");
        // With picks pending, back behaves like the proceed button and returns them.
        if (productList != null && productList.size() > 0) {
            finishWithProducts();
        } else {
            // When this is the task's only screen, back opens the home screen instead of leaving
            // the app.
            if (isTaskRoot()) {
                Intent intent = new Intent(SECategoryActivity.this, HomeScreenActivityV2.class);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        if (pdfStatusReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(pdfStatusReceiver);
        }
        super.onDestroy();

    }

    public void handleBatchCustomPayload(Intent intent) {
        // Only the bundle under "batchPushPayload" is examined. A tutorial_id of "products", in
        // any letter case, opens the products tutorial.
        Bundle extras = intent.getBundleExtra("batchPushPayload");
        if (extras != null) {
            String helpFeatureId = extras.getString("tutorial_id");
            if (helpFeatureId != null && helpFeatureId.equalsIgnoreCase("products")) {
                openTutorialsActivity();
            }
        }
    }

    public final void openTutorialsActivity() {
        Intent intent = new Intent(this, SETutorialActivityV2.class);
        // Marks the tutorial as opened from the home screen and names the add-products help topic.
        intent.putExtra("fromHomeScreen", true);
        intent.putExtra("helpFeatureName", getString(R.string.help_add_products_and_share_cart));
        startActivity(intent);
    }

    /**
     * Hands the URL and file name to SEDownloadPdfService. Its progress comes back through
     * pdfStatusReceiver as pdf_download_status broadcasts.
     */
    public void startDownloadPDFService(String pdfUrl, String pdfName) {
        Intent downloadServiceIntent = new Intent(this, SEDownloadPdfService.class);
        downloadServiceIntent.putExtra("BUNDLE_PDF_URL", pdfUrl);
        downloadServiceIntent.putExtra("BUNDLE_PDF_NAME", pdfName);
        startService(downloadServiceIntent);
    }

}
