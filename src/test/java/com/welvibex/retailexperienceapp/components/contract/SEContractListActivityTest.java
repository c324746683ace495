/*
 * Opens the contract list the way a contract push does: Push.open signs in and returns the intent
 * the push leads to, and the test builds the activity from it. Idling the main looper after setup
 * runs the work the activity posts. One test checks the empty state the list is left in. The other
 * removes the network before setup and expects the no-network toast, with refreshing turned off.
 */
package com.welvibex.retailexperienceapp.components.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.Push;

/**
 * A contract push ("target_contract") opens the contract list. This app loads no contracts
 * there: SEContractListActivity.fetchContracts asks only when !RetailUtils.isElectricianUser(), so
 * the list, ContractViewDialog, the PDF and SEContractGraphActivity are never reached.
 */
@RunWith(RobolectricTestRunner.class)
public class SEContractListActivityTest {

    @After
    public void forgetUser() {
        // Drops the static helper instance kept from Push.open's sign-in.
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void contractPushOpensTheListThatThisAppLeavesEmpty() throws Exception {
        // After the user and password, the push data comes as key and value pairs; the contract id
        // c-1 does not change the target.
        Intent next = Push.open("ravi", "Electric1", "notificationType", "target_contract", "title", "New contract", "contractId", "c-1");
        assertEquals(SEContractListActivity.class.getName(), next.getComponent().getClassName());

        SEContractListActivity contracts = Robolectric.buildActivity(SEContractListActivity.class, next).setup().get();
        // Runs posted main-thread work so that the title and refresh state are final before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Contract", ((TextView) contracts.findViewById(R.id.tv_screen_title)).getText().toString());
        // No adapter is ever set, because no contracts are asked for.
        assertNull(((RecyclerView) contracts.findViewById(R.id.contractList)).getAdapter());
        // The spinner stays on, since no load finishes to turn it off.
        assertTrue(((SwipeRefreshLayout) contracts.findViewById(R.id.refresh_view)).isRefreshing());
    }

    @Test
    public void offlineTheListSaysSo() throws Exception {
        Intent next = Push.open("ravi", "Electric1", "notificationType", "target_contract", "title", "New contract");
        ConnectivityManager connectivity = (ConnectivityManager) SERetailApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the activity's connectivity check sees the device as
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        SEContractListActivity contracts = Robolectric.buildActivity(SEContractListActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network_msg), ShadowToast.getTextOfLatestToast());
        // Offline, refreshing ends at once instead of spinning.
        assertTrue(!((SwipeRefreshLayout) contracts.findViewById(R.id.refresh_view)).isRefreshing());
    }
}
