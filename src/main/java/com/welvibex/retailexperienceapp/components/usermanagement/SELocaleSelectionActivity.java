package com.welvibex.retailexperienceapp.components.usermanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.idms.SEIDMSInitiatorActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.FeatureFlags;
import app.common.PrefsHelper;
import app.locale.LocaleManager;
import locale.CountryLocaleAdapter;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * First-run country and language picker. Each supported country is a row of CountryLocaleAdapter,
 * which reports the chosen locale through onLocaleSelected. Proceed applies that locale and opens
 * the sign-in screen: the IDMS one when IDMS is enabled, else the login form.
 * Extras: "BUNDLE_CURRENT_COUNTRY" (ISO3 country to preselect), "idms_logged_out" (after an IDMS
 * logout).
 */
public class SELocaleSelectionActivity extends SEBaseLocActivity {

    public static final String BUNDLE_CURRENT_COUNTRY = "BUNDLE_CURRENT_COUNTRY";
    public static final String IDMS_LOGGED_OUT = "idms_logged_out";

    /**
     * Read by the adapter: after an IDMS logout the Malaysia row is ticked once, then the adapter
     * clears the flag.
     */
    public boolean loggedOut = false;
    /**
     * Stays null until the adapter reports a choice, and proceed refuses until then.
     */
    public Locale selectedLocale;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locale_selection);
        loggedOut = getIntent().getBooleanExtra(IDMS_LOGGED_OUT, false);

        recyclerView = findViewById(R.id.rl_messages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CountryLocaleAdapter(this, supportedCountries()));

        View proceed = findViewById(R.id.ll_submit);
        proceed.setOnClickListener(v -> proceed());
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        // Fetched early so the list is usually stored by the time Proceed is tapped. Proceed
        // fetches again if it is still empty.
        fetchIdmsCountries(null);
    }

    /**
     * The countries where sign-in goes through IDMS ({"country":[ISO3...]}) come in the body of the
     * IDMS client call; they are kept under the key FeatureFlags reads for IS_IDMS_ENABLED. Then
     * runs next, if any, whatever the answer.
     */
    public void fetchIdmsCountries(Runnable next) {
        RetailApi.getInstance().fetchIdmsUrl().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // The raw body is stored unparsed. A refusal or failure keeps whatever was
                        // stored before.
                        PrefsHelper.saveStringValue(SERetailApp.getAppContext(), "658295", response.body().string());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // next runs on every outcome, so sign-in still opens when the fetch fails, and
                // IS_IDMS_ENABLED then reads the older value.
                if (next != null) next.run();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (next != null) next.run();
            }
        });
    }

    /**
     * Countries and their languages, sorted by country name; India is offered with US locales.
     */
    public TreeMap<String, List<Locale>> supportedCountries() {
        // A TreeMap orders by name, so Algeria comes first, Saudi Arabia before Thailand, and
        // Vietnam last.
        TreeMap<String, List<Locale>> countries = new TreeMap<>();
        countries.put("India", new ArrayList<>(Arrays.asList(new Locale("en", "US"), new Locale("hi", "US"))));
        countries.put("Thailand", new ArrayList<>(Arrays.asList(new Locale("th", "TH"))));
        // "in" is the older ISO 639 code for Indonesian that java.util.Locale has long used.
        countries.put("Indonesia", new ArrayList<>(Arrays.asList(new Locale("in", "ID"))));
        countries.put("Vietnam", new ArrayList<>(Arrays.asList(new Locale("vi", "VN"))));
        // Chile is offered only when its flag is on, and Egypt only to electrician users.
        if (FeatureFlags.isFeatureEnabled("IS_CHILE_ENABLED")) {
            countries.put("Chile", new ArrayList<>(Arrays.asList(new Locale("es", "CL"))));
        }
        countries.put("Nigeria", new ArrayList<>(Arrays.asList(new Locale("en", "NG"))));
        if (RetailUtils.isElectricianUser()) {
            countries.put("Egypt", new ArrayList<>(Arrays.asList(new Locale("ar", "EG"))));
        }
        countries.put("Algeria", new ArrayList<>(Arrays.asList(new Locale("ar", "DZ"), new Locale("fr", "DZ"))));
        countries.put("Morocco", new ArrayList<>(Arrays.asList(new Locale("ar", "MA"), new Locale("fr", "MA"))));
        countries.put("Malaysia", new ArrayList<>(Arrays.asList(new Locale("ms", "MY"), new Locale("en", "MY"), new Locale("zh", "MY"))));
        countries.put("Saudi Arabia", new ArrayList<>(Arrays.asList(new Locale("en", "SA"), new Locale("ar", "SA"), new Locale("ur", "SA"))));
        return countries;
    }

    public void onLocaleSelected(Locale locale) {
        selectedLocale = locale;
    }

    /**
     * ISO3 code of the country to preselect: the one passed by the caller, else this build's.
     */
    public String getCountryIso3Code() {
        String country = getIntent().getStringExtra(BUNDLE_CURRENT_COUNTRY);
        return country != null ? country : getString(R.string.country_iso);
    }

    public void proceed() {
        if (selectedLocale == null) {
            Toast.makeText(this, getString(R.string.no_country_str), Toast.LENGTH_SHORT).show();
            return;
        }
        // The sign-out of an IDMS logout clears every preference, this list too, even after this
        // screen kept it: fetched again before the sign-in screen is chosen.
        if (PrefsHelper.getStringPreference(this, "658295", "").isEmpty()) {
            fetchIdmsCountries(this::openSignIn);
        } else {
            openSignIn();
        }
    }

    private void openSignIn() {
        // The locale is applied before the target screen is chosen and started, so that screen
        // opens in it.
        LocaleManager.setCurrentLocale(selectedLocale);
        PrefsHelper.saveLocaleSavedStatus(true);
        Intent next;
        if (FeatureFlags.isFeatureEnabled("IS_IDMS_ENABLED")) {
            next = new Intent(this, SEIDMSInitiatorActivity.class);
        } else {
            next = new Intent(this, SELoginActivity.class);
        }
        // Clearing the task means Back from sign-in can't return to the picker.
        next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(next);
        finish();
    }
}
