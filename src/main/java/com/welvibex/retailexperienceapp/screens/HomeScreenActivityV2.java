/*
 * Runs the app's home screen. It builds two tile grids, a rotating banner pager, an optional
 * special-events pager, a latest-video card and an inline product search, and sends each tile or
 * banner tap to another screen. onCreate wires the views through initView, registers a local
 * broadcast receiver and, for a session without the flag, starts InitialLoadTask, whose queued
 * network calls push user attributes, profile, cart and notification topics. onResume reloads the
 * home payload through loadHomeData and rebuilds the small grid. The home response fills shared
 * fields such as cartCount, programCount, quotationCount, discussion and salesInventory, and
 * setupLargeGrid runs after every response or failure so the large grid is rebuilt from those
 * fields. The grid builders refill the same two item lists, and badge updates find tiles in those
 * lists by their string-resource id, so a badge change only reaches tiles from the most recent
 * build.
 */
package com.welvibex.retailexperienceapp.screens;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import okhttp3.Headers;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.batch.android.Batch;
import com.bumptech.glide.Glide;
import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.awsRecommendation.presentation.activity.SEAWSRecommendationsActivity;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.cart.CartActivity2;
import com.welvibex.retailexperienceapp.cart.SECartActivity;
import com.welvibex.retailexperienceapp.components.camera.SECameraActivity;
import com.welvibex.retailexperienceapp.components.chat.SEChatImageFullScreenActivity;
import com.welvibex.retailexperienceapp.components.chat.SEMessagesActivity;
import com.welvibex.retailexperienceapp.components.customercare.SECustomerSupportActivity;
import com.welvibex.retailexperienceapp.components.documents.SEDocumentsActivity;
import com.welvibex.retailexperienceapp.components.talvevia.SEForumTermsConditionsActivity;
import com.welvibex.retailexperienceapp.components.talvevia.SETopicsActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.SEInvoiceHistoryActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.thailand.SETHAInvoiceHistoryActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfileData;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.UserInterest;
import com.welvibex.retailexperienceapp.components.qrcodemodule.SEQRCodeScanActivity;
import com.welvibex.retailexperienceapp.components.quotations.SEQuotationsActivity;
import com.welvibex.retailexperienceapp.components.referralmanagement.SEReferralActivity;
import com.welvibex.retailexperienceapp.components.rewards.SERedeemListActivity;
import com.welvibex.retailexperienceapp.components.rewards.SERewardsActivity;
import com.welvibex.retailexperienceapp.components.rewards.models.SERedeemListModel;
import com.welvibex.retailexperienceapp.components.rewards.thailand.SETHARewardsActivity;
import com.welvibex.retailexperienceapp.components.secretcode.SESecretCodeScanActivity;
import com.welvibex.retailexperienceapp.components.survey.SESurveyActivity;
import com.welvibex.retailexperienceapp.components.survey.models.SESurveyModel;
import com.welvibex.retailexperienceapp.components.usermanagement.SELoginActivity;
import com.welvibex.retailexperienceapp.database.model.DBProduct;
import com.welvibex.retailexperienceapp.velrovia.SEEQuoteActivity;
import com.welvibex.retailexperienceapp.events.model.SEEvents;
import com.welvibex.retailexperienceapp.events.model.SESpecialEvent;
import com.welvibex.retailexperienceapp.feedback.SEFeedbackActivityV2;
import com.welvibex.retailexperienceapp.inventory.ActivityInventoryCategory;
import com.welvibex.retailexperienceapp.models.SEHomeBannerModel;
import com.welvibex.retailexperienceapp.models.SEHomeScreenBannersV2;
import com.welvibex.retailexperienceapp.partner.SEPartnerActivity;
import com.welvibex.retailexperienceapp.products.SECategoryActivity;
import com.welvibex.retailexperienceapp.products.SERangeDetailActivity;
import com.welvibex.retailexperienceapp.products.model.CartDataModel;
import com.welvibex.retailexperienceapp.programs.SEProgramsActivity;
import com.welvibex.retailexperienceapp.screens.adapter.SECustomViewPager;
import com.welvibex.retailexperienceapp.screens.models.SEHomeGridItemsModel;
import com.welvibex.retailexperienceapp.screens.models.SESalesInventoryModel;
import com.welvibex.retailexperienceapp.search.model.SECategoriesData;
import com.welvibex.retailexperienceapp.search.model.SECategorySearchModel;
import com.welvibex.retailexperienceapp.search.model.SEProductSearchModel;
import com.welvibex.retailexperienceapp.search.model.SEProductsData;
import com.welvibex.retailexperienceapp.search.model.SERangeData;
import com.welvibex.retailexperienceapp.search.model.SERangeSearchModel;
import com.welvibex.retailexperienceapp.search.model.SESearchResultModel;
import com.welvibex.retailexperienceapp.search.model.SESubRangeData;
import com.welvibex.retailexperienceapp.search.model.SESubRangeSearchModel;
import com.welvibex.retailexperienceapp.sites.SEPromotionImageActivity;
import com.welvibex.retailexperienceapp.sites.SiteListActivity;
import com.welvibex.retailexperienceapp.tutorials.SETutorialActivityV2;
import com.welvibex.retailexperienceapp.tutorials.SETutorialDownloadService;
import com.welvibex.retailexperienceapp.utils.RetailUtils;
import com.welvibex.retailexperienceapp.videos.SELearningActivityV2;
import com.welvibex.retailexperienceapp.videos.model.SEAddVideoCountModel;
import com.welvibex.retailexperienceapp.videos.youtubeplayer.presentation.activity.SEYoutubePlayerActivityV1;

import app.api.TalveViaApi;
import app.api2.RetailApi;
import app.callback.PartnerCallbacks;
import app.commerce.model.AwsRecommendedData;
import app.common.Analytics;
import app.common.AnalyticsLogger;
import app.common.CartDatabase;
import app.common.CountryCodeProvider;
import app.common.FeatureFlags;
import app.common.SessionState;
import app.common.ForumSettings;
import app.common.LocationServicesChecker;
import app.common.PrefsHelper;
import app.common.InAppUpdateManager;
import app.common.SecureStringHelper;
import app.dialogs.DialogUtils;
import app.dialogs.ScanProductDialog;
import app.events.DealBannerPagerAdapter;
import app.events.EventBannerAdapter;
import app.events.HomeBannerPagerAdapter;
import app.listener.HomeGridClickListener;
import app.home.InventoryListener;
import app.listeners.BatchHelper;
import app.programs.ui.ProgramSelectionDialog;
import app.ui.HomeGridAdapter;
import cart.recommendation.CartRecommendationAdapter;
import app.favorite.LocationService;
import retrofit2.Response;
import app.notifications2.NotificationPreferences;
import productlist.ProductListAdapter;
import okhttp3.ResponseBody;
import qrscanner.QRScannerActivity;
import search.SearchResultsAdapter;
import app.database.RetailDatabaseHelper;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

/**
 * Home screen for both user kinds. RetailUtils.isElectricianUser() selects which grids, home
 * endpoint and background fetches are used, and SessionState.isFlagSet() marks a session whose
 * features are mostly blocked with a toast.
 */
public class HomeScreenActivityV2 extends SEBaseLocActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener,
        HomeGridClickListener {

        /**
         * Container for the special-events pager; setupSpecialEvents shows it when the home
         * payload has events, and onPause hides it one second after pausing.
         */
        public RelativeLayout eventsLayout;
        /**
         * Root layout, looked up in initView; it anchors the update snackbar in messageHandler and
         * takes focus in onPause after the search query is cleared.
         */
        public RelativeLayout mainLayout;
        /**
         * Header cart badge; updateCartBadge and refreshCartCount show the count when it is above
         * zero and hide the view otherwise.
         */
        public TextView cartCountTextView;
        public TextView rewardCountView;
        public TextView pointsView;
        public TextView screenTitleView;
        public CardView rewardPointsCard;
        public LinearLayout searchResultLayout;
        /**
         * Filled by parseInventoryAndSales from the retailer home payload's "inventoryAndSales"
         * object; it stays null until one such response has been parsed, and the sales tile passes
         * it to the sales dashboard as an extra.
         */
        public SESalesInventoryModel salesInventory;
        /**
         * Set from the electrician home payload's "discussion" value; buildPrimaryGridItems adds
         * the forum tile only when this equals "Active" ignoring case, and a null value keeps the
         * tile out.
         */
        public String discussion;
        /**
         * Plain background behind the banners; setupSpecialEvents hides it while special events
         * are shown and shows it again when the event list is empty.
         */
        public View bannerBackground;
        /**
         * Created in initView before setupBanners schedules the banner auto-advance on it;
         * onDestroy cancels and purges it.
         */
        public Timer bannerTimer;
        /**
         * Drives the special-events pager; onStop and onDestroy cancel it and set it to null, and
         * setupSpecialEvents creates a fresh timer whenever it finds null.
         */
        public Timer eventTimer;
        /**
         * Holds the number of items in the last server cart list parsed by fetchCartItems.
         */
        public int cartSize;
        public SearchView searchView;
        public StickyScrollView detailsScroll;
        public LinearLayout searchListLayout;
        public ProgressBar loadingBar;
        public ProgressBar searchProgressBar;
        public RecyclerView smallGrid;
        public RecyclerView largeGrid;
        public LinearLayout learningVideoLayout;
        public HomeGridAdapter largeGridAdapter;
        public HomeGridAdapter smallGridAdapter;
        /**
         * Read once in initView from CountryCodeProvider; the grid builders, click handlers and
         * force-update checks call equalsIgnoreCase on it, so none of them may run before
         * initView.
         */
        public String countryCode;
        public TextView totalPointsView;
        public SECustomViewPager eventPager;
        public SECustomViewPager bannerPager;
        /**
         * Set to null whenever the search panel is hidden; onResume notifies it for electricians
         * only when it is non-null.
         */
        public ProductListAdapter searchAdapter;
        public LinearLayout cartLayout;
        public RelativeLayout rewardLayout;
        /**
         * Topic name added to the notification thematic tags when the chat toggle in the
         * notification settings is on.
         */
        public String chatKey = "chat";
        /**
         * Topic name added to the notification thematic tags when the quotation toggle in the
         * notification settings is on.
         */
        public String quotationKey = "quotation";
        public String logTag = HomeScreenActivityV2.class.getSimpleName();
        /**
         * Listeners notified in list order each time parseInventoryAndSales parses inventory data;
         * entries are only ever added, and a listener added twice is called twice.
         */
        public ArrayList<InventoryListener> inventoryListeners = new ArrayList<>();
        /**
         * One-shot switch: skipNextPauseReset sets it so the next onPause keeps the search text
         * and results, and that onPause clears it again.
         */
        public boolean skipPauseReset = false;
        /**
         * Last quotation count from the home payload, clamped at zero by parseQuotationCount and
         * shown capped at 99 by updateQuotationBadge.
         */
        public int quotationCount = 0;
        /**
         * Set to true by openInvoiceHistory for THA, SAU and PHL before the invoice tutorial
         * opens, and passed to every tutorial afterwards; no code here sets it back to false.
         */
        public boolean isQRFromSauTh = false;
        /**
         * Extra search argument: empty for a normal search, "true" after the view-more link is
         * tapped; showSearchResults resets it to empty once the filtered results are shown.
         */
        public String searchFilter = "";
        /**
         * Reused by both small-grid builders, which clear and refill it; updateQuotationBadge
         * finds the quotations tile in it by position.
         */
        public List<SEHomeGridItemsModel> smallGridItems = new ArrayList<>();
        /**
         * Reused by both large-grid builders, which clear and refill it; updateCartBadge and
         * updateProgramBadge find tiles in it and notify largeGridAdapter at the same index.
         */
        public List<SEHomeGridItemsModel> largeGridItems = new ArrayList<>();
        /**
         * Active program count from the home payload; buildSecondaryGridItems reads it for the
         * programs tile badge, capped at 99.
         */
        public int programCount = 0;
        /**
         * Set by the forum terms callback registered in onResume; the forum tile opens the topics
         * screen when true and the terms screen otherwise, so it stays false until that callback
         * reports "Accepted".
         */
        public boolean termsAccepted = false;
        /**
         * Last known cart size, taken from the home payload or counted from the local product
         * table; the grid builders read it through getCartCount when they create the cart tile.
         */
        public int cartCount = 0;

        // 144: offer to install the downloaded update, 145: show the app update dialog
        public Handler messageHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                        if (msg.what == 144) {
                                // The snackbar needs mainLayout as its anchor, so a message that
                                // arrives before initView has found the layout is dropped.
                                if (mainLayout != null) {
                                        InAppUpdateManager.getInstance(HomeScreenActivityV2.this).showDownloadSnackbar(mainLayout);
                                }
                        } else if (msg.what == 145) {
                                try {
                                        // The handler is bound to the main looper, so
                                        // runOnUiThread runs the dialog call at once instead of
                                        // posting it; the try keeps an exception from the dialog
                                        // out of the message loop.
                                        HomeScreenActivityV2.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                        RetailUtils.showUpdateDialog(HomeScreenActivityV2.this, false);
                                                }
                                        });
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                        }
                        // Base handling runs after either code, so messages with other what values
                        // are passed on unchanged.
                        super.handleMessage(msg);
                }
        };

        /**
         * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy; it
         * reloads the home data for sessions without the flag when the notification alert action
         * arrives.
         */
        public BroadcastReceiver alertReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                        if (intent.getAction() == "ACTION_ALERT_FOR_NOTIFICATION" && !SessionState.isFlagSet()) {
                                // loadHomeData picks the electrician or retailer endpoint and
                                // rebuilds the large grid when the response or failure arrives.
                                loadHomeData();
                        }
                }
        };

        /**
         * Pincode from the profile address, or empty when the profile has none; fetchCartItems
         * sends it with the cart request, which is why that request is chained after the profile
         * fetch.
         */
        public String pincode = "";
        /**
         * True once a push payload supplied a numeric "banner_pos"; while true, every banner timer
         * tick moves the pager to bannerPosition instead of advancing it.
         */
        public boolean bannerPositionSet = false;
        /**
         * Target index for the banner pager, parsed from the push payload; it is only used while
         * bannerPositionSet is true.
         */
        public int bannerPosition = 0;

        /**
         * Runs the profile database write on the AsyncTask thread pool so it stays off the main
         * thread; being static, it keeps no reference to the activity.
         */
        public static void saveProfile(ProfileData retProfile) {
                new SaveProfileTask(retProfile).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        private void openAwsRecommendations(View view) {
                // The extra tells the recommendations screen that it was opened from the home
                // section, the same tag handed to the recommendation adapter.
                Intent intent = new Intent(this, SEAWSRecommendationsActivity.class);
                intent.putExtra("throughAWSDetail", "HomeRecommended");
                startActivity(intent);
        }

        private void onRecommendationCartUpdated(boolean updated) {
                // The Handler is created on the calling thread's looper and runs refreshCartCount
                // 250 ms later; the updated flag is not used, so the count always comes from the
                // local product table and the large grid is rebuilt.
                new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                refreshCartCount();
                        }
                }, 250L);
        }

        private void onAwsRecommendationsLoaded(boolean success, Object result) {
                // On failure the recommendations section keeps whatever visibility the layout
                // gives it; only a success result makes it visible and fills it.
                if (success) {
                        // The result is cast without a check, so the pincode-status helper must
                        // hand back AwsRecommendedData whenever success is true.
                        AwsRecommendedData recommendedData = (AwsRecommendedData) result;
                        findViewById(com.welvibex.myschneider_electrician.R.id.layout_aws).setVisibility(View.VISIBLE);
                        findViewById(com.welvibex.myschneider_electrician.R.id.tv_view_all)
                                .setOnClickListener(view -> openAwsRecommendations(view));
                        RecyclerView recommendationsView = (RecyclerView) findViewById(com.welvibex.myschneider_electrician.R.id.rv_aws_recommendations);
                        // A horizontal list, so recommended items scroll sideways inside the
                        // vertical home page.
                        recommendationsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                        // A null add-to-cart flag counts as false; the adapter also gets the
                        // RecyclerView and the same tag used by the view-all extra.
                        CartRecommendationAdapter adapter = new CartRecommendationAdapter(this, recommendedData.getItems(), recommendationsView,
                                recommendedData.getAddToCart() != null && recommendedData.getAddToCart(), "HomeRecommended");
                        recommendationsView.setAdapter(adapter);
                        // Cart changes inside the list trigger the delayed count refresh, which
                        // also rebuilds the large grid so the cart tile badge matches.
                        adapter.setCartChangedListener(updated -> onRecommendationCartUpdated(updated));
                }
        }

        public void openBannerTarget(JSONObject banner) {
                // Each banner type reads its own keys with getString, which throws JSONException
                // when a key is missing; the catch below only prints it, so a malformed banner
                // opens nothing. For example {"banner_type":"documents"} needs no other key, while
                // a "range" banner also needs rangeId and rangeName.
                try {
                        String bannerType = banner.getString("banner_type");
                        new StringBuilder().append("**************").append(bannerType);
                        // The switch on a String compares with equals, so the type must match case
                        // exactly; any other value reaches the default branch and is ignored.
                        switch (bannerType) {
                                case "range": {
                                        Intent intent = new Intent(this, SERangeDetailActivity.class);
                                        intent.putExtra("rangeId", banner.getString("rangeId"));
                                        intent.putExtra("rangeName", banner.getString("rangeName"));
                                        startActivity(intent);
                                        return;
                                }
                                case "video": {
                                        // The intent is built with the application context but
                                        // started from this activity, so the player opens in the
                                        // normal task.
                                        Intent intent = new Intent(SERetailApp.getInstance(), SEYoutubePlayerActivityV1.class);
                                        intent.putExtra("VIDEOPLAYER", banner.getString("video"));
                                        startActivity(intent);
                                        return;
                                }
                                case "weblink":
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getString("weblink"))));
                                        return;
                                case "promotions": {
                                        Intent intent = new Intent(this, SEPromotionImageActivity.class);
                                        // A promotions banner needs both "fromFile" for the image
                                        // link and "weblink"; if either is missing, getString
                                        // throws and the promotion screen does not open.
                                        intent.putExtra(SEChatImageFullScreenActivity.ksmsBUNDLE_IMAGE_LINK, banner.getString("fromFile"));
                                        intent.putExtra("weblink", banner.getString("weblink"));
                                        startActivity(intent);
                                        return;
                                }
                                case "upload_invoice":
                                        startActivity(new Intent(this, SEInvoiceHistoryActivity.class));
                                        return;
                                case "rewards":
                                        // A session with the flag only gets the guest toast; here
                                        // only THA selects the Thailand rewards screen, while the
                                        // header and the rewards tile also send PHL there.
                                        if (SessionState.isFlagSet()) {
                                                Toast.makeText(this, getResources().getString(com.welvibex.myschneider_electrician.R.string.guest_user_msg_str), Toast.LENGTH_LONG).show();
                                                return;
                                        }
                                        startActivity(CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA") ? new Intent(this, SETHARewardsActivity.class)
                                                : new Intent(this, SERewardsActivity.class));
                                        return;
                                case "partner_locator":
                                        // The checks run in order: network, session flag, location
                                        // permission and setting, the LocationServicesChecker
                                        // test, then a first location fix; each failed check shows
                                        // its own toast or just returns.
                                        if (RetailUtils.isNetworkAvailable(this)) {
                                                boolean locationEnabled = RetailUtils.isLocationEnabledWithPermission(SERetailApp.getInstance());
                                                if (SessionState.isFlagSet()) {
                                                        Toast.makeText(this, getResources().getString(com.welvibex.myschneider_electrician.R.string.guest_user_msg_str), Toast.LENGTH_LONG).show();
                                                        return;
                                                }
                                                if (!locationEnabled) {
                                                        Toast.makeText(this, com.welvibex.myschneider_electrician.R.string.location_enable, Toast.LENGTH_SHORT).show();
                                                        return;
                                                }
                                                if (!LocationServicesChecker.isLocationEnabled(this)) {
                                                        return;
                                                }
                                                LocationService location = new LocationService(SERetailApp.getInstance());
                                                // A new LocationService reads the latitude once and
                                                // its updates are stopped right away; a latitude of
                                                // exactly 0.0 is treated as no fix yet, so the user
                                                // is asked to wait and try again.
                                                double latitude = location.getLatitude();
                                                location.stopLocationUpdates();
                                                if (latitude == 0.0) {
                                                        Toast.makeText(this, getString(com.welvibex.myschneider_electrician.R.string.location_enabled_wait_str), Toast.LENGTH_SHORT).show();
                                                        return;
                                                }
                                                startActivity(new Intent(this, SEPartnerActivity.class));
                                                return;
                                        }
                                        Toast.makeText(this, com.welvibex.myschneider_electrician.R.string.network_error, Toast.LENGTH_SHORT).show();
                                        return;
                                case "easy_quotes":
                                        if (RetailUtils.isNetworkAvailable(this)) {
                                                startActivity(new Intent(this, SEEQuoteActivity.class));
                                                return;
                                        }
                                        Toast.makeText(this, com.welvibex.myschneider_electrician.R.string.network_error, Toast.LENGTH_SHORT).show();
                                        return;
                                case "shoot_quick_order":
                                        if (RetailUtils.isNetworkAvailable(this)) {
                                                openShootOrderCamera();
                                                return;
                                        }
                                        Toast.makeText(this, com.welvibex.myschneider_electrician.R.string.network_error, Toast.LENGTH_SHORT).show();
                                        return;
                                case "documents":
                                        startActivity(new Intent(this, SEDocumentsActivity.class));
                                        return;
                                case "coupon_vouchers":
                                        // MYS users go to the rewards screen, every other country
                                        // to the redeem list; unlike other banner types, no flag
                                        // or network check is made here.
                                        startActivity(CountryCodeProvider.getCountryCode().equalsIgnoreCase("MYS") ? new Intent(this, SERewardsActivity.class)
                                                : new Intent(this, SERedeemListActivity.class));
                                        return;
                                case "inventory":
                                        // A session with the flag gets an error toast and is sent
                                        // to the login screen instead of being blocked in place.
                                        if (SessionState.isFlagSet()) {
                                                Toast.makeText(this, com.welvibex.myschneider_electrician.R.string.guest_user_inventory_view_error, Toast.LENGTH_SHORT).show();
                                                startActivity(new Intent(this, SELoginActivity.class));
                                                return;
                                        }
                                        if (RetailUtils.isNetworkAvailable(this)) {
                                                startActivity(new Intent(this, ActivityInventoryCategory.class));
                                                return;
                                        }
                                        Toast.makeText(this, com.welvibex.myschneider_electrician.R.string.network_error, Toast.LENGTH_SHORT).show();
                                        return;
                                // Unknown banner types do nothing, so a server can add types that
                                // this build ignores.
                                default:
                                        return;
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        public final void openTutorial(String helpFeature) {
                // Callers pass a localized help-feature string, which the tutorial screen receives
                // together with the home-screen marker and the current isQRFromSauTh value.
                Intent myIntent = new Intent(this, SETutorialActivityV2.class);
                myIntent.putExtra("fromHomeScreen", true);
                new StringBuilder().append("****before sending***********").append(isQRFromSauTh);
                myIntent.putExtra("helpFeatureName", helpFeature);
                myIntent.putExtra("isQRFromSauTh", isQRFromSauTh);
                startActivity(myIntent);
        }

        /**
         * Clears previous result views before the request so old results never show under the
         * spinner; searchProducts hides the spinner when its callback arrives.
         */
        public final void startSearchWithLoading(String query) {
                loadingBar.setVisibility(View.VISIBLE);
                searchResultLayout.removeAllViews();
                searchProducts(query);
        }

        /**
         * Switches the screen into search mode before deciding; an empty query goes straight back
         * through hideSearchResults without any request.
         */
        public final void beginSearch(String query) {
                searchListLayout.setVisibility(View.VISIBLE);
                detailsScroll.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(query)) {
                        startSearchWithLoading(query);
                } else {
                        hideSearchResults();
                }
        }

        public final void onInitPlaceholder() {
        }

        public final void triggerTrackEasyQuoteVisit() {
                // The map key and value are fixed texts, so each call logs the same event name
                // with the same single parameter.
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("Create an easy quote page visited", "easy quote page visited");
                Analytics.logEvent(this, hashMap, "Create an easy quote page visited");
        }

        /**
         * Blocks touches on the whole window until the call finishes, so a second tap cannot send
         * a conflicting add or remove; both callbacks clear the flag again.
         */
        public final void toggleVideoFavourite(SEAddVideoCountModel model, ImageView favouriteView) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // The model already carries add_favourite or remove_favourite, chosen by the click
                // handler from the icon tag.
                RetailApi.getInstance().updateFavouriteVideo(RetailDatabaseHelper.getInstance().getAccessToken(), model).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                HomeScreenActivityV2.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                        if (response.isSuccessful()) {
                                                // The body is read and not used; only a successful
                                                // status triggers the icon change.
                                                response.body().string();
                                                Integer tag;
                                                // The view tag holds the drawable id of the icon
                                                // currently shown, so the toggle flips star to
                                                // star_5 and back and stores the new id for the next
                                                // tap.
                                                if (((Integer) favouriteView.getTag()).intValue() == com.welvibex.myschneider_electrician.R.drawable.star) {
                                                        favouriteView.setImageResource(com.welvibex.myschneider_electrician.R.drawable.star_5);
                                                        tag = com.welvibex.myschneider_electrician.R.drawable.star_5;
                                                } else {
                                                        favouriteView.setImageResource(com.welvibex.myschneider_electrician.R.drawable.star);
                                                        tag = com.welvibex.myschneider_electrician.R.drawable.star;
                                                }
                                                favouriteView.setTag(tag);
                                        }
                                } catch (Exception e) {
                                        e.printStackTrace();
                                } finally {
                                        // Runs even if the tag cast or body read throws, so the
                                        // window always becomes touchable again.
                                        HomeScreenActivityV2.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                        }
                });
        }

        public final void trackHomePageVisit() {
                // Logs a fixed page-visit event; onCreate calls it once per activity creation, not
                // on each resume.
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("Home page visited", "Home page visited");
                Analytics.logEvent(this, hashMap, "Home page visited");
        }

        public final boolean shouldRequestNotificationPermission() {
                // Below API 33 this is always false; on API 33 and up it is true when the
                // notification permission is granted or when no rationale should be shown, and
                // onPostCreate adds the permission to its request only when this is true.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                        (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED ||
                                !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS));
        }

        public final List<SEHomeGridItemsModel> buildPrimaryGridItems() {
                // Clearing the shared list means badge updates afterwards only see tiles from this
                // build; setupLargeGrid calls this for electrician users.
                largeGridItems.clear();
                // The string-resource id is stored as the tile id, and onItemClick switches on it,
                // so each tile's action is tied to its label resource.
                largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.easy_quote_txt), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_createquote)), com.welvibex.myschneider_electrician.R.string.easy_quote_txt, 0));

                // EGY skips shoot-order, orders and (further down) retailer chat; for example an
                // EGY user with an inactive forum gets 8 tiles, while most other countries get 11.
                if (!countryCode.equalsIgnoreCase("EGY")) {
                        largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.shoot_order_txt), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_shootorder)), com.welvibex.myschneider_electrician.R.string.shoot_order_txt, 0));
                        largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.my_order_str), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_orders)), com.welvibex.myschneider_electrician.R.string.my_order_str, 0));
                }
                // The badge is the last cartCount, which the home response or the local product
                // table supplied before this rebuild.
                largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.cart_str), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_cart)), com.welvibex.myschneider_electrician.R.string.cart_str, getCartCount()));
                if (countryCode.equalsIgnoreCase("VNM")) {
                        // Only VNM gets the QR scan tile, placed right after the cart tile; its
                        // tap starts the scan screen for a result.
                        largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.scan_qrcode), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_scanqrcode)), com.welvibex.myschneider_electrician.R.string.scan_qrcode, 0));
                }
                largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.my_site_str), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_projects)), com.welvibex.myschneider_electrician.R.string.my_site_str, 0));
                largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.documents), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_documents)), com.welvibex.myschneider_electrician.R.string.documents, 0));
                largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.learning_str), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_learning)), com.welvibex.myschneider_electrician.R.string.learning_str, 0));
                largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.support_str), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_support)), com.welvibex.myschneider_electrician.R.string.support_str, 0));

                // discussion stays null until an electrician home response has been parsed, so
                // grids built earlier never include the forum tile.
                String forumStatus = discussion;
                if (forumStatus != null && forumStatus.equalsIgnoreCase("Active")) {
                        largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.talvevia), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_expert_forum2)), com.welvibex.myschneider_electrician.R.string.talvevia, 0));
                        // The shared forum switch is set to true here whenever the tile is added;
                        // this code never sets it back.
                        ForumSettings.talveViaEnabled = true;
                }
                largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.invite_str), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_invite)), com.welvibex.myschneider_electrician.R.string.invite_str, 0));
                largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.nav_feedback), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_feedback)), com.welvibex.myschneider_electrician.R.string.nav_feedback, 0));

                if (!countryCode.equalsIgnoreCase("EGY"))
                        largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.retailer_chat_txt), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_retailerchat)), com.welvibex.myschneider_electrician.R.string.retailer_chat_txt, 0));
                // Returns the shared list itself, not a copy, so the adapter and later badge
                // updates work on the same objects.
                return largeGridItems;
        }

        public final void fetchElectricianHome() {
                // Every outcome, success, error body or failure, ends in setupLargeGrid, so the
                // grid is always rebuilt from whatever fields were set before the step that
                // stopped.
                RetailApi.getInstance().getElectricianHome(RetailDatabaseHelper.getInstance().getAccessToken()).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                setupLargeGrid();
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                        if (response.isSuccessful()) {
                                                // Each parse step below runs in one try, so the
                                                // first exception skips every later step, including
                                                // the cart count, while the grid rebuild after the
                                                // try still runs.
                                                JSONObject home = new JSONObject(response.body().string());
                                                // getString throws when "discussion" is absent,
                                                // which skips all later steps of this response.
                                                discussion = home.getString("discussion");
                                                // parseVersionInfo throws when "version" is missing,
                                                // which also ends the remaining steps before any
                                                // badge or banner work.
                                                parseVersionInfo(home);
                                                if (response.headers() != null && response.headers().get("developer_key") != null) {
                                                        // The developer key is copied from the response
                                                        // header into the application object only when the
                                                        // header is present.
                                                        SERetailApp.getInstance().setDeveloperKey(response.headers().get("developer_key"));
                                                }
                                                // A session with the flag skips points, badges,
                                                // banners, events and the video, but in this
                                                // electrician path the cart count below is still
                                                // updated.
                                                if (!SessionState.isFlagSet()) {
                                                        // The program and quotation badges are updated on
                                                        // the current grid lists first; the rebuild after
                                                        // the try then reads programCount and quotationCount
                                                        // from the fields set here.
                                                        parseRewardPoints(home);
                                                        parseQuotationCount(home);
                                                        updateProgramBadge(home);
                                                        storeNotificationKey(response, home);
                                                        setupHomeBanners(home);
                                                        setupSpecialEvents(home);
                                                        if (home.has("latestVideo")) {
                                                                showLatestVideo(home.getJSONObject("latestVideo"));
                                                        }
                                                }
                                                // The count is stored before updateCartBadge so the
                                                // grid rebuilt afterwards shows the same number
                                                // through getCartCount.
                                                cartCount = home.getInt("cartCount");
                                                new StringBuilder().append("******cartCount val***").append(cartCount);
                                                updateCartBadge(home.getInt("cartCount"));
                                        } else {
                                                // A non-success body is parsed as JSON and its
                                                // "error" text is shown; a body that is not JSON
                                                // throws and is only printed.
                                                JSONObject error = new JSONObject(response.errorBody().string());
                                                if (error.has("error")) {
                                                        String message = error.getString("error");
                                                        Toast.makeText(HomeScreenActivityV2.this, message, Toast.LENGTH_LONG).show();
                                                }
                                        }
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                                // Runs after the try, so the grid is rebuilt even when parsing
                                // failed partway, using discussion and cartCount as far as they
                                // were set.
                                setupLargeGrid();
                        }
                });
        }

        public final List<SEHomeGridItemsModel> buildSecondaryGridItems() {
                // Builds the retailer large grid; setupLargeGrid calls it only for
                // non-electricians, so the isElectricianUser tests below are always false there.
                largeGridItems.clear();
                // This tile and the next test the country from SERetailApp.getCountryIso, while
                // the rest test countryCode, so the two sources must agree for a consistent grid.
                if (!RetailUtils.isElectricianUser() && (SERetailApp.getInstance().getCountryIso()).equalsIgnoreCase("THA")) {
                        largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.scan_qr_code_str), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_scanqrcode)), com.welvibex.myschneider_electrician.R.string.scan_qr_code_str, 0));
                }

                if (!RetailUtils.isElectricianUser() && !(SERetailApp.getInstance().getCountryIso()).equalsIgnoreCase("SAU")) {
                        largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.inventory_str), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_inventory)), com.welvibex.myschneider_electrician.R.string.inventory_str, 0));
                }

                // Six countries get the programs tile; its badge is programCount capped at 99, so
                // 150 active programs show as 99.
                if (countryCode.equalsIgnoreCase("MYS") || countryCode.equalsIgnoreCase("IDN") || countryCode.equalsIgnoreCase("THA")
                        || countryCode.equalsIgnoreCase("PHL") || countryCode.equalsIgnoreCase("VNM") || countryCode.equalsIgnoreCase("IND")) {
                        // The cap also applies when the grid is rebuilt later, because
                        // programCount keeps the uncapped value.
                        largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.contract), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_program)), com.welvibex.myschneider_electrician.R.string.contract, programCount > 99 ? 99 : programCount));
                }
                // CHL skips the distributor tile; every other country has it.
                if (!countryCode.equalsIgnoreCase("CHL")) {
                        largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.distributor_str), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_finddistributor)), com.welvibex.myschneider_electrician.R.string.distributor_str, 0));
                }

                // MAR, DZA, NGA and MYS skip the invoice tile. Its label is the upload-invoice
                // title, but its id is the invoice-history title, so a tap runs
                // openInvoiceHistory.
                if (!(countryCode.equalsIgnoreCase("MAR") || countryCode.equalsIgnoreCase("DZA") || countryCode.equalsIgnoreCase("NGA") || countryCode.equalsIgnoreCase("MYS"))) {
                        largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.invoicepagetitle), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_uploadinvoiceretailer)), com.welvibex.myschneider_electrician.R.string.invoicehistorypagetitle, 0));
                }
                // For example, when both country sources report MYS the grid holds 10 tiles:
                // inventory, programs, distributor, cart, documents, rewards, support, invite,
                // feedback and chat.
                largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.cart_str), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_cart)), com.welvibex.myschneider_electrician.R.string.cart_str, getCartCount()));

                largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.documents), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_documents)), com.welvibex.myschneider_electrician.R.string.documents, 0));
                // MAR and DZA skip the rewards tile, matching initView hiding the reward header
                // for retailers in those countries.
                if (!(countryCode.equalsIgnoreCase("MAR") || countryCode.equalsIgnoreCase("DZA"))) {
                        largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.rewardstitle), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_rewards_retailer)), com.welvibex.myschneider_electrician.R.string.rewardstitle, 0));
                }
                largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.support_str), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_support)), com.welvibex.myschneider_electrician.R.string.support_str, 0));
                largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.invite_str), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_invite)), com.welvibex.myschneider_electrician.R.string.invite_str, 0));
                largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.nav_feedback), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_feedback)), com.welvibex.myschneider_electrician.R.string.nav_feedback, 0));

                // Retailers get the electrician-chat tile, which opens the messages screen from
                // onItemClick.
                largeGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.electrician_chat_txt), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_retailerchat)), com.welvibex.myschneider_electrician.R.string.electrician_chat_txt, 0));

                return largeGridItems;
        }

        public final void loadHomeData() {
                // A session with the flag makes no home request; the grid is rebuilt at once from
                // the fields already in memory.
                if (SessionState.isFlagSet()) {
                        setupLargeGrid();
                        return;
                }
                if (RetailUtils.isElectricianUser()) {
                        // Both fetch methods end in setupLargeGrid whatever the outcome.
                        fetchElectricianHome();
                } else {
                        fetchRetailerHome();
                }
        }

        public final void trackEasyQuoteTap() {
                // Sends the same text as name, description and value to both the content-selected
                // and the empty-event loggers.
                AnalyticsLogger.logContentSelected("Number of times Home Screen Easy Quote is tapped", "Number of times Home Screen Easy Quote is tapped", "Number of times Home Screen Easy Quote is tapped");
                AnalyticsLogger.logEmptyEvent("Number of times Home Screen Easy Quote is tapped", "Number of times Home Screen Easy Quote is tapped", "Number of times Home Screen Easy Quote is tapped");
        }

        public final void fetchRetailerHome() {
                // Mirrors the electrician fetch but reads no "discussion", adds inventory and
                // sales parsing, and updates the cart count only for sessions without the flag.
                RetailApi.getInstance().getRetailerHome(RetailDatabaseHelper.getInstance().getAccessToken()).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                setupLargeGrid();
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                        if (response.isSuccessful()) {
                                                // All parse steps share one try, so an exception in
                                                // one skips the rest while the grid rebuild after
                                                // the try still runs.
                                                JSONObject home = new JSONObject(response.body().string());
                                                // A missing "version" object throws here and skips
                                                // every later step, including banners and the cart
                                                // count.
                                                parseVersionInfo(home);
                                                if (response.headers() != null && response.headers().get("developer_key") != null) {
                                                        SERetailApp.getInstance().setDeveloperKey(response.headers().get("developer_key"));
                                                }
                                                if (!SessionState.isFlagSet()) {
                                                        parseRewardPoints(home);
                                                        parseQuotationCount(home);
                                                        updateProgramBadge(home);
                                                        // storeNotificationKey reads "notification" and the
                                                        // developer_key header; a failure there ends the try
                                                        // before the banners and events are set up.
                                                        storeNotificationKey(response, home);
                                                        setupHomeBanners(home);
                                                        setupSpecialEvents(home);
                                                        // Parsed only on the retailer path; the registered
                                                        // inventory listeners get the new model right away.
                                                        parseInventoryAndSales(home);
                                                        if (home.has("latestVideo")) {
                                                                showLatestVideo(home.getJSONObject("latestVideo"));
                                                        }
                                                        // Set inside the flag check, so for a session with
                                                        // the flag the cart count keeps its earlier value
                                                        // here.
                                                        cartCount = home.getInt("cartCount");
                                                        new StringBuilder().append("******cartCount val***").append(cartCount);
                                                        updateCartBadge(cartCount);
                                                }
                                        } else {
                                                // The error text from the body is shown as a long
                                                // toast only when the key "error" is present.
                                                JSONObject error = new JSONObject(response.errorBody().string());
                                                if (error.has("error")) {
                                                        String message = error.getString("error");
                                                        Toast.makeText(HomeScreenActivityV2.this, message, Toast.LENGTH_LONG).show();
                                                }
                                        }
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                                // Runs whatever happened above, so the retailer grid always
                                // reflects the current programCount, cartCount and country.
                                setupLargeGrid();
                        }
                });
        }

        public final void trackProductsTap() {
                // Logs under two different event names: the products tap and the select-products
                // tap.
                AnalyticsLogger.logContentSelected("Number of times Home Screen Products is tapped", "Number of times Home Screen Products is tapped", "Number of times Home Screen Products is tapped");
                AnalyticsLogger.logEmptyEvent("selectproductsclicked_by", "Number of times Select Products is tapped", "Number of times Select Products is tapped");
        }

        public boolean ensureLocationEnabled() {
                // On API 19 and later only high-accuracy mode passes; any other mode opens the
                // location settings screen, shows a toast and returns false so the caller stops.
                // Below API 19 it always passes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // For example battery-saving or device-only mode returns a different mode
                        // value, so the user is sent to the settings screen.
                        if (getLocationMode() == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                                return true;
                        }
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        Toast.makeText(this, getString(com.welvibex.myschneider_electrician.R.string.highaccuracyrequest), Toast.LENGTH_LONG).show();
                        return false;
                }
                return true;
        }

        public final void trackProgramTap() {
                // Logs only the content-selected event, unlike the easy-quote and products
                // trackers, which log two events.
                AnalyticsLogger.logContentSelected("Number of times Home Screen Program is tapped", "Number of times Home Screen Program is tapped", "Number of times Home Screen Program is tapped");
        }

        public boolean lacksLocationPermission() {
                // Negates the helper's all-granted check for fine and coarse location;
                // onPostCreate requests both permissions when this is true.
                return !RetailUtils.hasAllPermissions(this,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        public final void trackProductSearch(String query) {
                // Null or empty queries are not logged; otherwise the raw query text is part of
                // the event value.
                if (query != null && !query.isEmpty()) {
                        AnalyticsLogger.logContentSelected("Product_Search_used", "Number of times product search is tapped", "Product searched query is " + query);
                        AnalyticsLogger.logEmptyEvent("Product_Search_used_by", "Number of times product search is tapped", "Product searched query is " + query);
                }
        }

        public final void hideSearchResults() {
                // Restores the normal page in place of the search panel.
                searchListLayout.setVisibility(View.GONE);
                detailsScroll.setVisibility(View.VISIBLE);
                // Dropping the adapter keeps onResume from notifying results that are no longer
                // shown.
                searchAdapter = null;
                // Clears the spinner and the untouchable window flag, but only if a result view
                // was already inflated, because setSearchLoading returns early without a progress
                // bar.
                setSearchLoading(false);
                // Hides the keyboard through the root view so it closes wherever the focus was.
                RetailUtils.hideKeyboard(getWindow().getDecorView().getRootView(), this);
        }

        public final void trackChatTap() {
                // Chat taps are logged under a messages event name, separately from the tile's own
                // home-screen chat event.
                AnalyticsLogger.logContentSelected("messages_selected", "Number of times Chat is tapped", "Number of times Chat is tapped");
                AnalyticsLogger.logEmptyEvent("messages_selected_by", "Number of times Chat is tapped", "Number of times Chat is tapped");
        }

        public final void createNotificationChannel() {
                // Notification channels exist only from API 26; creating a channel whose id
                // already exists does not create a second one, so calling this on every activity
                // start is harmless.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String name = getString(com.welvibex.myschneider_electrician.R.string.app_name);
                        String description = getString(com.welvibex.myschneider_electrician.R.string.app_title);
                        // High importance lets notifications on this channel appear as heads-up
                        // alerts.
                        NotificationChannel channel = new NotificationChannel("schneider_channel_01", name, NotificationManager.IMPORTANCE_HIGH);
                        channel.setDescription(description);
                        getSystemService(NotificationManager.class).createNotificationChannel(channel);
                }
        }

        public final void trackQrScanTap() {
                // Called both from the tile tap and again when a scan result comes back in
                // onActivityResult.
                AnalyticsLogger.logContentSelected("Number of times Home Screen QRCode Scan is tapped", "Number of times Home Screen QRCode Scan is tapped", "Number of times Home Screen QRCode Scan is tapped");
        }

        public final void startInitialLoad() {
                // The task only queues network calls; each call's callback runs later on its own.
                new InitialLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        public final void setupSmallGrid() {
                // Four columns; a new adapter is created on every call, so onResume replaces the
                // previous small-grid adapter each time.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
                smallGrid.setLayoutManager(gridLayoutManager);
                smallGridAdapter = new HomeGridAdapter(this, false);
                smallGrid.setAdapter(smallGridAdapter);
                List<SEHomeGridItemsModel> payloads;
                // The builder chosen refills smallGridItems, and the adapter receives that shared
                // list.
                if (RetailUtils.isElectricianUser()) {
                        payloads = buildSmallGridElectrician();
                } else {
                        payloads = buildSmallGridRetailer();
                }
                smallGridAdapter.setItems(payloads);
        }

        public final void triggerFetchRedeemVouchers() {
                // Fetches the electrician redeem list with the flag "true" and records the first
                // gift that costs points as user attributes.
                String token = RetailDatabaseHelper.getInstance().getAccessToken();
                RetailApi.getInstance().fetchRedeemList(token, "true").enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                        if (!response.isSuccessful()) {
                                                return;
                                        }
                                        // The pretty-print conversions below build strings that
                                        // are dropped; only the parsed "data" array feeds the
                                        // list.
                                        JSONObject result = new JSONObject(response.body().string());
                                        new GsonBuilder().setPrettyPrinting().create().toJson(result);
                                        JSONArray data = new JSONArray(result.getJSONArray("data").toString());
                                        new GsonBuilder().setPrettyPrinting().create().toJson(data);
                                        List list = RetailUtils.parseJsonList(data.toString(), SERedeemListModel.class);
                                        // A null parse result means no attributes are set.
                                        if (list == null) {
                                                return;
                                        }
                                        // The first gift with a required amount becomes the next redeemable gift
                                        for (Object item : list) {
                                                SERedeemListModel model = (SERedeemListModel) item;
                                                try {
                                                        // Zero-cost gifts are skipped; for amounts "0",
                                                        // "250", "500" the gift needing 250 becomes the next
                                                        // redeemable gift. A non-numeric amount throws, is
                                                        // printed and the loop moves on to the next gift.
                                                        if (Integer.parseInt(model.getM_requiredAmount()) != 0) {
                                                                try {
                                                                        // A separate try around the int attribute, so a
                                                                        // failure there still lets the gift message be
                                                                        // stored.
                                                                        BatchHelper.setIntUserAttribute("points_to_redeem_gift", Integer.parseInt(model.getM_requiredAmount()));
                                                                } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                }
                                                                BatchHelper.setStringUserAttribute("next_redeemable_gift", model.getMessage());
                                                                // Returning after the first match keeps later gifts
                                                                // from overwriting the attributes.
                                                                return;
                                                        }
                                                } catch (Exception e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                        }
                });
        }

        public final void setupLargeGrid() {
                // Four columns; a fresh adapter is built on every call, so later badge updates
                // notify this new adapter.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
                largeGrid.setLayoutManager(gridLayoutManager);
                largeGridAdapter = new HomeGridAdapter(this, true);
                List<SEHomeGridItemsModel> payloads;
                // The builder chosen refills largeGridItems before the adapter receives it, so
                // indexes in the list and in the adapter match.
                if (RetailUtils.isElectricianUser()) {
                        payloads = buildPrimaryGridItems();
                } else {
                        payloads = buildSecondaryGridItems();
                }
                largeGridAdapter.setItems(payloads);
                // Items are set before the adapter is attached, so the first layout already has
                // the full list.
                largeGrid.setAdapter(largeGridAdapter);
                // The grid lies inside the outer StickyScrollView; turning off nested scrolling
                // lets the outer view handle the scroll.
                largeGrid.setNestedScrollingEnabled(false);
                // Hides the first-load spinner; because every home fetch ends here, the spinner is
                // gone after the first response or failure.
                findViewById(com.welvibex.myschneider_electrician.R.id.pbLoading).setVisibility(View.GONE);
        }

        public final void searchProducts(String query) {
                // searchFilter is read at request time, so a view-more tap that sets it to "true"
                // changes the next request only.
                RetailApi.getInstance().searchProducts(query, searchFilter).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // A failed request puts the normal page back and clears both
                                // spinners and the touch block.
                                searchListLayout.setVisibility(View.GONE);
                                detailsScroll.setVisibility(View.VISIBLE);
                                loadingBar.setVisibility(View.GONE);
                                setSearchLoading(false);
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // The loading bar is hidden even for an unsuccessful status, which
                                // leaves the search panel empty.
                                loadingBar.setVisibility(View.GONE);
                                setSearchLoading(false);
                                if (response.isSuccessful()) {
                                        parseSearchResults(response, query);
                                }
                        }
                });
        }

        public void skipNextPauseReset() {
                // Lets the next onPause keep the search state; onPause resets the flag after one
                // use.
                skipPauseReset = true;
        }

        public final void fetchSurvey() {
                // Only a non-general survey that is active, has an end date not yet passed and has
                // been skipped fewer than 3 times is opened.
                String token = RetailDatabaseHelper.getInstance().getAccessToken();
                RetailApi.getInstance().fetchSurvey(token).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (response.isSuccessful()) {
                                        try {
                                                JSONObject surveyJson = new JSONObject(response.body().string());
                                                new GsonBuilder().setPrettyPrinting().create().toJson(surveyJson);
                                                // Gson builds the model from the whole response
                                                // object; a null type ends the check.
                                                SESurveyModel survey = new Gson().fromJson(surveyJson.toString(), SESurveyModel.class);
                                                if (survey == null) {
                                                        return;
                                                }
                                                if (survey.getSurveyType() == null) {
                                                        return;
                                                }
                                                if (survey.getSurveyType().equalsIgnoreCase("general")) {
                                                        return;
                                                }
                                                // For example a skip count of 2 still opens the
                                                // survey and 3 does not; a missing end date stops
                                                // the check before the date test.
                                                if (survey.getStatus() != null && survey.getStatus().equalsIgnoreCase("Active")
                                                        && survey.getEndDate() != null
                                                        && !isDateExpired(survey.getEndDate())
                                                        && survey.getSkipCount() < 3) {
                                                        // Opens the survey screen right away on top of the
                                                        // home screen.
                                                        openSurvey(survey);
                                                }
                                        } catch (JSONException | IOException e) {
                                                e.printStackTrace();
                                        }
                                }
                        }
                });
        }

        public void addInventoryListener(InventoryListener listener) {
                // Listeners are kept for the activity's lifetime and get every later inventory
                // parse; nothing here removes them.
                inventoryListeners.add(listener);
        }

        public final void fetchAwsRecommendations() {
                // The helper's callback decides whether the recommendations section appears; see
                // onAwsRecommendationsLoaded.
                DialogUtils.helper.fetchPincodeStatus(this, true, (success, result) -> onAwsRecommendationsLoaded(success, result));
        }

        public final List<SEHomeGridItemsModel> buildSmallGridElectrician() {
                // Always 4 tiles: products, retailer, one country-specific tile, rewards.
                smallGridItems.clear();
                smallGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.nav_product), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_products)), com.welvibex.myschneider_electrician.R.string.nav_product, 0));
                smallGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.retailer), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_findretailer)), com.welvibex.myschneider_electrician.R.string.retailer, 0));

                // EGY gets the secret-code scan, THA gets the Thailand QR scan, and SAU like every
                // other country gets the invoice-history tile; both invoice-history and the THA
                // scan route to openInvoiceHistory.
                if (!countryCode.equalsIgnoreCase("EGY")) {
                        if ((countryCode.equalsIgnoreCase("SAU"))) {
                                smallGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.invoicehistorypagetitle), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_uploadinvoice)), com.welvibex.myschneider_electrician.R.string.invoicehistorypagetitle, 0));
                        } else if (countryCode.equalsIgnoreCase("THA")) {
                                smallGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.scan_qrcode_tha), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_scan_qr_code)), com.welvibex.myschneider_electrician.R.string.scan_qrcode_tha, 0));
                        } else {
                                smallGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.invoicehistorypagetitle), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_uploadinvoice)), com.welvibex.myschneider_electrician.R.string.invoicehistorypagetitle, 0));
                        }
                } else {
                        smallGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.scan_code_txt), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_scansecret)), com.welvibex.myschneider_electrician.R.string.scan_code_txt, 0));
                }

                smallGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.rewardstitle), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_rewards)), com.welvibex.myschneider_electrician.R.string.rewardstitle, 0));

                return smallGridItems;
        }

        public final int getCartCount() {
                // Returns the field rather than reading the database, so the value is whatever the
                // last home response or refreshCartCount stored.
                return cartCount;
        }

        public final List<SEHomeGridItemsModel> buildSmallGridRetailer() {
                // Always 4 tiles: products, quotations, sales and learning; the quotations badge
                // is set afterwards by updateQuotationBadge.
                smallGridItems.clear();
                smallGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.nav_product), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_products)), com.welvibex.myschneider_electrician.R.string.nav_product, 0));
                smallGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.quotations_str), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_quotations)), com.welvibex.myschneider_electrician.R.string.quotations_str, 0));

                smallGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.sales), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_sales)), com.welvibex.myschneider_electrician.R.string.sales, 0));
                smallGridItems.add(new SEHomeGridItemsModel(getString(com.welvibex.myschneider_electrician.R.string.learning_str), (getResources().getDrawable(com.welvibex.myschneider_electrician.R.drawable.ic_learningretailer)), com.welvibex.myschneider_electrician.R.string.learning_str, 0));

                return smallGridItems;
        }

        public final void fetchCartItems() {
                // Sends the pincode stored by the profile fetch; each server cart item is mapped
                // to a local product row.
                RetailApi.getInstance().fetchCart(RetailDatabaseHelper.getInstance().getAccessToken(), pincode).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                t.printStackTrace();
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                        if (response.isSuccessful()) {
                                                String body = response.body().string();
                                                // Gson reads the body as a list of cart models; an
                                                // unexpected shape throws and is only printed,
                                                // leaving the local table unchanged.
                                                List list = new Gson().fromJson(body, new TypeToken<List<CartDataModel>>() {}.getType());
                                                cartSize = list.size();
                                                // An empty server cart clears the local product
                                                // table, so the local cart follows the server.
                                                if (list.size() == 0) {
                                                        RetailDatabaseHelper.getInstance().clearProductTable();
                                                } else {
                                                        List<DBProduct> products = new ArrayList<>();
                                                        for (CartDataModel cartItem : (List<CartDataModel>) list) {
                                                                // Each item has its own try, so an item with a
                                                                // missing nested model is skipped and the rest are
                                                                // still stored.
                                                                try {
                                                                        DBProduct product = new DBProduct();
                                                                        // Both the row id and the product id come from the
                                                                        // server product id, which storeCartProducts then
                                                                        // uses to look up an existing row.
                                                                        product.setiD(cartItem.getCartProductModel().getId());
                                                                        product.setProductID(cartItem.getCartProductModel().getId());
                                                                        product.setAvailableOnEshop(cartItem.getAvailableOnEshop());
                                                                        product.setHeader(false);
                                                                        product.setProductName(cartItem.getCartProductModel().getShortDescription());
                                                                        product.setProductQuantity(String.valueOf(cartItem.getQuantity()));
                                                                        // Price and currency come from the nested commercial
                                                                        // price; both are stored as strings.
                                                                        product.setProductAdded("Yes");
                                                                        product.setProductPrice(String.valueOf(cartItem.getCartProductModel()
                                                                                .getCartCommercializeProduct().getCartPrice().getValue()));
                                                                        product.setProductCurrency(String.valueOf(cartItem.getCartProductModel()
                                                                                .getCartCommercializeProduct().getCartPrice().getCurrency()));
                                                                        // The commercial reference doubles as the picture
                                                                        // reference and the reference number.
                                                                        product.setPictureDocumentReference(cartItem.getCartProductModel()
                                                                                .getCommercialReference());
                                                                        product.setProductRefNo(cartItem.getCartProductModel().getCommercialReference());
                                                                        product.setProductRangeName(cartItem.getCartRangeModel().getRangeName());
                                                                        products.add(product);
                                                                } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                }
                                                        }
                                                        // Stores the mapped rows in one pass after all items
                                                        // are mapped.
                                                        storeCartProducts(products);
                                                }
                                        }
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                        }
                });
        }

        public final void setClickHandlers() {
                // The reward header shows the guest toast for a session with the flag; otherwise
                // THA and PHL open the Thailand rewards screen and other countries the standard
                // one.
                rewardLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                if (SessionState.isFlagSet()) {
                                        Activity activity = HomeScreenActivityV2.this;
                                        Toast.makeText(activity, activity.getResources().getString(com.welvibex.myschneider_electrician.R.string.guest_user_msg_str), Toast.LENGTH_LONG).show();
                                        return;
                                }
                                AnalyticsLogger.logContentSelected("Number of times Home Screen Header Reward is tapped", "Number of times Home Screen Header Reward is tapped", "Number of times Home Screen Header Reward is tapped");
                                Batch.User.trackEvent("viewed_page", "Rewards Page");
                                SERetailApp.getInstance().logScreenView("Rewards Page");
                                if (!countryCode.equalsIgnoreCase("THA") && !countryCode.equalsIgnoreCase("PHL")) {
                                        startActivity(new Intent(HomeScreenActivityV2.this, SERewardsActivity.class));
                                } else {
                                        startActivity(new Intent(HomeScreenActivityV2.this, SETHARewardsActivity.class));
                                }
                        }
                });

                // The cart header logs its tap and opens the cart; openCartScreen itself does
                // nothing for a session with the flag.
                cartLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                AnalyticsLogger.logContentSelected("Number of times Home Screen Header Cart is tapped", "Number of times Home Screen Header Cart is tapped", "Number of times Home Screen Header Cart is tapped");
                                openCartScreen();
                        }
                });
        }

        public final int getLocationMode() {
                int locationMode;
                try {
                        // Reads the system location mode; a missing setting is treated as location
                        // off.
                        locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
                } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                        locationMode = Settings.Secure.LOCATION_MODE_OFF;
                }
                return locationMode;
        }

        public final void showUpdateIfNeeded(String latestVersion, String currentVersion) {
                if (!latestVersion.equalsIgnoreCase(currentVersion)) {
                        runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                        });
                }
        }

        public final void fetchNotificationSettings() {
                // Builds the three notification toggles into Batch thematic tags and saves each
                // toggle locally.
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
                RetailApi.getInstance().fetchNotificationSettings(headers).enqueue(new Callback<NotificationPreferences>() {
                        @Override
                        public void onFailure(Call<NotificationPreferences> call, Throwable t) {
                        }

                        @Override
                        public void onResponse(Call<NotificationPreferences> call, Response<NotificationPreferences> response) {
                                if (response.isSuccessful()) {
                                        // The body is used without a null check, so the settings
                                        // call must return a body when the status is successful.
                                        NotificationPreferences preferences = response.body();
                                        // For example promotions on, chats off, quotations on
                                        // gives the tags ["general", "quotation"].
                                        List<String> topics = new ArrayList<>();
                                        if (preferences.getNotifications().getPromotions()) {
                                                topics.add("general");
                                        }
                                        if (preferences.getNotifications().getChats()) {
                                                topics.add(chatKey);
                                        }
                                        if (preferences.getNotifications().getQuotations()) {
                                                topics.add(quotationKey);
                                        }
                                        // With every toggle off the list stays empty and
                                        // setThematicTags is not called.
                                        if (topics.size() > 0) {
                                                BatchHelper.setThematicTags(topics);
                                        }
                                        // All three toggles are saved every time, whether or not
                                        // tags were sent.
                                        PrefsHelper.saveBoolean(HomeScreenActivityV2.this, "uvwx", preferences.getNotifications().getPromotions());
                                        PrefsHelper.saveBoolean(HomeScreenActivityV2.this, "yz12", preferences.getNotifications().getChats());
                                        PrefsHelper.saveBoolean(HomeScreenActivityV2.this, "3456", preferences.getNotifications().getQuotations());
                                }
                        }
                });
        }

        public void setSearchLoading(boolean show) {
                // The search progress bar only exists after showSearchResults has inflated a
                // result view; before that, the call changes nothing, not even the window touch
                // flag.
                ProgressBar progressBar = searchProgressBar;
                if (progressBar == null) {
                        return;
                }
                if (show) {
                        progressBar.setVisibility(View.VISIBLE);
                        // Showing the spinner also blocks touches on the whole window until
                        // setSearchLoading(false) clears it.
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                } else {
                        progressBar.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
        }

        public final void fetchUserProfile() {
                // The profile callback ends by fetching the cart in its finally block, so the cart
                // request always follows a profile response and carries the pincode just stored.
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
                RetailApi.getInstance().fetchProfile(headers).enqueue(new Callback<ProfileData>() {
                        @Override
                        public void onFailure(Call<ProfileData> call, Throwable t) {
                        }

                        @Override
                        public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                                try {
                                        ProfileData profile = response.body();
                                        // Attributes, the saved profile and the pincode are only
                                        // updated when the profile has a non-empty first name.
                                        if (profile != null && profile.getUser() != null && profile.getUser().getFirstName() != null
                                                && !profile.getUser().getFirstName().isEmpty()) {
                                                // The analytics user id is set only when the profile
                                                // user has an id.
                                                if (profile.getUser().get_id() != null) {
                                                        AnalyticsLogger.setUserId(profile.getUser().get_id());
                                                }
                                                BatchHelper.setStringUserAttribute("first_name", profile.getUser().getFirstName());
                                                BatchHelper.setFloatUserAttribute("rating", profile.getAvgRating());
                                                BatchHelper.setDoubleUserAttribute("reward_points", profile.getRewards());
                                                // Only retailers send the birth date and company
                                                // name attributes.
                                                if (!RetailUtils.isElectricianUser()) {
                                                        String dateOfBirth = profile.getUser().getDateOfBirth();
                                                        // Pattern without a locale or time zone. The literal
                                                        // 'Z' is not read as UTC; a malformed date is
                                                        // only printed.
                                                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                                        // A null birth date sends no attribute; a value that
                                                        // does not fit the pattern is printed and skipped,
                                                        // and the company name is still sent.
                                                        if (dateOfBirth != null) {
                                                                try {
                                                                        BatchHelper.setDateUserAttribute("birth_date", format.parse(dateOfBirth));
                                                                } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                }
                                                        }
                                                        BatchHelper.setStringUserAttribute("company_name", profile.getCompanyName());
                                                }
                                                // The profile is written to the database on a
                                                // background task, apart from this callback.
                                                saveProfile(profile);
                                                if (profile.getAddress() != null) {
                                                        // A pincode is stored from its string form; a
                                                        // missing address or empty pincode stores an empty
                                                        // string, so a stale pincode from an earlier profile
                                                        // is not kept.
                                                        if (profile.getAddress().getPincode() != null
                                                                && !profile.getAddress().getPincode().toString().isEmpty()) {
                                                                pincode = profile.getAddress().getPincode().toString();
                                                                PrefsHelper.saveString(HomeScreenActivityV2.this, "pincode", pincode);
                                                        } else {
                                                                pincode = "";
                                                                PrefsHelper.saveString(HomeScreenActivityV2.this, "pincode", "");
                                                        }
                                                } else {
                                                        pincode = "";
                                                        PrefsHelper.saveString(HomeScreenActivityV2.this, "pincode", "");
                                                }
                                        }
                                        // When nothing is stored yet, the current field value is
                                        // written, which may also be empty.
                                        if (PrefsHelper.getStringPreference(HomeScreenActivityV2.this, "pincode", "") == null
                                                || PrefsHelper.getStringPreference(HomeScreenActivityV2.this, "pincode", "").isEmpty()) {
                                                PrefsHelper.saveString(HomeScreenActivityV2.this, "pincode", pincode);
                                        }
                                } catch (Exception e) {
                                        e.printStackTrace();
                                } finally {
                                        // Runs even when the profile had no name or the parsing
                                        // threw, but not when the request itself failed, since
                                        // onFailure does nothing.
                                        fetchCartItems();
                                }
                        }
                });
        }

        public final void showProgramSelection() {
                // Removes any earlier dialog with the same tag first, so repeated taps leave one
                // selection dialog.
                FragmentManager fm = getFragmentManager();
                Fragment fragment = fm.findFragmentByTag("program_selection");
                if (fragment != null) {
                        fm.beginTransaction().remove(fragment).commit();
                }
                Bundle bundle = new Bundle();
                DialogFragment dialog = new ProgramSelectionDialog();
                // The dialog receives the active program count current at the time of the tap.
                bundle.putInt("BUNDLE_PROGRAMCOUNT", programCount);
                dialog.setArguments(bundle);
                // Shown with the SubmissionDialog style in normal mode.
                dialog.setStyle(DialogFragment.STYLE_NORMAL, com.welvibex.myschneider_electrician.R.style.SubmissionDialog);
                dialog.show(fm, "program_selection");
        }

        public void fetchAwaitingQuotations() {
                // Sets the number of awaiting quotations, the length of the returned array, as an
                // int user attribute; failures set nothing.
                try {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
                        RetailApi.getInstance().fetchRequestedQuotations(headers).enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                }

                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        try {
                                                if (response.isSuccessful()) {
                                                        BatchHelper.setIntUserAttribute("total_awaiting_quotations", new JSONArray(response.body().string()).length());
                                                }
                                        } catch (Exception e) {
                                                e.printStackTrace();
                                        }
                                }
                        });
                } catch (Exception e) {
                }
        }

        public void showScanResultDialog(String qrCodeData) {
                // A null scan result opens no dialog.
                if (qrCodeData == null) {
                        return;
                }
                try {
                        // The dialog receives the raw scan data under BUNDLE_QR_CODE_DATA.
                        DialogFragment dialog = new ScanProductDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_QR_CODE_DATA", qrCodeData);
                        dialog.setArguments(bundle);
                        dialog.setStyle(DialogFragment.STYLE_NORMAL, com.welvibex.myschneider_electrician.R.style.SubmissionDialog);
                        dialog.show(getFragmentManager(), "scan_dialog");
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        public final void fetchTotalOrders() {
                // Called for electricians; the length of the returned quotations array becomes the
                // "total_orders" attribute.
                try {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
                        RetailApi.getInstance().fetchRetailerRequestedQuotations(headers).enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                }

                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        try {
                                                if (response.isSuccessful()) {
                                                        BatchHelper.setIntUserAttribute("total_orders", new JSONArray(response.body().string()).length());
                                                }
                                        } catch (Exception e) {
                                                e.printStackTrace();
                                        }
                                }
                        });
                } catch (Exception e) {
                }
        }

        public final void startTutorialDownload() {
                // Starts the tutorial download service each time onPostCreate runs on API 23 and
                // later.
                startService(new Intent(this, SETutorialDownloadService.class));
        }

        public final void fetchUserInterests() {
                Call<UserInterest> call;
                // Electricians fetch all interests, retailers their own.
                if (RetailUtils.isElectricianUser())
                        call = RetailApi.getInstance().fetchAllUserInterests();
                else
                        call = RetailApi.getInstance().fetchUserInterests();
                call.enqueue(new Callback<UserInterest>() {
                        @Override
                        public void onFailure(Call<UserInterest> call, Throwable t) {
                        }

                        @Override
                        public void onResponse(Call<UserInterest> call, Response<UserInterest> response) {
                                if (response.isSuccessful()) {
                                        UserInterest userInterest = response.body();
                                        // Saved only when both lists are present, so a partial
                                        // response does not replace stored interests.
                                        if (userInterest != null && userInterest.getAreaOfFocusList() != null && userInterest.getAreaOfInterestList() != null) {
                                                RetailDatabaseHelper.getInstance().saveUserInterest(userInterest);
                                        }
                                }
                        }
                });
        }

        public void updateCartBadge(int count) {
                // The header shows the raw count and hides at zero; the tile badge is capped at
                // 99, so 120 shows "120" in the header and 99 on the tile.
                TextView cartCountView = cartCountTextView;
                if (cartCountView != null) {
                        if (count > 0) {
                                cartCountView.setVisibility(View.VISIBLE);
                                cartCountTextView.setText("" + count);
                        } else {
                                cartCountView.setVisibility(View.GONE);
                        }
                }
                // Only the first cart tile is updated. The list is only non-empty after
                // setupLargeGrid has created largeGridAdapter, so the notify call always has an
                // adapter.
                for (int i = 0; i < largeGridItems.size(); i++) {
                        if (largeGridItems.get(i).getmID() == com.welvibex.myschneider_electrician.R.string.cart_str) {
                                largeGridItems.get(i).setBadgeCount(count > 99 ? 99 : count);
                                largeGridAdapter.notifyItemChanged(i);
                                break;
                        }
                }
        }

        public void fetchOrdersAwaitingPickup() {
                // Counts orders whose status is exactly "Confirmed"; case must match, so statuses
                // Confirmed, Pending and confirmed give 1.
                try {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
                        RetailApi.getInstance().fetchRetailerConfirmedQuotations(headers).enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                }

                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        try {
                                                if (response.isSuccessful()) {
                                                        JSONArray orders = new JSONArray(response.body().string());
                                                        int count = 0;
                                                        // An empty array still sets the attribute to 0.
                                                        if (orders.length() > 0) {
                                                                for (int i = 0; i < orders.length(); i++) {
                                                                        JSONObject order = orders.getJSONObject(i);
                                                                        if (order.has("status") && order.getString("status").equals("Confirmed")) {
                                                                                count = count + 1;
                                                                        }
                                                                }
                                                        }
                                                        BatchHelper.setIntUserAttribute("orders_awaiting_pickup", count);
                                                }
                                        } catch (Exception e) {
                                                e.printStackTrace();
                                        }
                                }
                        });
                } catch (Exception e) {
                }
        }

        public void refreshCartCount() {
                try {
                        // Counts rows in the local product table instead of asking the server,
                        // then rebuilds the large grid so the cart tile badge follows.
                        List<DBProduct> allProducts = RetailDatabaseHelper.getInstance().getAllProducts();
                        cartCount = allProducts.size();
                        new StringBuilder().append("Count -> ").append(cartCount).append(" list -> ").append(allProducts.toString());
                        TextView cartCountView = cartCountTextView;
                        if (cartCountView != null) {
                                if (cartCount > 0) {
                                        cartCountView.setVisibility(View.VISIBLE);
                                        cartCountTextView.setText("" + cartCount);
                                } else {
                                        cartCountView.setVisibility(View.GONE);
                                }
                        }
                        // The rebuild replaces largeGridAdapter and picks up cartCount through
                        // getCartCount.
                        setupLargeGrid();
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        /**
         * Sets the badge on the programs tile, capped at 99. programCount records every parsed
         * count, and buildSecondaryGridItems reads it so a grid rebuild keeps the badge.
         */
        public final void updateProgramBadge(JSONObject home) {
                try {
                        // A missing key leaves programCount unchanged; zero or a negative count is
                        // stored but no tile badge is changed here.
                        if (home.has("activeProgramCount")) {
                                int activeProgramCount = home.getInt("activeProgramCount");
                                programCount = activeProgramCount;
                                if (activeProgramCount > 0) {
                                        List<SEHomeGridItemsModel> items = largeGridItems;
                                        // Only the retailer grid has the programs tile, so for
                                        // electricians the loop finds nothing and programCount is
                                        // all that changes.
                                        if (items != null) {
                                                for (int i = 0; i < items.size(); i++) {
                                                        if (items.get(i).getmID() == com.welvibex.myschneider_electrician.R.string.contract) {
                                                                SEHomeGridItemsModel item = items.get(i);
                                                                // For example 150 active programs set a badge of 99,
                                                                // while programCount keeps 150 for later rebuilds.
                                                                if (activeProgramCount > 99) {
                                                                        item.setBadgeCount(99);
                                                                } else {
                                                                        item.setBadgeCount(activeProgramCount);
                                                                }
                                                                programCount = activeProgramCount;
                                                                // Notifies only the changed position, and the return
                                                                // stops after the first programs tile.
                                                                largeGridAdapter.notifyItemChanged(i);
                                                                return;
                                                        }
                                                }
                                        }
                                }
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        public final void storeCartProducts(List<DBProduct> productList) {
                // One DBProduct object is reused for every item, with its fields overwritten
                // before each database call.
                DBProduct dbproduct = new DBProduct();
                for (DBProduct cartProduct : productList) {
                        // Looks up the existing quantity by the product's row id; a non-empty
                        // result means the product is already in the local cart.
                        String quantity = RetailDatabaseHelper.getInstance().getProductQuantity(cartProduct.getiD().toString());
                        dbproduct.setProductID("" + cartProduct.getProductID());
                        dbproduct.setiD(cartProduct.getProductID());
                        dbproduct.setProductImage(cartProduct.getProductImage());
                        dbproduct.setProductName(cartProduct.getProductName());
                        dbproduct.setProductQuantity(cartProduct.getProductQuantity());
                        dbproduct.setProductPrice(cartProduct.getProductPrice());
                        dbproduct.setProductRangeName(cartProduct.getProductRangeName());
                        dbproduct.setProductAdded("Yes");
                        dbproduct.setProductRefNo(cartProduct.getProductRefNo());
                        dbproduct.setPictureDocumentReference(cartProduct.getProductRefNo());
                        dbproduct.setProductCurrency(cartProduct.getProductCurrency());
                        // Existing products are updated in place and new ones added, so repeating
                        // the sync does not duplicate rows.
                        if (!TextUtils.isEmpty(quantity)) {
                                CartDatabase.updateProduct(dbproduct);
                        } else
                                CartDatabase.addToCart(dbproduct);
                }
        }

        public final void checkElectricianForceUpdate(JSONObject versionInfo, String latestVersion, String currentVersion) {
                // Only runs when the version object has a "forceUpdate" entry.
                if (versionInfo.has("forceUpdate")) {
                        try {
                                JSONObject forceUpdate = versionInfo.getJSONObject("forceUpdate");
                                if (forceUpdate == null) {
                                        return;
                                }
                                // getJSONArray throws when the electrician list is missing or not
                                // an array; the catch prints it and the check ends.
                                JSONArray countries = new JSONArray(String.valueOf(forceUpdate.getJSONArray("electrician")));
                                // An empty country list falls through to showUpdateIfNeeded with
                                // the same versions.
                                if (countries.length() == 0) {
                                        showUpdateIfNeeded(latestVersion, currentVersion);
                                        return;
                                }
                                for (int i = 0; i < countries.length(); i++) {
                                        // Stops at the first listed country equal to countryCode,
                                        // ignoring case, when the two versions differ.
                                        if (countryCode.equalsIgnoreCase(countries.get(i).toString()) && !latestVersion.equalsIgnoreCase(currentVersion)) {
                                                runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                        }
                                                });
                                                return;
                                        }
                                }
                                showUpdateIfNeeded(latestVersion, currentVersion);
                        } catch (JSONException e) {
                                e.printStackTrace();
                        }
                }
        }

        public final void updateQuotationBadge() {
                List<SEHomeGridItemsModel> items;
                // Only buildSmallGridRetailer adds a quotations tile, so this search only finds
                // one in the retailer small grid.
                if (RetailUtils.isElectricianUser()) {
                        items = largeGridItems;
                } else {
                        items = smallGridItems;
                }
                if (items != null) {
                        for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).getmID() == com.welvibex.myschneider_electrician.R.string.quotations_str) {
                                        SEHomeGridItemsModel item = items.get(i);
                                        int count = quotationCount;
                                        // The badge is capped at 99; quotationCount keeps the
                                        // uncapped value.
                                        item.setBadgeCount(count > 99 ? 99 : count);
                                        smallGridAdapter.notifyItemChanged(i);
                                        return;
                                }
                        }
                }
        }

        public final void checkRetailerForceUpdate(JSONObject versionInfo, String latestVersion, String currentVersion) {
                // Same flow as the electrician check, reading the retailer country list instead.
                if (versionInfo.has("forceUpdate")) {
                        try {
                                JSONObject forceUpdate = versionInfo.getJSONObject("forceUpdate");
                                if (forceUpdate == null) {
                                        return;
                                }
                                // A missing or non-array retailer list throws, is printed and ends
                                // the check.
                                JSONArray countries = new JSONArray(String.valueOf(forceUpdate.getJSONArray("retailer")));
                                if (countries.length() == 0) {
                                        showUpdateIfNeeded(latestVersion, currentVersion);
                                        return;
                                }
                                for (int i = 0; i < countries.length(); i++) {
                                        if (countryCode.equalsIgnoreCase(countries.get(i).toString()) && !latestVersion.equalsIgnoreCase(currentVersion)) {
                                                runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                        }
                                                });
                                                return;
                                        }
                                }
                                showUpdateIfNeeded(latestVersion, currentVersion);
                        } catch (JSONException e) {
                                e.printStackTrace();
                        }
                }
        }

        public final void setupHomeBanners(JSONObject home) {
                try {
                        // Replaces the bundled banner adapter from setupBanners with the server
                        // banners; a missing "banner" object throws and the bundled banners stay.
                        String bannerJson = home.getJSONObject("banner").toString();
                        SEHomeScreenBannersV2 banners = new Gson().fromJson(bannerJson, SEHomeScreenBannersV2.class);
                        if (banners != null) {
                                // The indicator is bound again so its dots match the new adapter.
                                bannerPager.setAdapter(new HomeBannerPagerAdapter(this, banners));
                                ((CircleIndicator) findViewById(com.welvibex.myschneider_electrician.R.id.indicator)).setViewPager(bannerPager);
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        public void fetchRedeemVoucherForRetailer() {
                String token = RetailDatabaseHelper.getInstance().getAccessToken();
                // Retailer version of the voucher lookup: the first gift that costs points becomes
                // the next redeemable gift attribute.
                RetailApi.getInstance().fetchRetailerRedeemList(token, "true").enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                        if (!response.isSuccessful()) {
                                                return;
                                        }
                                        JSONObject result = new JSONObject(response.body().string());
                                        new GsonBuilder().setPrettyPrinting().create().toJson(result);
                                        JSONArray data = new JSONArray(result.getJSONArray("data").toString());
                                        new GsonBuilder().setPrettyPrinting().create().toJson(data);
                                        List list = RetailUtils.parseJsonList(data.toString(), SERedeemListModel.class);
                                        if (list == null) {
                                                return;
                                        }
                                        // The first gift with a required amount becomes the next redeemable gift
                                        for (Object item : list) {
                                                SERedeemListModel model = (SERedeemListModel) item;
                                                try {
                                                        if (Integer.parseInt(model.getM_requiredAmount()) != 0) {
                                                                try {
                                                                        new StringBuilder().append("********SE_POINTS_TO_REDEEM_GIFT*************")
                                                                                .append(model.getM_requiredAmount());
                                                                        new StringBuilder().append("********SE_POINTS_TO_REDEEM_GIFT*************")
                                                                                .append(Integer.parseInt(model.getM_requiredAmount()));
                                                                        // Kept in its own try so the gift message is still
                                                                        // stored when this attribute fails.
                                                                        BatchHelper.setIntUserAttribute("points_to_redeem_gift", Integer.parseInt(model.getM_requiredAmount()));
                                                                } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                }
                                                                BatchHelper.setStringUserAttribute("next_redeemable_gift", model.getMessage());
                                                                // Stops after the first gift with a cost, so later
                                                                // gifts do not overwrite it.
                                                                return;
                                                        }
                                                } catch (Exception e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                        }
                });
        }

        public final void parseInventoryAndSales(JSONObject home) {
                try {
                        // A missing object throws before any listener is called, and
                        // salesInventory keeps its earlier value.
                        JSONObject inventoryJson = home.getJSONObject("inventoryAndSales");
                        salesInventory = new Gson().fromJson(inventoryJson.toString(), SESalesInventoryModel.class);
                        // Listeners get the new model in the order they were added.
                        for (int i = 0; i < inventoryListeners.size(); i++) {
                                inventoryListeners.get(i).onInventoryLoaded(salesInventory);
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        // Stores the encrypted developer key from the response headers
        public final void storeNotificationKey(Response<ResponseBody> response, JSONObject home) {
                try {
                        // A non-numeric "notification" throws NumberFormatException, which this
                        // catch does not cover, so it reaches the home fetch's outer catch and the
                        // later parse steps there are skipped.
                        Long notification = Long.parseLong(home.getString("notification"));
                        Headers headers = response.headers();
                        // The header value is encrypted and saved as bytes under a fixed
                        // preference key.
                        PrefsHelper.saveByteArray(this, "999947447772", SecureStringHelper.getInstance().encrypt(headers.get("developer_key")));
                        notification.longValue();
                } catch (JSONException e) {
                        e.printStackTrace();
                }
        }

        public void handleBatchCustomPayload(Intent intent) {
                // Reads the push payload bundle from the launch intent; onCreate calls this once
                // after the views are set up.
                Bundle bundleExtra = intent.getBundleExtra("batchPushPayload");
                if (bundleExtra != null) {
                        if (bundleExtra.getString("banner_pos") != null) {
                                String position = bundleExtra.getString("banner_pos");
                                try {
                                        // A value that is not a number sets the flag back to
                                        // false, so the banner timer keeps advancing normally.
                                        bannerPosition = Integer.parseInt(position);
                                        bannerPositionSet = true;
                                } catch (Exception e) {
                                        bannerPositionSet = false;
                                        e.printStackTrace();
                                }
                        }
                        if (bundleExtra.getString("banner") != null) {
                                // A banner given as a JSON string opens its target right away,
                                // through the same dispatch as banner taps.
                                Object banner = bundleExtra.get("banner");
                                try {
                                        openBannerTarget(new JSONObject((String) banner));
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                        }
                }
        }

        public final void parseQuotationCount(JSONObject home) {
                try {
                        // A missing or non-numeric key is printed and leaves the earlier count;
                        // the badge is refreshed either way.
                        int quotation = home.getInt("quotation");
                        // Negative counts are stored as 0.
                        if (quotation > 0) {
                                quotationCount = quotation;
                        } else {
                                quotationCount = 0;
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
                updateQuotationBadge();
        }

        public void initView() {
                // Records the page view in Batch and in the app's screen log every time the views
                // are set up.
                Batch.User.trackEvent("viewed_page", "Home page");
                SERetailApp.getInstance().logScreenView("Home page");

                // Both timers must exist before setupBanners schedules the banner task on
                // bannerTimer.
                bannerTimer = new Timer();
                eventTimer = new Timer();

                bannerBackground = findViewById(com.welvibex.myschneider_electrician.R.id.home_banner_bg_view);

                // Applies the font to the views present now; views added later, such as the video
                // card, get the font separately.
                RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

                LinearLayout searchViewLinearLayout = (LinearLayout) findViewById(com.welvibex.myschneider_electrician.R.id.ll_search_view);

                searchView = (SearchView) findViewById(com.welvibex.myschneider_electrician.R.id.search_view);
                // This activity handles both query and close events, so typing and closing run the
                // search methods here.
                searchView.setOnQueryTextListener(this);
                searchView.setOnCloseListener(this);

                mainLayout = (RelativeLayout) findViewById(com.welvibex.myschneider_electrician.R.id.activity_main);

                searchListLayout = ((LinearLayout) findViewById(com.welvibex.myschneider_electrician.R.id.ll_search_list));
                // The search panel starts hidden so the normal page shows first.
                searchListLayout.setVisibility(View.GONE);

                searchResultLayout = (LinearLayout) findViewById(com.welvibex.myschneider_electrician.R.id.searchLayout);

                loadingBar = (ProgressBar) findViewById(com.welvibex.myschneider_electrician.R.id.pb_loading_progress);

                rewardCountView = ((TextView) findViewById(com.welvibex.myschneider_electrician.R.id.tv_rewardcount));
                pointsView = ((TextView) findViewById(com.welvibex.myschneider_electrician.R.id.tv_pts));

                cartCountTextView = ((TextView) findViewById(com.welvibex.myschneider_electrician.R.id.tv_cart_count));

                rewardLayout = ((RelativeLayout) findViewById(com.welvibex.myschneider_electrician.R.id.rl_reward));
                LinearLayout rewardHeaderLayout = ((LinearLayout) findViewById(com.welvibex.myschneider_electrician.R.id.ll_reward_header));

                smallGrid = ((RecyclerView) findViewById(com.welvibex.myschneider_electrician.R.id.rv_small_grid));
                largeGrid = ((RecyclerView) findViewById(com.welvibex.myschneider_electrician.R.id.rv_large_grid));

                screenTitleView = ((TextView) findViewById(com.welvibex.myschneider_electrician.R.id.tv_screen_title));

                detailsScroll = ((StickyScrollView) findViewById(com.welvibex.myschneider_electrician.R.id.sv_details));

                cartLayout = (LinearLayout) findViewById(com.welvibex.myschneider_electrician.R.id.ll_cart);

                bannerPager = (SECustomViewPager) findViewById(com.welvibex.myschneider_electrician.R.id.img_pager);
                eventPager = (SECustomViewPager) findViewById(com.welvibex.myschneider_electrician.R.id.img_event_pager);
                totalPointsView = (TextView) findViewById(com.welvibex.myschneider_electrician.R.id.totalrewardpointsTextView);
                rewardPointsCard = (CardView) findViewById(com.welvibex.myschneider_electrician.R.id.rewardPointsDisplayLayout);
                eventsLayout = (RelativeLayout) findViewById(com.welvibex.myschneider_electrician.R.id.rv_events);
                learningVideoLayout = (LinearLayout) findViewById(com.welvibex.myschneider_electrician.R.id.ll_learning_video);
                // Set before setupBanners and the checks below, because the country tests here and
                // in the grid builders read it.
                countryCode = CountryCodeProvider.getCountryCode();
                onInitPlaceholder();

                // Needs bannerPager and bannerTimer, both set above.
                setupBanners();
                // Needs rewardLayout and cartLayout, both found above.
                setClickHandlers();

                // Retailers in DZA and MAR get no reward header, matching their grid without a
                // rewards tile.
                if (!RetailUtils.isElectricianUser() && (countryCode.equalsIgnoreCase("DZA") || countryCode.equalsIgnoreCase("MAR"))) {
                        rewardLayout.setVisibility(View.GONE);
                }

                // For retailers the header cart depends on the feature flag; electricians keep the
                // layout's default.
                if (!RetailUtils.isElectricianUser()) {
                        if (FeatureFlags.isFeatureEnabled("feature_enable_cart_for_retailer"))
                                cartLayout.setVisibility(View.VISIBLE);
                        else
                                cartLayout.setVisibility(View.GONE);
                }
        }

        public final void parseRewardPoints(JSONObject home) {
                try {
                        // A missing or non-numeric "reward" throws and leaves the header
                        // unchanged. The value is formatted from its double form, so 120 becomes
                        // "120.0" before formatDecimalTwoPlaces.
                        double reward = Double.parseDouble(home.getString("reward"));
                        // formatDecimalTwoPlaces receives the double's string form, so the header
                        // and the total show the same formatted value.
                        rewardCountView.setText(RetailUtils.formatDecimalTwoPlaces(String.valueOf(reward)));
                        pointsView.setText(getString(com.welvibex.myschneider_electrician.R.string.pts));
                        TextView totalPoints = totalPointsView;
                        if (totalPoints != null) {
                                totalPoints.setText(RetailUtils.formatDecimalTwoPlaces(String.valueOf(reward)));
                        }
                        // The card listener is set again on every parse, replacing the earlier
                        // one.
                        FrameLayout pointsCard = rewardPointsCard;
                        if (pointsCard != null) {
                                pointsCard.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                                if (SessionState.isFlagSet()) {
                                                        Activity activity = HomeScreenActivityV2.this;
                                                        Toast.makeText(activity, activity.getResources().getString(com.welvibex.myschneider_electrician.R.string.guest_user_msg_str), Toast.LENGTH_LONG).show();
                                                        return;
                                                }
                                                // THA and PHL use the Thailand rewards screen, the
                                                // same rule as the header reward tap.
                                                if (!countryCode.equalsIgnoreCase("THA") && !countryCode.equalsIgnoreCase("PHL")) {
                                                        startActivity(new Intent(HomeScreenActivityV2.this, SERewardsActivity.class));
                                                } else {
                                                        startActivity(new Intent(HomeScreenActivityV2.this, SETHARewardsActivity.class));
                                                }
                                        }
                                });
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        public final void setupSpecialEvents(JSONObject home) {
                try {
                        // A missing array throws and leaves the events section as it was.
                        JSONArray eventsJson = home.getJSONArray("specialEvent");
                        SEEvents events = new SEEvents();
                        SESpecialEvent[] specialEvents = new Gson().fromJson(eventsJson.toString(), SESpecialEvent[].class);
                        events.setSpecialEvents(specialEvents);
                        // With events, the plain background is hidden and the events pager shown;
                        // with none, only the background is made visible.
                        if (specialEvents.length > 0) {
                                bannerBackground.setVisibility(View.GONE);
                                eventsLayout.setVisibility(View.VISIBLE);
                                eventPager.setAdapter(new EventBannerAdapter(this, specialEvents));
                                TimerTask updateEventsPager = new TimerTask() {
                                        @Override
                                        public void run() {
                                                eventPager.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                                // Advances one page and wraps around; with 3 events
                                                                // the pages go 0, 1, 2, 0.
                                                                eventPager.setCurrentItem((eventPager.getCurrentItem() + 1) % specialEvents.length);
                                                        }
                                                });
                                        }
                                };
                                // A null timer means onStop or onDestroy cancelled it, so a new
                                // one is created; a cancelled Timer cannot take new tasks.
                                Timer timer = eventTimer;
                                if (timer == null) {
                                        timer = new Timer();
                                        eventTimer = timer;
                                }
                                // Runs at once and then every 6000 ms; the task posts to the pager
                                // so the page change happens on the UI thread.
                                timer.schedule(updateEventsPager, 0L, 6000L);
                                CircleIndicator indicator = (CircleIndicator) findViewById(com.welvibex.myschneider_electrician.R.id.event_indicator);
                                // A single event hides the indicator's dots but keeps their space.
                                if (specialEvents.length == 1) {
                                        indicator.setVisibility(View.INVISIBLE);
                                } else {
                                        indicator.setVisibility(View.VISIBLE);
                                }
                                eventPager.setScrollDurationFactor(10.0);
                                indicator.setViewPager(eventPager);
                        } else {
                                bannerBackground.setVisibility(View.VISIBLE);
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        public final void parseSearchResults(Response<ResponseBody> response, String query) {
                try {
                        // All four sections must be present; a missing one throws, is printed and
                        // no results are shown, while the spinners were already hidden by the
                        // caller.
                        JSONObject result = new JSONObject(response.body().string());
                        JSONObject categoriesJson = new JSONObject(String.valueOf(result.getJSONObject("categories")));
                        SECategorySearchModel categoryModel = new Gson().fromJson(categoriesJson.toString(), SECategorySearchModel.class);
                        JSONObject rangesJson = new JSONObject(String.valueOf(result.getJSONObject("ranges")));
                        SERangeSearchModel rangeModel = new Gson().fromJson(rangesJson.toString(), SERangeSearchModel.class);
                        JSONObject nodesJson = new JSONObject(String.valueOf(result.getJSONObject("nodes")));
                        SESubRangeSearchModel subRangeModel = new Gson().fromJson(nodesJson.toString(), SESubRangeSearchModel.class);
                        JSONObject productsJson = new JSONObject(String.valueOf(result.getJSONObject("products")));
                        SEProductSearchModel productModel = new Gson().fromJson(productsJson.toString(), SEProductSearchModel.class);
                        SESearchResultModel searchResult = new SESearchResultModel();
                        searchResult.setCategoriesSearchModel(categoryModel);
                        searchResult.setRangeSearchModel(rangeModel);
                        searchResult.setSubRangeSearchModel(subRangeModel);
                        searchResult.setProductSearchModel(productModel);
                        // No results when every model is null, or every model is present with a
                        // null list.
                        boolean allModelsMissing = categoryModel == null && subRangeModel == null && rangeModel == null && productModel == null;
                        boolean noResults = (categoryModel != null && categoryModel.getCategoriesDataList() == null && rangeModel != null
                                && rangeModel.getRangeDataList() == null && subRangeModel != null && subRangeModel.getDataList() == null
                                && productModel != null && productModel.getProductsDataList() == null) || allModelsMissing;
                        // Also no results when all four lists are present and empty; any other
                        // mix, such as one null list and three empty ones, still reaches
                        // showSearchResults.
                        boolean allListsEmpty = categoryModel != null && categoryModel.getCategoriesDataList() != null && categoryModel.getCategoriesDataList().size() <= 0
                                && productModel != null && productModel.getProductsDataList() != null && productModel.getProductsDataList().size() <= 0
                                && subRangeModel != null && subRangeModel.getDataList() != null && subRangeModel.getDataList().size() <= 0
                                && rangeModel != null && rangeModel.getRangeDataList() != null && rangeModel.getRangeDataList().size() <= 0;
                        if (allListsEmpty || noResults) {
                                // The toast replaces the result list; the panel stays open with
                                // nothing in it.
                                Toast.makeText(this, getString(com.welvibex.myschneider_electrician.R.string.search_error_str), Toast.LENGTH_SHORT).show();
                                return;
                        }
                        showSearchResults(searchResult, query);
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        @Override
        public void onItemClick(SEHomeGridItemsModel model, int position) {
                // The switch uses the string-resource id stored as the tile id; the invoice tile's
                // label and id differ, so the id decides the action.
                switch (model.getmID()) {
                        case com.welvibex.myschneider_electrician.R.string.cart_str:
                                // A session with the flag only logs a guest event here, with no
                                // toast.
                                if (SessionState.isFlagSet()) {
                                        AnalyticsLogger.logContentSelected("Number of times Guest Home Screen Cart is tapped", "Number of times Guest Home Screen Cart is tapped", "Number of times Guest Home Screen Cart is tapped");
                                        return;
                                }
                                openCartScreen();
                                AnalyticsLogger.logContentSelected("Number of times Home Screen Cart is tapped", "Number of times Home Screen Cart is tapped", "Number of times Home Screen Cart is tapped");
                                break;
                        case com.welvibex.myschneider_electrician.R.string.contract:
                                // openPrograms handles the flag check and the MYS dialog.
                                openPrograms();
                                break;
                        case com.welvibex.myschneider_electrician.R.string.distributor_str:
                                // Until the distributor tutorial has been seen, a tap opens the
                                // tutorial instead, without checking the session flag.
                                if (PrefsHelper.getBoolean(this, "findDistributorSeen")) {
                                        if (RetailUtils.isNetworkAvailable(this)) {
                                                boolean locationEnabled = RetailUtils.isLocationEnabledWithPermission(SERetailApp.getInstance());
                                                if (SessionState.isFlagSet()) {
                                                        Toast.makeText(this, getResources().getString(com.welvibex.myschneider_electrician.R.string.guest_user_msg_str), Toast.LENGTH_LONG).show();
                                                        return;
                                                }
                                                if (!locationEnabled) {
                                                        Toast.makeText(getApplicationContext(), com.welvibex.myschneider_electrician.R.string.location_enable, Toast.LENGTH_SHORT).show();
                                                        return;
                                                }
                                                // ensureLocationEnabled may open the location
                                                // settings screen and return false, which ends the
                                                // tap.
                                                if (!ensureLocationEnabled()) {
                                                        return;
                                                }
                                                LocationService location = new LocationService(SERetailApp.getInstance());
                                                double latitude = location.getLatitude();
                                                location.stopLocationUpdates();
                                                // A latitude of exactly 0.0 is treated as no fix
                                                // yet, so the user is asked to retry.
                                                if (latitude == 0.0) {
                                                        Toast.makeText(getApplicationContext(), getString(com.welvibex.myschneider_electrician.R.string.locationenabledmessage), Toast.LENGTH_SHORT).show();
                                                        return;
                                                }
                                                startActivity(new Intent(this, SEPartnerActivity.class));
                                        } else {
                                                Toast.makeText(this, com.welvibex.myschneider_electrician.R.string.network_error, Toast.LENGTH_SHORT).show();
                                        }
                                } else {
                                        openTutorial(getString(com.welvibex.myschneider_electrician.R.string.help_find_distributor));
                                }
                                // Page tracking runs after the tutorial or partner branch, but not
                                // after the early returns above.
                                Batch.User.trackEvent("viewed_page", "Distributors Page");
                                SERetailApp.getInstance().logScreenView("Distributors Page");
                                if (SessionState.isFlagSet()) {
                                        AnalyticsLogger.logContentSelected("Number of times Guest Home Screen Partner Locator is tapped", "Number of times Guest Home Screen Partner Locator is tapped", "Number of times Guest Home Screen Partner Locator is tapped");
                                        return;
                                }
                                AnalyticsLogger.logContentSelected("Number of times Home Screen Partner Locator is tapped", "Number of times Home Screen Partner Locator is tapped", "Number of times Home Screen Partner Locator is tapped");
                                break;
                        case com.welvibex.myschneider_electrician.R.string.documents: {
                                String event;
                                // The documents screen opens for all sessions; only the page
                                // tracking differs for a session with the flag.
                                if (SessionState.isFlagSet()) {
                                        event = "Number of times Guest Home Screen Document is tapped";
                                } else {
                                        Batch.User.trackEvent("viewed_page", "Documents Page");
                                        SERetailApp.getInstance().logScreenView("Documents Page");
                                        event = "Number of times Home Screen Document is tapped";
                                }
                                AnalyticsLogger.logContentSelected(event, event, event);
                                startActivity(new Intent(this, SEDocumentsActivity.class));
                                break;
                        }
                        case com.welvibex.myschneider_electrician.R.string.easy_quote_txt:
                                // A session with the flag logs an extra guest event but is not
                                // blocked.
                                if (SessionState.isFlagSet()) {
                                        AnalyticsLogger.logContentSelected("Number of times Guest Home Screen Easy Quote is tapped", "Number of times Guest Home Screen Easy Quote is tapped", "Number of times Guest Home Screen Easy Quote is tapped");
                                }
                                // Until the easy-quote tutorial has been seen, the tutorial opens
                                // instead of the quote screen.
                                if (PrefsHelper.getBoolean(this, "createEasyQuoteSeen")) {
                                        if (RetailUtils.isNetworkAvailable(this)) {
                                                startActivity(new Intent(this, SEEQuoteActivity.class));
                                        } else {
                                                Toast.makeText(this, com.welvibex.myschneider_electrician.R.string.network_error, Toast.LENGTH_SHORT).show();
                                        }
                                } else {
                                        openTutorial(getString(com.welvibex.myschneider_electrician.R.string.help_create_easy_quote));
                                }
                                Batch.User.trackEvent("viewed_page", "Easy Quote Page");
                                SERetailApp.getInstance().logScreenView("Easy Quote Page");
                                trackEasyQuoteTap();
                                triggerTrackEasyQuoteVisit();
                                break;
                        case com.welvibex.myschneider_electrician.R.string.electrician_chat_txt:
                                // A session with the flag gets the guest toast and no chat screen.
                                if (SessionState.isFlagSet()) {
                                        AnalyticsLogger.logContentSelected("Number of times Guest Home Screen Chat is tapped", "Number of times Guest Home Screen Chat is tapped", "Number of times Guest Home Screen Chat is tapped");
                                        Toast.makeText(this, getResources().getString(com.welvibex.myschneider_electrician.R.string.guest_user_msg_str), Toast.LENGTH_LONG).show();
                                        return;
                                }
                                AnalyticsLogger.logContentSelected("Number of times Home Screen Chat is tapped", "Number of times Home Screen Chat is tapped", "Number of times Home Screen Chat is tapped");
                                Batch.User.trackEvent("viewed_page", "Electrician chat Page");
                                SERetailApp.getInstance().logScreenView("Electrician chat Page");
                                startActivity(new Intent(this, SEMessagesActivity.class));
                                trackChatTap();
                                break;
                        case com.welvibex.myschneider_electrician.R.string.talvevia:
                                if (RetailUtils.isNetworkAvailable(this)) {
                                        // termsAccepted comes from the terms callback set in
                                        // onResume, so it is false until that callback has
                                        // reported "Accepted".
                                        startActivity(termsAccepted ? new Intent(this, SETopicsActivity.class)
                                                : new Intent(this, SEForumTermsConditionsActivity.class));
                                        Batch.User.trackEvent("viewed_page", "Expert Forum Page");
                                        SERetailApp.getInstance().logScreenView("Expert Forum Page");
                                } else {
                                        Toast.makeText(this, com.welvibex.myschneider_electrician.R.string.network_error, Toast.LENGTH_SHORT).show();
                                }
                                // The guest event is logged after the forum screen may already
                                // have opened, so a session with the flag is not blocked here.
                                if (SessionState.isFlagSet()) {
                                        AnalyticsLogger.logContentSelected("Number of times Guest Home Screen expert forum is tapped", "Number of times Guest Home Screen expert forum is tapped", "Number of times Guest Home Screen expert forum is tapped");
                                        return;
                                }
                                AnalyticsLogger.logContentSelected("Number of times Home Screen expert forum is tapped", "Number of times Home Screen expert forum is tapped", "Number of times Home Screen expert forum is tapped");
                                break;
                        case com.welvibex.myschneider_electrician.R.string.inventory_str:
                                // A session with the flag gets the inventory error toast and no
                                // screen.
                                if (SessionState.isFlagSet()) {
                                        AnalyticsLogger.logContentSelected("Number of times Guest Home Screen Inventory is tapped", "Number of times Guest Home Screen Inventory is tapped", "Number of times Guest Home Screen Inventory is tapped");
                                        Toast.makeText(this, com.welvibex.myschneider_electrician.R.string.guest_user_inventory_view_error, Toast.LENGTH_SHORT).show();
                                        return;
                                }
                                if (RetailUtils.isNetworkAvailable(this)) {
                                        startActivity(new Intent(this, ActivityInventoryCategory.class));
                                } else {
                                        Toast.makeText(this, com.welvibex.myschneider_electrician.R.string.network_error, Toast.LENGTH_SHORT).show();
                                }
                                Batch.User.trackEvent("viewed_page", "Inventory Page");
                                SERetailApp.getInstance().logScreenView("Inventory Page");
                                AnalyticsLogger.logContentSelected("Number of times Home Screen Inventory is tapped", "Number of times Home Screen Inventory is tapped", "Number of times Home Screen Inventory is tapped");
                                break;
                        case com.welvibex.myschneider_electrician.R.string.invite_str: {
                                if (SessionState.isFlagSet()) {
                                        AnalyticsLogger.logContentSelected("Number of times Guest Home Screen Invite is tapped", "Number of times Guest Home Screen Invite is tapped", "Number of times Guest Home Screen Invite is tapped");
                                        Toast.makeText(this, getResources().getString(com.welvibex.myschneider_electrician.R.string.guest_user_msg_str), Toast.LENGTH_LONG).show();
                                        return;
                                }
                                Intent inviteIntent = new Intent(this, SEReferralActivity.class);
                                // CLEAR_TOP together with NEW_TASK is used when the referral
                                // screen is started.
                                inviteIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(inviteIntent);
                                Batch.User.trackEvent("viewed_page", "Invite Page");
                                SERetailApp.getInstance().logScreenView("Invite Page");
                                AnalyticsLogger.logContentSelected("Number of times Home Screen Invite is tapped", "Number of times Home Screen Invite is tapped", "Number of times Home Screen Invite is tapped");
                                break;
                        }
                        case com.welvibex.myschneider_electrician.R.string.invoicehistorypagetitle:
                        // The THA scan tile and the invoice-history tile share one handler;
                        // openInvoiceHistory decides the screen by country.
                        case com.welvibex.myschneider_electrician.R.string.scan_qrcode_tha:
                                openInvoiceHistory();
                                break;
                        case com.welvibex.myschneider_electrician.R.string.learning_str:
                                // A session with the flag gets the guest toast and the learning
                                // screen does not open.
                                if (SessionState.isFlagSet()) {
                                        AnalyticsLogger.logContentSelected("Number of times Guest Home Screen Learning is tapped", "Number of times Guest Home Screen Learning is tapped", "Number of times Guest Home Screen Learning is tapped");
                                        Toast.makeText(this, getResources().getString(com.welvibex.myschneider_electrician.R.string.guest_user_msg_str), Toast.LENGTH_LONG).show();
                                        return;
                                }
                                Batch.User.trackEvent("viewed_page", "Learning Page");
                                SERetailApp.getInstance().logScreenView("Learning Page");
                                startActivity(new Intent(this, SELearningActivityV2.class));
                                AnalyticsLogger.logContentSelected("Number of times Home Screen Learning is tapped", "Number of times Home Screen Learning is tapped", "Number of times Home Screen Learning is tapped");
                                break;
                        case com.welvibex.myschneider_electrician.R.string.my_order_str:
                                // A session with the flag gets the quotation error toast;
                                // otherwise the orders open the quotations screen when online.
                                if (SessionState.isFlagSet()) {
                                        AnalyticsLogger.logContentSelected("Number of times Guest Home Screen Orders is tapped", "Number of times Guest Home Screen Orders is tapped", "Number of times Guest Home Screen Orders is tapped");
                                        Toast.makeText(this, com.welvibex.myschneider_electrician.R.string.guest_user_quotation_view_error, Toast.LENGTH_SHORT).show();
                                        return;
                                }
                                if (RetailUtils.isNetworkAvailable(this)) {
                                        startActivity(new Intent(this, SEQuotationsActivity.class));
                                } else {
                                        Toast.makeText(this, com.welvibex.myschneider_electrician.R.string.network_error, Toast.LENGTH_SHORT).show();
                                }
                                Batch.User.trackEvent("viewed_page", "Order Page");
                                SERetailApp.getInstance().logScreenView("Order Page");
                                AnalyticsLogger.logContentSelected("Number of times Home Screen Orders is tapped", "Number of times Home Screen Orders is tapped", "Number of times Home Screen Orders is tapped");
                                break;
                        case com.welvibex.myschneider_electrician.R.string.my_site_str:
                                // Tracking runs before the flag check here, so a blocked guest tap
                                // still counts as a page view.
                                Batch.User.trackEvent("viewed_page", "Projects Page");
                                SERetailApp.getInstance().logScreenView("Projects Page");
                                if (SessionState.isFlagSet()) {
                                        AnalyticsLogger.logContentSelected("Number of times Guest Home Screen Projects is tapped", "Number of times Guest Home Screen Projects is tapped", "Number of times Guest Home Screen Projects is tapped");
                                        Toast.makeText(this, com.welvibex.myschneider_electrician.R.string.guest_user_site_view_error, Toast.LENGTH_SHORT).show();
                                        return;
                                }
                                // Until the project tutorial has been seen, the tutorial opens
                                // instead.
                                if (PrefsHelper.getBoolean(this, "createProjectSeen")) {
                                        if (RetailUtils.isNetworkAvailable(this)) {
                                                Intent siteIntent = new Intent(this, SiteListActivity.class);
                                                siteIntent.putExtra("ALRAMNOTIFICATION", "NOTNOTIFICATION");
                                                startActivity(siteIntent);
                                                // Opening the site list also finishes this activity,
                                                // so back from the list does not return here.
                                                finish();
                                        } else {
                                                Toast.makeText(this, com.welvibex.myschneider_electrician.R.string.network_error, Toast.LENGTH_SHORT).show();
                                        }
                                } else {
                                        openTutorial(getString(com.welvibex.myschneider_electrician.R.string.help_create_project));
                                }
                                AnalyticsLogger.logContentSelected("Number of times Home Screen Projects is tapped", "Number of times Home Screen Projects is tapped", "Number of times Home Screen Projects is tapped");
                                setAppsFlyerEventTapped();
                                break;
                        case com.welvibex.myschneider_electrician.R.string.nav_feedback:
                                if (SessionState.isFlagSet()) {
                                        AnalyticsLogger.logContentSelected("Number of times Guest Home Screen Feedback is tapped", "Number of times Guest Home Screen Feedback is tapped", "Number of times Guest Home Screen Feedback is tapped");
                                        Toast.makeText(this, getResources().getString(com.welvibex.myschneider_electrician.R.string.guest_user_msg_str), Toast.LENGTH_LONG).show();
                                        return;
                                }
                                Batch.User.trackEvent("viewed_page", "Feedback Page");
                                SERetailApp.getInstance().logScreenView("Feedback Page");
                                startActivity(new Intent(this, SEFeedbackActivityV2.class));
                                AnalyticsLogger.logContentSelected("Number of times Home Screen Feedback is tapped", "Number of times Home Screen Feedback is tapped", "Number of times Home Screen Feedback is tapped");
                                AnalyticsLogger.logEmptyEvent("Number of times Home Screen Feedback is tapped", "Number of times Home Screen Feedback is tapped", "Number of times Home Screen Feedback is tapped");
                                break;
                        case com.welvibex.myschneider_electrician.R.string.nav_product:
                                // Until the products tutorial has been seen, the tutorial opens
                                // instead; a session with the flag is not blocked.
                                if (PrefsHelper.getBoolean(this, "addProductAndCartShareSeen")) {
                                        if (RetailUtils.isNetworkAvailable(this)) {
                                                Batch.User.trackEvent("viewed_page", "Products Page");
                                                SERetailApp.getInstance().logScreenView("Products Page");
                                                startActivity(new Intent(this, SECategoryActivity.class));
                                        } else {
                                                Toast.makeText(this, com.welvibex.myschneider_electrician.R.string.network_error, Toast.LENGTH_SHORT).show();
                                        }
                                } else {
                                        openTutorial(getString(com.welvibex.myschneider_electrician.R.string.help_add_products_and_share_cart));
                                }
                                if (SessionState.isFlagSet()) {
                                        AnalyticsLogger.logContentSelected("Number of times Guest Home Screen Products is tapped", "Number of times Guest Home Screen Products is tapped", "Number of times Guest Home Screen Products is tapped");
                                        setAppsFlyerEventTapped();
                                        return;
                                }
                                trackProductsTap();
                                setAppsFlyerEventTapped();
                                break;
                        case com.welvibex.myschneider_electrician.R.string.quotations_str:
                                // A session with the flag gets the quotation error toast; others
                                // go through the manage-orders tutorial gate.
                                if (SessionState.isFlagSet()) {
                                        AnalyticsLogger.logContentSelected("Number of times Guest Home Screen Quotations is tapped", "Number of times Guest Home Screen Quotations is tapped", "Number of times Guest Home Screen Quotations is tapped");
                                        Toast.makeText(this, com.welvibex.myschneider_electrician.R.string.guest_user_quotation_view_error, Toast.LENGTH_SHORT).show();
                                        return;
                                }
                                Batch.User.trackEvent("viewed_page", "Quotations Page");
                                SERetailApp.getInstance().logScreenView("Quotations Page");
                                if (PrefsHelper.getBoolean(this, "manageOrdersSeen")) {
                                        if (RetailUtils.isNetworkAvailable(this)) {
                                                startActivity(new Intent(this, SEQuotationsActivity.class));
                                        } else {
                                                Toast.makeText(this, com.welvibex.myschneider_electrician.R.string.network_error, Toast.LENGTH_SHORT).show();
                                        }
                                } else {
                                        openTutorial(getString(com.welvibex.myschneider_electrician.R.string.help_manage_orders));
                                }
                                AnalyticsLogger.logContentSelected("Number of times Home Screen Quotations is tapped", "Number of times Home Screen Quotations is tapped", "Number of times Home Screen Quotations is tapped");
                                break;
                        case com.welvibex.myschneider_electrician.R.string.retailer:
                                // A session with the flag returns here, before the tutorial check.
                                if (SessionState.isFlagSet()) {
                                        AnalyticsLogger.logContentSelected("Number of times Guest Home Screen Partner Locator is tapped", "Number of times Guest Home Screen Partner Locator is tapped", "Number of times Guest Home Screen Partner Locator is tapped");
                                        Toast.makeText(this, getResources().getString(com.welvibex.myschneider_electrician.R.string.guest_user_msg_str), Toast.LENGTH_LONG).show();
                                        return;
                                }
                                if (PrefsHelper.getBoolean(this, "findRetailerSeen")) {
                                        if (RetailUtils.isNetworkAvailable(this)) {
                                                boolean locationEnabled = RetailUtils.isLocationEnabledWithPermission(SERetailApp.getInstance());
                                                if (SessionState.isFlagSet()) {
                                                        Toast.makeText(this, getResources().getString(com.welvibex.myschneider_electrician.R.string.guest_user_msg_str), Toast.LENGTH_LONG).show();
                                                        return;
                                                }
                                                if (!locationEnabled) {
                                                        Toast.makeText(this, com.welvibex.myschneider_electrician.R.string.location_enable, Toast.LENGTH_SHORT).show();
                                                        return;
                                                }
                                                // LocationServicesChecker decides whether to stop
                                                // without a toast, after the permission check above.
                                                if (!LocationServicesChecker.isLocationEnabled(this)) {
                                                        return;
                                                }
                                                LocationService location = new LocationService(SERetailApp.getInstance());
                                                double latitude = location.getLatitude();
                                                location.stopLocationUpdates();
                                                // A latitude of exactly 0.0 means no fix yet, and
                                                // the user is asked to wait.
                                                if (latitude == 0.0) {
                                                        Toast.makeText(this, getString(com.welvibex.myschneider_electrician.R.string.location_enabled_wait_str), Toast.LENGTH_SHORT).show();
                                                        return;
                                                }
                                                startActivity(new Intent(this, SEPartnerActivity.class));
                                        } else {
                                                Toast.makeText(this, com.welvibex.myschneider_electrician.R.string.network_error, Toast.LENGTH_SHORT).show();
                                        }
                                } else {
                                        openTutorial(getString(com.welvibex.myschneider_electrician.R.string.help_find_retailer));
                                }
                                Batch.User.trackEvent("viewed_page", "Retailer Page");
                                SERetailApp.getInstance().logScreenView("Retailer Page");
                                AnalyticsLogger.logContentSelected("Number of times Home Screen Partner Locator is tapped", "Number of times Home Screen Partner Locator is tapped", "Number of times Home Screen Partner Locator is tapped");
                                break;
                        case com.welvibex.myschneider_electrician.R.string.retailer_chat_txt:
                                if (SessionState.isFlagSet()) {
                                        AnalyticsLogger.logContentSelected("Number of times Guest Home Screen Chat is tapped", "Number of times Guest Home Screen Chat is tapped", "Number of times Guest Home Screen Chat is tapped");
                                        Toast.makeText(this, getResources().getString(com.welvibex.myschneider_electrician.R.string.guest_user_msg_str), Toast.LENGTH_LONG).show();
                                        return;
                                }
                                Batch.User.trackEvent("viewed_page", "Retailer chat Page");
                                SERetailApp.getInstance().logScreenView("Retailer chat Page");
                                startActivity(new Intent(this, SEMessagesActivity.class));
                                AnalyticsLogger.logContentSelected("Number of times Home Screen Chat is tapped", "Number of times Home Screen Chat is tapped", "Number of times Home Screen Chat is tapped");
                                break;
                        case com.welvibex.myschneider_electrician.R.string.rewardstitle:
                                if (SessionState.isFlagSet()) {
                                        AnalyticsLogger.logContentSelected("Number of times Guest Home Screen Rewards is tapped", "Number of times Guest Home Screen Rewards is tapped", "Number of times Guest Home Screen Rewards is tapped");
                                        Toast.makeText(this, getResources().getString(com.welvibex.myschneider_electrician.R.string.guest_user_msg_str), Toast.LENGTH_LONG).show();
                                        return;
                                }
                                // Until the redeem tutorial has been seen, the tutorial opens
                                // instead of the rewards screen.
                                if (PrefsHelper.getBoolean(this, "redeemGiftSeen")) {
                                        // THA and PHL go to the Thailand rewards screen, every
                                        // other country to the standard one.
                                        startActivity(!countryCode.equalsIgnoreCase("THA") && !countryCode.equalsIgnoreCase("PHL")
                                                ? new Intent(this, SERewardsActivity.class) : new Intent(this, SETHARewardsActivity.class));
                                } else {
                                        openTutorial(getString(com.welvibex.myschneider_electrician.R.string.help_redeem_gift));
                                }
                                Batch.User.trackEvent("viewed_page", "Rewards Page");
                                SERetailApp.getInstance().logScreenView("Rewards Page");
                                AnalyticsLogger.logContentSelected("Number of times Home Screen Rewards is tapped", "Number of times Home Screen Rewards is tapped", "Number of times Home Screen Rewards is tapped");
                                break;
                        case com.welvibex.myschneider_electrician.R.string.sales: {
                                if (SessionState.isFlagSet()) {
                                        AnalyticsLogger.logContentSelected("Number of times Guest Home Screen Sales is tapped", "Number of times Guest Home Screen Sales is tapped", "Number of times Guest Home Screen Sales is tapped");
                                        Toast.makeText(this, com.welvibex.myschneider_electrician.R.string.guest_user_site_view_error, Toast.LENGTH_SHORT).show();
                                        return;
                                }
                                Batch.User.trackEvent("viewed_page", "Sales Page");
                                SERetailApp.getInstance().logScreenView("Sales Page");
                                // The sales screen receives salesInventory, which is null if no
                                // retailer home response has been parsed yet.
                                Intent salesIntent = new Intent(this, SESalesDashboardActivity.class);
                                salesIntent.putExtra("Inventory data", salesInventory);
                                startActivity(salesIntent);
                                AnalyticsLogger.logContentSelected("Number of times Home Screen Sales is tapped", "Number of times Home Screen Sales is tapped", "Number of times Home Screen Sales is tapped");
                                break;
                        }
                        case com.welvibex.myschneider_electrician.R.string.scan_code_txt:
                                if (SessionState.isFlagSet()) {
                                        AnalyticsLogger.logContentSelected("Number of times Guest Home Screen Secret Code is tapped", "Number of times Guest Home Screen Secret Code is tapped", "Number of times Guest Home Screen Secret Code is tapped");
                                        Toast.makeText(this, com.welvibex.myschneider_electrician.R.string.guest_user_scan_error, Toast.LENGTH_SHORT).show();
                                        return;
                                }
                                // Until the secret-code tutorial has been seen, the tutorial opens
                                // instead.
                                if (PrefsHelper.getBoolean(this, "scanSecretCodeSeen")) {
                                        if (RetailUtils.isNetworkAvailable(this)) {
                                                startActivity(new Intent(this, SESecretCodeScanActivity.class));
                                        } else {
                                                Toast.makeText(this, com.welvibex.myschneider_electrician.R.string.network_error, Toast.LENGTH_SHORT).show();
                                        }
                                } else {
                                        openTutorial(getString(com.welvibex.myschneider_electrician.R.string.help_scan_secret_code));
                                }
                                Batch.User.trackEvent("viewed_page", "Scan Secret Code Page");
                                SERetailApp.getInstance().logScreenView("Scan Secret Code Page");
                                AnalyticsLogger.logContentSelected("Number of times Home Screen Secret Code is tapped", "Number of times Home Screen Secret Code is tapped", "Number of times Home Screen Secret Code is tapped");
                                break;
                        case com.welvibex.myschneider_electrician.R.string.scan_qr_code_str:
                                if (SessionState.isFlagSet()) {
                                        AnalyticsLogger.logContentSelected("Number of times Guest Home Screen QRCode Scan is tapped", "Number of times Guest Home Screen QRCode Scan is tapped", "Number of times Guest Home Screen QRCode Scan is tapped");
                                        Toast.makeText(this, getResources().getString(com.welvibex.myschneider_electrician.R.string.guest_user_msg_str), Toast.LENGTH_LONG).show();
                                        return;
                                }
                                // The scanner's shared state is reset before each start; this
                                // scanner returns no result to this screen.
                                QRScannerActivity.Companion.reset();
                                trackQrScanTap();
                                Batch.User.trackEvent("viewed_page", "Scan QR Code Code Page");
                                SERetailApp.getInstance().logScreenView("Scan QR Code Code Page");
                                startActivity(new Intent(this, QRScannerActivity.class));
                                break;
                        case com.welvibex.myschneider_electrician.R.string.scan_qrcode:
                                if (SessionState.isFlagSet()) {
                                        AnalyticsLogger.logContentSelected("Number of times Guest Home Screen QRCode Scan is tapped", "Number of times Guest Home Screen QRCode Scan is tapped", "Number of times Guest Home Screen QRCode Scan is tapped");
                                        Toast.makeText(this, getResources().getString(com.welvibex.myschneider_electrician.R.string.guest_user_msg_str), Toast.LENGTH_LONG).show();
                                        return;
                                }
                                trackQrScanTap();
                                Batch.User.trackEvent("viewed_page", "Scan QR Code Code Page");
                                SERetailApp.getInstance().logScreenView("Scan QR Code Code Page");
                                // Started for a result with request code 123, which
                                // onActivityResult turns into the scan result dialog.
                                startActivityForResult(new Intent(this, SEQRCodeScanActivity.class), 123);
                                break;
                        case com.welvibex.myschneider_electrician.R.string.shoot_order_txt:
                                if (SessionState.isFlagSet()) {
                                        AnalyticsLogger.logContentSelected("Number of times Guest Home Screen Shoot Quick Order is tapped", "Number of times Guest Home Screen Shoot Quick Order is tapped", "Number of times Guest Home Screen Shoot Quick Order is tapped");
                                        Toast.makeText(this, getResources().getString(com.welvibex.myschneider_electrician.R.string.guest_user_msg_str), Toast.LENGTH_LONG).show();
                                        return;
                                }
                                if (RetailUtils.isNetworkAvailable(this)) {
                                        // openShootOrderCamera only opens the camera for
                                        // electricians.
                                        openShootOrderCamera();
                                } else {
                                        Toast.makeText(this, com.welvibex.myschneider_electrician.R.string.network_error, Toast.LENGTH_SHORT).show();
                                }
                                Batch.User.trackEvent("viewed_page", "Shoot Order Page");
                                SERetailApp.getInstance().logScreenView("Shoot Order Page");
                                AnalyticsLogger.logContentSelected("Number of times Home Screen Shoot Quick Order is tapped", "Number of times Home Screen Shoot Quick Order is tapped", "Number of times Home Screen Shoot Quick Order is tapped");
                                break;
                        case com.welvibex.myschneider_electrician.R.string.support_str: {
                                String event;
                                // Support opens for all sessions; only the logged event name
                                // differs.
                                if (SessionState.isFlagSet()) {
                                        event = "Number of times Guest Home Screen Support is tapped";
                                } else {
                                        event = "Number of times Home Screen Support is tapped";
                                }
                                AnalyticsLogger.logContentSelected(event, event, event);
                                startActivity(new Intent(this, SECustomerSupportActivity.class));
                                Batch.User.trackEvent("viewed_page", "Support Page");
                                SERetailApp.getInstance().logScreenView("Support Page");
                                break;
                        }
                        default:
                                break;
                }
        }

        public final void parseVersionInfo(JSONObject home) throws JSONException {
                // getJSONObject throws when "version" is missing, before the uuid is read, so a
                // payload without a version also sends no user id.
                JSONObject version = home.getJSONObject("version");
                if (home.has("uuid")) {
                        // Sets the Batch user identifier from the payload's uuid.
                        BatchHelper.setUserIdentifier(home.getString("uuid"));
                        new StringBuilder().append("********setCustomUserId*******").append(home.getString("uuid"));
                }
                if (version != null) {
                        try {
                                // Each user type reads its own version key, and the literal is
                                // passed as the current version to compare against it.
                                if (RetailUtils.isElectricianUser()) {
                                        if (version.has("electrician")) {
                                                checkElectricianForceUpdate(version, version.getString("electrician"), "4.6.7");
                                        }
                                } else if (version.has("retailer")) {
                                        checkRetailerForceUpdate(version, version.getString("retailer"), "4.6.7");
                                }
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }
        }

        public final void showLatestVideo(JSONObject topic) {
                try {
                        // Removes the previous card first, so each home reload shows exactly one
                        // header and at most one video.
                        learningVideoLayout.removeAllViews();
                        // Views are inflated without a parent, so the layout parameters of their
                        // root are not applied.
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View header = inflater.inflate(com.welvibex.myschneider_electrician.R.layout.home_latest_video_header, null);
                        TextView topicTitleView = (TextView) header.findViewById(com.welvibex.myschneider_electrician.R.id.tv_range_name);
                        TextView moreVideosView = (TextView) header.findViewById(com.welvibex.myschneider_electrician.R.id.tv_more_video);
                        moreVideosView.setVisibility(View.VISIBLE);
                        moreVideosView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                        startActivity(new Intent(HomeScreenActivityV2.this, SELearningActivityV2.class));
                                }
                        });
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");
                        topicTitleView.setTypeface(typeface);
                        moreVideosView.setTypeface(typeface);
                        // Any "topic" key shows the fixed latest-video title; the topic's own text
                        // is not shown.
                        if (topic.has("topic")) {
                                topicTitleView.setText(getString(com.welvibex.myschneider_electrician.R.string.latest_learning_video_str));
                        }
                        // The header is added before the videos are read, so a failure below
                        // leaves a header with no video.
                        learningVideoLayout.addView(header);
                        if (topic.has("videos")) {
                                JSONArray videos = topic.getJSONArray("videos");
                                if (videos.length() > 0) {
                                        // Only the first video of the topic is shown.
                                        JSONObject video = videos.getJSONObject(0);
                                        View thumbnailView = inflater.inflate(com.welvibex.myschneider_electrician.R.layout.layout_home_video_thumbnail, null);
                                        ImageView youtubeImage = (ImageView) thumbnailView.findViewById(com.welvibex.myschneider_electrician.R.id.image_youtube);
                                        FrameLayout videoFrame = (FrameLayout) thumbnailView.findViewById(com.welvibex.myschneider_electrician.R.id.frame_layout);
                                        TextView videoTitleView = (TextView) thumbnailView.findViewById(com.welvibex.myschneider_electrician.R.id.tv_video_title);
                                        if (video.has("thumbnail")) {
                                                new StringBuilder()
                                                        .append("Loaded thumnail urll****https://media.example/images/videos/")
                                                        .append(video.getString("thumbnail"));
                                                // The thumbnail file name is appended to a fixed
                                                // base URL and passed through sanitizeUrl; a
                                                // placeholder shows until the image loads.
                                                Glide.with(this)
                                                        .load(RetailUtils.sanitizeUrl("https://media.example/images/videos/" + video.getString("thumbnail")))
                                                        .placeholder(com.welvibex.myschneider_electrician.R.drawable.loading_image)
                                                        .into(youtubeImage);
                                        }
                                        if (video.has("title")) {
                                                videoTitleView.setText(video.getString("title"));
                                                // The title is also stored as the view's tag.
                                                thumbnailView.setTag(video.getString("title"));
                                        }
                                        TextView pointsEarnView = (AppCompatTextView) thumbnailView.findViewById(com.welvibex.myschneider_electrician.R.id.tv_points_earn);
                                        RelativeLayout rewardPointsLayout = (RelativeLayout) thumbnailView.findViewById(com.welvibex.myschneider_electrician.R.id.rl_reward_points);
                                        if (video.has("points") && video.has("rewardScheme")) {
                                                // Points are rounded to the nearest whole number, so
                                                // 12.6 shows as 13.
                                                int points = (int) Math.round(video.getDouble("points"));
                                                String rewardScheme = video.getString("rewardScheme");
                                                // The points line shows only for positive points
                                                // with the scheme "enabled"; otherwise the reward
                                                // row is hidden. When either key is missing, the row
                                                // keeps its layout default.
                                                if (points > 0 && rewardScheme.equalsIgnoreCase("enabled")) {
                                                        pointsEarnView.setText(getString(com.welvibex.myschneider_electrician.R.string.earn_txt) + " " + points
                                                                + " " + getString(com.welvibex.myschneider_electrician.R.string.points_txt));
                                                } else {
                                                        rewardPointsLayout.setVisibility(View.GONE);
                                                }
                                        }
                                        ImageView favouriteView = (ImageView) thumbnailView.findViewById(com.welvibex.myschneider_electrician.R.id.iv_favaourite);
                                        ImageView infoIcon = (AppCompatImageView) thumbnailView.findViewById(com.welvibex.myschneider_electrician.R.id.img_info_icon);
                                        favouriteView.setVisibility(View.VISIBLE);
                                        infoIcon.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                        Activity activity = HomeScreenActivityV2.this;
                                                        RetailUtils.showRewardPointsInfoDialog(activity,
                                                                activity.getString(com.welvibex.myschneider_electrician.R.string.latest_learning_video_info));
                                                }
                                        });
                                        Integer favouriteTag;
                                        // getJSONArray throws when "favouriteBy" is missing, which
                                        // stops before the thumbnail is added; a non-empty array
                                        // shows the filled star.
                                        if (video.getJSONArray("favouriteBy").length() > 0) {
                                                favouriteView.setImageResource(com.welvibex.myschneider_electrician.R.drawable.star_5);
                                                favouriteTag = com.welvibex.myschneider_electrician.R.drawable.star_5;
                                        } else {
                                                favouriteView.setImageResource(com.welvibex.myschneider_electrician.R.drawable.star);
                                                favouriteTag = com.welvibex.myschneider_electrician.R.drawable.star;
                                        }
                                        // The drawable id is stored as the tag so the click
                                        // handler and toggleVideoFavourite can tell which icon is
                                        // shown.
                                        favouriteView.setTag(favouriteTag);
                                        favouriteView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                        try {
                                                                SEAddVideoCountModel countModel = new SEAddVideoCountModel();
                                                                countModel.setTopicId(topic.getString("_id"));
                                                                countModel.setVideoId(video.getString("_id"));
                                                                // The plain star means the video is not a favourite
                                                                // yet, so the request adds it; the filled star
                                                                // removes it.
                                                                countModel.setStatus(((Integer) favouriteView.getTag()).intValue()
                                                                        == com.welvibex.myschneider_electrician.R.drawable.star ? "add_favourite"
                                                                        : "remove_favourite");
                                                                toggleVideoFavourite(countModel, favouriteView);
                                                        } catch (Exception e) {
                                                                e.printStackTrace();
                                                        }
                                                }
                                        });
                                        RetailUtils.applyTypefaceRecursively(thumbnailView, "nunito-regular.ttf");
                                        videoFrame.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                        try {
                                                                Intent intent = new Intent(SERetailApp.getInstance(), SEYoutubePlayerActivityV1.class);
                                                                // The link, ids and reward scheme must all be
                                                                // present; a missing key throws, is printed and the
                                                                // player does not open.
                                                                intent.putExtra("VIDEOPLAYER", video.getString("link"));
                                                                intent.putExtra("VIDEO_ID", video.getString("_id"));
                                                                intent.putExtra("TOPIC_ID", topic.getString("_id"));
                                                                if (video.has("points")) {
                                                                        // The same rounding as the points line, so the
                                                                        // player gets the number shown on the card.
                                                                        intent.putExtra("totalPointsForTheVideo", (int) Math.round(video.getDouble("points")));
                                                                }
                                                                intent.putExtra("isPointsEnabled", video.getString("rewardScheme"));
                                                                startActivity(intent);
                                                        } catch (Exception e) {
                                                                e.printStackTrace();
                                                        }
                                                }
                                        });
                                        // The thumbnail is added only after all listeners are set.
                                        learningVideoLayout.addView(thumbnailView);
                                }
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        public void hideSearchListIfShown() {
                // Only acts while the search panel is visible; otherwise nothing changes.
                if (searchListLayout.getVisibility() == View.VISIBLE) {
                        searchListLayout.setVisibility(View.GONE);
                        detailsScroll.setVisibility(View.VISIBLE);
                }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // The update manager sees every result first, then request code 123 is handled as
                // a QR scan result.
                InAppUpdateManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
                if (requestCode == 123) {
                        // Only an OK result with data and extras is used, and the dialog only
                        // opens when the scan data key is present.
                        if (resultCode == Activity.RESULT_OK && data != null) {
                                Bundle extras = data.getExtras();
                                if (extras != null) {
                                        trackQrScanTap();
                                        if (extras.containsKey("BUNDLE_QR_CODE_DATA")) {
                                                showScanResultDialog(extras.getString("BUNDLE_QR_CODE_DATA"));
                                        }
                                }
                        }
                } else if (requestCode == 208 && resultCode == Activity.RESULT_OK && data != null) {
                        data.getExtras();
                }
        }

        @Override
        public void onBackPressed() {
                try {
                        // Hides the keyboard from the focused view before deciding.
                        RetailUtils.hideKeyboard(getCurrentFocus(), this);
                        // While search is open, back closes it and clears the query; only a second
                        // back leaves the screen.
                        if (searchListLayout.getVisibility() == View.VISIBLE) {
                                searchListLayout.setVisibility(View.GONE);
                                detailsScroll.setVisibility(View.VISIBLE);
                                searchView.setQuery("", false);
                                setSearchLoading(false);
                        } else {
                                super.onBackPressed();
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        @Override
        public boolean onClose() {
                // Returning false lets SearchView also run its own close handling after the
                // results are hidden.
                hideSearchResults();
                return false;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // The layout must be set before initView looks up its views.
                setContentView(com.welvibex.myschneider_electrician.R.layout.activity_home_screen_v3);
                trackHomePageVisit();
                initView();
                // The receiver listens for the notification alert action and stays registered
                // until onDestroy.
                IntentFilter filter = new IntentFilter();
                filter.addAction("ACTION_ALERT_FOR_NOTIFICATION");
                LocalBroadcastManager.getInstance(this).registerReceiver(alertReceiver, filter);

                // A session with the flag skips the background fetches and the survey check.
                if (!SessionState.isFlagSet()) {
                        startInitialLoad();
                        fetchSurvey();
                }

                // The handler is registered before checkForUpdate so update messages 144 and 145
                // reach messageHandler.
                InAppUpdateManager.getInstance(this).setHandler(messageHandler);
                InAppUpdateManager.getInstance(this).setActivity(this);
                InAppUpdateManager.getInstance(this).checkForUpdate();

                // Runs after initView so the banner pager and the banner targets have their views
                // ready.
                handleBatchCustomPayload(getIntent());

                QRScannerActivity.Companion.reset();
        }

        @Override
        public void onDestroy() {
                // The banner timer is cancelled but the field keeps the object; the event timer
                // below is also set to null.
                Timer timer = bannerTimer;
                if (timer != null) {
                        timer.cancel();
                        bannerTimer.purge();
                }

                if (eventTimer != null) {
                        eventTimer.cancel();
                        eventTimer.purge();
                        eventTimer = null;
                }

                // Matches the registration in onCreate.
                LocalBroadcastManager.getInstance(this).unregisterReceiver(alertReceiver);
                // Clears saved quotation PDFs, drops the stored certificate and resets the API
                // client when the home screen is destroyed.
                RetailUtils.clearQuotationPdfFiles();
                SERetailApp.getInstance().setCertificate(null);
                RetailApi.getInstance().reset();
                super.onDestroy();
        }

        @Override
        public void onPause() {
                // Unless skipNextPauseReset was called, pausing clears the results, the query and
                // search mode; a skipped pause only clears the flag.
                if (!skipPauseReset) {
                        LinearLayout resultLayout = searchResultLayout;
                        if (resultLayout != null) {
                                resultLayout.removeAllViews();
                        }
                        SearchView search = searchView;
                        if (search != null) {
                                search.setQuery("", false);
                                // Moves focus to the root layout so the search field loses it.
                                mainLayout.requestFocus();
                        }
                        hideSearchResults();
                } else {
                        skipPauseReset = false;
                }

                super.onPause();

                // The events section is hidden one second after pausing; the next home reload
                // shows it again through setupSpecialEvents when events exist.
                eventsLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                eventsLayout.setVisibility(View.GONE);
                        }
                }, 1000L);
        }

        @Override
        public void onPostCreate(Bundle savedInstanceState) {
                super.onPostCreate(savedInstanceState);
                int sdkInt = Build.VERSION.SDK_INT;
                // Everything below runs only on API 23 and later.
                if (sdkInt >= Build.VERSION_CODES.M) {
                        boolean needNotificationPermission = shouldRequestNotificationPermission();
                        boolean needLocationPermission = lacksLocationPermission();

                        List<String> permissions = new ArrayList<>();
                        // The notification permission is requested only on API 33 and up.
                        if (needNotificationPermission && sdkInt >= Build.VERSION_CODES.TIRAMISU)
                                permissions.add(Manifest.permission.POST_NOTIFICATIONS);

                        if (needLocationPermission) {
                                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                        }

                        // Both kinds of permission go into one request with code 99, which
                        // onRequestPermissionsResult handles.
                        if (!permissions.isEmpty()) {
                                requestPermissions(permissions.toArray(new String[permissions.size()]), 99);
                        }
                        // The notification channel and the tutorial download also run only on API
                        // 23 and later.
                        createNotificationChannel();
                        startTutorialDownload();
                }
        }

        @Override
        public boolean onQueryTextChange(String newText) {
                if (newText != null) {
                        // Three or more characters search on every keystroke; one or two do
                        // nothing; clearing the field closes the panel. For example "ab" sends
                        // nothing and "abc" sends a request.
                        if (newText.length() >= 3) {
                                beginSearch(newText);
                        } else if (newText.length() <= 0) {
                                searchListLayout.setVisibility(View.GONE);
                                detailsScroll.setVisibility(View.VISIBLE);
                                searchAdapter = null;
                        }
                }
                // Returning false leaves the default SearchView handling in place.
                return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
                // A submitted query searches at any length, even below three characters, and the
                // query is logged.
                if (query != null) {
                        AnalyticsLogger.logContentSelected("Number of times Home Screen Product Search is tapped", "Number of times Home Screen Product Search is tapped", "Number of times Home Screen Product Search is tapped");
                        beginSearch(query);
                        trackProductSearch(query);
                }
                return false;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                try {
                        // Request 99 is the combined permission request from onPostCreate; any
                        // denied permission shows one toast.
                        if (requestCode == 99) {
                                boolean allPermissionGranted = true;
                                for (int grantResult : grantResults) {
                                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                                                allPermissionGranted = false;
                                                break;
                                        }
                                }
                                if (!allPermissionGranted) {
                                        Toast.makeText(this, getString(com.welvibex.myschneider_electrician.R.string.str_permission_denied), Toast.LENGTH_LONG).show();
                                }
                                return;
                        }
                        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        @Override
        public void onRestart() {
                super.onRestart();
        }

        @Override
        public void onResume() {
                super.onResume();

                // The forum terms result arrives through onFailed with the terms request tag,
                // where status "Accepted" sets termsAccepted.
                TalveViaApi.getInstance().setListener(new PartnerCallbacks() {
                        @Override
                        public void onDataLoaded(Response<ResponseBody> response, String tag, String message) {
                        }

                        @Override
                        public void onResponse(Response<ResponseBody> response, String requestTag) {
                        }

                        @Override
                        public void onFailed(Response<ResponseBody> response, String requestTag) {
                                if (requestTag.equalsIgnoreCase("GET_TERMS_CONDITONS")) {
                                        try {
                                                // The body is read and parsed here; a read or parse
                                                // error is printed and termsAccepted keeps its
                                                // value.
                                                if (new JSONObject(response.body().string()).getString("status").equalsIgnoreCase("Accepted")) {
                                                        termsAccepted = true;
                                                } else {
                                                        termsAccepted = false;
                                                }
                                        } catch (JSONException | IOException e) {
                                                e.printStackTrace();
                                        }
                                }
                        }

                        @Override
                        public void onCancelled() {
                        }

                        @Override
                        public void onMessage(String requestTag, String message) {
                        }
                });
                // Starts the terms request whose result the listener above handles.
                TalveViaApi.getInstance().getTermsConditions();

                // Registers the handler again on each resume, so update messages reach this
                // screen.
                InAppUpdateManager.getInstance(this).setHandler(messageHandler);
                // Reloads the home payload on every resume; for a session with the flag it only
                // rebuilds the grid.
                loadHomeData();

                // The keyboard stays hidden on entry and does not resize the layout.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                // Recreates the small grid and its adapter on every resume.
                setupSmallGrid();
                if (RetailUtils.isElectricianUser()) {
                        RecyclerView.Adapter adapter = searchAdapter;
                        if (adapter != null) {
                                adapter.notifyDataSetChanged();
                        }
                } else {
                        FeatureFlags.isFeatureEnabled("feature_enable_cart_for_retailer");
                }
                // For THA without the flag the events section is hidden now, but the home response
                // may show it again if events exist.
                if (countryCode.equalsIgnoreCase("THA") && !SessionState.isFlagSet()) {
                        eventsLayout.setVisibility(View.GONE);
                }

                // Retailers fetch the profile, followed by the cart, and the recommendations on
                // each resume.
                if (!RetailUtils.isElectricianUser()) {
                        fetchUserProfile();
                        fetchAwsRecommendations();
                }
        }

        @Override
        public void onStart() {
                super.onStart();
                // Loads the profile through the dialog helper on every start when online; offline
                // only a toast is shown.
                if (RetailUtils.isNetworkAvailable(this)) {
                        DialogUtils.helper.loadProfile(this);
                } else {
                        Toast.makeText(getApplicationContext(), com.welvibex.myschneider_electrician.R.string.network_error, Toast.LENGTH_SHORT).show();
                }
        }

        @Override
        public void onStop() {
                super.onStop();
                // Cancelling and setting the field to null makes setupSpecialEvents create a new
                // timer after a restart, since a cancelled Timer cannot schedule again.
                if (eventTimer != null) {
                        eventTimer.cancel();
                        eventTimer.purge();
                        eventTimer = null;
                }
        }

        public final boolean isDateExpired(String endDate) {
                // A null end date counts as not expired.
                if (endDate == null) {
                        return false;
                }
                // English locale for parsing; the quoted Z is matched as a literal, so the time is
                // read in the device's default time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
                try {
                        Date date = format.parse(endDate);
                        // Expired means the current time is later than the parsed end; an
                        // unparseable date counts as not expired, so the survey may still open.
                        return new Date().after(date);
                } catch (ParseException e) {
                        e.printStackTrace();
                        return false;
                }
        }

        public final void setAppsFlyerEventTapped() {
                // Logs a fixed select-product event through Analytics; the products, projects and
                // guest product taps call it.
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("Select product view visited", "select product visited");
                Analytics.logEvent(this, hashMap, "Select product view visited");
        }

        public final void openShootOrderCamera() {
                // Only electricians get the camera; for other users the call does nothing.
                if (RetailUtils.isElectricianUser()) {
                        Intent intent = new Intent(this, SECameraActivity.class);
                        // The camera screen gets the shoot-order mode and the localized header
                        // title.
                        intent.putExtra("CAMERAVALUE", "SHOOTANORDER");
                        intent.putExtra("headerName", getResources().getString(com.welvibex.myschneider_electrician.R.string.shoot_order_txt));
                        startActivity(intent);
                }
        }

        public final void openSurvey(SESurveyModel survey) {
                Batch.User.trackEvent("viewed_page", "Survey Page");
                SERetailApp.getInstance().logScreenView("Survey Page");
                Intent intent = new Intent(this, SESurveyActivity.class);
                Bundle bundle = new Bundle();
                // The survey model is passed as a Serializable extra.
                bundle.putSerializable("surveydata", survey);
                intent.putExtras(bundle);
                startActivity(intent);
        }

        public void setupBanners() {
                String user;
                // The user type picks the bundled banner file names, for example
                // "retailer-banner1.png".
                if (!RetailUtils.isElectricianUser()) {
                        user = "retailer";
                } else {
                        user = "electrician";
                }

                SEHomeBannerModel bannerModel = new SEHomeBannerModel();
                // The bundled banners are marked as having no deal.
                bannerModel.setIsDealAvailable(Boolean.FALSE);

                List<String> bannerFiles = new ArrayList<>();
                bannerFiles.add(0, user + "-banner1.png");
                bannerFiles.add(1, user + "-banner2.jpg");
                bannerFiles.add(2, user + "-banner3.png");
                bannerModel.setBanners(bannerFiles);
                bannerPager.setAdapter(new DealBannerPagerAdapter(this, bannerModel));

                TimerTask updatePager = new TimerTask() {
                        @Override
                        public void run() {
                                bannerPager.post(new Runnable() {
                                        @Override
                                        public void run() {
                                                // A pinned position from a push payload keeps the
                                                // pager on that page on every tick.
                                                if (bannerPositionSet) {
                                                        bannerPager.setCurrentItem(bannerPosition);
                                                } else {
                                                        // Advances through the three bundled banners and
                                                        // wraps around: 0, 1, 2, 0.
                                                        bannerPager.setCurrentItem((bannerPager.getCurrentItem() + 1) % 3);
                                                }
                                        }
                                });
                        }
                };

                CircleIndicator indicator = (CircleIndicator) findViewById(com.welvibex.myschneider_electrician.R.id.indicator);
                bannerPager.setScrollDurationFactor(10.0);
                indicator.setViewPager(bannerPager);
                // initView creates bannerTimer before this call, so the task is scheduled to run
                // at once and then every 6000 ms.
                Timer timer = bannerTimer;
                if (timer != null) {
                        timer.schedule(updatePager, 0L, 6000L);
                }
        }

        public final void showSearchResults(SESearchResultModel searchResult, String query) {
                // Clears earlier results so only one result view is in the panel.
                searchResultLayout.removeAllViews();
                View resultView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(com.welvibex.myschneider_electrician.R.layout.search_product_list, searchResultLayout, false);
                if (resultView != null) {
                        // searchProgressBar now points at this view's spinner, which
                        // setSearchLoading shows or hides.
                        searchProgressBar = (ProgressBar) resultView.findViewById(com.welvibex.myschneider_electrician.R.id.searchLoadingProgress);
                        RecyclerView categoriesRecyclerView = (RecyclerView) resultView.findViewById(com.welvibex.myschneider_electrician.R.id.categoriesRecylerView);
                        TextView viewMoreText = (TextView) resultView.findViewById(com.welvibex.myschneider_electrician.R.id.viewmoretext);
                        // Adds an underline to the view-more link.
                        viewMoreText.setPaintFlags(viewMoreText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        viewMoreText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                        viewMoreText.setVisibility(View.GONE);
                                        // View more sets the filter to "true", blocks touches
                                        // while loading and repeats the same query.
                                        searchFilter = "true";
                                        setSearchLoading(true);
                                        searchProducts(query);
                                }
                        });
                        categoriesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                        int countOfCategories;
                        if (searchResult.getCategoriesSearchModel() != null
                                && searchResult.getCategoriesSearchModel().getCategoriesDataList() != null
                                && searchResult.getCategoriesSearchModel().getCategoriesDataList().size() > 0) {
                                SECategoriesData header = new SECategoriesData();
                                header.setCategoryName(getString(com.welvibex.myschneider_electrician.R.string.search_productCategories));
                                // A header entry is inserted at index 0 of each non-empty list, so
                                // each shown section list is one longer than the server list.
                                searchResult.getCategoriesSearchModel().getCategoriesDataList().add(0, header);
                                // The view-more counts come from the server totals, not from the
                                // list sizes.
                                countOfCategories = searchResult.getCategoriesSearchModel().getCountOfCategories();
                        } else {
                                countOfCategories = 0;
                        }
                        int countOfRanges;
                        if (searchResult.getRangeSearchModel() != null && searchResult.getRangeSearchModel().getRangeDataList() != null
                                && searchResult.getRangeSearchModel().getRangeDataList().size() > 0) {
                                SERangeData header = new SERangeData();
                                header.setShortDescription(getString(com.welvibex.myschneider_electrician.R.string.search_productRanges));
                                searchResult.getRangeSearchModel().getRangeDataList().add(0, header);
                                countOfRanges = searchResult.getRangeSearchModel().getCount();
                        } else {
                                countOfRanges = 0;
                        }
                        int countOfSubRanges;
                        if (searchResult.getSubRangeSearchModel() != null && searchResult.getSubRangeSearchModel().getDataList() != null
                                && searchResult.getSubRangeSearchModel().getDataList().size() > 0) {
                                SESubRangeData header = new SESubRangeData();
                                header.setName(getString(com.welvibex.myschneider_electrician.R.string.search_productsubranges));
                                searchResult.getSubRangeSearchModel().getDataList().add(0, header);
                                countOfSubRanges = searchResult.getSubRangeSearchModel().getCount();
                        } else {
                                countOfSubRanges = 0;
                        }
                        int countOfProducts;
                        if (searchResult.getProductSearchModel() != null && searchResult.getProductSearchModel().getProductsDataList() != null
                                && searchResult.getProductSearchModel().getProductsDataList().size() > 0) {
                                SEProductsData header = new SEProductsData();
                                header.setShortDescription(getString(com.welvibex.myschneider_electrician.R.string.search_products));
                                searchResult.getProductSearchModel().getProductsDataList().add(0, header);
                                countOfProducts = searchResult.getProductSearchModel().getCountOfProducts();
                        } else {
                                countOfProducts = 0;
                        }
                        viewMoreText.setVisibility(View.GONE);
                        // View more appears when categories, ranges or sub-ranges exceed 4 or
                        // products exceed 6; for example 7 products show it.
                        if (countOfCategories > 4 || countOfRanges > 4 || countOfSubRanges > 4 || countOfProducts > 6) {
                                viewMoreText.setVisibility(View.VISIBLE);
                        }
                        // After a filtered search the link stays hidden and the filter goes back
                        // to empty for the next search.
                        if (!searchFilter.isEmpty() && searchFilter.equalsIgnoreCase("true")) {
                                viewMoreText.setVisibility(View.GONE);
                                searchFilter = "";
                        }
                        // The adapter receives all four lists, including the inserted headers,
                        // plus the query.
                        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new SearchResultsAdapter(searchResult.getCategoriesSearchModel().getCategoriesDataList(),
                                searchResult.getRangeSearchModel().getRangeDataList(), searchResult.getSubRangeSearchModel().getDataList(),
                                searchResult.getProductSearchModel().getProductsDataList(), this, query);
                        categoriesRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                }
                // Adds the result view to the panel and redraws it.
                searchResultLayout.addView(resultView);
                searchResultLayout.invalidate();
        }

        public void openInvoiceHistory() {
                // A session with the flag gets the guest toast and no screen.
                if (SessionState.isFlagSet()) {
                        AnalyticsLogger.logContentSelected("Number of times Guest Home Screen Invoice is tapped", "Number of times Guest Home Screen Invoice is tapped", "Number of times Guest Home Screen Invoice is tapped");
                        Toast.makeText(this, getResources().getString(com.welvibex.myschneider_electrician.R.string.guest_user_msg_str), Toast.LENGTH_LONG).show();
                        return;
                }
                // Until the invoice tutorial has been seen, the tutorial opens instead; for THA,
                // SAU and PHL it is also told the QR flag.
                if (PrefsHelper.getBoolean(this, "uploadInvoiceSeen")) {
                        // Outside THA, SAU and PHL the standard invoice history opens; inside them
                        // electricians get the Thailand screen and retailers the standard one.
                        if (!countryCode.equalsIgnoreCase("THA") && !countryCode.equalsIgnoreCase("SAU") && !countryCode.equalsIgnoreCase("PHL")) {
                                startActivity(new Intent(this, SEInvoiceHistoryActivity.class));
                        } else if (RetailUtils.isElectricianUser()) {
                                startActivity(new Intent(this, SETHAInvoiceHistoryActivity.class));
                        } else {
                                startActivity(new Intent(this, SEInvoiceHistoryActivity.class));
                        }
                } else {
                        if (countryCode.equalsIgnoreCase("THA") || countryCode.equalsIgnoreCase("SAU") || countryCode.equalsIgnoreCase("PHL"))
                                isQRFromSauTh = true;
                        openTutorial(getString(com.welvibex.myschneider_electrician.R.string.help_upload_invoice));
                }

                // Tracking runs after both the tutorial and the screen branches.
                Batch.User.trackEvent("viewed_page", "Invoice History Page");
                SERetailApp.getInstance().logScreenView("Invoice History Page");
                AnalyticsLogger.logContentSelected("Number of times Home Screen Invoice is tapped", "Number of times Home Screen Invoice is tapped", "Number of times Home Screen Invoice is tapped");
        }

        public final void openCartScreen() {
                // A session with the flag gets nothing here, with no toast.
                if (!SessionState.isFlagSet()) {
                        hideSearchListIfShown();
                        // Reads the local product table through a new helper instance, not the
                        // shared one.
                        List<DBProduct> products = new RetailDatabaseHelper().getAllProducts();
                        Intent targetIntent;
                        // With this flag set, CartActivity2 opens even for an empty cart;
                        // otherwise an empty cart only shows a toast.
                        if (RetailUtils.isDisabledFlag()) {
                                targetIntent = new Intent(this, CartActivity2.class);
                        } else {
                                if (products.size() <= 0) {
                                        Toast.makeText(this, getString(com.welvibex.myschneider_electrician.R.string.empty_cart_msg), Toast.LENGTH_SHORT).show();
                                        return;
                                }
                                targetIntent = new Intent(this, SECartActivity.class);
                        }
                        startActivity(targetIntent);
                }
        }

        public void openPrograms() {
                // A session with the flag gets the guest toast and is not tracked further.
                if (SessionState.isFlagSet()) {
                        AnalyticsLogger.logContentSelected("Number of times Guest Home Screen Program is tapped", "Number of times Guest Home Screen Program is tapped", "Number of times Guest Home Screen Program is tapped");
                        Toast.makeText(this, getResources().getString(com.welvibex.myschneider_electrician.R.string.guest_user_msg_str), Toast.LENGTH_LONG).show();
                        return;
                }
                trackProgramTap();
                Batch.User.trackEvent("viewed_page", "Programs Page");
                SERetailApp.getInstance().logScreenView("Programs Page");
                // MYS shows the program selection dialog; every other country opens the programs
                // screen.
                if (countryCode.equalsIgnoreCase("MYS")) {
                        showProgramSelection();
                } else {
                        Intent myintent = new Intent(this, SEProgramsActivity.class);
                        // The programs screen is started with CLEAR_TOP and NEW_TASK.
                        myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(myintent);
                }
        }

        /**
         * Queues the first-launch requests; the methods only enqueue calls, so this background
         * step finishes quickly and each result arrives in its own callback.
         */
        public class InitialLoadTask extends AsyncTask<Void, Void, Void> {

                @Override
                public Void doInBackground(Void... voids) {
                        try {
                                // The profile, interests and notification settings are fetched for
                                // both user types.
                                fetchUserProfile();
                                fetchUserInterests();
                                fetchNotificationSettings();

                                // Electricians use the electrician voucher lookup, retailers the
                                // retailer one.
                                if (RetailUtils.isElectricianUser()) {
                                        triggerFetchRedeemVouchers();
                                } else {
                                        fetchRedeemVoucherForRetailer();
                                }

                                if (!RetailUtils.isElectricianUser()) {
                                        // Retailers also report orders awaiting pickup and
                                        // awaiting quotations.
                                        fetchOrdersAwaitingPickup();
                                        fetchAwaitingQuotations();
                                }

                                if (RetailUtils.isElectricianUser()) {
                                        // Electricians also report the total orders count.
                                        fetchTotalOrders();
                                }
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                        return null;
                }
        }

        /**
         * Static, so the pending task holds only the profile and no reference to the activity.
         */
        public static class SaveProfileTask extends AsyncTask<Void, Void, Void> {
                public ProfileData profile = null;

                public SaveProfileTask(ProfileData retProfile) {
                        profile = retProfile;
                }

                @Override
                public Void doInBackground(Void... voids) {
                        // Saves the profile through the shared database helper on the background
                        // thread.
                        RetailDatabaseHelper.getInstance().saveProfile(profile);
                        return null;
                }
        }
}
