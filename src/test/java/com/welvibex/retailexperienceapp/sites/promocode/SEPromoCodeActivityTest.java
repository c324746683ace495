/*
 * Robolectric tests of the promo code screen opened from a project's details, run against the
 * local server from Backend.start. One test makes its project by choosing Thailand on the country
 * screen and filling the site list's create form; the others set LocaleManager to en_TH directly
 * and open a new project. On the promo screen a code is typed into promoCodeInput, and clicking
 * clearText afterwards is what makes the screen check it. The test then waits for the result to
 * show in the binding's buttons, layouts and model. reset clears the database helper and the
 * current locale, so no later test inherits this file's user or country.
 */
package com.welvibex.retailexperienceapp.sites.promocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;
import app.locale.LocaleManager;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.chat.SEChatImageFullScreenActivity;
import com.welvibex.retailexperienceapp.components.usermanagement.SELocaleSelectionActivity;
import com.welvibex.retailexperienceapp.sites.ActivityCreateProject;
import com.welvibex.retailexperienceapp.sites.ActivitySiteDetails;
import com.welvibex.retailexperienceapp.sites.SiteListActivity;
import com.welvibex.retailexperienceapp.sites.promocode.presentation.activity.SEPromoCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import testing.Backend;
import testing.Sites;
import testing.Uploads;

/** A promo code applied to a Thai project (made through the Thai form) from its details, and a wrong code refused. */
@RunWith(RobolectricTestRunner.class)
public class SEPromoCodeActivityTest {

    @After
    public void reset() {
        RetailDatabaseHelper.instance = null;
        // Without this, tests that run later would start with the Thai locale set here.
        LocaleManager.currentLocale = null;
    }

    @Test
    public void codeIsAppliedToTheProjectAndShown() throws Exception {
        ActivitySiteDetails site = createThaiProject("Condo rewiring");
        SEPromoCodeActivity promo = openPromoCode(site);

        promo.binding.promoCodeInput.setText("SOLAR10");
        // The check of the code is asynchronous, so every state change after this click is waited
        // for with Backend.await.
        promo.binding.clearText.performClick();
        // The screen shows the view model's state: the code is locked in and, with no QR code or
        // site image asked for, it can be submitted at once.
        Backend.await(() -> promo.binding.secondaryButton.isEnabled());
        assertFalse(promo.binding.promoCodeInput.isEnabled());
        // Once a code is accepted, the primary button turns into Cancel and the new-entry layout
        // stays hidden, because this code asks for neither a QR code nor site images.
        assertEquals(promo.getString(R.string.btn_cancel), promo.binding.primaryButton.getText().toString());
        assertEquals(View.GONE, promo.binding.layoutNewEntry.getVisibility());

        promo.binding.secondaryButton.performClick();
        // Stops waiting when either the result is set or the screen is finishing, whichever the
        // reply produces first.
        Backend.await(() -> promo.isFinishing() || shadowOf(promo).getResultCode() == Activity.RESULT_OK);
        // Moves the looper clock two seconds ahead, so work posted with a delay up to then runs
        // before finishing is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(promo.isFinishing());

        // The details screen reloads the project: the code is shown as applied.
        Intent sent = shadowOf(site).getNextStartedActivityForResult().intent;
        // Hands the promo screen's result back to the details screen, as returning from a screen
        // started for a result would.
        shadowOf(site).receiveResult(sent, Activity.RESULT_OK, null);
        // A new details screen built from the same intent loads the project again from the server,
        // so the code must have been stored there.
        ActivitySiteDetails reloaded = Robolectric.buildActivity(ActivitySiteDetails.class, site.getIntent()).setup().get();
        TextView code = reloaded.findViewById(R.id.tv_promo_code);
        // The project reload is asynchronous, so the code text is waited for before the label is
        // checked.
        Backend.await(() -> code.getText().toString().equals("SOLAR10"));
        assertEquals(reloaded.getString(R.string.promo_code_applied), ((TextView) reloaded.findViewById(R.id.tv_promo_code_label)).getText().toString());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        SEPromoCodeActivity promo = openPromoCode(openThaiProject("Office fit-out"));
        promo.binding.promoCodeInput.setText("NOSUCH1");
        promo.binding.clearText.performClick();
        // A refused code shows only in messageText. The submit button stays disabled and the
        // applied layout stays hidden.
        Backend.await(() -> promo.binding.messageText.getText().toString().equals(promo.getString(R.string.error_invalid_promo_code)));
        assertFalse(promo.binding.secondaryButton.isEnabled());
        assertEquals(View.GONE, promo.binding.layoutApplied.getVisibility());
    }

    @Test
    public void removedSiteImageLeavesTheOthersListed() throws Exception {
        SEPromoCodeActivity promo = openPromoCode(openThaiProject("Shop lighting"));
        promo.binding.promoCodeInput.setText("QRBONUS");
        promo.binding.clearText.performClick();
        // This code does ask for site images, so the new-entry layout appears once it is accepted.
        Backend.await(() -> promo.binding.layoutNewEntry.getVisibility() == View.VISIBLE);
        RecyclerView pictures = promo.binding.imagesList;
        for (int i = 0; i < 3; i++) {
            // Three pictures are added through the camera entry, one after another, each call
            // given the model's file-name count.
            Uploads.pickPicture(promo, promo.binding.cameraLabel, promo.binding.model.getFileNames()::size);
        }
        // The names are copied before the removal, because the model's list changes in place.
        List<String> names = new ArrayList<>(promo.binding.model.getFileNames());
        pictures.measure(0, 0);
        // A wide, short area gives each of the three items a view, so getChildAt(1) is the middle
        // picture.
        pictures.layout(0, 0, 3000, 300);
        // Removing the middle picture checks that the two pictures around it keep their order and
        // their views.
        pictures.getChildAt(1).findViewById(R.id.iv_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        // The removal is confirmed in a dialog and then applied asynchronously, so the count of 2
        // is waited for.
        Backend.await(() -> promo.binding.model.getFileNames().size() == 2);
        // Laid out again so that the rows are bound to the list as it is after the removal.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 3000, 300);
        // The first and third names remain in order, which shows the middle entry was the one
        // removed.
        assertEquals(Arrays.asList(names.get(0), names.get(2)), promo.binding.model.getFileNames());
        // The first row still shows (and opens) the first picture.
        while (shadowOf(promo).getNextStartedActivity() != null) {
        }
        // The loop above emptied the queue of activities started by the picks, so the next started
        // activity read below is the one this tap opens.
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_view1).performClick();
        String opened = shadowOf(promo).getNextStartedActivity().getStringExtra(SEChatImageFullScreenActivity.ksmsBUNDLE_IMAGE_LINK);
        // The opened link ends with the first name, so row 0 is bound to the first picture even
        // after the list shrank.
        assertTrue(opened, opened.endsWith("/" + names.get(0)));
    }

    /** Thailand on the country screen, then the site list's Thai form: a product type, a building type, two dates. */
    private static ActivitySiteDetails createThaiProject(String name) throws Exception {
        // The server is started before the country screen because submitting the country is waited
        // on.
        Backend.start();
        // The screen is opened with India as the current country, so choosing Thailand is a real
        // change.
        SELocaleSelectionActivity country = Robolectric.buildActivity(SELocaleSelectionActivity.class,
                new Intent().putExtra("BUNDLE_CURRENT_COUNTRY", "IND")).setup().get();
        RecyclerView rows = country.findViewById(R.id.rl_messages);
        // The row index is the position of Thailand in supportedCountries' keys, on the premise
        // that the rows are shown in the same order.
        int thailand = new ArrayList<>(country.supportedCountries().keySet()).indexOf("Thailand");
        rows.scrollToPosition(thailand);
        // Idling after the scroll lets the RecyclerView bind that row, so
        // findViewHolderForAdapterPosition does not return null.
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(thailand).itemView.performClick();
        country.findViewById(R.id.ll_submit).performClick();
        Backend.await(country::isFinishing);
        // Cleared after the country change and before signIn, so the signed-in user is stored in a
        // helper for this test.
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");

        SiteListActivity list = Robolectric.buildActivity(SiteListActivity.class).setup().get();
        list.findViewById(R.id.ll_create_project).performClick();
        ActivityCreateProject form = Robolectric.buildActivity(ActivityCreateProject.class, shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView types = form.findViewById(R.id.recycler_view_product_type);
        // Product types are loaded from the server, so the list has no adapter until the reply
        // arrives.
        Backend.await(() -> types.getAdapter() != null);
        types.measure(0, 0);
        types.layout(0, 0, 1000, 1000);
        // The second product type is ticked; the details screen later shows it as "Switches and
        // sockets".
        types.getChildAt(1).findViewById(R.id.mcb_product_type).performClick();
        AutoCompleteTextView building = form.findViewById(R.id.act_buildling_type);
        // Clicking the AutoCompleteTextView opens its drop-down, whose list is read through the
        // private mPopup field.
        building.performClick();
        // The drop-down offers the served building types and "other"; the user taps "Villa".
        ListView offered = ((ListPopupWindow) ReflectionHelpers.getField(building, "mPopup")).getListView();
        // Position 1 is chosen with its built view; the details screen later shows "Villa".
        offered.performItemClick(offered.getAdapter().getView(1, null, offered), 1, 1);
        ((EditText) form.findViewById(R.id.projecttitleEditText)).setText(name);
        ((EditText) form.findViewById(R.id.addressEditText)).setText("8 Sukhumvit Road");
        Uploads.pickToday(form.findViewById(R.id.et_start_date));
        Uploads.pickToday(form.findViewById(R.id.et_end_date));
        form.findViewById(R.id.btn_submit).performClick();
        Backend.await(form::isFinishing);
        ActivitySiteDetails site = Sites.openLatest(shadowOf(form).getNextStartedActivity());
        assertEquals("Villa", ((TextView) site.findViewById(R.id.tv_buidingType)).getText().toString());
        assertEquals("Switches and sockets", ((TextView) site.findViewById(R.id.tv_client_project)).getText().toString());
        // The end date is checked as today in day-month-year form with two-digit day and month,
        // which is the format of the details screen.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), ((TextView) site.findViewById(R.id.tv_end_date)).getText().toString());
        return site;
    }

    private static ActivitySiteDetails openThaiProject(String name) throws Exception {
        // Sets the Thai locale directly, without going through the country screen that
        // createThaiProject uses.
        LocaleManager.setCurrentLocale(new Locale("en", "TH"));
        Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
        return Sites.openNewProject(name);
    }

    private static SEPromoCodeActivity openPromoCode(ActivitySiteDetails site) {
        // The promo entry must be visible for this project; clicking a hidden view would still
        // fire, so this check is made first.
        assertEquals(View.VISIBLE, site.findViewById(R.id.cl_promo_code).getVisibility());
        site.findViewById(R.id.cl_promo_code).performClick();
        // peek leaves the intent in the queue, so codeIsAppliedToTheProjectAndShown can take the
        // same intent later with getNextStartedActivityForResult and send its result back.
        Intent intent = shadowOf(site).peekNextStartedActivityForResult().intent;
        assertEquals(SEPromoCodeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SEPromoCodeActivity.class, intent).setup().get();
    }
}
