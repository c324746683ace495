/*
 * Shows a leaderboard screen with two tabs, "all time" and "last 30 days", tied to a ViewPager
 * whose pages come from LeaderBoardPagerAdapter. onCreate sets the layout and then calls
 * setupTabs, which adds the tabs, wires the back button and toolbar info icon, and links tabs and
 * pager both ways. The info icon opens a dialog explaining the leaderboard. View lookups go
 * through findCachedViewById, which keeps found views in cachedViews so repeated lookups of the
 * same id skip findViewById.
 */
package com.welvibex.retailexperienceapp.components.talvevia.views;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import leaderboard.LeaderBoardPagerAdapter;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class SELeaderBoardActivity extends SEBaseLocActivity {
    /**
     * Insertion-ordered cache of views by id, filled lazily by findCachedViewById.
     */
    public Map<Integer, View> cachedViews;

    /**
     * The cache map is created here so it exists before onCreate calls setupTabs.
     */
    public SELeaderBoardActivity() {
        super();
        cachedViews = new LinkedHashMap<>();
    }

    /**
     * Static helpers called from the click lambdas in setupTabs and showInfoDialog. Each receives
     * the activity or dialog explicitly.
     */
    public static final void onBackClick(SELeaderBoardActivity activity, View view) {
        activity.finish();
    }

    public static final void onInfoClick(SELeaderBoardActivity activity, View view) {
        activity.showInfoDialog();
    }

    public static final void onDialogOkClick(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    public final void setupTabs() {
        int tabLayoutId = R.id.tab_layout;
        ((TabLayout) findCachedViewById(tabLayoutId))
                .addTab(((TabLayout) findCachedViewById(tabLayoutId)).newTab().setText(getResources().getText(R.string.all_time_tab)));
        ((TabLayout) findCachedViewById(tabLayoutId))
                .addTab(((TabLayout) findCachedViewById(tabLayoutId)).newTab().setText(getResources().getText(R.string.last_30_days_tab)));
        ((TabLayout) findCachedViewById(tabLayoutId))
                .setTabTextColors(getResources().getColor(R.color.gray), getResources().getColor(R.color.colorPrimary));
        int backButtonId = R.id.btn_back;
        // Holds the activity in a local so the lambdas below can pass it to the static handlers.
        SELeaderBoardActivity activity = this;
        ((ImageView) findCachedViewById(backButtonId)).setOnClickListener(clicked -> onBackClick(activity, clicked));
        int toolbarId = R.id.toolbar;
        View toolbar = findCachedViewById(toolbarId);
        int infoIconId = R.id.iv_info;
        // The info icon is looked up inside the toolbar view rather than through the cache.
        ImageView infoIcon = (AppCompatImageView) toolbar.findViewById(infoIconId);
        infoIcon.setVisibility(View.VISIBLE);
        ((AppCompatImageView) findCachedViewById(toolbarId).findViewById(infoIconId)).setImageResource(R.drawable.ic_info_white);
        ((AppCompatImageView) findCachedViewById(toolbarId).findViewById(infoIconId)).setOnClickListener(clicked -> onInfoClick(activity, clicked));
        ((TabLayout) findCachedViewById(tabLayoutId)).setTabGravity(TabLayout.GRAVITY_FILL);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        LeaderBoardPagerAdapter pagerAdapter = new LeaderBoardPagerAdapter(this, supportFragmentManager);
        int viewPagerId = R.id.view_pager;
        ((ViewPager) findCachedViewById(viewPagerId)).setAdapter(pagerAdapter);
        ViewPager pager = (ViewPager) findCachedViewById(viewPagerId);
        TabLayout layout = (TabLayout) findCachedViewById(tabLayoutId);
        // This listener moves the tab selection when the user swipes pages. The tab-selected
        // listener below does the reverse, moving the pager when a tab is tapped. Together they
        // keep both in step.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(layout));
        ((TabLayout) findCachedViewById(tabLayoutId)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((ViewPager) SELeaderBoardActivity.this.findCachedViewById(R.id.view_pager)).setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
        });
        // Mirror the back arrow for right-to-left locales
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            ((ImageView) findCachedViewById(toolbarId).findViewById(backButtonId)).setRotation(180.0F);
        }
    }

    public final void showInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        // The layout is inflated with a null parent, so it is attached only through
        // builder.setView.
        View dialogView = layoutInflater.inflate(R.layout.info_dialog_layout, null);
        builder.setView(dialogView);
        // Walks the activity window's view tree, not the dialog's. The dialog's three texts get
        // the typeface set directly below.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        Typeface typeface = Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");
        TextView titleView = (TextView) dialogView.findViewById(R.id.tv_screen_title);
        titleView.setText(getResources().getString(R.string.leader_board_txt));
        titleView.setTypeface(typeface);
        TextView messageView = (TextView) dialogView.findViewById(R.id.tv_msg);
        messageView.setText(getResources().getString(R.string.leader_board_msg));
        messageView.setTypeface(typeface);
        // The dialog is built before the OK listener is set, so the lambda can capture it and
        // dismiss it.
        AlertDialog dialog = builder.create();
        TextView okView = (TextView) dialogView.findViewById(R.id.tv_yes);
        okView.setText(getString(R.string.OK));
        okView.setTypeface(typeface);
        okView.setOnClickListener(clicked -> onDialogOkClick(dialog, clicked));
        dialog.show();
    }

    /**
     * Returns the cached view if present. Otherwise it calls findViewById and stores only a
     * non-null result. A missing id therefore is not cached and is searched again on each call.
     * For example, the first tab_layout lookup searches the layout, and later lookups return the
     * stored view.
     */
    public View findCachedViewById(int id) {
        Map<Integer, View> views = this.cachedViews;
        View view = views.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setupTabs, whose lookups search this layout.
        setContentView(R.layout.leader_board_layout);
        setupTabs();
    }
}
