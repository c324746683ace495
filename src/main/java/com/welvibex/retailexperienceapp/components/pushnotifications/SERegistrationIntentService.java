/*
 * Runs each start request on the IntentService worker thread and sends a Firebase messaging token
 * to the backend. The token comes either from the "token" extra or from an asynchronous Firebase
 * getToken task. registerToken builds JSON and authorisation headers and a registration model,
 * then enqueues the call. Neither callback changes any state.
 */
package com.welvibex.retailexperienceapp.components.pushnotifications;

import android.app.IntentService;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.welvibex.retailexperienceapp.models.TokenResgistrationModel;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers the Firebase messaging token (the one SEFirebaseMessagingService.onNewToken hands over,
 * else the current one fetched from Firebase) with the backend together with the device id and app
 * version.
 */
public class SERegistrationIntentService extends IntentService {

    public SERegistrationIntentService() {
        // IntentService uses this name for its worker thread.
        super("RegIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // SEFirebaseMessagingService.onNewToken hands over the new token; the sign-in screens start
        // the service without one and the current token is asked for.
        if (intent != null && intent.hasExtra("token")) {
            registerToken(intent.getStringExtra("token"));
            return;
        }
        // getToken is asynchronous, so its listener runs after onHandleIntent has returned. A
        // failed task sends nothing and is not retried.
        FirebaseMessaging.getInstance()
                .getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {

                        if (!task.isSuccessful()) {
                            return;
                        }

                        String token = task.getResult();
                        registerToken(token);

                    }
                });
    }

    public final void registerToken(String token) {
        try {
            Map<String, String> tokenApiHeaders = new HashMap<>();
            tokenApiHeaders.put("Content-Type", "application/json");
            // The stored access token is sent as the Authorization value unchanged.
            tokenApiHeaders.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());

            TokenResgistrationModel tokenResgistrationModel = new TokenResgistrationModel();
            tokenResgistrationModel.setFcmToken(token);
            // The device id is the ANDROID_ID secure setting, read through the application
            // context.
            tokenResgistrationModel.setDeviceId(Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            // The app version is a fixed string here, not read from the package.
            tokenResgistrationModel.setAppVersion("4.6.7");

            Call<ResponseBody> data = RetailApi.getInstance().registerToken(tokenApiHeaders, tokenResgistrationModel);
            data.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {

                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        response.isSuccessful();
                    } catch (Exception ex) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
