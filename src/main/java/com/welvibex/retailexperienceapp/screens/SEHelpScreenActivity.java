/*
 * Shows a help screen listing feature hints, each a text with an icon; the list depends on the
 * user type, the country code and feature flags. onCreate sets the layout and calls initViews,
 * which applies a font across the view tree, sets the title and fills a RecyclerView with one of
 * two lists built into the shared features field.
 */
package com.welvibex.retailexperienceapp.screens;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.screens.models.SEHelpFeatureModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.CountryCodeProvider;
import app.common.FeatureFlags;

import app.ui.HelpFeatureAdapter;

import java.util.ArrayList;
import java.util.List;

public class SEHelpScreenActivity extends SEBaseLocActivity {

    /**
     * Shared by both builders: each one clears it, refills it and returns this same list object to
     * its caller.
     */
    public List<SEHelpFeatureModel> features = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initViews();
    }

    public final void initViews() {
        // Starts from the window's root view, so the font walk covers the whole screen. It must
        // run after setContentView, or there would be no views to style.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        ((AppCompatTextView) findViewById(R.id.tv_screen_lable))
                .setText(R.string.navigation_help);

        RecyclerView recyclerView = findViewById(R.id.rv_feature_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        HelpFeatureAdapter adapter = new HelpFeatureAdapter();
        // Electrician users get the country-based list, and all other users get the flag-based
        // list.
        List<SEHelpFeatureModel> catalogue = RetailUtils.isElectricianUser()
                ? buildRegionFeatures()
                : buildConfiguredFeatures();
        adapter.setFeatures(catalogue);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Always yields six entries. For country code "egy" in any letter case, the first entry is the
     * secret-code hint; for any other code it is the upload-invoice hint. The same five hints
     * follow in a fixed order.
     */
    public final List<SEHelpFeatureModel> buildRegionFeatures() {
        features.clear();
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("EGY")) {
            features.add(new SEHelpFeatureModel(getString(R.string.help_scan_secret_code), getResources().getDrawable(R.drawable.ic_secretcode_help)));
        } else {
            features.add(new SEHelpFeatureModel(getString(R.string.help_upload_invoice), getResources().getDrawable(R.drawable.ic_uploadinvoice_help)));
        }
        features.add(new SEHelpFeatureModel(getString(R.string.help_redeem_gift), getResources().getDrawable(R.drawable.ic_rewards_help)));
        features.add(new SEHelpFeatureModel(getString(R.string.help_add_products_and_share_cart), getResources().getDrawable(R.drawable.ic_cart_help)));

        features.add(new SEHelpFeatureModel(getString(R.string.help_create_easy_quote), getResources().getDrawable(R.drawable.ic_easyquote_help)));
        features.add(new SEHelpFeatureModel(getString(R.string.help_create_project), getResources().getDrawable(R.drawable.ic_projects_help)));

        features.add(new SEHelpFeatureModel(getString(R.string.help_find_retailer), getResources().getDrawable(R.drawable.ic_findretailer_help)));
        return features;
    }

    /**
     * Yields two to five entries. Cart and orders are always present, upload and redeem depend on
     * their own flags, and the distributor hint is left out only for CHL. Example: both flags on
     * with code CHL gives upload, redeem, cart and orders, four entries.
     */
    public final List<SEHelpFeatureModel> buildConfiguredFeatures() {
        features.clear();
        if (FeatureFlags.isFeatureEnabled("upload_invoice_enabled")) {
            features.add(new SEHelpFeatureModel(getString(R.string.help_upload_invoice), getResources().getDrawable(R.drawable.ic_uploadinvoice_help)));
        }
        if (FeatureFlags.isFeatureEnabled("reward_redemption_enabled")) {
            features.add(new SEHelpFeatureModel(getString(R.string.help_redeem_gift), getResources().getDrawable(R.drawable.ic_rewards_help)));
        }
        features.add(new SEHelpFeatureModel(getString(R.string.help_add_products_and_share_cart), getResources().getDrawable(R.drawable.ic_cart_help)));
        features.add(new SEHelpFeatureModel(getString(R.string.help_manage_orders), getResources().getDrawable(R.drawable.ic_orders_help)));
        if (!CountryCodeProvider.getCountryCode().equalsIgnoreCase("CHL")) {
            features.add(new SEHelpFeatureModel(getString(R.string.help_find_distributor), getResources().getDrawable(R.drawable.ic_findretailer_help)));
        }
        return features;
    }
}
