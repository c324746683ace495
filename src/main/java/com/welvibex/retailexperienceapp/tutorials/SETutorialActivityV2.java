/*
 * Shows a full-screen swipeable tutorial for one help feature and, when it ends, opens the screen
 * for that feature. onCreate reads the feature name and launch flags from the intent extras. It
 * then builds the page list from the tutorial JSON cached in preferences under tutorial_response,
 * which SETutorialDownloadService writes. Each help image becomes one image URL page, and one
 * extra closing page follows them. Selecting that closing page, or tapping skip, runs
 * onTutorialCompleted, which logs events and calls openHelpFeature. openHelpFeature marks the
 * feature as seen and starts the matching activity only when launched from the home screen, and it
 * finishes this activity either way.
 */
package com.welvibex.retailexperienceapp.tutorials;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.batch.android.Batch;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.SEInvoiceHistoryActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.thailand.SETHAInvoiceHistoryActivity;
import com.welvibex.retailexperienceapp.components.quotations.SEQuotationsActivity;
import com.welvibex.retailexperienceapp.components.rewards.SERewardsActivity;
import com.welvibex.retailexperienceapp.components.rewards.thailand.SETHARewardsActivity;
import com.welvibex.retailexperienceapp.components.secretcode.SESecretCodeScanActivity;
import com.welvibex.retailexperienceapp.velrovia.SEEQuoteActivity;
import com.welvibex.retailexperienceapp.models.SEHelpFeatureImagesModel;
import com.welvibex.retailexperienceapp.partner.SEPartnerActivity;
import com.welvibex.retailexperienceapp.products.SECategoryActivity;
import com.welvibex.retailexperienceapp.sites.SiteListActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.Analytics;
import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.common.PrefsHelper;

import app.favorite.LocationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import pager.TutorialViewPagerAdapter;

import com.google.gson.Gson;

public class SETutorialActivityV2 extends SEBaseLocActivity {

    public TextView skipTextView;
    public ImageView nextButton;
    public CircleIndicator indicator;
    /**
     * Index of the page last selected in the pager. The next button advances from it and hides
     * itself when it points at the last entry of tutorialImages.
     */
    public int currentPosition = 0;
    /**
     * Held as a static field, so it refers to the pager of the most recently created instance of
     * this activity.
     */
    public static ViewPager viewPager;
    /**
     * Full page list handed to the pager adapter: one URL per help image plus a trailing closing
     * entry, so 3 help images give 4 entries.
     */
    public List<String> tutorialImages = new ArrayList<>();
    public String helpFeatureName;
    /**
     * File names of the images for the chosen feature, taken from the parsed tutorial model. Its
     * size is the index of the closing page.
     */
    public List<String> helpImages = new ArrayList<>();
    /**
     * Extra fromHomeScreen. When false, finishing the tutorial just closes this screen without
     * opening the feature.
     */
    public Boolean fromHomeScreen = false;
    public String countryCode;
    /**
     * Extra isQRFromSauTh. For the secret-code feature it sends the user to invoice history
     * instead of the code scanner.
     */
    public boolean isQRFromSauTh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_slider);
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        viewPager = findViewById(R.id.pager);
        skipTextView = findViewById(R.id.tv_skip);
        nextButton = findViewById(R.id.image_next);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        ProgressBar pb_progress = (ProgressBar) findViewById(R.id.pb_loading_progress);
        // Read once here and used later by openHelpFeature to pick country-specific invoice and
        // reward screens.
        countryCode = CountryCodeProvider.getCountryCode();
        Bundle bundle = this.getIntent().getExtras();
        // Without extras the fields keep their defaults, and helpFeatureName stays null.
        if (null != bundle) {
            helpFeatureName = bundle.getString("helpFeatureName");
            fromHomeScreen = bundle.getBoolean("fromHomeScreen");
            isQRFromSauTh = bundle.getBoolean("isQRFromSauTh");
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Page 1 is the second page. The visit events fire every time it is selected,
                // including when the user swipes back to it.
                if (position == 1) {
                    setEventForAnalytics();
                    setAppsFlyerEventTapped();
                }
                new StringBuilder().append("").append(position);

                // With 4 entries the button is hidden on page 3, the closing page, and shown on
                // pages 0 to 2.
                nextButton.setVisibility((currentPosition == tutorialImages.size() - 1 ? View.INVISIBLE : View.VISIBLE));

                // The extra page after the help images ends the tutorial
                if (position == helpImages.size()) {
                    logTutorialCompletedEvent();
                    onTutorialCompleted();

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The cached JSON comes from SETutorialDownloadService. When nothing is cached no adapter
        // is set and the pager stays empty, though skip still works.
        String response = PrefsHelper.getStringValue(this, "tutorial_response", null);
        // Parsed only after the extras are read, because the parser chooses images by
        // helpFeatureName.
        if (response != null) parseTutorialResponse(response);
        setClickListeners();
    }

    /**
     * Picks the image list for helpFeatureName by comparing it, ignoring case, with the help
     * feature string resources, then rebuilds tutorialImages and the pager. Upload-invoice and
     * scan-secret-code share the invoice images, and any unmatched name falls back to the retailer
     * images.
     */
    public final void parseTutorialResponse(String response) {
        SEHelpFeatureImagesModel seHelpFeatureImagesModel = new Gson().fromJson(response, SEHelpFeatureImagesModel.class);
        if (helpFeatureName.equalsIgnoreCase(getString(R.string.help_upload_invoice)) || helpFeatureName.equalsIgnoreCase(getString(R.string.help_scan_secret_code))) {
            clearHelpImages();
            helpImages = seHelpFeatureImagesModel.getmInvoiceImages();
        } else if (helpFeatureName.equalsIgnoreCase(getString(R.string.help_redeem_gift))) {
            clearHelpImages();
            helpImages = seHelpFeatureImagesModel.getmRedeemptionImages();
        } else if (helpFeatureName.equalsIgnoreCase(getString(R.string.help_add_products_and_share_cart))) {
            clearHelpImages();
            helpImages = seHelpFeatureImagesModel.getmProductImages();
        } else if (helpFeatureName.equalsIgnoreCase(getString(R.string.help_manage_orders))) {
            clearHelpImages();
            helpImages = seHelpFeatureImagesModel.getmOrderImages();
        } else if (helpFeatureName.equalsIgnoreCase(getString(R.string.help_find_distributor))) {
            clearHelpImages();
            helpImages = seHelpFeatureImagesModel.getmDistributorImages();
        } else if (helpFeatureName.equalsIgnoreCase(getString(R.string.help_create_easy_quote))) {
            clearHelpImages();
            helpImages = seHelpFeatureImagesModel.getmVelroviaImages();
        } else if (helpFeatureName.equalsIgnoreCase(getString(R.string.help_create_project))) {
            clearHelpImages();
            helpImages = seHelpFeatureImagesModel.getmProjectImages();
        } else {
            clearHelpImages();
            helpImages = seHelpFeatureImagesModel.getmRetailerImages();
        }

        // Cleared so that a repeated parse replaces the pages instead of appending to them.
        if (tutorialImages != null && tutorialImages.size() > 0) tutorialImages.clear();

        if (helpImages != null) {
            for (int i = 0; i < helpImages.size(); i++) {
                // The base comes from the retail.api.url system property or the built-in default.
                // For example, a name a.png becomes base + images/tutorials/a.png, the same form
                // the download service builds.
                tutorialImages.add(System.getProperty("retail.api.url", "https://cdn.example/") + "images/tutorials/" + helpImages.get(i));
            }
        }
        // This closing entry is added even when helpImages is null, so the list always has at
        // least one page; selecting it triggers completion.
        tutorialImages.add("Move to home");
        setupViewPager();

    }

    /**
     * Shared end point for skip and for reaching the closing page. It sends the completed_tutorial
     * event to Batch and then routes to the feature.
     */
    public final void onTutorialCompleted() {
        Batch.User.trackEvent("completed_tutorial");
        openHelpFeature();
    }

    /**
     * Empties the list in place only when it has items. Callers then point the field at another
     * list.
     */
    public final void clearHelpImages() {
        if (helpImages != null && helpImages.size() > 0) {
            helpImages.clear();
        }
    }

    public final void setClickListeners() {
        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logSkipTutorialEvent();
                onTutorialCompleted();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (tutorialImages != null && tutorialImages.size() > 0) {
                        // Advances one page; the modulo wraps to page 0 only from the last entry,
                        // where the button is hidden. With 4 entries and currentPosition 2 it
                        // moves to page 3.
                        viewPager.setCurrentItem((currentPosition + 1) % tutorialImages.size());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    public final void logSkipTutorialEvent() {
        // The same label is sent as all three arguments to both logger calls.
        AnalyticsLogger.logContentSelected("Number of times Skip Tutorial is tapped", "Number of times Skip Tutorial is tapped", "Number of times Skip Tutorial is tapped");
        AnalyticsLogger.logEmptyEvent("Number of times Skip Tutorial is tapped", "Number of times Skip Tutorial is tapped", "Number of times Skip Tutorial is tapped");
    }

    public final void logTutorialCompletedEvent() {
        // The content event uses tutorialcompleted and the empty event uses tutorialcompleted_by,
        // with the same description for both.
        AnalyticsLogger.logContentSelected("tutorialcompleted", "Number of times Complete Tutorial is tapped", "Number of times Complete Tutorial is tapped");
        AnalyticsLogger.logEmptyEvent("tutorialcompleted_by", "Number of times Complete Tutorial is tapped", "Number of times Complete Tutorial is tapped");
    }


    /**
     * Creates a fresh adapter over tutorialImages on each call. The indicator is attached after
     * the adapter is set so its dots follow the pager's pages.
     */
    public final void setupViewPager() {
        TutorialViewPagerAdapter tutorialViewPagerAdapter = new TutorialViewPagerAdapter(this, tutorialImages);
        viewPager.setAdapter(tutorialViewPagerAdapter);
        indicator.setViewPager(viewPager);
    }

    /**
     * Shows at most one toast and never blocks. It shows location_enable when location is off, and
     * the wait message when permission is granted but the fix still reports latitude 0. It returns
     * silently when permission is missing or a non-zero latitude is available.
     */
    public final void checkLocationEnabled() {
        Toast toast;
        if (RetailUtils.isLocationEnabledWithPermission(SERetailApp.getInstance())) {
            if (RetailUtils.hasLocationPermission(this)) {

                LocationService mLocation = new LocationService(SERetailApp.getInstance());
                double latitude = mLocation.getLatitude();
                double longitude = mLocation.getLongitude();
                // A latitude of 0 is treated as no fix yet.
                if (latitude != 0) {
                    return;
                }
                toast = Toast.makeText(this, getString(R.string.location_enabled_wait_str), Toast.LENGTH_SHORT);
            } else {
                return;
            }
        } else {
            toast = Toast.makeText(this, R.string.location_enable, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Only when opened from the home screen does this record a per-feature seen flag in
     * preferences and start the matching activity. Features are matched as in
     * parseTutorialResponse, and unmatched names go to SEPartnerActivity under findRetailerSeen.
     */
    public void openHelpFeature() {
        new StringBuilder().append("*******mHelpFeatureName**").append(helpFeatureName);

        Intent intent;
        if (fromHomeScreen) {
            if (helpFeatureName.equalsIgnoreCase(getString(R.string.help_scan_secret_code))) {
                new StringBuilder().append("*******secret code***********").append(helpFeatureName);
                // For the secret-code feature this flag redirects to invoice history and records
                // uploadInvoiceSeen instead of scanSecretCodeSeen.
                if (isQRFromSauTh) {
                    new StringBuilder().append("*******isQRCodeFromSauORTh***********").append(isQRFromSauTh);
                    PrefsHelper.saveBoolean(this, "uploadInvoiceSeen", true);

                    // Electrician users in THA, SAU or PHL get the Thailand invoice history;
                    // everyone else gets the standard one.
                    if (countryCode.equalsIgnoreCase("THA")||countryCode.equalsIgnoreCase("SAU")||countryCode.equalsIgnoreCase("PHL")) {
                        if (RetailUtils.isElectricianUser()) {
                            intent = new Intent(this, SETHAInvoiceHistoryActivity.class);
                        } else {
                            intent = new Intent(this, SEInvoiceHistoryActivity.class);
                        }
                    } else {
                        intent = new Intent(this, SEInvoiceHistoryActivity.class);
                    }

                } else {
                    new StringBuilder().append("*******isQRCodeFromSauORTh**false*********").append(isQRFromSauTh);
                    PrefsHelper.saveBoolean(this, "scanSecretCodeSeen", true);
                    intent = new Intent(this, SESecretCodeScanActivity.class);
                }
                startActivity(intent);
            } else if (helpFeatureName.equalsIgnoreCase(getString(R.string.help_upload_invoice))) {

                new StringBuilder().append("*******ivoice***********").append(helpFeatureName);
                PrefsHelper.saveBoolean(this, "uploadInvoiceSeen", true);
                if (countryCode.equalsIgnoreCase("THA")||countryCode.equalsIgnoreCase("SAU")||countryCode.equalsIgnoreCase("PHL")) {
                    if (RetailUtils.isElectricianUser()) {
                        intent = new Intent(this, SETHAInvoiceHistoryActivity.class);
                    } else {
                        intent = new Intent(this, SEInvoiceHistoryActivity.class);
                    }
                } else {
                    intent = new Intent(this, SEInvoiceHistoryActivity.class);
                }

                startActivity(intent);
            } else if (helpFeatureName.equalsIgnoreCase(getString(R.string.help_redeem_gift))) {
                new StringBuilder().append("*******redeem***********").append(helpFeatureName);
                PrefsHelper.saveBoolean(this, "redeemGiftSeen", true);
                // The reward screen choice covers THA and PHL only, not SAU.
                if (countryCode.equalsIgnoreCase("THA") ||countryCode.equalsIgnoreCase("PHL")) {
                    intent = new Intent(this, SETHARewardsActivity.class);
                } else {
                    intent = new Intent(this, SERewardsActivity.class);
                }

                startActivity(intent);
            } else if (helpFeatureName.equalsIgnoreCase(getString(R.string.help_add_products_and_share_cart))) {
                new StringBuilder().append("*******cart***********").append(helpFeatureName);
                PrefsHelper.saveBoolean(this, "addProductAndCartShareSeen", true);
                intent = new Intent(this, SECategoryActivity.class);
                startActivity(intent);
            }
            else if (helpFeatureName.equalsIgnoreCase(getString(R.string.help_manage_orders))) {
                new StringBuilder().append("*******orders***********").append(helpFeatureName);
                PrefsHelper.saveBoolean(this, "manageOrdersSeen", true);
                intent = new Intent(this, SEQuotationsActivity.class);
                startActivity(intent);
            } else if (helpFeatureName.equalsIgnoreCase(getString(R.string.help_find_distributor))) {
                new StringBuilder().append("*******distrib***********").append(helpFeatureName);
                PrefsHelper.saveBoolean(this, "findDistributorSeen", true);
                // The toast is only advisory; the partner screen starts whatever the location
                // state.
                checkLocationEnabled();
                intent = new Intent(this, SEPartnerActivity.class);

                startActivity(intent);
            } else if (helpFeatureName.equalsIgnoreCase(getString(R.string.help_create_easy_quote))) {
                new StringBuilder().append("*******easy quote***********").append(helpFeatureName);
                PrefsHelper.saveBoolean(this, "createEasyQuoteSeen", true);
                intent = new Intent(this, SEEQuoteActivity.class);

                startActivity(intent);
            } else if (helpFeatureName.equalsIgnoreCase(getString(R.string.help_create_project))) {
                new StringBuilder().append("*******create pro***********").append(helpFeatureName);
                PrefsHelper.saveBoolean(this, "createProjectSeen", true);
                intent = new Intent(this, SiteListActivity.class);
                // Fixed extra value passed to SiteListActivity for this launch.
                intent.putExtra("ALRAMNOTIFICATION", "NOTNOTIFICATION");
                startActivity(intent);
            } else {
                new StringBuilder().append("*******SEPartnerActivity***********").append(helpFeatureName);
                PrefsHelper.saveBoolean(this, "findRetailerSeen", true);
                checkLocationEnabled();
                intent = new Intent(this, SEPartnerActivity.class);
                startActivity(intent);
            }
            // Finishing after startActivity removes the tutorial from the back stack, so pressing
            // back from the feature skips it.
            finish();
        } else {
            // Not from the home screen: the tutorial just closes, returning to whatever screen
            // launched it.
            finish();
        }
    }

    public final void setEventForAnalytics() {
        // Fired from onPageSelected when page 1 is shown, together with setAppsFlyerEventTapped.
        AnalyticsLogger.logContentSelected("tutoral_visited", "Number of times tutorial is tapped", "Number of times tutorial is tapped");
        AnalyticsLogger.logEmptyEvent("tutoral_visited_by", "Number of times tutorial is tapped", "Number of times tutorial is tapped");
    }

    /**
     * Sends a single-entry map to Analytics.logEvent under the name Tutorial page visited.
     */
    public final void setAppsFlyerEventTapped() {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("Tutorial page visited", "tutorial visited");
        Analytics.logEvent(this, eventValue, "Tutorial page visited");
    }
}
