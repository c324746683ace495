package app.common;

import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfileData;
import com.welvibex.retailexperienceapp.models.ItemListAnalytic;

import java.util.ArrayList;
import java.util.List;

import ra.f_2;
import app.database.RetailDatabaseHelper;

/**
 * Firebase wrapper with a lazily created, process-wide instance. Events are dropped silently
 * whenever getAnalytics returns null.
 */
@SuppressWarnings("deprecation")
public class AnalyticsLogger {

    public static FirebaseAnalytics analytics;
    public static String userId;

    public static void logProductEvent(String EventName, String productID, String productPrice, String productCategory, String productRange, String productSubRange) {
        String countryCode = CountryCodeProvider.getCountryCode();
        // Assumes a stored user profile exists. A null profile makes this throw before anything is
        // logged.
        ProfileData profileData = RetailDatabaseHelper.getInstance().getUserProfile();
        String city = "";
        if (profileData.getAddress() != null && profileData.getAddress().getCity() != null) {
            city = profileData.getAddress().getCity().toString();
        }
        Log.println(Log.DEBUG, "LogEventAWS", "Event -> " + EventName + "\n" + "ProductID -> " + productID + "\n" + "Category -> " + productCategory + "\n" + "Range -> " + productRange+"\n" + "SubRange -> " + productSubRange+"\n" + "Country -> " + countryCode + "\n" + "City -> " + city + "\n" + "Price -> " + productPrice);
        FirebaseAnalytics firebaseAnalytics = getAnalytics();
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            if (productID != null) {
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, productID);
            }
            if (productCategory != null) {
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, productCategory);
            }
            if (productRange != null) {
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, productRange);//Range
            }
            if (productSubRange != null) {
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY3, productSubRange);
            }
            if (productPrice != null) {
                bundle.putString(FirebaseAnalytics.Param.PRICE, productPrice);
            }
            if (countryCode != null) {
                bundle.putString("origin", countryCode);
            }
            // city is never null by this point, so location is always sent, as "" when no city is
            // known.
            if (city != null) {
                bundle.putString("location", city);
            }
            firebaseAnalytics.logEvent(EventName, bundle);
        }
    }

    public static void logItemListEvent(String EventName, List<ItemListAnalytic> itemList) {
        String countryCode = CountryCodeProvider.getCountryCode();
        ProfileData profileData = RetailDatabaseHelper.getInstance().getUserProfile();
        String city = "";
        if (profileData.getAddress() != null && profileData.getAddress().getCity() != null) {
            city = profileData.getAddress().getCity().toString();
        }
        Log.println(Log.DEBUG, "LogEventAWS", "Event -> " + EventName + "\n" + "Country -> " + countryCode + "\n" + "City -> " + city + "\n");
        Log.println(Log.DEBUG, "LogEventAWS", "EventName -> " + EventName + "\n" + "ItemList -> " + new f_2().q(itemList));
        FirebaseAnalytics firebaseAnalytics = getAnalytics();
        if (firebaseAnalytics != null) {
            // An empty item list sends no event, though the debug lines above have already been
            // logged.
            if (itemList.isEmpty()) {
                return;
            }
            ArrayList<Bundle> itemsInfo = new ArrayList<>();
            for (ItemListAnalytic listAnalytic : itemList) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, listAnalytic.getProductId());
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, listAnalytic.getRangeId());
                // getCategoryId must not be null. An empty category is just left out of the
                // bundle.
                if (!listAnalytic.getCategoryId().isEmpty()) {
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, listAnalytic.getCategoryId());
                }
                bundle.putDouble(FirebaseAnalytics.Param.PRICE, listAnalytic.getPrice());
                bundle.putInt(FirebaseAnalytics.Param.QUANTITY, listAnalytic.getQuantity());
                itemsInfo.add(bundle);
            }

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, itemsInfo);
            if (countryCode != null) {
                bundle.putString("origin", countryCode);
            }
            if (city != null) {
                bundle.putString("location", city);
            }
            firebaseAnalytics.logEvent(EventName, bundle);
        }
    }

    public static void logEmptyEvent(String eventName, String productID, String productCategory) {
        // Intentionally does nothing.
    }

    public static void setUserId(String id) {
        Log.println(Log.DEBUG, "LogEventAWS", "UserID -> " + id);
        FirebaseAnalytics analytics = getAnalytics();
        if (analytics != null) {
            analytics.setUserId(id);
        }
    }

    /**
     * Synchronized so that concurrent first calls create and configure the instance only once.
     * userId is refreshed each time the instance is rebuilt.
     */
    public static synchronized FirebaseAnalytics getAnalytics() {
        if (analytics != null) {
            return analytics;
        } else {
            userId = RetailDatabaseHelper.getInstance().getUserId();
            analytics = FirebaseAnalytics.getInstance(SERetailApp.getAppContext());
            if (null != analytics) {
                analytics.setUserProperty("Country", SERetailApp.getAppContext().getString(R.string.country_name));
                analytics.setUserProperty("Environment", "Release");
            }
            return analytics;
        }
    }

    /**
     * The next getAnalytics call builds a fresh instance and re-reads the user id.
     */
    public static void resetAnalytics() {
        analytics = null;
    }

    public static void logContentSelected(String itemID, String itemName, String contentType) {
        FirebaseAnalytics analytics = getAnalytics();
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemID);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            // When no user id is stored, the device ANDROID_ID is used for the "by" suffix, and it
            // stays cached until reset.
            if (userId == null) {
                userId = Settings.Secure.getString(SERetailApp.getAppContext()
                        .getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            // Each call logs two SELECT_CONTENT events. The second one has the user id added to
            // its content type.
            Bundle bundle1 = new Bundle();
            bundle1.putString(FirebaseAnalytics.Param.ITEM_ID, itemID);
            bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
            bundle1.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType + " by " + userId);
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle1);
        }
    }
}
