/*
 * Sets up the learning screen: a header, a ViewPager of video lists from VideoPagerAdapter linked
 * to a TabLayout, custom tab labels, and a page-change listener that broadcasts tabChangedAction
 * locally. It then logs a notification-tap event when opened from a notification, a Batch
 * page-view event and a screen view.
 */
package com.welvibex.retailexperienceapp.videos;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.batch.android.Batch;
import com.google.android.material.tabs.TabLayout;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.AnalyticsLogger;
import app.videos.VideoPagerAdapter;

/**
 * Learning videos: three tabs (all, popular, favourite videos). Each change of tab, and each video
 * watched to the end, is broadcast locally under tabChangedAction so the video lists reload.
 */
public class SELearningActivityV2 extends SEBaseLocActivity {

    /**
     * Receivers must register with LocalBroadcastManager for this exact string; the intent carries
     * no extras, so it does not say which tab was chosen.
     */
    public static final String tabChangedAction = "com.welvibex.retailexperienceapp.videos.TAB_CHANGED";

    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_videos_v2);
        findViewById(R.id.tv_edit).setVisibility(View.GONE);
        TextView titleText = findViewById(R.id.tv_screen_title);
        titleText.setGravity(Gravity.LEFT);
        titleText.setText(getString(R.string.learning_str));
        // Back closes this screen directly instead of going through onBackPressed.
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());
        viewPager = findViewById(R.id.vp_videos_pager);
        tabLayout = findViewById(R.id.tab_video_type_list);
        // The font is applied before the tabs' custom views exist, which is why setupTabs sets the
        // typeface on them itself.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        viewPager.setAdapter(new VideoPagerAdapter(this, getSupportFragmentManager()));
        // Creates the tabs from the adapter's page titles; this must run before setupTabs, which
        // copies their text.
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires only when the page changes, not for the page shown at start.
                LocalBroadcastManager.getInstance(SELearningActivityV2.this).sendBroadcast(new Intent(tabChangedAction));
            }
        });

        Bundle extras = getIntent().getExtras();
        // Only intents that carry the "FromNotification" key log the tap, with that key's value
        // naming the source.
        if (extras != null && extras.containsKey("FromNotification")) {
            String source = extras.getString("FromNotification");
            AnalyticsLogger.logContentSelected("notificationTapped", "Number of times Notification View is tapped", source + " Notification is tapped");
        }
        Batch.User.trackEvent("viewed_page", "Learning Videos Page");
        SERetailApp.getInstance().logScreenView("Learning Videos Page");
    }

    public final void setupTabs() {
        Typeface typeface = RetailUtils.loadTypeface("nunito-regular.ttf");
        for (int tabPosition = 0; tabPosition < tabLayout.getTabCount(); tabPosition++) {
            // Each tab gets its own inflated label, carrying the text that setupWithViewPager gave
            // the tab.
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_tab_textview, null);
            textView.setTypeface(typeface);
            textView.setText(tabLayout.getTabAt(tabPosition).getText());
            tabLayout.getTabAt(tabPosition).setCustomView(textView);
        }
    }
}
