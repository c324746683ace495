package com.welvibex.retailexperienceapp.components.offlineinvoice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;

import com.google.gson.Gson;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.database.model.User;
import com.welvibex.retailexperienceapp.models.LoginRequestModel;

import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import testing.Backend;

/** J28: the invoice history lists the user's invoices, newest first; a row opens its details. */
@RunWith(RobolectricTestRunner.class)
public class SEInvoiceHistoryActivityTest {

    @After
    public void forgetUser() {
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void historyListsInvoicesAndRowOpensDetails() throws Exception {
        Backend.start();
        RetailDatabaseHelper.instance = null;
        LoginRequestModel login = new LoginRequestModel();
        login.setUsernameOrMobile("ravi");
        login.setPassword("Electric1");
        Response<ResponseBody> signIn = RetailApi.getInstance().login(login).execute();
        RetailDatabaseHelper db = RetailDatabaseHelper.getInstance();
        db.saveUser(new Gson().fromJson(signIn.body().string(), User.class));
        db.updateUserId(signIn.headers().get("access_token"));
        db.updateMobile(signIn.headers().get("refresh_token"));

        // The home grid's "upload_invoice" tile starts the history with no extras.
        SEInvoiceHistoryActivity history = Robolectric.buildActivity(SEInvoiceHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.invoiceHistoryList);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent open = shadowOf(history).getNextStartedActivity();
        SEViewInvoiceDetailsActivity details = Robolectric.buildActivity(SEViewInvoiceDetailsActivity.class, open).setup().get();
        assertEquals("INV-2024-0145", ((TextView) details.findViewById(R.id.tv_invoice_number)).getText().toString());
        assertEquals(details.getString(R.string.pending_str), ((TextView) details.findViewById(R.id.tv_status)).getText().toString());
    }
}
