package com.welvibex.retailexperienceapp.programs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Backend;

/** J36: an electrician opens an active program from the programs list and enrols in it. */
@RunWith(RobolectricTestRunner.class)
public class SEProgramsActivityTest {

    @After
    public void forgetUser() {
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void electricianEnrolsInActiveProgram() throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");

        SEProgramsActivity programs = Robolectric.buildActivity(SEProgramsActivity.class).setup().get();
        RecyclerView list = programs.findViewById(R.id.rv_active_programs);
        Backend.await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Installer loyalty", ((TextView) row.itemView.findViewById(R.id.tv_program_title)).getText().toString());
        row.itemView.findViewById(R.id.tv_view_more).performClick();
        Intent toEnrol = shadowOf(programs).getNextStartedActivity();

        SEProgramEnrollActivity enrol = Robolectric.buildActivity(SEProgramEnrollActivity.class, toEnrol).setup().get();
        TextView description = enrol.findViewById(R.id.tv_program_desc);
        Backend.await(() -> description.getText().toString().startsWith("Install circuit breakers"));
        enrol.findViewById(R.id.btn_program_enroll).performClick();
        Backend.await(() -> enrol.getFragmentManager().findFragmentByTag("enroll_confirm") != null);
        DialogFragment confirm = (DialogFragment) enrol.getFragmentManager().findFragmentByTag("enroll_confirm");
        confirm.getView().findViewById(R.id.tv_confirm).performClick();
        Backend.await(() -> enrol.getFragmentManager().findFragmentByTag("redeem_success") != null);
        DialogFragment success = (DialogFragment) enrol.getFragmentManager().findFragmentByTag("redeem_success");
        assertEquals("You are enrolled in Installer loyalty",
                ((TextView) success.getView().findViewById(R.id.tv_status)).getText().toString());
    }
}
