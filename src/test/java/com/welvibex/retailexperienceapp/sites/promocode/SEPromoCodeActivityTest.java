package com.welvibex.retailexperienceapp.sites.promocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.database.RetailDatabaseHelper;
import app.locale.LocaleManager;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.sites.ActivitySiteDetails;
import com.welvibex.retailexperienceapp.sites.promocode.presentation.activity.SEPromoCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Locale;

import testing.Backend;
import testing.Sites;

/** J44: a promo code applied to a Thai project from its details, and a wrong code refused. */
@RunWith(RobolectricTestRunner.class)
public class SEPromoCodeActivityTest {

    @After
    public void reset() {
        RetailDatabaseHelper.instance = null;
        LocaleManager.currentLocale = null;
    }

    @Test
    public void codeIsAppliedToTheProjectAndShown() throws Exception {
        ActivitySiteDetails site = openThaiProject("Condo rewiring");
        SEPromoCodeActivity promo = openPromoCode(site);

        promo.binding.promoCodeInput.setText("SOLAR10");
        promo.binding.clearText.performClick();
        // The screen shows the view model's state: the code is locked in and, with no QR code or
        // site image asked for, it can be submitted at once.
        Backend.await(() -> promo.binding.secondaryButton.isEnabled());
        assertFalse(promo.binding.promoCodeInput.isEnabled());
        assertEquals(promo.getString(R.string.btn_cancel), promo.binding.primaryButton.getText().toString());
        assertEquals(View.GONE, promo.binding.layoutNewEntry.getVisibility());

        promo.binding.secondaryButton.performClick();
        Backend.await(() -> promo.isFinishing() || shadowOf(promo).getResultCode() == Activity.RESULT_OK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(promo.isFinishing());

        // The details screen reloads the project: the code is shown as applied.
        Intent sent = shadowOf(site).getNextStartedActivityForResult().intent;
        shadowOf(site).receiveResult(sent, Activity.RESULT_OK, null);
        ActivitySiteDetails reloaded = Robolectric.buildActivity(ActivitySiteDetails.class, site.getIntent()).setup().get();
        TextView code = reloaded.findViewById(R.id.tv_promo_code);
        Backend.await(() -> code.getText().toString().equals("SOLAR10"));
        assertEquals(reloaded.getString(R.string.promo_code_applied), ((TextView) reloaded.findViewById(R.id.tv_promo_code_label)).getText().toString());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        SEPromoCodeActivity promo = openPromoCode(openThaiProject("Office fit-out"));
        promo.binding.promoCodeInput.setText("NOSUCH1");
        promo.binding.clearText.performClick();
        Backend.await(() -> promo.binding.messageText.getText().toString().equals(promo.getString(R.string.error_invalid_promo_code)));
        assertFalse(promo.binding.secondaryButton.isEnabled());
        assertEquals(View.GONE, promo.binding.layoutApplied.getVisibility());
    }

    private static ActivitySiteDetails openThaiProject(String name) throws Exception {
        LocaleManager.setCurrentLocale(new Locale("en", "TH"));
        Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
        return Sites.openNewProject(name);
    }

    private static SEPromoCodeActivity openPromoCode(ActivitySiteDetails site) {
        assertEquals(View.VISIBLE, site.findViewById(R.id.cl_promo_code).getVisibility());
        site.findViewById(R.id.cl_promo_code).performClick();
        Intent intent = shadowOf(site).peekNextStartedActivityForResult().intent;
        assertEquals(SEPromoCodeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SEPromoCodeActivity.class, intent).setup().get();
    }
}
