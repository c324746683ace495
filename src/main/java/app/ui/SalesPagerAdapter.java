/*
 * Builds the tabs of a sales and inventory pager. The number of tabs, their titles and their
 * contents depend on the country code and, for Saudi Arabia, on whether the user is an
 * electrician. getCount, getPageTitle and getItem each run the same country check again. getItem
 * maps each position to either a sell-in fragment or a graph fragment made by createGraphFragment,
 * which passes the chosen graph type and the shared sales inventory model to the fragment as
 * arguments. In the six three-tab countries, creating a page also records a screen view and a
 * Batch user event.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;

import com.batch.android.Batch;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.programs.sellin_dispuite.SellInFragment;
import com.welvibex.retailexperienceapp.screens.SalesInventoryFragment;
import com.welvibex.retailexperienceapp.screens.models.SESalesInventoryModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.CountryCodeProvider;

/**
 * To show sales and inventory view pager
 */
public class SalesPagerAdapter extends FragmentPagerAdapter {
    public Activity activity;
    /**
     * The same model instance goes into the arguments of every graph fragment this adapter
     * creates.
     */
    public SESalesInventoryModel salesInventory;

    public SalesPagerAdapter(Context ct, FragmentManager fm, Activity activity,
                             SESalesInventoryModel sesalesInventoryModel) {
        super(fm);
        this.activity = activity;
        this.salesInventory = sesalesInventoryModel;
    }

    // page count
    @Override
    public int getCount() {


        // Six countries get three pages: sell-in, sales and inventory. Elsewhere there are two
        // pages, except Saudi Arabia for non-electrician users, which gets one sales page.
        // getPageTitle and getItem repeat this rule and must stay in step with it.
        return (CountryCodeProvider.getCountryCode().equalsIgnoreCase("MYS") ||
                CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA") ||
                CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN") ||
                CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND") ||
                CountryCodeProvider.getCountryCode().equalsIgnoreCase("PHL") ||
                CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM")) ? 3
                : (RetailUtils.isElectricianUser() || !CountryCodeProvider.getCountryCode().equalsIgnoreCase("SAU"))
                ? 2 : 1;
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {

        // For example, country "THA" at position 1 gives a sales title, while "FRA" at position 1
        // gives the inventory title.
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("MYS") ||
                CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA") ||
                CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN") ||
                CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND") ||
                CountryCodeProvider.getCountryCode().equalsIgnoreCase("PHL") ||
                CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM")) {

            if (position == 0) {
                return activity.getResources().getString(R.string.sellin);
            } else if (position == 1) {

                // The middle tab's title depends on a second country value taken from the app
                // instance, not from CountryCodeProvider, so the two values can differ.
                String deviceLocale = SERetailApp.getInstance().getCountryIso();
                new StringBuilder().append("****IN THAI*pos 1 locale****").append(deviceLocale);

                // A value of "THA" picks the sales_tab_txt string, and any other value picks the
                // common sales string.
                if (deviceLocale.equalsIgnoreCase("THA")) {
                    new StringBuilder().append("****ksmsThailandISOCountryCode****").append(activity.getResources().getString(R.string.sales_tab_txt));
                    return activity.getResources().getString(R.string.sales_tab_txt);
                } else {
                    new StringBuilder().append("****ksms other CountryCode****").append(activity.getResources().getString(R.string.sales));
                    return activity.getResources().getString(R.string.sales);
                }

            } else if (position == 2) {
                return activity.getResources().getString(R.string.inventory);
            }
        } else {
            if (position == 0) {
                return activity.getResources().getString(R.string.sales);
            } else if (position == 1) {
                return activity.getResources().getString(R.string.inventory);
            }
        }
        // Any position not matched above, such as the single Saudi page, falls back to the sales
        // title.
        return activity.getResources().getString(R.string.sales);
    }

    // page fragment
    @Override
    public Fragment getItem(int position) {
        // Each page position maps to the same fragment type that getPageTitle titles it with.
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("MYS") ||
                CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA") ||
                CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN") ||
                CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND") ||
                CountryCodeProvider.getCountryCode().equalsIgnoreCase("PHL") ||
                CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM")) {

            if (position == 0) {
                // These events fire when the pager creates the fragment, which
                // FragmentPagerAdapter does the first time a page is needed, not necessarily on
                // every visit to it.
                Batch.User.trackEvent("viewed_page", "Sales Sell In Page");
                SERetailApp.getInstance().logScreenView("Sales Sell In Page");
                return new SellInFragment();
            } else if (position == 1) {
                Batch.User.trackEvent("viewed_page", "Total Sales Page");
                SERetailApp.getInstance().logScreenView("Total Sales Page");
                return createGraphFragment(SalesInventoryFragment.GraphType.SALES_GRAPH);
            } else if (position == 2) {
                Batch.User.trackEvent("viewed_page", "Sales Inventory Page");
                SERetailApp.getInstance().logScreenView("Sales Inventory Page");
                return createGraphFragment(SalesInventoryFragment.GraphType.INVENTORY_GRAPH);
            }
        } else {
            // Non-electrician users in Saudi Arabia have only position 0, a sales graph; everyone
            // else outside the six countries gets a sales graph and then an inventory graph.
            if (RetailUtils.isElectricianUser() || !CountryCodeProvider.getCountryCode().equalsIgnoreCase("SAU")) {
                if (position == 0) {
                    return createGraphFragment(SalesInventoryFragment.GraphType.SALES_GRAPH);
                } else if (position == 1) {
                    return createGraphFragment(SalesInventoryFragment.GraphType.INVENTORY_GRAPH);
                }
            } else if (position == 0) {
                return createGraphFragment(SalesInventoryFragment.GraphType.SALES_GRAPH);
            }
        }
        // Any position outside the matched ranges gets a sales graph.
        return createGraphFragment(SalesInventoryFragment.GraphType.SALES_GRAPH);
    }

    public final Fragment createGraphFragment(SalesInventoryFragment.GraphType graphType) {
        Fragment fragment = new SalesInventoryFragment();
        Bundle bundle = new Bundle();
        // Both values are stored as Serializable under these string keys, so a fragment rebuilt
        // from its arguments gets the same graph type and model.
        bundle.putSerializable("BUNDLE_GRAPH_TYPE", graphType);
        bundle.putSerializable("Inventory data", salesInventory);
        fragment.setArguments(bundle);
        return fragment;
    }
}
