package com.welvibex.retailexperienceapp.components.rewards;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;
import app.rewards.gifts.ProgramGiftsFragment;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.programs.program_gift_vouchers.SEGiftVouchersListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import testing.Backend;

/** Redeem a gift from the catalogue; the points go down and the redemption is in the history. */
@RunWith(RobolectricTestRunner.class)
public class SERedeemListActivityTest {

    private BackendServer server;

    /** Redeeming spent ravi's points in the backend all tests share: the seed state comes back. */
    @After
    public void restore() {
        RetailDatabaseHelper.instance = null;
        JsonObject ravi = server.store().findUser("ravi");
        ravi.addProperty("rewardPoints", 1250);
        ravi.getAsJsonObject("lists").remove("transactions");
        ravi.getAsJsonObject("lists").remove("redemptions");
    }

    /** Taps the redeem button of a row, past the screen's one-second double-tap guard. */
    private static void redeem(RecyclerView gifts, int row) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        gifts.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_redeem).performClick();
    }

    @Test
    public void redeemAffordableGiftThenTooDearOneIsRefused() throws Exception {
        server = Backend.start();
        SERewardsActivityTest.signIn("ravi", "Electric1");

        SERedeemListActivity list = Robolectric.buildActivity(SERedeemListActivity.class).setup().get();
        TextView points = list.findViewById(R.id.totalrewardpointsTextView);
        RecyclerView gifts = list.findViewById(R.id.redeemList);
        Backend.await(() -> gifts.getAdapter() != null);
        assertEquals("1,250", points.getText().toString());

        redeem(gifts, 0); // Mobile recharge, 500 points
        Backend.await(() -> points.getText().toString().equals("750"));
        assertEquals("Mobile recharge redeemed for 500 points", ShadowToast.getTextOfLatestToast());

        redeem(gifts, 1); // Tool kit, 1000 points
        assertEquals(list.getString(R.string.points_error_str), ShadowToast.getTextOfLatestToast());

        SERedeemHistoryActivity history = Robolectric.buildActivity(SERedeemHistoryActivity.class).setup().get();
        RecyclerView redemptions = history.findViewById(R.id.rl_messages);
        Backend.await(() -> redemptions.getAdapter() != null);
        assertEquals(1, redemptions.getAdapter().getItemCount());
    }

    @Test
    public void giftVouchersListedThoughTheAnswerHasNoAdminFlag() throws Exception {
        server = Backend.start();
        SERewardsActivityTest.signIn("ravi", "Electric1");
        SEGiftVouchersListActivity screen = Robolectric.buildActivity(SEGiftVouchersListActivity.class).setup().get();
        ProgramGiftsFragment vouchers = (ProgramGiftsFragment) screen.getSupportFragmentManager().getFragments().get(0);
        Backend.await(() -> vouchers.redeemList.getAdapter() != null);
        assertEquals(4, vouchers.redeemList.getAdapter().getItemCount()); // the gifts in stock
    }

    /** The user leaves the gifts screen while its vouchers load: the late answer is let go. */
    @Test
    public void leavingGiftVouchersWhileTheyLoad() throws Exception {
        server = Backend.start();
        SERewardsActivityTest.signIn("ravi", "Electric1");
        ActivityController<SEGiftVouchersListActivity> screen = Robolectric.buildActivity(SEGiftVouchersListActivity.class).setup();
        ProgramGiftsFragment vouchers = (ProgramGiftsFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
        Backend.await(() -> vouchers.redeemList.getAdapter() != null);
        RecyclerView.Adapter<?> shown = vouchers.redeemList.getAdapter();
        vouchers.loadWalletVouchersOnline(); // the load the screen starts when it opens
        screen.pause().stop().destroy(); // leaving runs no reply; the answer comes after
        Backend.await(() -> vouchers.redeemList.getAdapter() != shown);
    }
}
