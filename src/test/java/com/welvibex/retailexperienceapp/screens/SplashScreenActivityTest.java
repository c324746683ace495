package com.welvibex.retailexperienceapp.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvibex.retailexperienceapp.components.usermanagement.SELocaleSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J01: the launcher screen of a fresh install leads to the country and language choice. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void freshInstallGoesToLocaleSelection() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        splash.splashThread.join(10_000);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SELocaleSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("IND", next.getStringExtra("BUNDLE_CURRENT_COUNTRY"));
    }
}
