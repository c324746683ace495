/*
 * Each test builds the locale selection screen with a current-country extra, taps a country row
 * and submits; the screen then finishes and starts login. The first test checks the locale saved
 * in preferences, and the second builds the login screen from the started intent and reads the
 * country and code it shows. The current locale is static, so forgetLocale clears it after each
 * test.
 */
package com.welvibex.retailexperienceapp.components.usermanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;

import app.common.PrefsHelper;
import app.locale.LocaleManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Locale;

import testing.Backend;

/**
 * On first run the user picks a country and its language, and goes on to sign in; the login
 * screen then shows the chosen country and its dialling code.
 */
@RunWith(RobolectricTestRunner.class)
public class SELocaleSelectionActivityTest {

    @After
    public void forgetLocale() {
        LocaleManager.currentLocale = null;
    }

    @Test
    public void choosingAlgeriaInFrenchOpensLogin() throws Exception {
        // The extra names the detected current country; both tests then choose a different one.
        Intent intent = new Intent().putExtra("BUNDLE_CURRENT_COUNTRY", "IND");
        SELocaleSelectionActivity activity = Robolectric.buildActivity(SELocaleSelectionActivity.class, intent).setup().get();

        // Row 0 of the country list has to be Algeria.
        View algeria = ((RecyclerView) activity.findViewById(R.id.rl_messages)).getChildAt(0);
        assertEquals("Algeria", ((TextView) algeria.findViewById(R.id.tv_country)).getText().toString());
        ((Spinner) algeria.findViewById(R.id.langSpinner)).setSelection(1);
        // The language is picked first, then the row is tapped and submitted; the saved locale
        // fr-DZ checks that both took effect.
        algeria.performClick();
        activity.findViewById(R.id.ll_submit).performClick();
        Backend.await(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SELoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new Locale("fr", "DZ"), PrefsHelper.getSelectedLocale());
        assertTrue(PrefsHelper.isLocaleSaved());
    }

    @Test
    public void choosingMalaysiaShowsItOnLogin() throws Exception {
        Intent intent = new Intent().putExtra("BUNDLE_CURRENT_COUNTRY", "IND");
        SELocaleSelectionActivity activity = Robolectric.buildActivity(SELocaleSelectionActivity.class, intent).setup().get();

        RecyclerView rows = activity.findViewById(R.id.rl_messages);
        // Rows follow the key order of supportedCountries, so Malaysia's adapter position is its
        // index among those keys.
        int malaysia = new ArrayList<>(activity.supportedCountries().keySet()).indexOf("Malaysia");
        // The row may lie off screen; scrolling and then idling the looper attaches it, otherwise
        // findViewHolderForAdapterPosition would return null.
        rows.scrollToPosition(malaysia);
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(malaysia).itemView.performClick();
        activity.findViewById(R.id.ll_submit).performClick();
        Backend.await(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        SELoginActivity login = Robolectric.buildActivity(SELoginActivity.class, next).setup().get();
        assertEquals("Malaysia", ((TextView) login.findViewById(R.id.tv_country_name)).getText().toString());
        // The login screen fills the dialling code from the chosen country, +60 for Malaysia.
        assertEquals("+60", ((TextView) login.findViewById(R.id.et_country_code)).getText().toString());
    }
}
