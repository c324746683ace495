/*
 * Robolectric tests of the settings screens against the test backend: one picks a language from
 * the Malaysian list and checks the app's locale and the next screen, the other opens About's
 * terms and checks the loaded HTML. endProcess resets the locale manager, the database helper, the
 * default Locale and the default LocaleList, so no test leaves its language behind.
 */
package com.welvibex.retailexperienceapp.components.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.LocaleList;

import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;
import app.locale.LocaleManager;

import com.welvibex.myschneider_electrician.R;

import com.welvibex.retailexperienceapp.screens.SEAboutActivity;
import com.welvibex.retailexperienceapp.screens.SEMoreActivity;
import com.welvibex.retailexperienceapp.screens.SETermsAndConditionsFromAbout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import testing.Backend;

/** From the settings menu the user changes the app's language. */
@RunWith(RobolectricTestRunner.class)
public class SESettingsActivityTest {
    /**
     * Both defaults are read when the instance is built, before the test switches language, so
     * endProcess can restore them.
     */
    private final Locale deviceLocale = Locale.getDefault();
    private final LocaleList deviceLocales = LocaleList.getDefault();

    @After
    public void endProcess() {
        LocaleManager.currentLocale = null;
        RetailDatabaseHelper.instance = null;
        Locale.setDefault(deviceLocale);
        // LocalizedContextWrapper also sets the process-wide locale list.
        LocaleList.setDefault(deviceLocales);
    }

    @Test
    public void pickedLanguageIsApplied() throws Exception {
        Backend.start();
        // ravi signs in as SELoginActivity stores it: the user, then its tokens.
        Backend.signIn("ravi", "Electric1");
        // With en-MY the language screen offers Malaysia's three languages, which sets the count
        // checked below.
        LocaleManager.setCurrentLocale(new Locale("en", "MY"));

        SESettingsActivity settings = Robolectric.buildActivity(SESettingsActivity.class).setup().get();
        settings.findViewById(R.id.ll_change_language).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        SEChangeLanguageActivity languages = Robolectric.buildActivity(SEChangeLanguageActivity.class, next).setup().get();

        RecyclerView list = languages.findViewById(R.id.rl_messages);
        // A RecyclerView that has never been measured and laid out has no view holders, so
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals(3, list.getAdapter().getItemCount()); // Malaysia: Malay, English, Chinese
        // Row 0 is Malay, which is why the locale expected afterwards is ms-MY.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        languages.findViewById(R.id.ll_submit).performClick();
        // The screen finishes only after the backend answers, so the test polls isFinishing.
        Backend.await(languages::isFinishing); // after the settings are sent back

        assertEquals(new Locale("ms", "MY"), LocaleManager.getCurrentLocale());
        assertEquals(SEMoreActivity.class.getName(), shadowOf(languages).getNextStartedActivity().getComponent().getClassName());
    }

    /** About's terms open as the page the server wrote, headings and all. */
    @Test
    public void aboutShowsTheTermsAsWritten() throws Exception {
        Backend.start();
        Backend.signIn("ravi", "Electric1");
        SEAboutActivity about = Robolectric.buildActivity(SEAboutActivity.class).setup().get();
        about.findViewById(R.id.ll_terms_conditions).performClick();
        // The terms screen is not started straight away on click, so the test polls until
        // Robolectric has recorded its intent.
        Backend.await(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent next = shadowOf(about).getNextStartedActivity();
        SETermsAndConditionsFromAbout terms = Robolectric.buildActivity(SETermsAndConditionsFromAbout.class, next).setup().get();
        // The page goes to the WebView through loadData, and the server's heading markup has to be
        // found there unchanged.
        assertTrue(shadowOf(terms.webView).getLastLoadData().data.contains("<h2>Terms and conditions</h2>"));
    }
}
