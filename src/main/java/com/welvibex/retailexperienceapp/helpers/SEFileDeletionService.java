/*
 * Deletes one uploaded file on the server and announces the outcome as an in-app broadcast.
 * onHandleIntent reads the path from the FILE_PATH_TO_DELETE extra and sends deleteUploadedFile
 * with the stored access token. The Retrofit callback then calls sendDeleteBroadcast with that
 * path and whether the deletion succeeded.
 */
package com.welvibex.retailexperienceapp.helpers;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SEFileDeletionService extends IntentService {
    public SEFileDeletionService() {
        super("SEFILE_DELETION_SERVICE");
    }

    /**
     * Goes through LocalBroadcastManager, so only receivers registered in this app's process get
     * it; the path and the boolean result travel in the BUNDLE_FILE_PATH and
     * BUNDLE_IS_FILE_DELETED extras.
     */
    public void sendDeleteBroadcast(String filePath, boolean isDeleted) {
        Intent intent = new Intent();
        intent.setAction("ACTION_FILE_DELETE_COMPLETE");
        intent.putExtra("BUNDLE_FILE_PATH", filePath);
        intent.putExtra("BUNDLE_IS_FILE_DELETED", isDeleted);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if (isDeleted) {
            new StringBuilder().append("File deleted with id :").append(filePath);
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // Intents without this extra, or with a null path, are dropped with no request and no
        // broadcast.
        if (extras != null && extras.containsKey("FILE_PATH_TO_DELETE")) {
            String filePath = extras.getString("FILE_PATH_TO_DELETE");
            if (filePath != null) {
                RetailApi.getInstance().deleteUploadedFile(RetailDatabaseHelper.getInstance().getAccessToken(), filePath).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable th) {
                        SEFileDeletionService.this.sendDeleteBroadcast(filePath, false);
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Success needs both a 2xx status and a "success" key in the JSON
                            // body; a 2xx body that lacks the key sends no broadcast at all.
                            if (response.isSuccessful()) {
                                JSONObject jsonObjectWrapper = new JSONObject(response.body().string());
                                if (jsonObjectWrapper.has("success")) {
                                    SEFileDeletionService.this.sendDeleteBroadcast(filePath, true);
                                }
                            } else {
                                SEFileDeletionService.this.sendDeleteBroadcast(filePath, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SEFileDeletionService.this.sendDeleteBroadcast(filePath, false);
                        }
                    }
                });
            }
        }
    }
}
