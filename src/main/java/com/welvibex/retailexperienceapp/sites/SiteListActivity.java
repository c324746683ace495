/*
 * Shows the sites screen as a tabbed pager of project fragments, or, when started in selection
 * mode, as a single untabbed projects list used to pick a site. When the SessionState flag is set,
 * onCreate shows an error toast and starts login first, building the pager only after a successful
 * result and closing on any other result. A new intent replaces the stored one and rebuilds the
 * pager. Which tabs appear depends on the application's country code, and intent extras choose the
 * starting page and whether a tutorial opens.
 */
package com.welvibex.retailexperienceapp.sites;

import app.projects.InactiveProjectsFragment;
import app.projects.MyProjectsFragment;
import app.projects.TaskListFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.usermanagement.SELoginActivity;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.tutorials.SETutorialActivityV2;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.SessionState;

import java.util.ArrayList;
import java.util.List;

public class SiteListActivity extends SEBaseLocActivity {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ImageView backButton;
    public TextView titleView;
    public Button quotationButton;
    public RelativeLayout cartLayout;
    /**
     * Set to true only by setupAdapter when the selection extra is true; decides whether back just
     * finishes or goes to the home screen.
     */
    public Boolean selectionMode=false;
    /**
     * Returned by getSiteId; stays empty unless the selection extra is true and a site_id extra is
     * present.
     */
    public String siteId="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_sites);
        backButton = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.tv_screen_title);
        backButton = findViewById(R.id.btn_back);
        quotationButton = findViewById(R.id.btn_get_quotation);
        quotationButton.setVisibility(View.GONE);
        cartLayout = findViewById(R.id.rl_cart);
        cartLayout.setVisibility(View.GONE);
        tabLayout = findViewById(R.id.tabs);
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        viewPager = findViewById(R.id.viewpager);
        if (SessionState.isFlagSet()) {
            Toast.makeText(SiteListActivity.this, R.string.guest_user_site_view_error, Toast.LENGTH_SHORT).show();
            // Request code 101 is what onActivityResult matches to resume or close after login.
            startActivityForResult(new Intent(SiteListActivity.this, SELoginActivity.class), 101);
        } else {
            setupAdapter(viewPager);
        }

        tabLayout.setupWithViewPager(viewPager);
        backButton.setOnClickListener(view -> {
            onBackPressed();
        });
        titleView.setText(getString(selectionMode?R.string.select_project:R.string.my_site_tab_str));
        selectRequestedPage();
        handleBatchCustomPayload(getIntent());
    }

    /**
     * Any bundle_current_page extra, whatever its value, moves the pager to the second page, index
     * 1.
     */
    public final void selectRequestedPage() {
        Bundle args = getIntent().getExtras();
        if (args != null && args.containsKey("bundle_current_page")) {
            if (viewPager!=null) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * A new adapter is built on every call. Selection mode gets one MyProjectsFragment in picking
     * mode with the tab strip hidden. Otherwise there are active projects and tasks tabs, plus an
     * inactive tab only for VNM, and THA titles the first tab as active; so VNM yields three tabs
     * and THA two. An ALRAMNOTIFICATION extra equal to NOTIFICATION in any case opens the tasks
     * tab at index 1, and any other value opens the first tab.
     */
    public final void setupAdapter(ViewPager viewPager) {

        String country = SERetailApp.getInstance().getCountryIso();
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        if(getIntent().hasExtra("action_selection_type")&&getIntent().getBooleanExtra("action_selection_type",false)){
            if(getIntent().hasExtra("site_id"))
                siteId=getIntent().getStringExtra("site_id");
            tabLayout.setVisibility(View.GONE);
            adapter.addFragment(new MyProjectsFragment(true),getString(R.string.my_site_tab_str));
            viewPager.setAdapter(adapter);
            selectionMode=true;
        }else {
            adapter.addFragment(new MyProjectsFragment(false), country.equalsIgnoreCase("THA") ? getString(R.string.my_site_tab_active_str) : getString(R.string.my_site_tab_str));
            adapter.addFragment(new TaskListFragment(), getString(R.string.my_tasks_str));
            if(country.equals("VNM"))
                adapter.addFragment(new InactiveProjectsFragment(), getString(R.string.my_site_inactive_tab_str));
            viewPager.setAdapter(adapter);
            Bundle args = getIntent().getExtras();

            if (args != null && args.containsKey("ALRAMNOTIFICATION")) {
                if (args.getString("ALRAMNOTIFICATION").equalsIgnoreCase("NOTIFICATION"))
                    viewPager.setCurrentItem(1);
                else
                    viewPager.setCurrentItem(0);
            }
        }

    }

    public String getSiteId(){
        return siteId;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public final void openTutorialsActivity() {
        Intent intent = new Intent(this, SETutorialActivityV2.class);
        intent.putExtra("fromHomeScreen", true);
        intent.putExtra("helpFeatureName", getString(R.string.help_create_project));
        startActivity(intent);
    }

    /**
     * Opens the tutorials screen only when the batchPushPayload bundle carries a tutorial_id equal
     * to projects, ignoring case.
     */
    public void handleBatchCustomPayload(Intent intent) {
        Bundle batchPayloadBundle = intent.getBundleExtra("batchPushPayload");
        if (batchPayloadBundle != null) {
            String tutorialId = batchPayloadBundle.getString("tutorial_id");
            if (tutorialId != null && tutorialId.equalsIgnoreCase("projects")) {
                openTutorialsActivity();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent is kept as this screen's intent and rebuilds the adapter with a fresh
        // fragment list from its extras.
        setIntent(intent);
        setupAdapter(viewPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {

                setupAdapter(viewPager);
            } else {
                finish();
            }
        }
    }

    /**
     * Pager adapter backed by two parallel lists; addFragment appends to both, so index i gives
     * the fragment and its tab title.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public FragmentAdapter(FragmentManager manager) {
            super(manager);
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
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    @Override
    public void onBackPressed() {
        if(selectionMode){
            finish();
        }else {
            startActivity(new Intent(this, HomeScreenActivityV2.class));
            finish();
        }
    }
}
