/*
 * Signs in against the test backend, opens the documents screen and waits until both seeded
 * categories are shown. It then reads the first category's name and the documents listed under it,
 * and the second category's name.
 */
package com.welvibex.retailexperienceapp.components.documents;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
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

/** The documents library lists the backend's categories with their catalogues and brochures. */
@RunWith(RobolectricTestRunner.class)
public class SEDocumentsActivityTest {

    @After
    public void forgetUser() {
        // Drops the static helper instance kept from the sign-in.
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void listsCategoriesWithTheirDocuments() throws Exception {
        Backend.start();
        // Clears the helper after the backend starts, so the sign-in builds a new one.
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");

        SEDocumentsActivity documents = Robolectric.buildActivity(SEDocumentsActivity.class).setup().get();
        RecyclerView list = documents.findViewById(R.id.recycler_view_category);
        // Waits for exactly two category rows, which the backend's seed provides.
        Backend.await(() -> list.getAdapter() != null && list.getChildCount() == 2);

        assertEquals("Catalogues", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // ll_sub_category holds one child view per document in the category, two for Catalogues.
        ViewGroup files = list.getChildAt(0).findViewById(R.id.ll_sub_category);
        assertEquals(2, files.getChildCount());
        assertEquals("Switches catalogue 2026", ((TextView) files.getChildAt(0).findViewById(R.id.tvDetail)).getText().toString());
        assertEquals("Brochures", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }
}
