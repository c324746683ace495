/*
 * Builds the messaging service with Robolectric and feeds it raw FCM intents through deliver. A
 * NEW_TOKEN intent starts SERegistrationIntentService, which the test runs by hand, and the test
 * then waits for the backend to store the token on the user. A gift-redeemed message updates the
 * app's QR live data and posts one notification, whose content intent opens rewards. With no user
 * signed in, the same message posts nothing and leaves the live data null.
 */
package com.welvibex.retailexperienceapp.components.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import app.database.RetailDatabaseHelper;
import backend.BackendServer;
import backend.Store;

import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.components.rewards.SERewardsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testing.Backend;

/**
 * FCM hands the service a new token, which reaches the backend, and messages, which post the
 * notification of their type (a reward-QR result also goes to the app's QR live data).
 */
@RunWith(RobolectricTestRunner.class)
public class SEFirebaseMessagingServiceTest {

    @After
    public void forgetUser() {
        // Forgets the user, so a following test starts signed out.
        RetailDatabaseHelper.instance = null;
    }

    /** FCM hands intents to the service on its worker thread. */
    private static void deliver(SEFirebaseMessagingService service, Intent fcm) throws InterruptedException {
        // handleIntent runs on its own thread, which the test joins. Idling the main looper then
        // runs whatever the handler posted to the main thread, such as a live-data postValue,
        // before the assertions.
        Thread worker = new Thread(() -> service.handleIntent(fcm));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent giftRedeemed() {
        // RECEIVE is the action FCM messages arrive with, and the extras become the message's
        // data.
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "sender-1")
                .putExtra("notificationType", "retailergift")
                .putExtra("title", "Gift redeemed")
                .putExtra("successMessage", "Voucher redeemed")
                .putExtra("infoMessage", "Show this screen at the counter");
    }

    /**
     * Reads everything posted so far from Robolectric's shadow NotificationManager.
     */
    private static List<Notification> posted() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void newTokenReachesBackendAndGiftMessageOpensRewards() throws Exception {
        BackendServer server = Backend.start();
        Backend.signIn("ravi", "Electric1");
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        SEFirebaseMessagingService service = Robolectric.setupService(SEFirebaseMessagingService.class);

        deliver(service, new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-1"));
        // The token handler starts the registration service, which Robolectric only records. The
        // test builds it and starts it itself.
        Intent registration = shadowOf(service).getNextStartedService();
        Robolectric.buildService(SERegistrationIntentService.class, registration).create().startCommand(0, 1);
        // The token reaches the store asynchronously, so the test polls the user's fcmToken field.
        Backend.await(() -> "fcm-token-1".equals(Store.str(server.store().findUser("ravi"), "fcmToken")));

        deliver(service, giftRedeemed());
        assertEquals("Voucher redeemed", SERetailApp.getInstance().getQrResponseLiveData().getValue().getSuccessMessage());
        // The token step posted nothing, so the gift message's notification is the only one.
        assertEquals(1, posted().size());
        Notification gift = posted().get(0);
        assertEquals("Gift redeemed", gift.extras.getString(Notification.EXTRA_TITLE));
        // Sending the PendingIntent records the rewards activity on the application's shadow.
        gift.contentIntent.send();
        assertEquals(SERewardsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messageWithNoSignedInUserPostsNothing() throws Exception {
        // No backend and no sign-in: the helper was cleared by the after hook.
        SEFirebaseMessagingService service = Robolectric.setupService(SEFirebaseMessagingService.class);

        deliver(service, giftRedeemed());

        assertTrue(posted().isEmpty());
        assertNull(SERetailApp.getInstance().getQrResponseLiveData().getValue());
    }
}
