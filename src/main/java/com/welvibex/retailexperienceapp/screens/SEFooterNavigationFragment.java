/*
 * Shows a bottom navigation bar shared by several screens, switches between the home, help,
 * profile and inbox screens when a tab is picked, and keeps an unread-notification badge on one
 * menu item. When the view is created, the bar is wired to navigateToTab, a badge view is inflated
 * into a menu item, and a local broadcast receiver is registered; onDestroy unregisters that same
 * receiver. Each onResume checks the tab that matches the hosting activity and asks the server for
 * the current count, and the reply updates the badge text. The navigationView and
 * notificationCountView fields are set during view creation and read by the later steps, so those
 * steps need the view to exist first.
 */
package com.welvibex.retailexperienceapp.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.batch.android.Batch;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.components.chat.SEMessagesActivity;
import com.welvibex.retailexperienceapp.components.documents.SEDocumentsActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.SEInvoiceHistoryActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.SEProfileActivity;
import com.welvibex.retailexperienceapp.components.pushnotifications.SENotificationActivity;
import com.welvibex.retailexperienceapp.components.quotations.SEQuotationsActivity;
import com.welvibex.retailexperienceapp.components.usermanagement.SELoginActivity;
import com.welvibex.retailexperienceapp.inventory.ActivityInventoryCategory;
import com.welvibex.retailexperienceapp.products.SECategoryActivity;
import com.welvibex.retailexperienceapp.sites.SiteListActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.common.SessionState;
import app.common.PrefsHelper;
import app.common.SecureStringHelper;

import org.json.JSONObject;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.database.RetailDatabaseHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SEFooterNavigationFragment extends Fragment {

    public BottomNavigationView navigationView;
    /**
     * Id of the last tab picked or reselected. Both listeners write it just before calling
     * navigateToTab, and nothing else in this class reads it.
     */
    public int selectedItemId;
    public String logTag = SEFooterNavigationFragment.class.getSimpleName();
    /**
     * Count label inside the inflated badge. It stays null if addNotificationBadge fails, and then
     * the count reply handler throws and its catch swallows the error.
     */
    public AppCompatTextView notificationCountView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.layout_footer_navigation, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the tab highlight and badge are refreshed
        // when the user comes back to an activity that already hosts this fragment.
        syncSelectedMenuItem();
        fetchNotificationCount();
    }

    @Override
    public void onDestroy() {
        // Unregisters the same receiver instance that onViewCreated registered. requireNonNull
        // throws if the fragment is no longer attached to an activity.
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).unregisterReceiver(notificationReceiver);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: setupBottomNavigation assigns navigationView, and addNotificationBadge
        // then reads it to find the item to badge.
        setupBottomNavigation(view);
        RetailUtils.attachHideKeyboardListener(view, getActivity());
        addNotificationBadge();
        // Any local broadcast with this action triggers a count refresh through
        // notificationReceiver. It is registered with LocalBroadcastManager, so only senders in
        // this process reach it.
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).registerReceiver(notificationReceiver, new IntentFilter("ACTION_ALERT_FOR_NOTIFICATION"));
    }

    public final void setupBottomNavigation(@NonNull View view) {
        navigationView = view.findViewById(R.id.navigation_footer);
        // The returned navigateToTab result tells the Material bar whether to show the tapped item
        // as selected: true highlights it, false keeps the previous highlight.
        navigationView.setOnNavigationItemSelectedListener(item -> {
            selectedItemId = item.getItemId();
            return navigateToTab(selectedItemId);
        });
        // Tapping the current tab again still runs navigateToTab, so the same checks and screen
        // changes apply as for a first tap; the reselect listener returns nothing, so the boolean
        // is dropped.
        navigationView.setOnNavigationItemReselectedListener(item -> {
            selectedItemId = item.getItemId();
            navigateToTab(selectedItemId);
        });
    }

    public final void addNotificationBadge() {
        try {
            // Reaches into the bar's own child views. Child 0 must be the menu view, and its child
            // 1 the item view of the second menu entry. A different structure makes a cast or null
            // access throw, which the catch only logs, and no badge appears.
            ViewGroup menuView = (BottomNavigationMenuView) navigationView.getChildAt(0);
            FrameLayout itemView = (BottomNavigationItemView) menuView.getChildAt(1);
            // The menu view is passed as parent only for layout parameters and the badge is not
            // attached to it; addView below places the badge inside the item's FrameLayout, on top
            // of that tab.
            View badge = LayoutInflater.from(getActivity()).inflate(R.layout.notification_badge_view, menuView, false);
            notificationCountView = badge.findViewById(R.id.tv_notification_count);
            itemView.addView(badge);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void syncSelectedMenuItem() {
        // Maps the hosting activity to a tab by its class. All of the listed screens count as
        // home, and only the help, profile and inbox screens below get their own item.
        if (getActivity() instanceof HomeScreenActivityV2 || getActivity() instanceof SECategoryActivity || getActivity() instanceof SEInvoiceHistoryActivity ||
                getActivity() instanceof SEQuotationsActivity || getActivity() instanceof SiteListActivity || getActivity() instanceof SEDocumentsActivity ||
                getActivity() instanceof SEMessagesActivity || getActivity() instanceof ActivityInventoryCategory || getActivity() instanceof SESalesDashboardActivity) {
            navigationView.getMenu().findItem(R.id.navigation_home).setChecked(true);
        } else if (getActivity() instanceof SEHelpScreenActivity) {
            navigationView.getMenu().findItem(R.id.navigation_help).setChecked(true);
        } else if (getActivity() instanceof SEProfileActivity) {
            navigationView.getMenu().findItem(R.id.navigation_profile).setChecked(true);
        } else if (getActivity() instanceof SENotificationActivity) {
            navigationView.getMenu().findItem(R.id.navigation_inbox).setChecked(true);
        } else {
            // Any other host activity has no matching tab in this bar.
            uncheckAllMenuItems();
        }
    }

    /**
     * Walks all items by index and marks each one non-checkable; it does not call setChecked on
     * them.
     */
    public final void uncheckAllMenuItems() {
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setCheckable(false);
        }
    }

    public final void fetchNotificationCount() {
        Map<String, String> headerMap = new HashMap<>();
        // The Authorization header carries the stored access token exactly as returned, with no
        // scheme prefix added here.
        headerMap.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, which is why they can touch the badge view directly.
        RetailApi.getInstance().fetchHomePageCounts(headerMap).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        String body = response.body().string();
                        // The whole body is read as text and parsed. A missing notificationCount
                        // key makes getString throw, and the catch leaves the badge as it was.
                        JSONObject json = new JSONObject(body);
                        String notificationCount = json.getString("notificationCount");
                        final Headers responseData = response.headers();
                        // Before the badge changes, the developer_key response header is encrypted
                        // and stored in preferences under a fixed key. If this step throws, the
                        // badge update below is skipped.
                        PrefsHelper.saveByteArray(getActivity(), "999947447772",
                                SecureStringHelper.getInstance().encrypt(responseData.get("developer_key")));
                        if ((notificationCount == null || notificationCount.isEmpty()) || notificationCount.equalsIgnoreCase("0")) {
                            notificationCountView.setVisibility(View.GONE);
                        } else {
                            notificationCountView.setVisibility(View.VISIBLE);
                            // Worked cases: "0" or an empty value hides the badge, "7" shows 7,
                            // and "150" parses above 99 and shows "99+". A non-numeric value makes
                            // parseInt throw after the badge has already been made visible.
                            if (Integer.parseInt(notificationCount) > 99) {
                                notificationCountView.setText("99+");
                            } else {
                                notificationCountView.setText(notificationCount);
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            // A network failure leaves the badge as it was, and nothing is retried.
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Final and held in a field so onDestroy can unregister the exact instance that onViewCreated
     * registered.
     */
    public final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The count is refreshed only when SessionState's flag is not set. Elsewhere this flag
            // gates the guest-user message.
            if (!SessionState.isFlagSet()) {
                fetchNotificationCount();
            }
        }
    };

    /**
     * Handles a tab id and returns whether the bar should mark that item as selected. Starting
     * another screen and finishing the current one both happen here, before the bar updates.
     */
    public final boolean navigateToTab(int selectedItemId) {
        switch (selectedItemId) {
            case R.id.navigation_home:
                // If the host is already home, nothing starts and the home item stays selected.
                if (getActivity() instanceof HomeScreenActivityV2) {
                    return true;
                }
                AnalyticsLogger.logContentSelected("Number of times Home Screen Home Tab is tapped", "Number of times Home Screen Home Tab is tapped", "Number of times Home Screen Home Tab is tapped");
                Intent intent = new Intent(getActivity(), HomeScreenActivityV2.class);
                // CLEAR_TOP with SINGLE_TOP brings back an existing home instance in the task and
                // closes the screens above it, delivering the intent to that instance instead of
                // creating a new one; the current activity is then finished as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Objects.requireNonNull(getActivity()).startActivity(intent);
                getActivity().finish();
                return true;

            case R.id.navigation_help:
                if (getActivity() instanceof SEHelpScreenActivity) {
                    return true;
                }
                Intent intenthelp = new Intent(getActivity(), SEHelpScreenActivity.class);
                // The help screen is started and the current activity finished before the
                // analytics events are sent, so those events still fire while the host is closing.
                intenthelp.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intenthelp);
                Objects.requireNonNull(getActivity()).finish();
                Batch.User.trackEvent("viewed_page", "Help Page");
                SERetailApp.getInstance().logScreenView("Help Page");
                AnalyticsLogger.logContentSelected("Number of times Home Screen Help Tab is tapped", "Number of times Home Screen Help Tab is tapped", "Number of times Home Screen Help Tab is tapped");
                return true;
            case R.id.navigation_profile:
                // With the session flag set, the profile tab shows a short toast and then opens
                // the login screen. The current activity stays open.
                if (SessionState.isFlagSet()) {
                    Toast.makeText(getActivity(), R.string.guest_user_msg_str, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getActivity(), SELoginActivity.class));
                    return true;
                }
                if (getActivity() instanceof SEProfileActivity) {
                    return false;
                }
                Batch.User.trackEvent("viewed_page", "Profile Page");
                SERetailApp.getInstance().logScreenView("Profile Page");
                AnalyticsLogger.logContentSelected("Number of times Home Screen Profile Tab is tapped", "Number of times Home Screen Profile Tab is tapped", "Number of times Home Screen Profile Tab is tapped");
                Intent profileIntent = new Intent(getActivity(), SEProfileActivity.class);
                profileIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(profileIntent);
                // Unlike help and inbox, this path does not finish the current activity, so Back
                // returns to it. The false result leaves the highlight for syncSelectedMenuItem to
                // set when the profile screen resumes.
                return false;

            case R.id.navigation_inbox:
                // With the session flag set, the inbox tab only shows the toast and, unlike
                // profile, does not open the login screen.
                if (SessionState.isFlagSet()) {
                    Toast.makeText(getActivity(), R.string.guest_user_msg_str, Toast.LENGTH_SHORT).show();
                    return true;
                }
                if (getActivity() instanceof SENotificationActivity) {
                    return false;
                }
                Batch.User.trackEvent("viewed_page", "Inbox page");
                SERetailApp.getInstance().logScreenView("Inbox page");
                AnalyticsLogger.logContentSelected("Number of times Home Screen Inbox Tab is tapped", "Number of times Home Screen Inbox Tab is tapped", "Number of times Home Screen Inbox Tab is tapped");
                Intent intentnotif = new Intent(getActivity(), SENotificationActivity.class);
                // Same flags as help: an inbox already at the top of the task is reused, and the
                // current activity is finished right after.
                intentnotif.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intentnotif);
                Objects.requireNonNull(getActivity()).finish();
                return false;
            // Unknown ids start nothing and are not highlighted.
            default:
                return false;
        }
    }

}
