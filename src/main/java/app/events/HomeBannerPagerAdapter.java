/*
 * Builds at most three pages of the home banner carousel from a model whose banners carry a type,
 * a file and data specific to that type. When a deal is flagged, page zero shows the deal banner
 * image from its URL, and a tap logs analytics and then opens the scratch screen if the network is
 * up. Every other page loads its file from a fixed banner URL, and a tap goes to onBannerClicked.
 * That method logs the view, then switches on the banner type to open a screen, show a toast or
 * call into the home activity, each branch with its own guest, network, country or location
 * checks.
 */
package app.events;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.batch.android.Batch;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.components.camera.SECameraActivity;
import com.welvibex.retailexperienceapp.components.chat.SEChatImageFullScreenActivity;
import com.welvibex.retailexperienceapp.components.documents.SEDocumentsActivity;
import com.welvibex.retailexperienceapp.components.rewards.SERedeemListActivity;
import com.welvibex.retailexperienceapp.components.rewards.SERewardsActivity;
import com.welvibex.retailexperienceapp.components.rewards.scratchcard.SEScratchViewActivity;
import com.welvibex.retailexperienceapp.components.rewards.thailand.SETHARewardsActivity;
import com.welvibex.retailexperienceapp.components.usermanagement.SELoginActivity;
import com.welvibex.retailexperienceapp.velrovia.SEEQuoteActivity;
import com.welvibex.retailexperienceapp.inventory.ActivityInventoryCategory;
import com.welvibex.retailexperienceapp.models.SEHomeScreenBannersV2;
import com.welvibex.retailexperienceapp.partner.SEPartnerActivity;
import com.welvibex.retailexperienceapp.products.SEProductDetailsActivity;
import com.welvibex.retailexperienceapp.products.SERangeDetailActivity;
import com.welvibex.retailexperienceapp.products.model.ProductHierarchyModel;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.search.model.SEProductsData;
import com.welvibex.retailexperienceapp.sites.SEPromotionImageActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;
import com.welvibex.retailexperienceapp.videos.youtubeplayer.presentation.activity.SEYoutubePlayerActivityV1;

import app.common.Analytics;
import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.common.SessionState;
import app.common.LocationServicesChecker;
import app.favorite.LocationService;
import app.imageloader.NetworkImageLoader;

import androidx.viewpager.widget.PagerAdapter;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

import com.squareup.picasso.Callback;

public class HomeBannerPagerAdapter extends PagerAdapter {

    public Activity activity;
    public SEHomeScreenBannersV2 homeBanners;
    public LayoutInflater layoutInflater;

    /**
     * Replaced by openProductDetails on each product banner tap with a new model holding the id of
     * the product being opened.
     */
    public ProductHierarchyModel selectedProductHierarchy;

    /**
     * The inflater is created once from the activity and reused for every page.
     */
    public HomeBannerPagerAdapter(Activity activity, SEHomeScreenBannersV2 homeBanners) {
        this.activity = activity;
        this.homeBanners = homeBanners;
        this.layoutInflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        // At most three pages, and never more than the banner list holds, since instantiateItem
        // indexes it by position.
        if (homeBanners.getBanners() == null) {
            return 0;
        }
        // With two banners this gives 2 pages, and with five it gives 3.
        return Math.min(3, homeBanners.getBanners().size());
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        if (homeBanners.getBanners() == null) {
            return null;
        }

        // The position indexes the banner list directly. A null entry produces no page and adds
        // nothing to the container.
        final SEHomeScreenBannersV2.Banner banner = homeBanners.getBanners().get(position);

        if (banner == null) {
            return null;
        }

        // attachToRoot is false because the view is added explicitly before returning. Giving it a
        // parent here would make that addView throw.
        View imageLayout = this.layoutInflater.inflate(R.layout.layout_image_banner, container, false);

        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

        if (position == 0) {
            if (homeBanners.getIsDealAvailable() == true) {

                // The image stays hidden until Picasso reports back. Both success and error show
                // it again, so on error the bundled deal image set as the error drawable becomes
                // visible. The placeholder is never seen while the view is hidden.
                imageView.setVisibility(View.GONE);
                NetworkImageLoader.getInstance(activity)
                        .load(homeBanners.getDealBanner())
                        .error(R.drawable.banner_deal_of_the_day)
                        .placeholder(R.drawable.banner_deal_of_the_day)
                        .into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                imageView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                imageView.setVisibility(View.VISIBLE);
                            }
                        });

                // On the deal page the listener sits on the whole layout, while other pages put
                // theirs on the image view.
                imageLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The click work is posted to the main looper, so it runs on the UI thread
                        // after the current click dispatch returns.
                        Handler uiHandler = new Handler(Looper.getMainLooper());

                        uiHandler.post(new Runnable() {

                            @Override
                            public void run() {

                                // Both events are logged before the network check, so a tap made
                                // offline is still counted.
                                trackDealOfDayTap();
                                trackDealOfDayVisit();
                                if (RetailUtils.isNetworkAvailable(activity)) {
                                    Intent intent = new Intent(activity, SEScratchViewActivity.class);
                                    activity.startActivity(intent);
                                } else {
                                    Toast.makeText(activity, activity.getString(R.string.no_network_msg), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }

                });

            } else {

                // Only spaces are encoded, each becoming %20; other characters are passed
                // unchanged. For example, a file "summer sale.png" is loaded from the base URL
                // followed by "summer%20sale.png".
                String bannerURL = "https://banners.example/images/banners/" + banner.getFile();
                NetworkImageLoader.getInstance(activity)
                        .load(bannerURL.replaceAll(" ", "%20"))
                        .error(R.drawable.ic_banner_placeholder)
                        .placeholder(R.drawable.ic_banner_placeholder)
                        .into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                            }

                        });

                // Each tap passes the banner captured for this page, so the action matches the
                // image that was tapped.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBannerClicked(banner);
                    }
                });
            }

        } else {

            // Same loading and click handling as page zero when no deal is flagged.
            String bannerURL = "https://banners.example/images/banners/" + banner.getFile();
            NetworkImageLoader.getInstance(activity)
                    .load(bannerURL.replaceAll(" ", "%20"))
                    .error(R.drawable.ic_banner_placeholder)
                    .placeholder(R.drawable.ic_banner_placeholder)
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                        }

                    });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBannerClicked(banner);
                }
            });
        }

        // The view is added at index 0 and returned as the page key that isViewFromObject compares
        // against, and destroyItem removes it again.
        container.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    /**
     * Every tap first records a viewed_page user event and a screen view named after the banner
     * type, even when the matching case does nothing.
     */
    public void onBannerClicked(SEHomeScreenBannersV2.Banner banner) {

        Batch.User.trackEvent("viewed_page", banner.getBannerType());
        SERetailApp.getInstance().logScreenView(banner.getBannerType());

        // Types not listed fall through to default, so nothing happens beyond the logging above.
        switch (banner.getBannerType()) {
            case "product": {

                SEProductsData seProductData = new SEProductsData();
                // A product banner without product data does nothing. Only the commercial
                // reference is copied into the data passed to openProductDetails.
                if (banner.getProduct() != null) {
                    seProductData.setCommercialReference(banner.getProduct().getCommercialReference());
                    openProductDetails(seProductData);
                    trackProductsBannerTap(banner.getProduct().getShortDescription());
                }
            }
            break;

            case "range": {
                Intent intent = new Intent(activity, SERangeDetailActivity.class);
                // The range extras come straight from the banner, so a range banner must carry
                // range data.
                intent.putExtra("rangeId", banner.getRange().getRangeId());
                intent.putExtra("rangeName", banner.getRange().getMrangeName());
                trackRangeBannerTap(banner.getRange().getMrangeName());
                activity.startActivity(intent);
            }
            break;

            case "video": {
                // The intent is built with the application context but started from the activity.
                // The video value is passed unchanged under VIDEOPLAYER and also logged.
                Intent playYoutubeVideoIntent = new Intent(SERetailApp.getInstance(), SEYoutubePlayerActivityV1.class);
                playYoutubeVideoIntent.putExtra("VIDEOPLAYER", banner.getVideo());
                activity.startActivity(playYoutubeVideoIntent);
                trackVideoBannerTap(banner.getVideo());
            }
            break;

            case "partner_locator": {
                // The checks run in order: network, then guest session, then location permission,
                // then location services. A failed check shows its own toast, except when location
                // services are off, which does nothing.
                if (RetailUtils.isNetworkAvailable(activity)) {
                    boolean locationActiveStatus = RetailUtils.isLocationEnabledWithPermission(SERetailApp.getInstance());

                    if (SessionState.isFlagSet()) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.guest_user_msg_str), Toast.LENGTH_LONG).show();
                    } else if (!locationActiveStatus) {
                        Toast.makeText(activity, R.string.location_enable, Toast.LENGTH_SHORT).show();
                    } else if (LocationServicesChecker.isLocationEnabled(activity)) {
                        LocationService locationService = new LocationService(SERetailApp.getInstance());

                        double latitude = locationService.getLatitude();
                        double longitude = locationService.getLongitude();

                        // A latitude of exactly 0 is taken to mean no position yet, so the user is
                        // asked to wait instead of getting the partner screen.
                        if (latitude != 0) {
                            Intent i = new Intent(activity, SEPartnerActivity.class);
                            activity.startActivity(i);
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.location_enabled_wait_str), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }
            break;

            case "program":
                // Only a user who is not an electrician, whose country code is IDN and whose host
                // is the home activity can open programs. Any other combination does nothing, and
                // only a missing network shows a toast.
                if (!RetailUtils.isElectricianUser()) {
                    String CurrentCountryCode = CountryCodeProvider.getCountryCode();
                    if (CurrentCountryCode.equalsIgnoreCase("IDN")) {
                        if (activity instanceof HomeScreenActivityV2) {
                            if (RetailUtils.isNetworkAvailable(activity)) {
                                ((HomeScreenActivityV2) activity).openPrograms();
                            } else {
                                Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;

            case "upload_invoice":
                // Opening the invoice history depends on the home activity, so from any other
                // activity the tap does nothing.
                if (activity instanceof HomeScreenActivityV2) {
                    ((HomeScreenActivityV2) activity).openInvoiceHistory();
                }
                break;

            case "documents":
                activity.startActivity(new Intent(activity, SEDocumentsActivity.class));
                break;

            case "coupon_vouchers":
                String currentCountryCode = CountryCodeProvider.getCountryCode();
                // Country code MYS opens the rewards screen and every other country opens the
                // redeem list. Unlike rewards, there is no guest check here.
                if (currentCountryCode.equalsIgnoreCase("MYS")) {
                    Intent it = new Intent(activity, SERewardsActivity.class);
                    activity.startActivity(it);
                } else {
                    activity.startActivity(new Intent(activity, SERedeemListActivity.class));
                }
                break;

            case "rewards":
                if (SessionState.isFlagSet()) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.guest_user_msg_str), Toast.LENGTH_LONG).show();
                } else {
                    // currentCountryCode was declared in the coupon_vouchers case. All cases of a
                    // switch share one scope, so here it is only assigned again.
                    currentCountryCode = CountryCodeProvider.getCountryCode();
                    if (currentCountryCode.equalsIgnoreCase("THA")) {
                        activity.startActivity(new Intent(activity, SETHARewardsActivity.class));
                    } else {
                        Intent it = new Intent(activity, SERewardsActivity.class);
                        activity.startActivity(it);
                    }
                }
                break;

            case "promotions" :
                Intent assetPromoIntent = new Intent(activity, SEPromotionImageActivity.class);
                // The promotion image is passed under the full-screen chat activity's image key. A
                // null weblink is logged as an empty string.
                assetPromoIntent.putExtra(SEChatImageFullScreenActivity.ksmsBUNDLE_IMAGE_LINK, banner.getPromoFile());
                assetPromoIntent.putExtra("weblink", banner.getWeblink());
                activity.startActivity(assetPromoIntent);
                trackPromotionBannerTap(banner.getWeblink() != null ? banner.getWeblink() : "");

                break;

            case "inventory": {
                // The inventory visit is logged before the guest check. Guests see a toast and are
                // sent to the login screen.
                trackInventoryVisit();
                if (SessionState.isFlagSet()) {
                    Toast.makeText(activity, R.string.guest_user_inventory_view_error, Toast.LENGTH_SHORT).show();
                    activity.startActivity(new Intent(activity, SELoginActivity.class));
                } else if (RetailUtils.isNetworkAvailable(activity)) {
                    Intent in;
                    in = new Intent(activity, ActivityInventoryCategory.class);
                    activity.startActivity(in);
                } else {
                    Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }
            break;

            case "easy_quotes": {
                if (RetailUtils.isNetworkAvailable(activity)) {
                    Intent intent = new Intent(activity, SEEQuoteActivity.class);
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
                // Both easy quote events are logged after the network check, whether or not the
                // screen opened.
                trackEasyQuoteTap();
                trackEasyQuoteVisit();
            }
            break;

            case "weblink": {
                // Uri.parse throws on a null weblink. A link that no app handles does nothing.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getWeblink()));
                try {
                    activity.startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    // No installed app can open this link.
                }
                // The tap is logged even when no app could open the link.
                trackWeblinkBannerTap(banner.getWeblink());
            }
            break;

            case "shoot_quick_order":
                if (RetailUtils.isNetworkAvailable(activity)) {
                    // openShootAnOrder only acts for electrician users, so others pass the network
                    // check and then nothing happens.
                    openShootAnOrder();
                } else {
                    Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Each banner tracker logs a content-selected event and a matching "_by" event, with the name
     * appended to the description. For example, pName "Breaker" gives "Number of times Banner
     * Products is tapped Breaker".
     */
    public final void trackProductsBannerTap(String pName) {

        AnalyticsLogger.logContentSelected("banner_products_clicked", "Number of times Banner Products is tapped", "Number of times Banner Products is tapped " + pName);
        AnalyticsLogger.logEmptyEvent("banner_products_clicked_by", "Number of times Banner Products is tapped", "Number of times Banner Products is tapped " + pName);
    }

    public final void trackPromotionBannerTap(String pName) {

        AnalyticsLogger.logContentSelected("banner_promotion_clicked", "Number of times Banner Promotions is tapped", "Number of times Banner Promotions is tapped " + pName);
        AnalyticsLogger.logEmptyEvent("banner_promotion_clicked_by", "Number of times Banner Promotions is tapped", "Number of times Banner Promotions is tapped " + pName);
    }

    public final void trackRangeBannerTap(String rName) {

        AnalyticsLogger.logContentSelected("banner_range_clicked", "Number of times Banner Range is tapped", "Number of times Banner Range is tapped " + rName);
        AnalyticsLogger.logEmptyEvent("banner_range_clicked_by", "Number of times Banner Range is tapped", "Number of times Banner Range is tapped " + rName);
    }

    public final void trackVideoBannerTap(String vName) {
        AnalyticsLogger.logContentSelected("banner_video_clicked", "Number of times Banner video is tapped", "Number of times Banner video is tapped " + vName);
        AnalyticsLogger.logEmptyEvent("banner_video_clicked_by", "Number of times Banner video is tapped", "Number of times Banner video is tapped " + vName);
    }

    public final void trackWeblinkBannerTap(String link) {
        AnalyticsLogger.logContentSelected("banner_weblink_clicked", "Number of times Banner web link is tapped", "Number of times Banner web link is tapped " + link);
        AnalyticsLogger.logEmptyEvent("banner_weblink_clicked_by", "Number of times Banner web link is tapped", "Number of times Banner web link is tapped " + link);
    }

    public final void trackDealOfDayTap() {
        AnalyticsLogger.logContentSelected("Number of times Home Screen Deal of the Day is tapped", "Number of times Home Screen Deal of the Day is tapped", "Number of times Home Screen Deal of the Day is tapped");
        AnalyticsLogger.logEmptyEvent("deal_of_theday_tapped_by", "Number of times Home Screen Deal of the Day is tapped", "Number of times Home Screen Deal of the Day is tapped");
    }

    public final void trackDealOfDayVisit() {
        // The visit is logged only while the activity exists and is not finishing.
        if(null!=activity && !activity.isFinishing()){
            Map<String, Object> registerEvents = new HashMap<>();
            registerEvents.put("Deal of the day page visited", "deal of the day visited");
            Analytics.logEvent(activity, registerEvents, "Deal of the day page visited");
        }
    }

    public final void trackInventoryVisit() {
        AnalyticsLogger.logContentSelected("app_myinventory_visited","Number of times My Inventory is tapped","Number of times My Inventory is tapped");
        AnalyticsLogger.logEmptyEvent("app_myinventory_visited_by","Number of times My Inventory is tapped","Number of times My Inventory is tapped");
    }

    /**
     * Unlike trackDealOfDayVisit, this does not check whether the activity is finishing.
     */
    public final void trackEasyQuoteVisit(){
        Map<String, Object> registerEvents = new HashMap<>();
        registerEvents.put("Create an easy quote page visited", "easy quote page visited");
        Analytics.logEvent(activity, registerEvents, "Create an easy quote page visited");
    }

    public final void trackEasyQuoteTap() {
        AnalyticsLogger.logContentSelected("guidedQuote_tapped", "Number of times Home Screen Easy Quote is tapped", "Number of times Home Screen Easy Quote is tapped");
        AnalyticsLogger.logEmptyEvent("guidedQuote_tapped_by", "Number of times Home Screen Easy Quote is tapped", "Number of times Home Screen Easy Quote is tapped");
    }

    /**
     * The product data is passed to the details screen as one JSON string under
     * bundle_for_product_object, not as separate extras.
     */
    public final void openProductDetails(SEProductsData seProductDetailsData) {
        selectedProductHierarchy = new ProductHierarchyModel();
        selectedProductHierarchy.setProductId(seProductDetailsData.get_id());

        Gson gson = new Gson();
        Intent i = new Intent(activity, SEProductDetailsActivity.class);
        i.putExtra("bundle_for_product_object", gson.toJson(seProductDetailsData));
        activity.startActivity(i);
    }

    public final void openShootAnOrder() {

        // Only electrician users get the camera screen, opened in shoot-an-order mode with its
        // localized title. For everyone else the call does nothing.
        if(RetailUtils.isElectricianUser()) {
            Intent openCameraIntent = new Intent(activity, SECameraActivity.class);
            openCameraIntent.putExtra("CAMERAVALUE", "SHOOTANORDER");
            openCameraIntent.putExtra("headerName", activity.getResources().getString(R.string.shoot_an_order_screen_title));
            activity.startActivity(openCameraIntent);
        }
    }

}
