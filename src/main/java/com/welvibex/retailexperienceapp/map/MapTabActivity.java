/*
 * Hosts a three-way retailer picker (recommended list, favourites, nearby map) in tabs and
 * collects up to three chosen retailers in two parallel lists, retailerList for IDs and
 * retailerNameList for names. Fragments call addRetailer, removeRetailer and containsRetailer to
 * change or query the selection, and the quotation button is shown only while that selection is
 * non-empty. The button calls openConfirmation, which forwards the selection together with the
 * quotation name, date, notes and image path. Those values are read from the launching intent by
 * readIntentExtras during onCreate. The favourites tab exists only when SessionState.isFlagSet()
 * returns false, so tab handling remaps positions to keep one numbering for all three kinds of
 * page.
 */
package com.welvibex.retailexperienceapp.map;

import androidx.fragment.app.FragmentPagerAdapter;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.batch.android.Batch;
import com.google.android.material.tabs.TabLayout;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.cart.SECartConfirmedActivity;
import com.welvibex.retailexperienceapp.components.shootanorder.SEShootAnOrderConfirmActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.favorite.AddFavoriteDialog;
import app.favorite.FavoriteFragment;
import app.favorite.RetailerListFragment;
import app.favorite.RetailerMapFragment;

import app.common.SessionState;

import java.util.ArrayList;
import java.util.List;

public class MapTabActivity extends SEBaseLocActivity {
    /**
     * Static, so every instance shares the values written last; onCreate fills both from the
     * launching intent, and Bundle.getDouble gives 0.0 when a key is absent.
     */
    public static double latitude;
    public static double longitude;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Button quotationButton = null;
    /**
     * Kept index-aligned with retailerNameList: the ID at index i belongs to the name at index i,
     * and each add or remove touches both lists at the same index.
     */
    public List<String> retailerList = new ArrayList<>();
    public List<String> retailerNameList = new ArrayList<>();
    public RetailerListFragment recommendedFragment = null;
    public FavoriteFragment favouriteFragment = null;
    public RetailerMapFragment nearMeFragment = null;
    public String quotationName;
    public String quotationDate;
    public String notes;
    public String shootImagePath;
    public String tag = MapTabActivity.class.getSimpleName();
    public TextView titleText;
    public ImageView backButton;
    public RelativeLayout cartLayout;
    public SharedPreferences preferences;

    /**
     * These static accessors return fields set by setupViewPager; favouriteFragment stays null
     * when the favourites tab is not created.
     */
    public static RetailerListFragment getRecommendedFragment(MapTabActivity mapTabActivity) {
        return mapTabActivity.recommendedFragment;
    }

    public static FavoriteFragment getFavouriteFragment(MapTabActivity mapTabActivity) {
        return mapTabActivity.favouriteFragment;
    }

    public static RetailerMapFragment getNearMeFragment(MapTabActivity mapTabActivity) {
        return mapTabActivity.nearMeFragment;
    }

    /**
     * Appends to both parallel lists and shows the quotation button on the first selection;
     * quotationButton is set in onCreate, so this must not run before then. Duplicates are not
     * filtered here; containsRetailer is the check available for that.
     */
    public void addRetailer(String retailerID, String retailerName) {
        // At most three retailers can be selected
        if (this.retailerList.size() >= 3) {
            showMaxRetailerError();
            return;
        }
        this.retailerList.add(retailerID);
        this.retailerNameList.add(retailerName);
        if (this.quotationButton.getVisibility() == View.GONE) {
            this.quotationButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes to a confirmation screen chosen by the "ksmsBUNDLE_PRODUCT" extra: "CART" or
     * "EQUOTEPRODUCT", compared ignoring case, go to SECartConfirmedActivity; any other non-null
     * value returns without starting anything; a missing value goes to
     * SEShootAnOrderConfirmActivity with the shoot image path. It assumes the launching intent
     * carried extras.
     */
    public void openConfirmation() {
        Intent newActivityIntent;
        Bundle intentExtra = getIntent().getExtras();
        if (intentExtra.getString("ksmsBUNDLE_PRODUCT") != null) {

            if (intentExtra.getString("ksmsBUNDLE_PRODUCT").equalsIgnoreCase("CART")) {
                newActivityIntent = new Intent(SERetailApp.getAppContext(), SECartConfirmedActivity.class);
                newActivityIntent.putExtra("bundle_quotation_name", this.quotationName);
                newActivityIntent.putExtra("bundle_quotation_date", this.quotationDate);
                newActivityIntent.putExtra("ksmsBUNDLE_PRODUCT", "CART");
                // Only the CART path adds this extra, taking its value from the "key_QNAME"
                // preference and passing null if that key was never stored.
                newActivityIntent.putExtra("ksmsBUNDLE_EXPIRYDATE", preferences.getString("key_QNAME", null));
            } else if (intentExtra.getString("ksmsBUNDLE_PRODUCT").equalsIgnoreCase("EQUOTEPRODUCT")) {
                newActivityIntent = new Intent(SERetailApp.getAppContext(), SECartConfirmedActivity.class);
                newActivityIntent.putExtra("bundle_quotation_name", this.quotationName);
                newActivityIntent.putExtra("bundle_quotation_date", this.quotationDate);
                newActivityIntent.putExtra("ksmsBUNDLE_PRODUCT", "EQUOTEPRODUCT");
            } else {
                return;
            }
            newActivityIntent.putExtra("bundle_notes", this.notes);
            // The cast succeeds because both lists are created as ArrayList in their field
            // initialisers.
            newActivityIntent.putStringArrayListExtra("bundle_retailer_list", (ArrayList) this.retailerList);
            newActivityIntent.putStringArrayListExtra("bundle_retailer_name_list", (ArrayList) this.retailerNameList);
            startActivity(newActivityIntent);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("*****prod else*******");
            sb.append(this.shootImagePath);
            newActivityIntent = new Intent(SERetailApp.getAppContext(), SEShootAnOrderConfirmActivity.class);
            newActivityIntent.putExtra("bundle_quotation_name", this.quotationName);
            newActivityIntent.putExtra("bundle_quotation_date", this.quotationDate);
            newActivityIntent.putExtra("bundle_shoot_image_file_path", this.shootImagePath);
            newActivityIntent.putExtra("bundle_notes", this.notes);
            newActivityIntent.putStringArrayListExtra("bundle_retailer_list", (ArrayList) this.retailerList);
            newActivityIntent.putStringArrayListExtra("bundle_retailer_name_list", (ArrayList) this.retailerNameList);
            // The send date is forwarded straight from this activity's own launching intent rather
            // than from a field.
            newActivityIntent.putExtra("bundle_quotation_date_send", intentExtra.getString("bundle_quotation_date_send"));
            startActivity(newActivityIntent);
        }
    }

    /**
     * Copies the quotation fields from the launching intent. A present key overwrites the field
     * even when its value is null, except the image path, which is kept unless the new value is
     * non-null.
     */
    public final void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras.containsKey("bundle_shoot_image_file_path")) {
            String stringExtra = extras.getString("bundle_shoot_image_file_path");
            if (stringExtra != null) {
                this.shootImagePath = stringExtra;
                StringBuilder sb = new StringBuilder();
                sb.append("******img path**in map******");
                sb.append(this.shootImagePath);
            }
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("******img path**in aftr******");
        sb2.append(this.shootImagePath);
        if (extras.containsKey("bundle_quotation_name")) {
            this.quotationName = extras.getString("bundle_quotation_name");
        }
        if (extras.containsKey("bundle_quotation_date")) {
            this.quotationDate = extras.getString("bundle_quotation_date");
        }
        if (extras.containsKey("bundle_notes")) {
            this.notes = extras.getString("bundle_notes");
        }
    }

    public List<String> getRetailerList() {
        return this.retailerList;
    }

    /**
     * Linear, case-insensitive scan of the selected IDs, so "ab12" matches a stored "AB12".
     */
    public boolean containsRetailer(String id) {
        for (int i = 0; i < this.retailerList.size(); i++) {
            if (this.retailerList.get(i).equalsIgnoreCase(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first case-insensitive match, deleting the same index from both lists so
     * names stay aligned with IDs. An unknown ID leaves the lists unchanged.
     */
    public void removeRetailer(String id) {
        int i = 0;
        while (true) {
            if (i < this.retailerList.size()) {
                if (this.retailerList.get(i).equalsIgnoreCase(id)) {
                    this.retailerList.remove(i);
                    this.retailerNameList.remove(i);
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        // The button is hidden once the last retailer is removed, the reverse of what addRetailer
        // does on the first one.
        if (this.retailerList.size() == 0) {
            this.quotationButton.setVisibility(View.GONE);
        }
    }

    public void showMaxRetailerError() {
        Toast.makeText(this, R.string.retailer_max_error_msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Creates the tab fragments in display order and keeps references to them for the tab listener
     * and onStart. With the favourites tab the pages are recommended 0, favourites 1, near me 2;
     * without it they are recommended 0 and near me 1.
     */
    public final void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        this.recommendedFragment = new RetailerListFragment();
        adapter.addFragment(this.recommendedFragment, getString(R.string.recommended_tab));
        if (!SessionState.isFlagSet()) {
            this.favouriteFragment = new FavoriteFragment();
            adapter.addFragment(this.favouriteFragment, getString(R.string.fav_tab));
        }
        this.nearMeFragment = new RetailerMapFragment();
        adapter.addFragment(this.nearMeFragment, getString(R.string.near_me_tab));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_maps);
        this.titleText = (TextView) findViewById(R.id.tv_screen_title);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_tab);
        this.titleText.setText(getString(R.string.find_retailer_map_str));
        // MODE_PRIVATE opens the preferences as private to the app. openConfirmation reads "key_QNAME"
        // from this file.
        this.preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        this.preferences.edit();
        this.backButton = (ImageView) findViewById(R.id.btn_back);
        this.cartLayout = (RelativeLayout) findViewById(R.id.rl_cart);
        this.cartLayout.setVisibility(View.GONE);
        Bundle extras = getIntent().getExtras();
        // Coordinates come from the launching intent and are stored in the shared static fields.
        latitude = extras.getDouble("COORDINATES-LAT");
        longitude = extras.getDouble("COORDINATES-LONG");
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        this.quotationButton = (Button) findViewById(R.id.btn_get_quotation);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter must be set before setupWithViewPager, since the tabs take their titles from
        // it through getPageTitle.
        setupViewPager(this.viewPager);
        this.tabLayout = (TabLayout) findViewById(R.id.tabs);
        this.tabLayout.setupWithViewPager(this.viewPager);
        // Starts hidden; addRetailer and removeRetailer toggle it as the selection changes.
        this.quotationButton.setVisibility(View.GONE);
        this.quotationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openConfirmation();
            }
        });
        // Must run after the views above exist but before any click reaches openConfirmation,
        // which reads the fields this sets.
        readIntentExtras();
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Converts the tab index to the full three-tab numbering. Without favourites, tab
                // 1 is near me and becomes 2, so both layouts reach the same branch: tab 1 gives 1
                // then 2, the near me case.
                int position = tab.getPosition();
                if (position >= 1 && MapTabActivity.getFavouriteFragment(MapTabActivity.this) == null) {
                    position++;
                }
                if (position != 0) {
                    if (position != 1) {
                        if (position == 2) {
                            Batch.User.trackEvent("viewed_page", "Near by retailer Page");
                            SERetailApp.getInstance().logScreenView("Near by retailer Page");
                            if (MapTabActivity.getNearMeFragment(MapTabActivity.this) != null) {
                                // The cart layout, which opens the add-favourite dialog, is
                                // visible only on the favourites page and hidden on the other two.
                                MapTabActivity.this.cartLayout.setVisibility(View.GONE);
                                MapTabActivity.getNearMeFragment(MapTabActivity.this).refreshMarkerIcons();
                            }
                        }
                    } else {
                        Batch.User.trackEvent("viewed_page", "Favourite retailer Page");
                        SERetailApp.getInstance().logScreenView("Favourite retailer Page");
                        if (MapTabActivity.getFavouriteFragment(MapTabActivity.this) != null) {
                            MapTabActivity.this.cartLayout.setVisibility(View.VISIBLE);
                            RecyclerView.Adapter adapter = MapTabActivity.getFavouriteFragment(MapTabActivity.this).getAdapter();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // Redraws the current list first and then asks the fragment to fetch
                            // favourites again.
                            MapTabActivity.getFavouriteFragment(MapTabActivity.this).fetchFavorites();
                        }
                    }
                } else {
                    Batch.User.trackEvent("viewed_page", "Recommended retailer Page");
                    SERetailApp.getInstance().logScreenView("Recommended retailer Page");
                    if (MapTabActivity.getRecommendedFragment(MapTabActivity.this) != null) {
                        MapTabActivity.this.cartLayout.setVisibility(View.GONE);
                        RecyclerView.Adapter adapter = MapTabActivity.getRecommendedFragment(MapTabActivity.this).currentAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        MapTabActivity.getRecommendedFragment(MapTabActivity.this).loadRetailers();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        // Removes any earlier "create_fav" dialog before showing a new one under that tag, so only
        // one copy stays attached. It uses the platform FragmentManager, not the support manager
        // that holds the tab fragments.
        this.cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getFragmentManager();
                Fragment fragment = fragmentManager.findFragmentByTag("create_fav");
                if (fragment != null) {
                    fragmentManager.beginTransaction().remove(fragment).commit();
                }
                DialogFragment addFavoriteDialog = new AddFavoriteDialog();
                addFavoriteDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.SubmissionDialog);
                addFavoriteDialog.show(fragmentManager, "create_fav");
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.recommendedFragment != null) {
            RecyclerView.Adapter adapter = this.recommendedFragment.currentAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            this.recommendedFragment.loadRetailers();
        }
        if (this.favouriteFragment != null) {
            RecyclerView.Adapter adapter = this.favouriteFragment.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            this.favouriteFragment.fetchFavorites();
        }
    }

    /**
     * Holds fragments and their titles in two lists filled only by addFragment, so the page at
     * position n shows the n-th fragment under the n-th title.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public final List<androidx.fragment.app.Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        /**
         * Pages appear in call order; setupViewPager's order therefore fixes the tab positions the
         * selection listener relies on.
         */
        public void addFragment(androidx.fragment.app.Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }
}
