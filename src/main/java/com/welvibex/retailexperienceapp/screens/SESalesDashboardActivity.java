/*
 * Hosts the sales screen: a tabbed pager whose pages come from SalesPagerAdapter, built with the
 * inventory model passed in the launching intent. onCreate inflates the layout and calls
 * initViews, which wires the views, attaches the adapter and tabs, and then picks the starting
 * page. The page is chosen in two steps, in order. handleBundle moves to the first page when the
 * intent carries the sell-in key, then handleBatchCustomPayload may move again based on the push
 * payload's type, so the payload wins when both are present.
 */
package com.welvibex.retailexperienceapp.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.screens.models.SESalesInventoryModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.CountryCodeProvider;
import app.ui.SalesPagerAdapter;

public class SESalesDashboardActivity extends SEBaseLocActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TextView titleView;
    public ImageView backButton;
    public SalesPagerAdapter pagerAdapter;
    public SESalesInventoryModel inventoryModel;

    public void handleBatchCustomPayload(Intent intent) {
        Bundle extras = intent.getBundleExtra("batchPushPayload");
        String resultType = "";
        if(extras != null) {
            resultType = extras.getString("type", "");


            // For these three country codes the pager is expected to hold three pages: sell-in
            // first, sales second and inventory third. Elsewhere it holds only sales and
            // inventory, at indexes 0 and 1. For example, type "sales" selects page 1 in MYS but
            // page 0 in any other country.
            if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("MYS")
                    || CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")
                    || CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN")
            ) {
                // An unknown or missing type matches no case and leaves the current page unchanged.
                switch (resultType) {
                    case "sales":
                        viewPager.setCurrentItem(1);
                        break;
                    case "salesIn":
                        viewPager.setCurrentItem(0);
                        break;
                    case "inventory":
                        viewPager.setCurrentItem(2);
                        break;

                }
            } else { // other countries
                switch (resultType) {
                    case "sales":
                        viewPager.setCurrentItem(0);
                        break;
                    case "inventory":
                        viewPager.setCurrentItem(1);
                        break;

                }
            }


        }
    }




    public final void handleBundle() {
        Bundle bundle = getIntent().getExtras();
        // Only the presence of the key matters, not its value.
        if(bundle !=  null && bundle.containsKey("FOR_SELLIN_DATA")){
            viewPager.setCurrentItem(0);
        }
    }

    public final void initViews() {
        Intent intent = getIntent();
        if (intent != null)
            inventoryModel = (SESalesInventoryModel) intent.getSerializableExtra("Inventory data");
        LinearLayout main_view = findViewById(R.id.ll_inventory_sales_graph);
        viewPager = findViewById(R.id.vp_inventory_sales);
        tabLayout = findViewById(R.id.tab_sales_inventory);
        titleView = findViewById(R.id.tv_screen_title);
        backButton = findViewById(R.id.btn_back);
        titleView.setText(R.string.sales);
        pagerAdapter = new SalesPagerAdapter(SESalesDashboardActivity.this, getSupportFragmentManager(), SESalesDashboardActivity.this, inventoryModel);
        viewPager.setAdapter(pagerAdapter);
        // The adapter must be set before the tabs are linked, since the tabs take their count and
        // titles from it. The page selection at the end of this method also needs the pages to
        // exist.
        tabLayout.setupWithViewPager(viewPager);
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        handleBundle();
        handleBatchCustomPayload(getIntent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_dashboard);
        initViews();
    }


}
