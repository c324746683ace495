/*
 * Shows the languages offered for the user's current country and saves the chosen language to the
 * server. onCreate wires the views, then builds a map from English country name to its locales and
 * gives the matching list to the RecyclerView. Submit sets the app locale, fetches the user's
 * notification settings, then sends them back with the new locale code. All network calls share
 * one loading state that hides the spinner and unblocks touches. Once the save succeeds, as with
 * back or cancel, the screen returns to SEMoreActivity.
 */
package com.welvibex.retailexperienceapp.components.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.screens.SEMoreActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.notifications2.NotificationPreferences;

import app.common.CountryCodeProvider;

import retrofit2.Response;

import retrofit2.Call;

import retrofit2.Callback;

import app.api2.RetailApi;

import app.database.RetailDatabaseHelper;

import app.locale.LocaleManager;

import app.common.FeatureFlags;

import app.language.LanguageAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

public class SEChangeLanguageActivity extends SEBaseLocActivity {
    public ImageView backButton;
    public TextView titleView;
    /**
     * Keys are English country names, so the lookup in populateCountries must use English display
     * names. Each value is that country's languages in display order.
     */
    public TreeMap<String, List<Locale>> countriesByName = new TreeMap<>();
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Read once when the activity is built. Both the country lookup and the submit handler use
     * this value.
     */
    public Locale selectedLocale = CountryCodeProvider.getLocale();
    public LinearLayout cancelButton, submitButton;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        // Must run before populateCountries, which sets an adapter on recyclerView and would hit a
        // null field otherwise.
        initView();
        populateCountries();
        // Runs last so the font reaches the views that exist by then, starting from the root of
        // the whole window.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
    }

    public void populateCountries() {
        // Clearing first means a repeated call rebuilds the map rather than keeping entries from
        // an earlier run.
        countriesByName.clear();

        countriesByName.put("India", new ArrayList<>(Arrays.asList(new Locale("en", "US"), new Locale("hi", "US"))));
        countriesByName.put("Thailand", new ArrayList<>(Arrays.asList(new Locale("th", "TH"))));
        countriesByName.put("Indonesia", new ArrayList<>(Arrays.asList(new Locale("in", "ID"))));
        countriesByName.put("Vietnam", new ArrayList<>(Arrays.asList(new Locale("vi", "VN"))));
        // Chile is listed only when this flag is on, and Egypt below only for electrician users.
        // Otherwise a user whose locale is in those countries gets no matching key.
        if (FeatureFlags.isFeatureEnabled("IS_CHILE_ENABLED")) {
            countriesByName.put("Chile", new ArrayList<>(Arrays.asList(new Locale("es", "CL"))));
        }
        countriesByName.put("Nigeria", new ArrayList<>(Arrays.asList(new Locale("en", "NG"))));
        if (RetailUtils.isElectricianUser())
            countriesByName.put("Egypt", new ArrayList<>(Arrays.asList(new Locale("ar", "EG"))));
        countriesByName.put("Algeria", new ArrayList<>(Arrays.asList(new Locale("ar", "DZ"), new Locale("fr", "DZ"))));
        countriesByName.put("Morocco", new ArrayList<>(Arrays.asList(new Locale("ar", "MA"), new Locale("fr", "MA"))));
        countriesByName.put("Malaysia", new ArrayList<>(Arrays.asList(new Locale("ms", "MY"), new Locale("en", "MY"), new Locale("zh", "MY"))));
        countriesByName.put("Saudi Arabia", new ArrayList<>(Arrays.asList(new Locale("en", "SA"), new Locale("ar", "SA"), new Locale("ur", "SA"))));
        String selectedCountry;

            // For a locale of "th"/"TH" this gives "Thailand", which is the key used below.
            selectedCountry = selectedLocale.getDisplayCountry(Locale.ENGLISH);
            // The India entry uses US-country locales
            if (selectedCountry.contains("United States"))
                selectedCountry = "India";



        // get returns null when the display country has no key, such as "Chile" with the flag off,
        // and that null is what the adapter receives.
        recyclerView.setAdapter(new LanguageAdapter(this, countriesByName.get(selectedCountry)));
    }


    /**
     * Part one of a two-call chain. Its result goes straight into updateLanguage, so the existing
     * notification choices are kept when the language is saved.
     */
    public final void fetchSettings() {
        showLoadingOverlay();
        Map<String, String> headers = new HashMap<>();
        // The raw access token is the whole header value, with no scheme prefix added.
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        Call<NotificationPreferences> call = RetailApi.getInstance().fetchSettings(headers);
        call.enqueue(new Callback<NotificationPreferences>() {
            @Override
            public void onResponse(Call<NotificationPreferences> call, Response<NotificationPreferences> response) {
                // The overlay is hidden on every response. A non-2xx status ends the chain with no
                // message, and only a network failure shows the toast.
                hideProgressBar();
                if (response.isSuccessful()) {
                    NotificationPreferences preferences = response.body();
                    updateLanguage(preferences);
                }
            }

            @Override
            public void onFailure(Call<NotificationPreferences> call, Throwable t) {
                hideProgressBar();
                Toast.makeText(SEChangeLanguageActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public final void updateLanguage(NotificationPreferences preferences) {
        // Shows the overlay again, because fetchSettings' response handler has just hidden it.
        showLoadingOverlay();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        NotificationPreferences request = new NotificationPreferences();
        // The update sends the fetched notifications unchanged. Only value changes, to the string
        // resource locale_code.
        request.setNotifications(preferences.getNotifications());
        request.setValue(getString(R.string.locale_code));
        Call<ResponseBody> call = RetailApi.getInstance().updateNotificationSettings(headers, request);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        hideProgressBar();

                        // Success leaves through onBackPressed, so this screen is finished and the
                        // settings list is shown again.
                        onBackPressed();
                    } else {
                        hideProgressBar();
                    }
                } catch (Exception e) {
                    hideProgressBar();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressBar();
                Toast.makeText(SEChangeLanguageActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Pairs with showLoadingOverlay. Removing FLAG_NOT_TOUCHABLE lets the window take touches
     * again.
     */
    public final void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public final void showLoadingOverlay() {
        progressBar.setVisibility(View.VISIBLE);
        // Setting FLAG_NOT_TOUCHABLE on the window blocks taps, such as a second submit, while a
        // request runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, SEMoreActivity.class);
        // SINGLE_TOP reuses an SEMoreActivity that is already on top instead of stacking a new
        // one. finish then removes this screen from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);
        finish();
    }


    public final void initView() {
           titleView  = findViewById(R.id.tv_screen_title);
        backButton = (ImageView) findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.rl_messages);
        progressBar = findViewById(R.id.pb_loading_progress);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        titleView.setText(getString(R.string.changeLangauge));
        cancelButton = findViewById(R.id.ll_cancel);
        submitButton = findViewById(R.id.ll_submit);
        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                }
        );

        submitButton.setOnClickListener(
                             new View.OnClickListener() {
                                 @Override
                                 public void onClick(View view) {
                                     String message = getString(R.string.country_selected_string) + selectedLocale.getDisplayCountry(Locale.ENGLISH) + "-" + selectedLocale.getDisplayLanguage(Locale.ENGLISH);
                                     // The locale is set before any network call, so it stays
                                     // changed even if the fetch or update fails.
                                     LocaleManager.setCurrentLocale(selectedLocale);
                                     fetchSettings();
                                 }
                             }
            );


        // Back, cancel and a successful save all leave through the same onBackPressed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }
}
