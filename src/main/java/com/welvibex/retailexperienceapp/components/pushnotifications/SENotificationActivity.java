/*
 * Runs the notification inbox screen: a tabbed pager of list fragments whose pages are fetched
 * from the server by tab type and page number. onCreate calls initViews, which builds the pager
 * with four or five tabs and loads the All tab, and then handleBundle, which may open a dialog for
 * the notification the screen was launched with. Each fragment's page and hasFilter fields record
 * its paging position and whether it has been loaded; selectTab and onPageSelected use them so a
 * tab fetches on its first visit only. Under country code IDN, a selection mode collects
 * notification IDs in selectedIDs from deleteReceiver broadcasts and deletes them in one request.
 * alertReceiver reacts to local alert broadcasts by reloading one tab or only refreshing the badge
 * counts.
 */
package com.welvibex.retailexperienceapp.components.pushnotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.talvevia.views.SEDeleteNotificationDetailsActivity;
import com.welvibex.retailexperienceapp.components.quotations.SEQuotationDetailsActivity;
import com.welvibex.retailexperienceapp.components.quotations.SEQuotationsActivity;
import com.welvibex.retailexperienceapp.models.NotificationDeleteModel;
import com.welvibex.retailexperienceapp.models.NotificationResponseModel;
import com.welvibex.retailexperienceapp.programs.SEProgramEnrollActivity;
import com.welvibex.retailexperienceapp.programs.sellin_dispuite.SEReportDataHistoryDetailsActivity;
import com.welvibex.retailexperienceapp.screens.SESalesDashboardActivity;
import com.welvibex.retailexperienceapp.utils.CustomViewPager;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.common.SessionState;
import app.database.RetailDatabaseHelper;
import app.dialogs.DialogUtils;
import app.notifications.EventsNotificationFragment;
import app.notifications.NewsNotificationFragment;
import app.notifications.NotificationListFragment;
import app.notifications.NotificationPagerAdapter;
import app.notifications.NotificationsFragment;
import app.notifications.ProgramNotificationFragment;
import app.notifications.PromotionalNotificationFragment;
import app.notifications.RedeemNotificationDialog;
import app.programs.ui.ProgramNotificationDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SENotificationActivity extends SEBaseLocActivity {

    /**
     * Public, and assigned in initViews; tab i of this layout matches fragment i of the adapter
     * because setupWithViewPager builds the tabs from the adapter.
     */
    public TabLayout tabLayout;
    public CustomViewPager viewPager;
    private TextView readAllView;
    private ImageView deleteIcon, clearIcon;
    private ConstraintLayout deleteLayout, bottomActionLayout;
    private AppCompatTextView screenLabel;
    private NotificationPagerAdapter adapter;
    private CheckBox selectAll;
    private ProgressBar progressBar;
    /**
     * Set by handleBundle from the launch extras; a field stays null when its key is absent.
     */
    private String notificationFor, notificationComment, notificationTitle, notificationID;
    /**
     * The same list object is cleared and refilled on every successful fetch before being handed
     * to every fragment, so it only ever holds the most recent page.
     */
    private ArrayList<NotificationResponseModel> notificationResponseModels = new ArrayList<>();
    private String className = SENotificationActivity.class.getSimpleName();

    /**
     * IDs of the notifications ticked for deletion. deleteReceiver fills it, the list callback
     * registered in initViews keeps the header count and the delete button in step with it, and
     * deleteSelected sends it to the server.
     */
    private ObservableArrayList<String> selectedIDs = new ObservableArrayList<>();
    /**
     * True while this class changes the select-all checkbox itself. onSelectAllChanged then only
     * updates the checkbox text, leaving selectedIDs and the fragments untouched, and a handler
     * posted 100 ms later sets the flag back to false.
     */
    private boolean isProgrammaticSelectAllChange = false;
    /**
     * The old hasFilter of the tab that selectTab last picked. False means that tab had not been
     * fetched yet, so onPageSelected loads it.
     */
    private boolean wasItemLoaded=false;
    /**
     * Type key of the tab that selectTab last picked, for example "news" after tab 1 is chosen.
     * Selection mode keeps this tab enabled, and the reload after a delete fetches this type.
     */
    private String currentTabName="all";

    /**
     * Switches the screen into selection mode. It does nothing if the pager is not set up yet. The
     * delete bar replaces the footer, the header shows the selection count, and every tab except
     * the current one is locked.
     */
    private void enterSelectionMode(Button deleteButton, View view) {
        if (viewPager == null || adapter == null)
            return;
        // The delete bar must be visible before setTabButtonEnabled runs, because refreshTabLabels
        // picks the selection-mode colours by checking this bar's visibility.
        deleteLayout.setVisibility(View.VISIBLE);
        setTabButtonEnabled(false);
        deleteIcon.setVisibility(View.GONE);
        findViewById(R.id.ft_bottom_footer).setVisibility(View.GONE);
        bottomActionLayout.setVisibility(View.VISIBLE);
        screenLabel.setText(getString(R.string.input_selected, String.valueOf(selectedIDs.size())));
        clearIcon.setVisibility(View.VISIBLE);
        // The button stays disabled until onItemRangeInserted sees at least one ID in selectedIDs.
        setButtonEnabled(deleteButton, false);
    }

    private void resetSelectAllSuppressed() {
        isProgrammaticSelectAllChange = false;
    }

    /**
     * Listener for the select-all checkbox. When the user unchecks it, the selection is emptied
     * first. In both directions every fragment is then told the new state, and checking adds no
     * IDs here, since IDs only arrive through deleteReceiver.
     */
    private void onSelectAllChanged(CompoundButton selectAll, boolean isChecked) {
        // The text is updated even for programmatic changes, so the checkbox label always matches
        // its state.
        selectAll.setText(getString(isChecked ? R.string.unselect_all : R.string.select_all));
        if (isProgrammaticSelectAllChange) {
            // A programmatic change leaves the selection as it is; the flag is also cleared here
            // after 100 ms, alongside the reset posted by the code that set it.
            new Handler().postDelayed(this::resetSelectAllSuppressed, 100);
        } else {
            if (!isChecked) {
                selectedIDs.clear();
            }
            applySelectionToTabs(isChecked);
        }
    }

    /**
     * The cancel button reuses the clear icon's listener, so both leave selection mode through
     * exitSelectionMode.
     */
    private void onClearClicked(View view) {
        clearIcon.performClick();
    }

    private void onDeleteClicked(View view) {
        confirmDelete();
    }

    /**
     * Restores the normal inbox view. Clearing a non-empty selectedIDs fires onItemRangeRemoved,
     * which writes a count into the header and disables the delete button. Unchecking select-all
     * while the suppression flag is false runs the user path of onSelectAllChanged, which tells
     * every fragment to deselect.
     */
    private void exitSelectionMode(View it) {
        deleteIcon.setVisibility(View.VISIBLE);
        selectedIDs.clear();
        // The bar is hidden before the tabs are re-enabled, so refreshTabLabels goes back to the
        // normal colours.
        deleteLayout.setVisibility(View.GONE);
        // Besides re-enabling the tabs, this unlocks paging and pull-to-refresh and tells each
        // fragment that selection mode has ended.
        if (viewPager != null && adapter != null)
            setTabButtonEnabled(true);
        selectAll.setChecked(false);
        findViewById(R.id.ft_bottom_footer).setVisibility(View.VISIBLE);
        bottomActionLayout.setVisibility(View.GONE);
        clearIcon.setVisibility(View.GONE);
        // Runs last so it overwrites the count text that the list callback wrote when selectedIDs
        // was cleared.
        screenLabel.setText(R.string.inbox_str);
    }

    /**
     * Callback of the confirmation dialog; only a positive answer starts the delete request.
     */
    private void onDeleteConfirmed(boolean confirmed) {
        if (confirmed) {
            deleteSelected();
        }
    }

    /**
     * Puts every fragment back to page 1 and unloaded, so each tab fetches when it is first
     * selected.
     */
    private void resetAllTabs() {
        for (NotificationListFragment notificationPageFragment : adapter.getFragments()) {
            notificationPageFragment.page = 1;
            notificationPageFragment.hasFilter = false;
        }
    }

    /**
     * Used after a delete. Every tab except the visible one is reset to page 1 and marked unloaded
     * so it refetches on its next visit, while the caller reloads the visible tab directly.
     */
    private void resetInactiveTabs() {
        if (adapter != null) {
            for (int i = 0; i < adapter.getFragments().size(); i++) {
                if (i != viewPager.getCurrentItem()) {
                    adapter.getFragments().get(i).page = 1;
                    adapter.getFragments().get(i).hasFilter = false;
                }
            }
        }
    }

    /**
     * Every fragment receives the call, not only the visible one, together with currentTabName.
     */
    private void applySelectionToTabs(boolean isChecked) {
        if (adapter != null) {
            for (int i = 0; i < adapter.getFragments().size(); i++) {
                adapter.getFragments().get(i).onSelectAll(isChecked, currentTabName);
            }
        }
    }

    /**
     * Without a bundle_data_fcm extra, this broadcast makes alertReceiver call
     * loadNotifications(1, "all", true), which refreshes the badge counts only.
     */
    private void sendAlertBroadcast() {
        Intent mIntent = new Intent("ACTION_ALERT_FOR_NOTIFICATION");
        LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
    }

    /**
     * Both analytics calls pass the same text for all three arguments.
     */
    private void logReadAllTap() {
        AnalyticsLogger.logContentSelected("Number of times Read All Notifications is tapped", "Number of times Read All Notifications is tapped", "Number of times Read All Notifications is tapped");
        AnalyticsLogger.logEmptyEvent("Number of times Read All Notifications is tapped", "Number of times Read All Notifications is tapped", "Number of times Read All Notifications is tapped");
    }

    /**
     * The adapter takes the count first and the position second, the reverse of this method's
     * order.
     */
    public void updateTabCount(int tabPosition, int count) {
        if (adapter != null) {
            adapter.moveTab(count, tabPosition);
        }
    }


    /**
     * Colours the badge by tinting its background drawable rather than its text.
     */
    private void tintBadge(TextView notificationCount, int colorRes) {
        DrawableCompat.setTint(notificationCount.getBackground(), ContextCompat.getColor(notificationCount.getContext(), colorRes));
    }

    /**
     * Gives every tab a custom view made of a label and a count badge. It must run after
     * setupWithViewPager has created the tabs. Tab 0 starts in the selected colour because the
     * pager opens on it.
     */
    private void buildTabViews(){
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Inflated with no parent, so the tab supplies the layout parameters when the view is
            // set.
            View tabView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_tab_notification, null);
            TextView tabLabel = tabView.findViewById(R.id.text1);
            TextView notificationCount = tabView.findViewById(R.id.tv_notification_count);

            if (i == 0) {
                tabLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                tabLabel.setTextColor(getResources().getColor(R.color.colorDialogOk));
            }
            // The badge shows only for a positive count. For example, 3 shows "3", while 0 or null
            // hides the badge.
            if (adapter.getTabIds().get(i) != null && adapter.getTabIds().get(i) > 0) {
                notificationCount.setText(String.valueOf(adapter.getTabIds().get(i)));
                notificationCount.setVisibility(View.VISIBLE);
            } else {
                notificationCount.setVisibility(View.GONE);
            }

            tabLabel.setText(adapter.getTabTitles().get(i));
            tabLayout.getTabAt(i).setCustomView(tabView);
        }
    }

    /**
     * Builds the adapter with the All, News, Promotional and Events tabs, plus the Programs tab in
     * some cases. The type keys passed to addTab ("all", "news", and so on) are what selectTab
     * returns and what fetchNotifications sends as tabName.
     */
    private void setupPager(ViewPager notificationPager) {

        adapter = new NotificationPagerAdapter(getSupportFragmentManager());
        adapter.addTab(new NotificationsFragment(), getResources().getString(R.string.all_notifications), 0,"all");
        adapter.addTab(new NewsNotificationFragment(), getResources().getString(R.string.news_notifications), 0,"news");
        adapter.addTab(new PromotionalNotificationFragment(), getResources().getString(R.string.promotions_notifications), 0,"promotional");
        adapter.addTab(new EventsNotificationFragment(), getResources().getString(R.string.events_notifications), 0,"events");
        // The programs tab is added only for these country codes and only for non-electrician
        // users. Tab index 4 then exists only in that case; a program notice in the All tab
        // reaches every user, so NotificationAdapter lowers tab 4's count only where it exists.
        if ((CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN")  || CountryCodeProvider.getCountryCode().equalsIgnoreCase("MYS")|| CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")
                || CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("PHL"))
                && !RetailUtils.isElectricianUser()) {
            adapter.addTab(new ProgramNotificationFragment(), getResources().getString(R.string.programs_txt), 0,"program");
        }
        notificationPager.setAdapter(adapter);
        // A limit of 4 pages on each side keeps every fragment attached, whichever page is shown,
        // for up to five tabs.
        notificationPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(notificationPager);
        // Runs after all tabs are added so every fragment starts unloaded, and only pages that are
        // visited trigger a fetch.
        resetAllTabs();
        notificationPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Not called for the initial page, which is why initViews selects and loads tab 0
            // itself. For example, the first visit to News finds hasFilter false, so the tab
            // loads; selectTab has already set hasFilter to true, so returning later does not
            // fetch again.
            @Override
            public void onPageSelected(int position) {
                refreshTabLabels();
                String currentTabTypes=selectTab(position);
                if(!wasItemLoaded) {
                    showProgressBar();
                    loadNotifications(adapter.getFragments().get(position).page, currentTabTypes, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Does nothing when the selection is empty. The count is joined directly to the localized
     * singular or plural word, which is picked by whether more than one ID is selected.
     */
    private void confirmDelete() {
        if (selectedIDs.isEmpty()) {
            return;
        }
        DialogUtils.helper.showInfoDialog(SENotificationActivity.this, getString(R.string.confirm_delete),
                getString(R.string.warn_are_you_sure_delete_notification, selectedIDs.size() + (selectedIDs.size() > 1 ? getString(R.string.notifications) : getString(R.string.notification))),
                getString(R.string.yes_str), getString(R.string.no_str),
                this::onDeleteConfirmed);
    }

    /**
     * Opens the delete-details screen for one notification, passing its ID under
     * "bundle_notification_id".
     */
    public void openDeleteDetails(String notificationId) {
        Intent detailsIntent = new Intent(this, SEDeleteNotificationDetailsActivity.class);
        detailsIntent.putExtra("bundle_notification_id", notificationId);
        startActivity(detailsIntent);
    }

    /**
     * Shows the program dialog for one notification, first removing any fragment tagged
     * "redeem_success". It then sends the alert broadcast, which makes alertReceiver refresh the
     * badge counts.
     */
    private void showProgramDialog(String notificationFor, String programId, String comment, String title) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment frag = manager.findFragmentByTag("redeem_success");
        if (frag != null) {
            // commit() schedules the removal; it does not run before the new dialog is added.
            manager.beginTransaction().remove(frag).commit();
        }
        Bundle args = new Bundle();
        args.putString("bundle_title",title);
        args.putString("bundle_comment", comment);
        args.putString("bundle_program_id", programId);
        args.putString("bundle_notification_for", notificationFor);
        ProgramNotificationDialog dialog = new ProgramNotificationDialog();
        dialog.setArguments(args);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.ProgramNotificationDialog);
        dialog.show(manager, "program_dialog");

        Intent mIntent = new Intent("ACTION_ALERT_FOR_NOTIFICATION");
        LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
    }

    /**
     * FLAG_NOT_TOUCHABLE blocks all touches on the window until hideProgressBar clears it, so
     * every request that calls this must reach hideProgressBar on each of its outcomes.
     */
    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Opens the standard notification details screen for the given ID.
     */
    public void openNotificationDetails(String notificationId) {
        Intent mIntent = new Intent(this, SENotificationDetailsActivity.class);
        mIntent.putExtra("bundle_notification_id", notificationId);
        startActivity(mIntent);
    }

    /**
     * Shows the redeem dialog after removing any "redeem_success" fragment. Unlike the other
     * extras, the ID is passed under the upper-case key "BUNDLE_NOTIFICATION_ID".
     */
    public void showRedeemDialog(String title, String comment, String notificationFor, String notificationId) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment frag = manager.findFragmentByTag("redeem_success");
        if (frag != null) {
            manager.beginTransaction().remove(frag).commit();
        }
        RedeemNotificationDialog dialog = new RedeemNotificationDialog();
        Bundle args = new Bundle();
        args.putString("bundle_comment", comment);
        args.putString("bundle_notification_for", notificationFor);
        args.putString("bundle_title", title);
        args.putString("BUNDLE_NOTIFICATION_ID", notificationId);
        dialog.setArguments(args);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.ProgramNotificationDialog);
        dialog.show(manager, "redeem_dialog");
    }

    /**
     * Method used to show selected or un selected tabs
     * with different color
     */
    public void refreshTabLabels(){
        // Selection mode is detected from the delete bar's visibility, so callers must change that
        // bar before calling. The current tab gets the primary colour. Other tabs use the normal
        // label colour and a red badge, or the cancel colour for both while selecting. The current
        // tab's badge tint is not changed here.
        boolean isNotSelecting = (deleteLayout.getVisibility()==View.VISIBLE?false:true);
        for ( int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Tabs that buildTabViews has not yet given a custom view are skipped.
            if (tab.getCustomView() != null) {
                View view = tab.getCustomView();
                TextView tabLabel = view.findViewById(R.id.text1);
                TextView notificationCount = view.findViewById(R.id.tv_notification_count);
                if (adapter.getTabIds().get(i) != null && adapter.getTabIds().get(i)>0) {
                    notificationCount.setText(""+String.valueOf(adapter.getTabIds().get(i)));
                    notificationCount.setVisibility(View.VISIBLE);
                } else {
                    notificationCount.setVisibility(View.GONE);
                }
                tabLabel.setText(adapter.getTabTitles().get(i));
                if (viewPager.getCurrentItem() == i) {
                    tabLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    tabLabel.setTextColor(getResources().getColor(isNotSelecting ? R.color.colorDialogOk : R.color.colorDialogCancel));
                    tintBadge(notificationCount, isNotSelecting ? R.color.colorTextRed : R.color.colorDialogCancel);
                }
            }
        }
    }

    /**
     * Acts on the extras the screen was launched with. A notificationFor of "Redemption Rejected",
     * in any case, opens the redeem dialog. Any other launch carrying BUNDLE_NOTIFICATION_FOR
     * opens the program dialog and marks that notification read. A null notificationFor fails the
     * equalsIgnoreCase test and falls to the second branch, which then requires the key.
     */
    private void handleBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("BUNDLE_NOTIFICATION_FOR")){
                notificationFor = bundle.getString("BUNDLE_NOTIFICATION_FOR");
            }
            if (bundle.containsKey("BUNDLE_NOTIFICATION_COMMENT")) {
                notificationComment = bundle.getString("BUNDLE_NOTIFICATION_COMMENT");
            }
            if (bundle.containsKey("BUNDLE_NOTIFICATION_TITLE")) {
                notificationTitle = bundle.getString("BUNDLE_NOTIFICATION_TITLE");
            }
            if (bundle.containsKey("BUNDLE_NOTIFICATION_ID")) {
                notificationID = bundle.getString("BUNDLE_NOTIFICATION_ID");
            }
            if ("Redemption Rejected".equalsIgnoreCase(notificationFor)){
                showRedeemDialog(notificationTitle,notificationComment,notificationFor,notificationID);
            }else {
                if (bundle.containsKey("BUNDLE_NOTIFICATION_FOR")) {
                    // These locals shadow the fields and read the values again from the bundle,
                    // adding the program ID, which has no field.
                    String notificationFor = bundle.getString("BUNDLE_NOTIFICATION_FOR");
                    String programId = bundle.getString("BUNDLE_PROGRAM_ID");
                    String comment = bundle.getString("BUNDLE_NOTIFICATION_COMMENT");
                    String title = bundle.getString("BUNDLE_NOTIFICATION_TITLE");
                    showProgramDialog(notificationFor, programId, comment, title);
                    if (bundle.containsKey("BUNDLE_NOTIFICATION_ID")) {
                        String notificationId = bundle.getString("BUNDLE_NOTIFICATION_ID");
                        markNotificationRead(notificationId);
                    }
                }
            }
        }
    }

    /**
     * Clears the touch block set by showProgressBar.
     */
    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Sends selectedIDs to the delete endpoint with the stored access token. On success, the
     * selection is emptied and selection mode is left through the clear icon. The visible tab then
     * shows its refresh indicator, goes back to page 1 and reloads, while the other tabs are
     * marked for a refetch. A failed response shows the server's "error" message as a toast when
     * one is present.
     */
    private void deleteSelected() {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
            NotificationDeleteModel notificationDeleteModel = new NotificationDeleteModel();
            notificationDeleteModel.setList(selectedIDs);
            new StringBuilder().append("RequestedDeleteModel ->").append(new Gson().toJson(notificationDeleteModel));

            showProgressBar();
            RetailApi.getInstance().deleteNotification(map,notificationDeleteModel).enqueue(new Callback<ResponseBody>() {
                // The progress bar is hidden first so the window accepts touches again whatever
                // happens next.
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        hideProgressBar();
                        if (response.isSuccessful()) {
                            new StringBuilder().append("DeleteApiRequestResponse - >").append(response.body().toString());
                            // Emptied before performClick, so exitSelectionMode finds no IDs left
                            // to clear.
                            selectedIDs.clear();
                            clearIcon.performClick();
                            adapter.getFragments().get(viewPager.getCurrentItem()).swipeRefresh.setRefreshing(true);
                            adapter.getFragments().get(viewPager.getCurrentItem()).page=1;
                            resetInactiveTabs();
                            // currentTabName still names the visible tab, because paging and the
                            // other tabs stayed locked during selection.
                            loadNotifications(adapter.getFragments().get(viewPager.getCurrentItem()).page,currentTabName,false);
                        } else {
                            JSONObject errorObj = new JSONObject(response.errorBody().string());
                            if (errorObj.has("error")) {
                                String message = errorObj.getString("error");
                                Toast.makeText(SENotificationActivity.this, message, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        hideProgressBar();
                    }
                }

                // Network failure: a generic toast is shown and touches are unblocked; the
                // selection and selection mode stay as they were.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(SENotificationActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                    hideProgressBar();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up every view and wires the listeners. It must follow setContentView. The read-all
     * link appears only when the app's country ISO is THA. Selection and delete are wired only
     * when CountryCodeProvider reports IDN; without that, the delete icon keeps its layout
     * visibility and the selection listeners are never set.
     */
    private void initViews() {
        tabLayout = findViewById(R.id.tab_notification);
        viewPager = findViewById(R.id.view_pager);
        screenLabel = findViewById(R.id.tv_screen_lable);
        screenLabel.setText(R.string.inbox_str);
        progressBar = findViewById(R.id.progressBar);
        readAllView = findViewById(R.id.tv_read_all);
        deleteIcon = findViewById(R.id.iv_delete);
        deleteLayout = findViewById(R.id.cl_delete_selection);
        bottomActionLayout = findViewById(R.id.layout_bottom_action_button);
        selectAll = findViewById(R.id.cb_select_all);
        clearIcon = findViewById(R.id.iv_clear);
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        if (SERetailApp.getInstance().getCountryIso().equalsIgnoreCase("THA")) {
            readAllView.setVisibility(View.VISIBLE);
        } else {
            readAllView.setVisibility(View.GONE);
        }
        if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN")) {
            Button deleteButton = findViewById(R.id.btn_submit);
            deleteIcon.setVisibility(View.VISIBLE);
            // The button is captured by these lambdas and by the list callback, which are its only
            // enable and disable points apart from entering selection mode.
            deleteIcon.setOnClickListener(view1 -> enterSelectionMode(deleteButton, view1));
            selectAll.setOnCheckedChangeListener((selectAll, isChecked) -> onSelectAllChanged(selectAll, isChecked));
            findViewById(R.id.btn_cancel).setOnClickListener(view1 -> onClearClicked(view1));
            deleteButton.setOnClickListener(view1 -> onDeleteClicked(view1));
            clearIcon.setOnClickListener(view1 -> exitSelectionMode(view1));
            // ObservableArrayList fires onItemRangeInserted for add and a non-empty addAll, and
            // onItemRangeRemoved for remove and for clear on a non-empty list. These two events
            // keep the header count and the delete button current.
            selectedIDs.addOnListChangedCallback(new ObservableList.OnListChangedCallback() {
                @Override
                public void onChanged(ObservableList sender) {
                }

                @Override
                public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
                }

                @Override
                public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
                    new StringBuilder().append("Inserted -> ").append(selectedIDs.size());
                    screenLabel.setText(getString(R.string.input_selected, String.valueOf(selectedIDs.size())));
                    // Enabled as soon as at least one ID is present; for example, the first tick
                    // gives a size of 1 and enables the button.
                    if (selectedIDs.size() >= 1)
                        setButtonEnabled(deleteButton, true);
                }

                @Override
                public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
                }

                @Override
                public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
                    new StringBuilder().append("Removed -> ").append(selectedIDs.size());
                    screenLabel.setText(getString(R.string.input_selected, String.valueOf(selectedIDs.size())));
                    // Disabled only once the last ID is removed.
                    if (selectedIDs.isEmpty()) {
                        setButtonEnabled(deleteButton, false);
                    }
                }
            });
        }
        readAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logReadAllTap(); // Analytics tagging
                callMarkAllRead();
            }
        });


        // The pager is built before anything reads adapter, because selectTab and buildTabViews
        // both use it.
        setupPager(viewPager);
        showProgressBar();
        // Marks tab 0 loaded and sets currentTabName to "all" before the fetch, matching what
        // onPageSelected does for later tabs.
        String currentTabType=selectTab(0);
        loadNotifications(adapter.getFragments().get(0).page, currentTabType, false);
        // Runs after setupPager so the tabs exist; the fetch above is only enqueued, so its
        // response arrives after the custom views are in place.
        buildTabViews();
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * A disabled button is drawn at half opacity.
     */
    private void setButtonEnabled(Button button, boolean enabled) {
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1f : 0.5f);
    }

    /**
     * Locks or unlocks the tabs for selection mode. When disabling, every tab whose type differs
     * from currentTabName is disabled and the current tab's view is left alone; enabling turns
     * every tab back on. Each fragment is told the selection state, the opposite of isEnabled, and
     * pull-to-refresh and paging follow isEnabled.
     */
    private void setTabButtonEnabled(boolean isEnabled) {
        if (adapter!=null)
        for (int i = 0; i < adapter.getFragments().size(); i++) {
            if(isEnabled) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.view.setEnabled(true);
                }
            }else {

                if (adapter.getTabTypes().get(i).equalsIgnoreCase(currentTabName)){

                }else {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (tab != null) {
                        tab.view.setEnabled(false);
                    }
                }
            }
            adapter.getFragments().get(i).onSelectionModeChanged(!isEnabled,currentTabName);
            adapter.getFragments().get(i).setPullToRefreshEnabled(isEnabled);
        }
        // setPagingEnabled is called on CustomViewPager, which blocks swiping between tabs while
        // in selection mode.
        viewPager.setPagingEnabled(isEnabled);
        // Recolours the labels using the delete bar's current visibility, which callers set
        // beforehand.
        refreshTabLabels();
    }


    /**
     * @param page      - Current page(Based on pagination)
     *                  Method used to fetch server notifications details based on pagination
     */
    public void loadNotifications(int page, String tabName, boolean isRefresh) {
        // Offline, no request is made. The All fragment's refresh indicator is stopped (always tab
        // 0, not the visible tab), the tab is marked unloaded so it retries on its next selection,
        // touches are unblocked and a toast explains the failure.
        if (RetailUtils.isNetworkAvailable(SENotificationActivity.this)) {
            fetchNotifications(page, tabName, isRefresh);
        } else {
            if (adapter != null && !adapter.getFragments().isEmpty()) {
                NotificationListFragment swipeFragment = (NotificationListFragment) adapter.getFragments().get(0);
                if (swipeFragment.swipeRefresh.isRefreshing()) {
                    swipeFragment.swipeRefresh.setRefreshing(false);
                }
            }
            // A refresh call (isRefresh true) only updates counts, so it leaves the loaded flags
            // alone.
            if (!isRefresh) markTabNotLoaded(tabName);
            hideProgressBar();
            Toast.makeText(SENotificationActivity.this, R.string.no_network_msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns null until initViews has run setupPager.
     */
    public NotificationPagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Clears hasFilter on every tab whose type matches, ignoring case, so the next onPageSelected
     * for it fetches again. The page number is left unchanged. "all" matches only tab 0.
     */
    private void markTabNotLoaded(String tabName) {
        if (adapter == null) return;
        for (int i = 0; i < adapter.getTabTypes().size(); i++) {
            if (adapter.getTabTypes().get(i).equalsIgnoreCase(tabName)) {
                adapter.getFragments().get(i).hasFilter = false;
            }
        }
    }
    /**
     * Order matters: the old hasFilter is read into wasItemLoaded before it is set to true. For
     * example, the first selection of tab 2 gives wasItemLoaded false, hasFilter true and
     * currentTabName "promotional".
     */
    private String selectTab(int tabPosition){
        wasItemLoaded=adapter.getFragments().get(tabPosition).hasFilter;
        adapter.getFragments().get(tabPosition).hasFilter=true;
        return currentTabName = adapter.getTabTypes().get(tabPosition);

    }

    /**
     * Fetches one page of one tab type. A success rebuilds the shared list and updates all badge
     * counts. Unless isRefresh is true, it also hands the list to every fragment with tabName.
     * Error and failure outcomes mark the tab unloaded (except on refresh), unblock touches and
     * hide the visible fragment's load-more indicator.
     */
    public void fetchNotifications(int page, String tabName, boolean isRefresh) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
            Call<ResponseBody> call = RetailApi.getInstance().fetchNotificationsByType(map, tabName, page);
            call.enqueue(new Callback<ResponseBody>() {
                // The progress bar is hidden first so every outcome of this callback leaves the
                // window touchable.
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        hideProgressBar();
                        if (response.isSuccessful()) {
                            if (notificationResponseModels != null && notificationResponseModels.size() > 0) {
                                notificationResponseModels.clear();
                            }
                            String jsonResponce = response.body().string();
                            JSONObject responseDetails = new JSONObject(jsonResponce);
                            // allCount, newsCount, promotionalCount, rangeCount and eventCount are
                            // required; if any is missing, getInt throws and the catch block runs.
                            // Only programCount defaults to 0.
                            int allCount = responseDetails.getInt("allCount");
                            int newsCount = responseDetails.getInt("newsCount");
                            // The Promotional badge combines two server counts; for example,
                            // promotionalCount 4 and rangeCount 2 show 6 on tab 2.
                            int OffersCount = responseDetails.getInt("promotionalCount") + responseDetails.getInt("rangeCount");
                            int eventCount = responseDetails.getInt("eventCount");
                            int programCount = responseDetails.has("programCount")? responseDetails.getInt("programCount") : 0;

                            JSONArray respArray = responseDetails.getJSONArray("data");

                            for (int i = 0; i < respArray.length(); i++) {
                                NotificationResponseModel notificationResponseModel = new Gson().fromJson(respArray.get(i).toString(), NotificationResponseModel.class);
                                // Items without a notification type are dropped and reach no
                                // fragment.
                                if (notificationResponseModel.getNotificationType() != null) {
                                    notificationResponseModels.add(notificationResponseModel);
                                }
                            }
                            // The counts are set once per fragment, according to its class. Index
                            // 4 is used only when a ProgramNotificationFragment exists, which
                            // matches the Programs tab being present.
                            if (adapter!=null){
                                for (NotificationListFragment fragment: adapter.getFragments()) {
                                    // A refresh call skips the list hand-off and only updates the
                                    // counts.
                                    if (!isRefresh) {
                                        fragment.onNotificationsLoaded(notificationResponseModels, tabName);
                                    }
                                    if (fragment instanceof NotificationsFragment) {
                                        updateTabCount(0,allCount);
                                    } else if (fragment instanceof NewsNotificationFragment) {
                                        updateTabCount(1,newsCount);
                                    } else if (fragment instanceof PromotionalNotificationFragment) {
                                        updateTabCount(2,OffersCount);
                                    } else if (fragment instanceof EventsNotificationFragment) {
                                        updateTabCount(3,eventCount);
                                    }else if (fragment instanceof ProgramNotificationFragment) {
                                        updateTabCount(4,programCount);
                                    }
                                }
                                refreshTabLabels();
                                // New items arrived while select-all was checked in selection
                                // mode, so the checkbox is unchecked. The flag is set first, so
                                // onSelectAllChanged keeps the IDs already selected and does not
                                // tell the fragments to deselect.
                                if (deleteLayout.getVisibility() == View.VISIBLE && selectAll.isChecked() && !notificationResponseModels.isEmpty()) {
                                    isProgrammaticSelectAllChange = true;
                                    selectAll.setChecked(false);
                                    new Handler().postDelayed(() -> {
                                        isProgrammaticSelectAllChange = false;
                                    }, 100);
                                }
                            }
                        } else {
                            // The tab is marked unloaded first, so a later selection retries even
                            // if the error body cannot be parsed.
                            if (!isRefresh) markTabNotLoaded(tabName);
                            JSONObject errorObj = new JSONObject(response.errorBody().string());
                            if (errorObj.has("error")) {
                                String message = errorObj.getString("error");
                                Toast.makeText(SENotificationActivity.this, message, Toast.LENGTH_LONG).show();
                                if (adapter!=null) {
                                    NotificationListFragment swipeFragment = (NotificationListFragment) adapter.getFragments().get(viewPager.getCurrentItem());
                                    swipeFragment.hideLoadMore();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Also reached when the success body is missing a required count or holds
                        // malformed JSON.
                        ex.printStackTrace();
                        if (!isRefresh) markTabNotLoaded(tabName);
                        hideProgressBar();
                        if (adapter!=null) {
                            NotificationListFragment swipeFragment = (NotificationListFragment) adapter.getFragments().get(viewPager.getCurrentItem());
                            swipeFragment.hideLoadMore();
                        }
                    }
                }

                // onFailure covers network errors and cancelled calls; the response body is never
                // read here.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(SENotificationActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                    if (!isRefresh) markTabNotLoaded(tabName);
                    hideProgressBar();
                    if (adapter!=null) {
                        NotificationListFragment swipeFragment = (NotificationListFragment) adapter.getFragments().get(viewPager.getCurrentItem());
                        swipeFragment.hideLoadMore();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reacts to ACTION_ALERT_FOR_NOTIFICATION unless SessionState's flag is set. With FCM data, it
     * resets and reloads the tab whose type matches the push. Without FCM data, it only refreshes
     * counts.
     */
    private BroadcastReceiver alertReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // While SessionState's flag is set, every alert is ignored.
            if (!SessionState.isFlagSet()) {
                if (intent.hasExtra("bundle_data_fcm")) {
                    Gson jsonSerializer = new Gson();
                    // The extra holds a JSON object whose values are all read as strings.
                    Map<String, String> data = jsonSerializer.fromJson(String.valueOf(intent.getStringExtra("bundle_data_fcm")), new TypeToken<Map<String, String>>() {
                    }.getType());
                    data.toString();
                    if (data.containsKey("notificationType")) {
                        if (adapter == null || adapter.getFragments().isEmpty()) {
                            return;
                        }
                        // The visible tab comes from the pager's current item rather than from
                        // currentTabName.
                        String currentTabType=adapter.getTabTypes().get(viewPager.getCurrentItem());
                        String typeToUpdate = data.get("notificationType");
                        if (typeToUpdate!=null) {
                            for (int i = 0; i < adapter.getTabTypes().size(); i++) {
                                // Type matching ignores case, and a type that matches no tab
                                // changes nothing in this loop.
                                if (typeToUpdate.equalsIgnoreCase(adapter.getTabTypes().get(i))) {
                                    adapter.getFragments().get(i).page = 1;
                                    adapter.getFragments().get(i).hasFilter=false;

                                    // For a push on another tab, the pager stays where it is, and
                                    // that tab's list is loaded without changing currentTabName.
                                    // For the visible tab, only counts are refreshed.
                                    if (!currentTabType.equalsIgnoreCase(typeToUpdate)){
                                        // Setting hasFilter directly, rather than through
                                        // selectTab, keeps that tab from fetching again when the
                                        // user later opens it.
                                        adapter.getFragments().get(i).hasFilter=true;
                                        String currentTabTypes=adapter.getTabTypes().get(i);
                                        loadNotifications(adapter.getFragments().get(i).page, currentTabTypes, false);
                                    }else {
                                        loadNotifications(1,"all",true);
                                    }
                                }
                            }
                        }
                        // After any typed push, the All tab is reset to page 1 and marked
                        // unloaded, even when it is the visible tab, so the next time it is
                        // selected it fetches again.
                        adapter.getFragments().get(0).page=1;
                        adapter.getFragments().get(0).hasFilter=false;
                    }
                } else {
                    // Alerts without FCM data, such as those from sendAlertBroadcast and
                    // showProgramDialog, only refresh the badge counts.
                    loadNotifications(1, "all", true);
                }
            }
        }
    };

    /**
     * initViews runs before the receivers are registered and before handleBundle. The pager must
     * exist for the alert broadcast that showProgramDialog sends, and alertReceiver is already
     * registered when handleBundle runs, so that broadcast refreshes the counts. The delete
     * receiver is registered only for IDN.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        initViews();
        LocalBroadcastManager.getInstance(this).registerReceiver(alertReceiver, new IntentFilter("ACTION_ALERT_FOR_NOTIFICATION"));
        if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN"))
            LocalBroadcastManager.getInstance(this).registerReceiver(deleteReceiver, new IntentFilter("deleteActionForNotification"));
        handleBundle();
    }

    /**
     * Unregistering a receiver that LocalBroadcastManager never registered does nothing, so
     * deleteReceiver needs no country check here.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(alertReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deleteReceiver);
        super.onDestroy();
    }

    /**
     * Routes a tapped notification by its notificationFor value, ignoring case. "New program"
     * opens enrolment, "Retailer Removed" opens details, "Sellin Updated" opens the sales
     * dashboard, and "Dispute Verified" opens the dispute report; any other value shows the
     * program dialog. Every branch then marks the notification read.
     */
    public void handleNotificationClick(NotificationResponseModel notificationResponseModel) {
        Intent programEnrollIntent,detailIntent;
        if(notificationResponseModel.getNotificationFor().equalsIgnoreCase("New program")){
            programEnrollIntent = new Intent(this, SEProgramEnrollActivity.class);
            programEnrollIntent.putExtra("BUNDLE_PROGRAM_ID", notificationResponseModel.getRetailerProgram());
            programEnrollIntent.putExtra("BUNDLE_ADMIN_COMMENT", notificationResponseModel.getAdminComment());
            startActivity(programEnrollIntent);
        }
        else if(notificationResponseModel.getNotificationFor().equalsIgnoreCase("Retailer Removed")){
            detailIntent = new Intent(this, SENotificationDetailsActivity.class);
            detailIntent.putExtra("bundle_notification_id", notificationResponseModel.get_id());
            startActivity(detailIntent);
        }
        else if(notificationResponseModel.getNotificationFor().equalsIgnoreCase("Sellin Updated")){
            detailIntent = new Intent(this, SESalesDashboardActivity.class);
            detailIntent.putExtra("FOR_SELLIN_DATA", notificationResponseModel.getNotificationFor());
            startActivity(detailIntent);

        }else if(notificationResponseModel.getNotificationFor().equalsIgnoreCase("Dispute Verified")){
            detailIntent = new Intent(this, SEReportDataHistoryDetailsActivity.class);
            detailIntent.putExtra("BUNDLE_REPORT_ID", notificationResponseModel.getSellThroughDisputes());
            startActivity(detailIntent);

        }
        else {
            showProgramDialog(notificationResponseModel.getNotificationFor(),
                    notificationResponseModel.getRetailerProgram(), notificationResponseModel.getComment(),
                    notificationResponseModel.getTitle());
        }
        markNotificationRead(notificationResponseModel.get_id());
    }

    /**
     * Opens the quotation screen matching the status, but only when the notification carries a
     * quotation. The read mark is sent either way. The status switch is case-sensitive.
     */
    public void openQuotationNotification(NotificationResponseModel notificationResponseModel) {
        if (notificationResponseModel.getQuotationRequestModel() != null) {
            Intent quotationIntent;
            // The four listed statuses open the details screen with the request ID. Electricians
            // also get the response ID, and both kinds of user get the status and the
            // from-notification flag.
            switch (notificationResponseModel.getQuotationRequestModel().getStatus()) {
                case "Completed":
                case "Rejected":
                case "Confirmed":
                case "Pending":
                    if (!RetailUtils.isElectricianUser()) {
                        quotationIntent = new Intent(SERetailApp.getAppContext(), SEQuotationDetailsActivity.class);
                        quotationIntent.putExtra(SEQuotationDetailsActivity.quotationIdExtra, notificationResponseModel.getQuotationRequestModel().getQuotationRequestId());
                    } else {
                        quotationIntent = new Intent(SERetailApp.getAppContext(), SEQuotationDetailsActivity.class);
                        quotationIntent.putExtra(SEQuotationDetailsActivity.quotationIdExtra, notificationResponseModel.getQuotationRequestModel().getQuotationRequestId());
                        quotationIntent.putExtra(SEQuotationDetailsActivity.responseIdExtra, notificationResponseModel.getQuotationRequestModel().getQuotationResponseId());
                    }
                    quotationIntent.putExtra(SEQuotationDetailsActivity.quotationStatusExtra, notificationResponseModel.getQuotationRequestModel().getStatus());
                    quotationIntent.putExtra("bundle_is_from_notification", true);
                    break;
                // For any other status, non-electricians get the quotations list with the retailer
                // list action, while electricians get the details screen with the IDs, the status,
                // the details action and the flag.
                default:
                    quotationIntent = new Intent(this, SEQuotationsActivity.class);
                    if (!RetailUtils.isElectricianUser()) {
                        quotationIntent.setAction("com.welvibex.retailer.QUOTATION_LIST");
                    } else {
                        quotationIntent = new Intent(SERetailApp.getAppContext(), SEQuotationDetailsActivity.class);
                        quotationIntent.putExtra(SEQuotationDetailsActivity.quotationIdExtra, notificationResponseModel.getQuotationRequestModel().getQuotationRequestId());
                        quotationIntent.putExtra(SEQuotationDetailsActivity.responseIdExtra, notificationResponseModel.getQuotationRequestModel().getQuotationResponseId());
                        quotationIntent.putExtra(SEQuotationDetailsActivity.quotationStatusExtra, notificationResponseModel.getQuotationRequestModel().getStatus());
                        quotationIntent.setAction("com.welvibex.electrician.QUOTATION_DETAILS");
                        quotationIntent.putExtra("bundle_is_from_notification", true);
                    }
                    break;
            }
            startActivity(quotationIntent);
        }
        markNotificationRead(notificationResponseModel.get_id());
    }

    /**
     * Sends the mark-as-read request from a new thread; enqueue is already asynchronous. Neither a
     * success nor a failure changes the list, the badges or the screen, and all exceptions are
     * swallowed.
     */
    public void markNotificationRead(String notificationId) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
                    Call<ResponseBody> call = RetailApi.getInstance().markNotificationAsRead(map, notificationId);
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.isSuccessful()) {
                                    String jsonResponse = response.body().string();
                                    JSONObject responseDetails = new JSONObject(jsonResponse);
                                    responseDetails.has("success");
                                } else {
                                    JSONObject errorObj = new JSONObject(response.errorBody().string());
                                    errorObj.has("error");
                                }
                            } catch (Exception ex) {
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                        }
                    });
                } catch (Exception ex) {
                }
            }
        });
        thread.start();
    }

    /**
     * Sends the mark-all-read request. When the response has a "success" key, tab 0 becomes the
     * selected tab through selectTab, so currentTabName becomes "all" even if the pager shows
     * another tab. Tab 0 then reloads at its current page, and the alert broadcast refreshes the
     * counts. Failures are silent.
     */
    private void callMarkAllRead() {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
            Call<ResponseBody> call = RetailApi.getInstance().markAllNotificationsAsRead(map);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        className.toString();
                        if (response.isSuccessful()) {
                            String jsonResponse = response.body().string();
                            JSONObject responseDetails = new JSONObject(jsonResponse);
                            if (responseDetails.has("success")) {
                                // selectTab marks tab 0 loaded before the reload, as in initViews.
                                String currentTab=selectTab(0);

                                loadNotifications(adapter.getFragments().get(0).page,currentTab,false);
                                sendAlertBroadcast();
                            }

                        } else {
                            JSONObject errorObj = new JSONObject(response.errorBody().string());
                            if (errorObj.has("error")) {
                                className.toString();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Receives selection changes in two forms. A "pdf_bundle_data" extra holds a JSON array of IDs
     * that replaces the whole selection. A "dataID" with "isItemSelected" adds or removes one ID.
     * Every change passes through selectedIDs, so its list callback updates the header and the
     * delete button.
     */
    private final BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("pdf_bundle_data")) {
                Gson jsonSerializer = new Gson();
                ArrayList<String> list = jsonSerializer.fromJson(intent.getStringExtra("pdf_bundle_data"), new TypeToken<ArrayList<String>>() {
                }.getType());
                // clear and addAll fire the removed and then the inserted callback, so the header
                // ends on the new count.
                selectedIDs.clear();
                selectedIDs.addAll(list);
                new StringBuilder().append("List -> ").append(list.toString());
            } else if (intent.hasExtra("dataID") && intent.hasExtra("isItemSelected")) {
                new StringBuilder().append("Item -> ").append(intent.getStringExtra("dataID")).append(" Status-> ").append(intent.getBooleanExtra("isItemSelected", false));
                if (intent.getBooleanExtra("isItemSelected", false)) {
                    selectedIDs.add(intent.getStringExtra("dataID"));
                    // Removes duplicates while keeping first-seen order; for example, [a, b] plus
                    // b becomes [a, b, b] and is rebuilt as [a, b].
                    Set<String> noDuplicatedList = new LinkedHashSet<>(selectedIDs);
                    selectedIDs.clear();
                    selectedIDs.addAll(noDuplicatedList);
                    // When the selection reaches totalCount, select-all is checked with the flag
                    // set, so onSelectAllChanged does not push the state back to the fragments.
                    // Without a totalCount extra, the box is never checked here.
                    if (intent.hasExtra("totalCount") && intent.getIntExtra("totalCount", 0) == selectedIDs.size()) {
                        isProgrammaticSelectAllChange = true;
                        selectAll.setChecked(true);
                        new Handler().postDelayed(this::clearSuppression, 100);
                    }
                } else {
                    // The flag is set before the uncheck so onSelectAllChanged keeps the remaining
                    // IDs; for example, unticking one of 3 leaves 2 selected.
                    isProgrammaticSelectAllChange = true;
                    selectedIDs.remove(intent.getStringExtra("dataID"));
                    selectAll.setChecked(false);
                    new Handler().postDelayed(this::clearSuppressionOnRemove, 100);
                }
            }
        }

        // Posted 100 ms after a programmatic check to end the suppression.
        private void clearSuppression() {
            isProgrammaticSelectAllChange = false;
        }

        // Posted 100 ms after an item is unticked; it does the same reset as clearSuppression.
        private void clearSuppressionOnRemove() {
            isProgrammaticSelectAllChange = false;
        }
    };

}
