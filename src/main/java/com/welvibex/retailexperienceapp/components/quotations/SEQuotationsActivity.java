/*
 * Shows the user's quotations as tabbed pages in a ViewPager backed by QuotationsPagerAdapter.
 * onCreate first builds the views in initView, then reads the intent extras in getBundle, then
 * checks for a push payload that may open the tutorial screen. A guest session gets no pages at
 * first; it is sent to login with request code 101, and the pages are filled only if that returns
 * RESULT_OK, otherwise the screen closes. fromAppsFlyer decides whether back navigation first
 * starts the home screen. onResume prompts a signed-in user who has no saved city to complete
 * their profile.
 */
package com.welvibex.retailexperienceapp.components.quotations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import quotations.QuotationsPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.usermanagement.SELoginActivity;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.tutorials.SETutorialActivityV2;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.SessionState;
import app.database.RetailDatabaseHelper;
import dialog.NavigateToProfileDialog;

public class SEQuotationsActivity extends SEBaseLocActivity {
    public TextView titleView;

    public ImageView backButton;

    public ViewPager viewPager = null;

    public TabLayout tabLayout = null;

    public String highlightedQuotation = null;

    public boolean fromAppsFlyer = false;

    public String tag = SEQuotationsActivity.class.getSimpleName();

    /**
     * Reads the page index straight from the launch intent. In the guest path it runs before any
     * adapter has been set on the pager.
     */
    public void selectCurrentPage() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("BUNDLE_CURRENT_PAGE")) {
                int currentPage = extras.getInt("BUNDLE_CURRENT_PAGE");
                if (viewPager != null)
                    viewPager.setCurrentItem(currentPage);
            }
        }
    }

    public String getHighlightedQuotation() {
        return highlightedQuotation;
    }

    /**
     * Gives each existing tab an inflated TextView in Nunito. It is called only from initView, so
     * tabs that do not exist yet at that point do not get these views.
     */
    public void setupTabViews() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // With a null parent, the layout's root layout params are not applied.
            TextView tabTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_tab_textview, null);
            tabTextView.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
            tabLayout.getTabAt(i).setCustomView(tabTextView);
        }
    }

    /**
     * Runs after initView, so both fields still hold their defaults while the views are being
     * built. The back-button listener still sees the final fromAppsFlyer value because it reads
     * the flag at click time.
     */
    public final void getBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("BUNDLE_HIGHLIGHTED_QUOTATION")) {
                highlightedQuotation = extras.getString("BUNDLE_HIGHLIGHTED_QUOTATION");
            }
            if (extras.containsKey("from")) {
                if (extras.getString("from").equals("appsFlyer")) {
                    fromAppsFlyer = true;
                }

            }

        }
    }

    /**
     * Only a "batchPushPayload" bundle whose tutorial_id equals "orders", ignoring case (so
     * "ORDERS" also matches), opens the tutorial. Any other payload is ignored.
     */
    public void handleBatchCustomPayload(Intent intent) {
        final Bundle bundle = intent.getBundleExtra("batchPushPayload");
        if (bundle != null) {
            final String tutorialID = bundle.getString("tutorial_id");
            if (tutorialID != null) {
                if (tutorialID.equalsIgnoreCase("orders")) {
                    openTutorialsActivity();
                }
            }
        }
    }

    public final void initView() {
        ((TextView) findViewById(R.id.tv_edit)).setVisibility(View.GONE);
        titleView = findViewById(R.id.tv_screen_title);
        titleView.setText(R.string.quotations_screen_title);
        titleView.setGravity(Gravity.LEFT);
        backButton = findViewById(R.id.btn_back);

        viewPager = findViewById(R.id.vp_quatations_pager);
        tabLayout = findViewById(R.id.tab_quotation_list);

        // This only reaches views that exist now; the tab labels are created later and get their
        // font in setupTabViews.
        RetailUtils.applyTypefaceRecursively(
                getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        // When fromAppsFlyer is set, the home screen is started but this activity is not finished,
        // so it stays on the back stack.
        backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFromAppsFlyer(SEQuotationsActivity.this)) {
                        Intent mIntent = new Intent(SEQuotationsActivity.this, HomeScreenActivityV2.class);
                        startActivity(mIntent);
                    } else {
                        finish();
                    }
                }
            });

        // A guest session gets a toast and the login screen instead of pages. The pager stays
        // empty until onActivityResult sees request code 101.
        if (SessionState.isFlagSet()) {
            Toast.makeText(this, R.string.guest_user_quotation_view_error, Toast.LENGTH_SHORT).show();
            startActivityForResult(new Intent(SEQuotationsActivity.this, SELoginActivity.class), 101);
        } else {
            viewPager.setAdapter(new QuotationsPagerAdapter(this, getSupportFragmentManager()));
            tabLayout.setupWithViewPager(viewPager);
        }
        selectCurrentPage();
        setupTabViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches the login request above. Any result other than RESULT_OK, such as the user
        // backing out, closes this screen.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                viewPager.setAdapter(new QuotationsPagerAdapter(this, getSupportFragmentManager()));
                tabLayout.setupWithViewPager(viewPager);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // After either branch, super.onBackPressed still runs the default back handling, so in the
        // fromAppsFlyer case the home screen opens and this activity then closes.
        if (fromAppsFlyer) {
            Intent mIntent = new Intent(SEQuotationsActivity.this, HomeScreenActivityV2.class);
            startActivity(mIntent);
        } else {
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Static accessors that read the field of the instance they are given. The back-button
     * listener uses isFromAppsFlyer.
     */
    public static String getTag(SEQuotationsActivity seQuotationsActivity) {
        return seQuotationsActivity.tag;
    }

    public static boolean isFromAppsFlyer(SEQuotationsActivity seQuotationsActivity) {
        return seQuotationsActivity.fromAppsFlyer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotations_list);
        // initView must follow setContentView because it looks up views in that layout.
        initView();
        getBundle();
        handleBatchCustomPayload(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        viewPager.setAdapter(new QuotationsPagerAdapter(this, getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applies only to signed-in users with no saved city. Because a new dialog is created on
        // every resume, isVisible() is false here and the dialog is shown each time the screen
        // resumes while that condition holds.
        if (!SessionState.isFlagSet() && !RetailDatabaseHelper.getInstance().hasCity()) {
            NavigateToProfileDialog navigateToProfileDialog = new NavigateToProfileDialog();
            if (!navigateToProfileDialog.isVisible()) {
                navigateToProfileDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.NavigateToProfileDialog);
                navigateToProfileDialog.show(getSupportFragmentManager(), "profiledialog");
            } else if (navigateToProfileDialog.isVisible()) {
                navigateToProfileDialog.dismiss();
            }
        }
    }

    /**
     * Opens the tutorial with fromHomeScreen set to true and the orders help feature name.
     */
    public final void openTutorialsActivity() {
        Intent intent = new Intent(SEQuotationsActivity.this, SETutorialActivityV2.class);
        intent.putExtra("fromHomeScreen", true);
        intent.putExtra("helpFeatureName", getString(R.string.help_manage_orders));
        startActivity(intent);
    }

}
