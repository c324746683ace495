package com.welvibex.retailexperienceapp.feedback;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.Backend;

/** An issue sent from the feedback tab shows up in the history tab. */
@RunWith(RobolectricTestRunner.class)
public class SEFeedbackActivityV2Test {

    /**
     * RetailDatabaseHelper.instance is static, so it outlives the test; clearing it keeps this
     * test's helper out of the next test in the same JVM.
     */
    @After
    public void forgetUser() {
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void sentIssueAppearsInHistory() throws Exception {
        Backend.start();
        Backend.signIn("ravi", "Electric1");

        SEFeedbackActivityV2 activity = Robolectric.buildActivity(SEFeedbackActivityV2.class).setup().get();
        RecyclerView history = activity.findViewById(R.id.rv_feedback_response);
        // The history list must have its adapter before the issue is sent, so the row checked
        // below comes from the list this screen loaded.
        Backend.await(() -> history.getAdapter() != null);
        activity.findViewById(R.id.radioButton_issue).performClick();
        ((EditText) activity.findViewById(R.id.et_issue_comment)).setText("Scanner does not read the QR code");
        activity.findViewById(R.id.btn_submit).performClick();
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());

        // Sending moves the pager to the history tab, index 1.
        assertEquals(1, activity.viewPager.getCurrentItem());
        Backend.await(() -> history.getChildCount() > 0);
        View first = history.getChildAt(0);
        assertEquals("Scanner does not read the QR code", ((TextView) first.findViewById(R.id.txt_issue_descrip)).getText().toString());
        // The type label comes from a string resource, so the expected text is read from the same
        // resource.
        assertEquals(activity.getString(R.string.issue_type_str), ((TextView) first.findViewById(R.id.txt_issue_type)).getText().toString());
    }
}
