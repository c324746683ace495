package com.welvibex.retailexperienceapp.components.customercare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;
import com.welvibex.myschneider_electrician.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class SECustomerSupportActivityTest {

    @After
    public void tearDown() {
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void tappingTheCareNumberAndConfirmingOpensTheDialerWithIt() throws Exception {
        Backend.start();
        Backend.signIn("ravi", "Electric1");
        SECustomerSupportActivity activity =
                Robolectric.buildActivity(SECustomerSupportActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_support);
        Backend.await(() -> list.getAdapter() != null && list.getChildCount() > 0);

        list.getChildAt(0).findViewById(R.id.callCardView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog =
                (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("call");
        ((Button) dialog.getDialog().findViewById(R.id.okButton)).performClick();

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The first care number the backend lists for the user's country (seed.json "support").
        assertEquals("tel:+91 1800 000 111", dial.getData().toString());
    }
}
