/*
 * Settings menu with two rows, each of which opens its own screen through openOnClick.
 * changeLocale is the entry point for a language list hosted on this screen: it stores the chosen
 * locale and recreates the activity so its views are rebuilt from resources in that language.
 */
package com.welvibex.retailexperienceapp.components.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.Locale;

import app.locale.LocaleManager;

/**
 * Settings menu: change language and notification settings.
 */
public class SESettingsActivity extends SEBaseLocActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ((TextView) findViewById(R.id.tv_screen_title)).setText(getString(R.string.nav_settings));
        findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());
        // Each row id must exist in activity_settings, or findViewById returns null and setting
        // the listener throws.
        openOnClick(R.id.ll_change_language, SEChangeLanguageActivity.class);
        openOnClick(R.id.ll_notification_settings, SENotificationsSettingsActivity.class);
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
    }

    /**
     * Every tap starts a new instance of the given screen; repeated taps open it again.
     */
    public final void openOnClick(int rowId, final Class<?> screen) {
        findViewById(rowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SESettingsActivity.this, screen));
            }
        });
    }

    /**
     * Applies the locale picked in a language list hosted by this screen and redraws it in that
     * language.
     */
    public void changeLocale(Locale locale) {
        LocaleManager.setCurrentLocale(locale);
        // Needed after the locale change, because the texts already shown were loaded in the old
        // language and change only when the views are rebuilt.
        recreate();
    }
}
