/*
 * Rates a retailer after a quotation is completed, and checks that a rating cleared to zero is
 * refused. The first test runs the whole path: it finds a confirmed quotation on the quotations
 * screen and opens its details, then submits the PIN. It waits for the star dialog and taps a
 * star, which starts the rating screen. There it picks a criterion, writes a comment and submits.
 * The second test starts the rating screen directly from a hand-built intent, clears its stars and
 * checks that submitting stays on the screen. Each test signs in beforehand and clears the static
 * database helper afterwards.
 */
package com.welvibex.retailexperienceapp.components.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.database.RetailDatabaseHelper;
import app.dialogs.QuotationPinDialog;

import com.google.android.material.tabs.TabLayout;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.quotations.SEQuotationDetailsActivity;
import com.welvibex.retailexperienceapp.components.quotations.SEQuotationsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rating.RatingDialog;
import testing.Backend;

/**
 * A confirmed quotation completed with the retailer's PIN is rated: the stars of RatingDialog,
 * then the criteria of SERatingActivity, sent to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SERatingActivityTest {

    /**
     * Each test starts the backend and signs in afresh; clearing the helper before signing in
     * makes the sign-in build a new one.
     */
    @Before
    public void signIn() throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
    }

    @After
    public void forgetUser() {
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void completedQuotationsRetailerIsRated() throws Exception {
        SEQuotationsActivity orders = Robolectric.buildActivity(SEQuotationsActivity.class).setup().get();
        ((TabLayout) orders.findViewById(R.id.tab_quotation_list)).getTabAt(1).select();
        ViewPager pager = orders.findViewById(R.id.vp_quatations_pager);
        // The array carries the found row out of the polling lambda.
        View[] porch = new View[1];
        Backend.await(() -> {
            // The confirmed list is taken from the pager's last child, which is the page of the
            // tab chosen just before.
            RecyclerView confirmed = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.rl_quotations);
            if (confirmed.getAdapter() == null) return false;
            // Rows arrive asynchronously, so each poll lays the list out again before searching;
            // the poll succeeds once a row with the wanted title exists.
            confirmed.measure(0, 0);
            confirmed.layout(0, 0, 1000, 3000);
            for (int i = 0; i < confirmed.getChildCount(); i++) {
                TextView title = confirmed.getChildAt(i).findViewById(R.id.tv_quotation_name);
                if (title.getText().toString().equals("Porch lights")) porch[0] = confirmed.getChildAt(i);
            }
            return porch[0] != null;
        });
        porch[0].findViewById(R.id.ll_details).performClick();
        SEQuotationDetailsActivity details = Robolectric.buildActivity(SEQuotationDetailsActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();

        // Once the quotation has loaded, the retailer's PIN completes it; the rating stars follow.
        Backend.await(() -> details.loaderView.getVisibility() == View.GONE);
        // Submitting is only tried once the loader is gone, that is, once the quotation's details
        // are shown.
        details.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        QuotationPinDialog pin = (QuotationPinDialog) details.getSupportFragmentManager().findFragmentByTag("QuotationPinDialog");
        pin.pinField.setText("5937");
        pin.submitButton.performClick();
        // RatingDialog is looked up through the framework fragment manager, while the PIN dialog
        // uses the support one, so each lookup must use the manager that holds that dialog.
        Backend.await(() -> details.getFragmentManager().findFragmentByTag("RatingDialog") != null);
        assertEquals("Completed", ((TextView) details.findViewById(R.id.tv_status)).getText().toString());
        RatingDialog stars = (RatingDialog) details.getFragmentManager().findFragmentByTag("RatingDialog");
        assertEquals("Shah Electricals", stars.nameText.getText().toString());
        // Child index 3 is the fourth star, since index 2 is the third one in the second test.
        stars.ratingBar.getChildAt(3).performClick();

        // The star tap starts SERatingActivity; its intent is taken here and launched by hand.
        Intent rate = shadowOf(details).getNextStartedActivity();
        SERatingActivity rating = Robolectric.buildActivity(SERatingActivity.class, rate).setup().get();
        // The label on the first criteria button shows that the criteria have loaded.
        Backend.await(() -> rating.firstCriteriaButton.getText().toString().equals("Delivery time"));
        rating.firstCriteriaButton.performClick();
        rating.commentsInput.setText("Ready on time");
        rating.submitButton.performClick();
        // isFinishing turns true once the submission has been accepted.
        Backend.await(rating::isFinishing);
        assertEquals("Thank you for rating the retailer", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClearedRatingIsNotSent() throws Exception {
        // SERatingActivity as RatingDialog opens it after three stars; a tap on the third star clears them.
        Intent rate = new Intent().putExtra("bundle_quotation_request_id", "quote-7")
                .putExtra("bundle_name", "Shah Electricals").putExtra("rating", 3f);
        SERatingActivity rating = Robolectric.buildActivity(SERatingActivity.class, rate).setup().get();
        // Waiting for the criteria to load keeps the tap below from racing the screen's setup.
        Backend.await(() -> rating.criteriaModels != null);
        rating.ratingBar.getChildAt(2).performClick();
        rating.submitButton.performClick();
        // Submitting with no stars shows the required-rating message, keeps the screen open and
        // leaves the rating at 0.
        assertEquals(rating.getString(R.string.rating_required_str), ShadowToast.getTextOfLatestToast());
        assertFalse(rating.isFinishing());
        assertEquals(0f, rating.ratingBar.getRating(), 0f);
    }
}
