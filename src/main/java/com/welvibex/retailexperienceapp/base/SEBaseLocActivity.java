package com.welvibex.retailexperienceapp.base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import app.locale.LocaleManager;
import app.locale.LocalizedContextWrapper;

/** Base of the app's screens: shows each in the locale that the user chose. */
public class SEBaseLocActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        Locale locale = LocaleManager.getCurrentLocale();
        // With no locale in LocaleManager, the screen keeps the system context and therefore the
        // device language.
        super.attachBaseContext(locale != null ? LocalizedContextWrapper.wrap(base, locale) : base);
    }
}
