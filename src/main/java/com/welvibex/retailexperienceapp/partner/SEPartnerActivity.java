/*
 * Shows partners in two tabs, a list and a map, inside a ViewPager, and titles the screen by
 * whether the user is an electrician. onCreate either builds the pager at once or, when
 * SessionState's flag is set, starts the login screen for request 101 and builds it only after
 * RESULT_OK. A local broadcast with action ACTION_FETCH_PARTNERS is forwarded to both fragments.
 * The adapter refreshes the fragment references in instantiateItem, so the broadcast reaches the
 * instances the pager shows. onNewIntent rebuilds the pager, and a push payload in the launch
 * intent can open a tutorial.
 */
package com.welvibex.retailexperienceapp.partner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.usermanagement.SELoginActivity;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.tutorials.SETutorialActivityV2;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.CountryCodeProvider;
import app.common.SessionState;

import app.partner.ui.PartnerListFragment;
import app.partner.ui.PartnerMapFragment;


import dialog.NavigateToProfileDialog;

import app.database.RetailDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class SEPartnerActivity extends SEBaseLocActivity {

    public TabLayout tabLayout;

    public RelativeLayout cartLayout;
    public Button quotationButton;
    public ImageView backButton;
    public TextView titleView;

    public ViewPager viewPager;

    /**
     * Starts at 1 and is only read and written through getCurrentTab and setCurrentTab in this
     * class.
     */
    public int currentTab = 1;

    /**
     * Null until setupPager runs, which in the login path waits for the result; the receiver skips
     * whichever is still null.
     */
    public PartnerListFragment listFragment = null;
    public PartnerMapFragment mapFragment = null;

    public BroadcastReceiver partnersReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The receiver is registered with a filter for this one action, so this check passes
            // for every broadcast it gets; both fragments receive the same intent.
            if (action.equals("ACTION_FETCH_PARTNERS")) {
                if (mapFragment != null) {
                    mapFragment.onPartnersReceived(intent);
                }

                if (listFragment != null) {
                    listFragment.onFetchResult(intent);
                }
            }
        }
    };

    public class PartnerPagerAdapter extends FragmentPagerAdapter {
        /**
         * fragments and titles are parallel lists; addFragment appends to both so index i lines up
         * in each, which getItem and getPageTitle rely on.
         */
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public PartnerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }


        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may return a fragment the FragmentManager already holds instead
            // of calling getItem, so the fields are reassigned here to whatever the pager really
            // attached.
            Object item = super.instantiateItem(container, position);
            if (item instanceof PartnerListFragment) {
                listFragment = (PartnerListFragment) item;
            } else if (item instanceof PartnerMapFragment) {
                mapFragment = (PartnerMapFragment) item;
            }
            return item;
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    public void showProfileDialogIfNeeded() {

        // Electrician users never see the profile prompt.
        if (RetailUtils.isElectricianUser()) {
            return;
        }

        String countryCode = CountryCodeProvider.getCountryCode();
        // Only the THA and IDN country codes get the prompt.
        if (countryCode.equalsIgnoreCase("THA") || countryCode.equalsIgnoreCase("IDN")) {
            // ask the user to complete the profile
            NavigateToProfileDialog dialog = new NavigateToProfileDialog();
            // Shown under the tag profiledialog with the NavigateToProfileDialog style when the
            // database reports the address incomplete.
            if (!RetailDatabaseHelper.getInstance().isAddressComplete() && !dialog.isVisible()) {
                dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.NavigateToProfileDialog);
                dialog.show(getSupportFragmentManager(), "profiledialog");

            } else if (dialog.isVisible()) {
                dialog.dismiss();

            }
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public final void openTutorial(String helpFeatureName) {

        Intent tutorialIntent = new Intent(SEPartnerActivity.this, SETutorialActivityV2.class);
        // The tutorial screen gets fromHomeScreen set to true and the feature name, which
        // handleBatchCustomPayload picks from string resources.
        tutorialIntent.putExtra("fromHomeScreen", true);
        tutorialIntent.putExtra("helpFeatureName", helpFeatureName);
        startActivity(tutorialIntent);
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    /**
     * Each call makes new fragments and a new adapter, and the broadcast then goes to the pair
     * the pager actually holds. Called from onCreate, from result 101 and on every onNewIntent.
     */
    public final void setupPager(ViewPager pager) {
        PartnerPagerAdapter adapter = new PartnerPagerAdapter(getSupportFragmentManager());

        String title = getString(R.string.list_retailer_str);
        // Electricians see the retailer list title; every other user sees the distributor title.
        if (!RetailUtils.isElectricianUser()) {
            title = getString(R.string.list_distributor_str);
        }

        // Fresh instances for the new adapter; instantiateItem may later swap them for fragments
        // the FragmentManager still holds.
        listFragment = new PartnerListFragment();
        mapFragment = new PartnerMapFragment();
        adapter.addFragment(listFragment, title);
        adapter.addFragment(mapFragment, getString(R.string.title_activity_maps));

        pager.setAdapter(adapter);
    }

    /**
     * This method is to handle push notification payloads
     *
     * @param intent
     */
    public void handleBatchCustomPayload(Intent intent) {
        Bundle batchBundle = intent.getBundleExtra("batchPushPayload");
        // Without the batchPushPayload bundle or its tutorial_id nothing happens, and ids other
        // than retailer or distributor, compared ignoring case, are ignored too.
        if (batchBundle != null) {
            String tutorialId = batchBundle.getString("tutorial_id");
            if (tutorialId != null) {
                if (tutorialId.equalsIgnoreCase("retailer")) {
                    openTutorial(getString(R.string.help_find_retailer));
                } else if (tutorialId.equalsIgnoreCase("distributor")) {
                    openTutorial(getString(R.string.help_find_distributor));
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 is handled; other codes only reach the superclass.
        switch (requestCode) {
            case 101:
                // RESULT_OK runs the same steps as the direct path of onCreate; any other result,
                // including a cancelled login, closes the screen.
                if (resultCode == RESULT_OK) {
                    showProfileDialogIfNeeded();
                    setupPager(viewPager);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When this screen is the only one in its task, the home screen is started first so that
        // going back does not leave the app with no screen.
        if (isTaskRoot()) {
            Intent homeIntent = new Intent(SEPartnerActivity.this, HomeScreenActivityV2.class);
            startActivity(homeIntent);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tab_maps);

        backButton = (ImageView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_screen_title);

        ImageView backButton = (ImageView) findViewById(R.id.btn_back);
        cartLayout = (RelativeLayout) findViewById(R.id.rl_cart);
        quotationButton = (Button) findViewById(R.id.btn_get_quotation);

        // The cart and quotation button stay hidden on this screen.
        quotationButton.setVisibility(View.GONE);
        cartLayout.setVisibility(View.GONE);

        // typeface is set recursively
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        if (SessionState.isFlagSet()) {
            Toast.makeText(this, R.string.guest_user_partner_view_error, Toast.LENGTH_SHORT).show();
            // The guest signs in first, and what comes back decides whether the screen loads or
            // closes.
            Intent authenticationIntent = new Intent(SEPartnerActivity.this, SELoginActivity.class);
            // Request code 101 ties the login result to its case in onActivityResult.
            startActivityForResult(authenticationIntent, 101);
        } else {
            showProfileDialogIfNeeded();
            setupPager(viewPager);
        }

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Runs in both paths; TabLayout keeps watching the pager for adapter changes, so tabs
        // appear once setupPager sets an adapter after login.
        tabLayout.setupWithViewPager(viewPager);

        // The listener goes on the field assigned at the top of onCreate.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (RetailUtils.isElectricianUser()) {
            titleView.setText(getString(R.string.retailer));
        } else {
            titleView.setText(getString(R.string.distributor_str));
        }

        // typeface is set recursively
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(partnersReceiver, new IntentFilter("ACTION_FETCH_PARTNERS"));

        handleBatchCustomPayload(getIntent());
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(partnersReceiver);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent repeats the profile check and replaces the adapter with new fragments.
        showProfileDialogIfNeeded();
        setupPager(viewPager);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Runs the same logic as back, then returns true to tell the framework the up navigation
        // was handled.
        onBackPressed();
        return true;
    }
}
