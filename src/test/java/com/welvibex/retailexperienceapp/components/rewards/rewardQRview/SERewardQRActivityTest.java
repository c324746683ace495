package com.welvibex.retailexperienceapp.components.rewards.rewardQRview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.components.rewards.SERedeemHistoryActivity;
import com.welvibex.retailexperienceapp.components.rewards.SERedeemListActivity;
import com.welvibex.retailexperienceapp.components.rewards.rewardQRview.data.DataResponseQR;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testing.Backend;

/**
 * An electrician redeems a shop discount and shows its QR code; a retailer scans it at the
 * point of sale and the push of that redemption is shown on the QR screen; the history then shows
 * the code as scanned and no longer opens it. The retailer's scanner (QRScannerActivity) is for
 * retailer accounts only, so the shop's scan is its REST call here, and the push is posted to
 * SERetailApp.getQrResponseLiveData() as SEFirebaseMessagingService does.
 */
@RunWith(RobolectricTestRunner.class)
public class SERewardQRActivityTest {

    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = Backend.start();
        RetailDatabaseHelper.instance = null;
        Backend.signIn("ravi", "Electric1");
    }

    /** Redeeming spent ravi's points in the backend all tests share: the seed state comes back. */
    @After
    public void restore() {
        RetailDatabaseHelper.instance = null;
        JsonObject ravi = server.store().findUser("ravi");
        ravi.addProperty("rewardPoints", 1250);
        ravi.getAsJsonObject("lists").remove("transactions");
        ravi.getAsJsonObject("lists").remove("redemptions");
    }

    /** Redeems the shop discount (third gift by amount) and opens the QR screen it starts. */
    private SERewardQRActivity redeemShopDiscount() throws Exception {
        SERedeemListActivity list = Robolectric.buildActivity(SERedeemListActivity.class).setup().get();
        RecyclerView gifts = list.findViewById(R.id.redeemList);
        Backend.await(() -> gifts.getAdapter() != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        gifts.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_redeem).performClick();
        Backend.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(SERewardQRActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** What the shop's camera reads from the QR image on screen. */
    private static String readQr(SERewardQRActivity screen) throws Exception {
        Bitmap image = ((BitmapDrawable) screen.getBinding().qrImage.getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The retailer meera scans the code in her shop: ApiService.scanQrCode. */
    private JsonObject shopScans(String code) throws Exception {
        OkHttpClient http = new OkHttpClient();
        MediaType json = MediaType.parse("application/json");
        Response login = http.newCall(new Request.Builder().url(server.baseUrl() + "api/v3.6/auth/signin")
                .post(RequestBody.create(json, "{\"usernameOrMobile\":\"meera\",\"password\":\"Retail2024\"}")).build()).execute();
        Response scan = http.newCall(new Request.Builder().url(server.baseUrl() + "api/v1/retailer/qrcodes/scan")
                .header("Authorization", login.header("access_token"))
                .put(RequestBody.create(json, "{\"eCode\":\"" + code + "\"}")).build()).execute();
        assertEquals(200, scan.code());
        return JsonParser.parseString(scan.body().string()).getAsJsonObject();
    }

    @Test
    public void shopDiscountQrThenTheShopsRedemptionArrivesByPush() throws Exception {
        SERewardQRActivity screen = redeemShopDiscount();
        assertEquals("Shop discount redeemed for 1200 points", screen.getBinding().successMessageText.getText().toString());
        assertEquals(View.VISIBLE, screen.getBinding().qrCodeView.getVisibility());

        JsonObject shop = shopScans(readQr(screen));
        SERetailApp.getInstance().getQrResponseLiveData().setValue(new DataResponseQR(
                shop.get("success").getAsString(), "", "", "", shop.get("message").getAsString(), true));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the binding redraws on the next frame

        assertEquals("Shop discount of Ravi Kumar was redeemed at Shah Electricals", screen.getBinding().messageText.getText().toString());
        assertEquals(View.VISIBLE, screen.getBinding().scannedSuccessfulView.getVisibility());
        assertEquals(View.INVISIBLE, screen.getBinding().qrCodeView.getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void scannedCodeIsNoLongerOpenedFromHistory() throws Exception {
        String code = readQr(redeemShopDiscount());

        SERedeemHistoryActivity history = Robolectric.buildActivity(SERedeemHistoryActivity.class).setup().get();
        RecyclerView redemptions = history.findViewById(R.id.rl_messages);
        Backend.await(() -> redemptions.getAdapter() != null);
        redemptions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_status_qrcode_layout).performClick();
        Intent reopened = shadowOf(history).getNextStartedActivityForResult().intent;
        SERewardQRActivity screen = Robolectric.buildActivity(SERewardQRActivity.class, reopened).setup().get();
        assertEquals(code, readQr(screen));

        shopScans(code); // the user closes the QR screen before any push of it arrives
        screen.getBinding().closeButton.performClick();
        shadowOf(history).receiveResult(reopened, shadowOf(screen).getResultCode(), null);
        Backend.await(() -> redemptions.findViewHolderForAdapterPosition(0) != null && "Shah Electricals".equals(
                ((TextView) redemptions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_scanned_by)).getText().toString()));
        assertEquals(View.GONE, redemptions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_status_qrcode_layout).getVisibility());
    }
}
