/*
 * Fetches the user's levels with the stored access token, then builds the screen from the answer
 * in showUserLevels. showUserLevels keeps the answer in userLevels, which showTab reads, so tabs
 * can only be shown after that field is set. Each tab selection swaps the fragment in the single
 * container through showFragment. The tab bar is rebuilt from scratch on each call, and the number
 * of tabs depends on whether a current level exists.
 */
package com.welvibex.retailexperienceapp.components.userlevels.views;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.userlevels.adapters.ViewPagerCustomAdapter;
import com.welvibex.retailexperienceapp.components.userlevels.models2.UserViewModelRoot;
import com.welvibex.retailexperienceapp.components.userlevels.utils.HorizontalMarginItemDecoration;
import com.welvibex.retailexperienceapp.components.userlevels.utils.UserLevelConstants;
import com.welvibex.retailexperienceapp.components.userlevels.views.fragments.SEUserLevelCompletedFragment;
import com.welvibex.retailexperienceapp.components.userlevels.views.fragments.SEUserLevelMaintainFragment;
import com.welvibex.retailexperienceapp.components.userlevels.views.fragments.SEUserLevelTargetFragment;

import java.util.HashMap;
import java.util.Map;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * User level screen: the current and next level with the progress between them on top, and below
 * the criteria to maintain the current level and to reach the next one, one tab each. When the
 * next level waits for approval, or there is no next level, the completed message is shown
 * instead. The fragments and card adapters recreate this activity after a change to reload it.
 */
public class SEUserLevelActivity extends SEBaseLocActivity {

    public UserViewModelRoot userLevels;
    public ProgressBar progressBar;
    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_level);
        ((TextView) findViewById(R.id.tv_screen_title)).setText(getString(R.string.str_criteria_to_reach));
        ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(v -> onBackPressed());
        progressBar = findViewById(R.id.pb_loading_progress);
        tabLayout = findViewById(R.id.tab_layout);
        loadUserLevels();
    }

    public void loadUserLevels() {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> headers = new HashMap<>();
        // The stored token is sent unmodified as the Authorization header.
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        RetailApi.getInstance().fetchUserLevels(headers, null).enqueue(new Callback<UserViewModelRoot>() {
            @Override
            public void onResponse(Call<UserViewModelRoot> call, Response<UserViewModelRoot> response) {
                progressBar.setVisibility(View.GONE);
                // An unsuccessful status and a successful one without a body end in the same
                // toast, as does a network failure below.
                if (response.isSuccessful() && response.body() != null) {
                    showUserLevels(response.body());
                } else {
                    Toast.makeText(SEUserLevelActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserViewModelRoot> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SEUserLevelActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showUserLevels(UserViewModelRoot root) {
        // The answer can arrive after the user has left; touching views or committing fragments is
        // then skipped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        userLevels = root;
        ViewPager2 levelPager = findViewById(R.id.viewPager);
        // A missing progress is drawn as 0.
        double progress = root.getProgress() == null ? 0 : root.getProgress();
        levelPager.setAdapter(new ViewPagerCustomAdapter(root.getCurrentUserLevel(), root.getNextUserLevel(), 1, progress));
        levelPager.addItemDecoration(new HorizontalMarginItemDecoration(this, R.dimen.mar_15));

        // Old tabs and listeners are dropped first, so a repeated call neither stacks duplicate
        // tabs nor fires stale handlers.
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();
        // With no next level, or a next level awaiting approval (the status is compared
        // case-insensitively), the completed fragment replaces the tabs.
        if (root.getNextUserLevel() == null || UserLevelConstants.STATUS_PENDING.equalsIgnoreCase(root.getApprovalStatus())) {
            tabLayout.setVisibility(View.GONE);
            // The name shown is the next level's, else the current level's, else an empty string
            // when both are missing.
            String levelName = root.getNextUserLevel() != null ? root.getNextUserLevel().getName()
                    : root.getCurrentUserLevel() != null ? root.getCurrentUserLevel().getName() : "";
            showFragment(SEUserLevelCompletedFragment.newInstance(levelName));
            return;
        }
        // Without a current level only the reach tab exists, so the bar holds one or two tabs.
        if (root.getCurrentUserLevel() != null) {
            tabLayout.addTab(tabLayout.newTab().setText(R.string.str_criteria_to_maintain));
        }
        tabLayout.addTab(tabLayout.newTab().setText(R.string.str_criteria_to_reach));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first tab added is already selected before the listener is attached, so its fragment
        // has to be shown directly here.
        showTab(0);
    }

    public void showTab(int position) {
        // Position 0 maps to the maintain tab only when a current level exists; with no current
        // level there is just one tab, so position 0 is the reach tab and shows the target
        // fragment.
        if (userLevels.getCurrentUserLevel() != null && position == 0) {
            showFragment(SEUserLevelMaintainFragment.newInstance(userLevels.getCurrentUserLevel()));
        } else {
            showFragment(SEUserLevelTargetFragment.newInstance(userLevels.getNextUserLevel()));
        }
    }

    public void showFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the replace go through even when the network answer lands
        // after the activity has saved its state; such a change can be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.user_level_container, fragment).commitAllowingStateLoss();
    }
}
