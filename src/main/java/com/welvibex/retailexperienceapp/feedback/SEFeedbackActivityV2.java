/*
 * Shows feedback pages from FeedbackPagerAdapter in a ViewPager with matching tabs, and moves to
 * the page at index 1 in three cases: a true BUNDLE_SHOW_FEEDBACK_HISTORY extra at creation, a new
 * intent sent to the running instance, and a local FeedbackFragment.feedbackSubmittedAction
 * broadcast. initView wires the views, adapter and tabs before handleBundle reads the extras, and
 * historyReceiver is registered in onCreate and unregistered in onDestroy.
 */
package com.welvibex.retailexperienceapp.feedback;

import feedback.FeedbackFragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;
import feedback2.FeedbackPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SEFeedbackActivityV2 extends SEBaseLocActivity {

    public ViewPager viewPager = null;
    public TabLayout tabLayout = null;
    public TextView titleText;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout provides every view looked up in initView, including the pager and the tab
        // strip.
        setContentView(R.layout.activity_learning_videos_v2);
        initView();
        // Registered after initView so viewPager is assigned before any broadcast can reach
        // historyReceiver.
        LocalBroadcastManager.getInstance(SEFeedbackActivityV2.this).registerReceiver(historyReceiver, new IntentFilter(FeedbackFragment.feedbackSubmittedAction));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Null only if a new intent arrives before initView has run; otherwise the page at index 1
        // is shown, and the broadcast also reaches historyReceiver, which selects that page again.
        if (viewPager != null) {
            viewPager.setCurrentItem(1);
            LocalBroadcastManager.getInstance(SEFeedbackActivityV2.this).
                    sendBroadcast(new Intent(FeedbackFragment.feedbackSubmittedAction));
        }

    }

    public final void initView() {
        TextView tvEdit = findViewById(R.id.tv_edit);
        tvEdit.setVisibility(View.GONE);
        titleText = findViewById(R.id.tv_screen_title);
        titleText.setGravity(Gravity.LEFT);
        titleText.setText(getString(R.string.nav_feedback));
        backButton = findViewById(R.id.btn_back);
        viewPager = findViewById(R.id.vp_videos_pager);
        tabLayout = findViewById(R.id.tab_video_type_list);

        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FeedbackPagerAdapter pagerAdapter = new FeedbackPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // setupWithViewPager builds one tab per adapter page, so it must run before setupTabs,
        // whose loop would otherwise see zero tabs.
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();

        // Runs after the adapter is set so that setCurrentItem(1) has pages to move to.
        handleBundle();
    }

    public final void handleBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key or a false value leaves the pager on its first page.
            if (bundle.containsKey("BUNDLE_SHOW_FEEDBACK_HISTORY")
                    && bundle.getBoolean("BUNDLE_SHOW_FEEDBACK_HISTORY")) {

                if (viewPager != null) {
                    viewPager.setCurrentItem(1);
                }
            }
        }
    }

    public void setupTabs() {
        for (int tabPosition = 0; tabPosition < tabLayout.getTabCount(); tabPosition++) {
            // Each tab gets its own freshly inflated TextView; inflating with a null parent means
            // the root layout params of layout_tab_textview are not applied.
            TextView textView = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.layout_tab_textview, null);
            Typeface typeface = RetailUtils.loadTypeface("nunito-regular.ttf");
            textView.setTypeface(typeface);
            tabLayout.getTabAt(tabPosition).setCustomView(textView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public BroadcastReceiver historyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Posts the page change through runOnUiThread so it runs on the UI thread whichever
            // thread delivers the broadcast.
            SEFeedbackActivityV2.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(1);
                }
            });

        }
    };

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops later broadcasts from reaching a receiver
        // that refers to this destroyed activity.
        LocalBroadcastManager.getInstance(SEFeedbackActivityV2.this).unregisterReceiver(historyReceiver);
        super.onDestroy();
    }
}
