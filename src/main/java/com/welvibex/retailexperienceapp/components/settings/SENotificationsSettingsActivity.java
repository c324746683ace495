/*
 * Shows three notification switches (promotions, chat and quotations), loads their state from the
 * server and sends each change back. onCreate binds the views and calls loadSettings. The fetch
 * response fills the shared settings object, sets the switches, saves the three flags to
 * preferences and attaches the switch listeners. Each listener sends the full three-channel
 * preference set through an update call, taking the two unchanged channels from settings, and
 * keeps selectedTypes in step so BatchHelper gets the current tag list. A loading overlay blocks
 * touches from the start of each request until its callback hides it.
 */
package com.welvibex.retailexperienceapp.components.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.CountryCodeProvider;
import app.common.PrefsHelper;
import app.database.RetailDatabaseHelper;
import app.listeners.BatchHelper;
import app.notifications2.NotificationChannels;
import app.notifications2.NotificationPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SENotificationsSettingsActivity extends SEBaseLocActivity {
    public SwitchCompat promotionsSwitch, quotationSwitch, chatSwitch;
    public ProgressBar progressBar;
    /**
     * Holds the preferences last fetched from the server. It stays null until loadSettings gets a
     * successful response, and each channel in it changes only after that channel's update call
     * succeeds.
     */
    public NotificationPreferences settings = null;
    public RelativeLayout cartLayout;
    public ImageView backButton;
    public TextView screenTitle;
    public TextView chatNotificationText, quotationNotificationText;
    public View dividerLine;
    /**
     * Holds the tag strings of the enabled channels. applySettings builds it and the switch
     * listeners edit it, and the whole list goes to BatchHelper.setThematicTags after each change.
     */
    public List<String> selectedTypes = new ArrayList<>();
    /**
     * These are the tag values stored in selectedTypes, and the listeners compare against them
     * case-insensitively.
     */
    public String chatType = "chat";
    public String quotationType = "quotation";
    public String generalType = "general";

    /**
     * Fetches the preferences, sending the stored access token as the Authorization header. The
     * overlay shown first is cleared by hideProgressBar in both callbacks.
     */
    public final void loadSettings() {
        showLoadingOverlay();
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());

        Call<NotificationPreferences> call = RetailApi.getInstance().fetchSettings(headers);
        call.enqueue(new Callback<NotificationPreferences>() {
            @Override
            public void onFailure(Call<NotificationPreferences> call, Throwable t) {
                hideProgressBar();
                Toast.makeText(SENotificationsSettingsActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<NotificationPreferences> call, Response<NotificationPreferences> response) {
                // Listeners are attached before applySettings runs, so each setChecked that
                // changes a switch's state fires its listener, which sends an update request and
                // edits selectedTypes. Listeners are attached for any HTTP response, but a failed
                // fetch attaches none.
                setEventListeners();
                hideProgressBar();
                if (response.isSuccessful()) {
                    // The body is stored before the switches are set because the update methods
                    // read the unchanged channels from settings.
                    settings = response.body();
                    applySettings(settings);
                    saveSettings(settings);
                } else {
                    showFetchError(response);
                }
            }
        });
    }

    /**
     * Parses the error body as JSON and shows its "error" string in a toast. A missing body
     * returns silently, and a body that cannot be read or parsed is only logged.
     */
    public final void showFetchError(Response<NotificationPreferences> response) {
        try {
            if (response.errorBody() == null) return;
            JSONObject jsonError = new JSONObject(response.errorBody().string());
            if (jsonError.has("error")) {
                Toast.makeText(SENotificationsSettingsActivity.this, jsonError.getString("error"), Toast.LENGTH_LONG).show();
                jsonError = new JSONObject(response.errorBody().string());
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the ResponseBody responses of the three update calls in the same way as
     * showFetchError.
     */
    public final void showUpdateError(Response<ResponseBody> response) {
        try {
            if (response.errorBody() == null) return;
            JSONObject jsonError = new JSONObject(response.errorBody().string());
            if (jsonError.has("error")) {
                Toast.makeText(SENotificationsSettingsActivity.this, jsonError.getString("error"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a tag for each enabled channel and sets each switch to match. For example,
     * promotions true, chats false and quotations true append "general" and then "quotation".
     * selectedTypes is not cleared or checked for duplicates here, so a tag that is already
     * present is added again.
     */
    public final void applySettings(NotificationPreferences notificationPreferences) {
        NotificationChannels channels = notificationPreferences.getNotifications();
        if (channels.getPromotions()) {
            selectedTypes.add(generalType);
        }
        if (channels.getChats()) {
            selectedTypes.add(chatType);
        }
        if (channels.getQuotations()) {
            selectedTypes.add(quotationType);
        }
        promotionsSwitch.setChecked(channels.getPromotions());
        chatSwitch.setChecked(channels.getChats());
        quotationSwitch.setChecked(channels.getQuotations());
        // Tags are pushed only when at least one channel is enabled. With none enabled,
        // BatchHelper is not called from here.
        if (selectedTypes != null && selectedTypes.size() > 0) {
            BatchHelper.setThematicTags(selectedTypes);
        }
    }

    /**
     * Sends the new chat value together with the current quotation and promotion values taken from
     * settings, so settings must already hold fetched preferences.
     */
    public final void updateChatNotifications(final boolean checked) {
        showLoadingOverlay();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());

        final NotificationChannels channels = new NotificationChannels();
        channels.setChats(checked);
        channels.setQuotations(settings.getNotifications().getQuotations());
        channels.setPromotions(settings.getNotifications().getPromotions());

        NotificationPreferences notificationPreferences = new NotificationPreferences();
        notificationPreferences.setNotifications(channels);

        // All three update methods send their preferences through updateNotificationSettings.
        Call<ResponseBody> call = RetailApi.getInstance().updateNotificationSettings(headers, notificationPreferences);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressBar();
                Toast.makeText(SENotificationsSettingsActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // settings changes only on success. After a failure it keeps the old chat value,
                // and the next promotions or quotations update sends that old value again.
                try {
                    if (response.isSuccessful()) {
                        hideProgressBar();
                        Boolean c = checked;
                        String t = Boolean.toString(c);
                        settings.getNotifications().setChats(checked);
                        t = Boolean.toString(settings.getNotifications().getChats());
                    } else {
                        hideProgressBar();
                        showUpdateError(response);
                    }
                } catch (Exception e) {
                    hideProgressBar();
                    e.printStackTrace();
                }

            }
        });
    }

    // Save settings to storage (channels)
    public final void saveSettings(NotificationPreferences notificationPreferences) {
        // Both checks stop the write when the preferences or their notifications part is absent,
        // which leaves the stored flags unchanged.
        if (notificationPreferences == null) return;
        if (notificationPreferences.getNotifications() == null) return;
        // commitBoolean writes each flag under its own key. The three keys pair with promotions,
        // chats and quotations in that order.
        PrefsHelper.commitBoolean(this, "uvwx", notificationPreferences.getNotifications().getPromotions());
        PrefsHelper.commitBoolean(this, "yz12", notificationPreferences.getNotifications().getChats());
        PrefsHelper.commitBoolean(this, "3456", notificationPreferences.getNotifications().getQuotations());
    }

    /**
     * Follows the same flow as updateChatNotifications but changes only the promotions channel,
     * sending the current quotation and chat values with it.
     */
    public final void updatePromotionsNotifications(final boolean checked) {
        showLoadingOverlay();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());

        final NotificationChannels channels = new NotificationChannels();
        channels.setPromotions(checked);
        channels.setQuotations(settings.getNotifications().getQuotations());
        channels.setChats(settings.getNotifications().getChats());

        final NotificationPreferences notificationPreferences = new NotificationPreferences();
        notificationPreferences.setNotifications(channels);

        Call<ResponseBody> call = RetailApi.getInstance().updateNotificationSettings(headers, notificationPreferences);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressBar();
                Toast.makeText(SENotificationsSettingsActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        hideProgressBar();
                        Boolean c = checked;
                        String t = Boolean.toString(c);
                        // Only the promotions flag in settings is replaced, and only once the
                        // server accepts the change.
                        settings.getNotifications().setPromotions(checked);
                        t = Boolean.toString(settings.getNotifications().getChats());
                    } else {
                        hideProgressBar();
                        showUpdateError(response);
                    }
                } catch (Exception e) {
                    hideProgressBar();
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Follows the same flow again for the quotations channel, sending the current promotion and
     * chat values with it.
     */
    public final void updateQuotationNotifications(final boolean checked) {
        showLoadingOverlay();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());

        final NotificationChannels channels = new NotificationChannels();
        channels.setQuotations(checked);
        channels.setPromotions(settings.getNotifications().getPromotions());
        channels.setChats(settings.getNotifications().getChats());


        NotificationPreferences notificationPreferences = new NotificationPreferences();
        notificationPreferences.setNotifications(channels);

        Call<ResponseBody> call = RetailApi.getInstance().updateNotificationSettings(headers, notificationPreferences);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressBar();
                Toast.makeText(SENotificationsSettingsActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        hideProgressBar();
                        Boolean c = checked;
                        String t = Boolean.toString(c);
                        // Only the quotations flag in settings is updated, so later updates for
                        // the other channels send the accepted value.
                        settings.getNotifications().setQuotations(checked);
                    } else {
                        hideProgressBar();
                        showUpdateError(response);
                    }
                } catch (Exception e) {
                    hideProgressBar();
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Undoes showLoadingOverlay by hiding the spinner and clearing FLAG_NOT_TOUCHABLE, so the
     * window accepts touches again.
     */
    public final void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_senotifications_settings);
        promotionsSwitch = (SwitchCompat) findViewById(R.id.promotionsNotificationsSwitch);
        quotationSwitch = (SwitchCompat) findViewById(R.id.quotationnotificationswitch);
        chatSwitch = (SwitchCompat) findViewById(R.id.chatNotificationSwitch);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading_progress);
        chatNotificationText = (TextView) findViewById(R.id.chatNotificationTextView);
        quotationNotificationText = (TextView) findViewById(R.id.quotationNotificationTextView);
        dividerLine = findViewById(R.id.lineDivider2);
        // Runs after setContentView so the font reaches every view in the inflated tree.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        backButton = (ImageView) findViewById(R.id.btn_back);
        screenTitle = (TextView) findViewById(R.id.tv_screen_title);
        cartLayout = (RelativeLayout) findViewById(R.id.rl_cart);
        // The cart area of the shared header is hidden on this screen.
        cartLayout.setVisibility(View.GONE);
        screenTitle.setText(getString(R.string.nav_settings));
        // Chat and quotation options are hidden for this country
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("EGY")) {
            chatNotificationText.setVisibility(View.GONE);
            chatSwitch.setVisibility(View.GONE);
            quotationNotificationText.setVisibility(View.GONE);
            quotationSwitch.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
        // Called only after every view is bound, because both fetch callbacks touch the switches
        // and the progress bar.
        loadSettings();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action bar home item closes the screen with finish instead of going through
            // onBackPressed.
            case android.R.id.home: {
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each listener sends the update request first and then edits selectedTypes. The tag list
     * therefore changes even when the request later fails.
     */
    public final void setEventListeners() {
        promotionsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updatePromotionsNotifications(b);
                // Adds "general" only when no case-insensitive match exists, so repeated toggles
                // leave a single entry.
                if (b) {
                    boolean isExists = false;
                    for (String type : selectedTypes) {
                        if (type.equalsIgnoreCase(generalType)) {
                            isExists = true;
                            break;
                        }
                    }
                    if (!isExists) {
                        selectedTypes.add(generalType);
                    }
                    if (selectedTypes != null && selectedTypes.size() > 0) {
                        BatchHelper.setThematicTags(selectedTypes);
                    }
                } else {
                    // Removes the first match and breaks at once, which keeps the for-each
                    // iterator from throwing ConcurrentModificationException. The list is pushed
                    // even when it becomes empty.
                    if (selectedTypes != null) {
                        for (String type : selectedTypes) {
                            if (type.equalsIgnoreCase(generalType)) {
                                selectedTypes.remove(type);
                                break;
                            }
                        }
                        BatchHelper.setThematicTags(selectedTypes);
                    }
                }
            }
        });
        // Uses the same add and remove logic as the promotions listener, with the chat tag.
        chatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateChatNotifications(b);
                if (b) {
                    boolean isExists = false;
                    for (String type : selectedTypes) {
                        if (type.equalsIgnoreCase(chatType)) {
                            isExists = true;
                            break;
                        }
                    }
                    if (!isExists) {
                        selectedTypes.add(chatType);
                    }
                    if (selectedTypes != null && selectedTypes.size() > 0) {
                        BatchHelper.setThematicTags(selectedTypes);
                    }
                } else {
                    if (selectedTypes != null) {
                        for (String type : selectedTypes) {
                            if (type.equalsIgnoreCase(chatType)) {
                                selectedTypes.remove(type);
                                break;
                            }
                        }
                        BatchHelper.setThematicTags(selectedTypes);
                    }
                }
            }
        });
        // Uses the same add and remove logic, with the quotation tag.
        quotationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateQuotationNotifications(b);
                if (b) {
                    boolean isExists = false;
                    for (String type : selectedTypes) {
                        if (type.equalsIgnoreCase(quotationType)) {
                            isExists = true;
                            break;
                        }
                    }
                    if (!isExists) {
                        selectedTypes.add(quotationType);
                    }
                    if (selectedTypes != null && selectedTypes.size() > 0) {
                        BatchHelper.setThematicTags(selectedTypes);
                    }
                } else {
                    if (selectedTypes != null) {
                        for (String type : selectedTypes) {
                            if (type.equalsIgnoreCase(quotationType)) {
                                selectedTypes.remove(type);
                                break;
                            }
                        }
                        BatchHelper.setThematicTags(selectedTypes);
                    }
                }
            }
        });
    }

    /**
     * Shows the spinner and sets FLAG_NOT_TOUCHABLE so the window ignores taps while a request is
     * pending, until hideProgressBar clears the flag.
     */
    public final void showLoadingOverlay() {
        progressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
