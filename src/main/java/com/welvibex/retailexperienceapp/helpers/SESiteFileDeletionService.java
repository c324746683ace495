/*
 * Removes one site file through RetailApi.removeSiteFile and reports the result as an in-app
 * broadcast. It has its own action and extra names, so receivers of the general file-deletion
 * broadcast do not get these. onHandleIntent only queues the request, and the Retrofit callback
 * decides the outcome.
 */
package com.welvibex.retailexperienceapp.helpers;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;

public class SESiteFileDeletionService extends IntentService {
    public SESiteFileDeletionService() {
        super("SEFILE_DELETION_SERVICE_SITE");
    }

    /**
     * Sends ACTION_FILE_DELETE_COMPLETE_SITE in-process, with the path in BUNDLE_FILE_PATH_SITE
     * and the result in BUNDLE_IS_FILE_DELETED_SITE.
     */
    public void sendDeleteBroadcast(String filePath, boolean isDeleted) {
        Intent intent = new Intent();
        intent.setAction("ACTION_FILE_DELETE_COMPLETE_SITE");
        intent.putExtra("BUNDLE_FILE_PATH_SITE", filePath);
        intent.putExtra("BUNDLE_IS_FILE_DELETED_SITE", isDeleted);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if (isDeleted) {
            new StringBuilder().append("File deleted with id :").append(filePath);
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("FILE_PATH_TO_DELETE_SITE")) {
            String filePath = extras.getString("FILE_PATH_TO_DELETE_SITE");
            // The type and the deletion flag are read with getString, so they must be put as
            // strings; a missing or differently typed value passes null to the API.
            String fileType = extras.getString("BUNDLE_FILE_TYPE_SITE");
            String deletedFlag = extras.getString("BUNDLE_IS_FILE_DELETED_SITE");
            // A null path sends no request and broadcasts nothing.
            if (filePath != null) {
                RetailDatabaseHelper.getInstance().getAccessToken();
                RetailApi.getInstance().removeSiteFile(RetailDatabaseHelper.getInstance().getAccessToken(), filePath, fileType, deletedFlag).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable th) {
                        SESiteFileDeletionService.this.sendDeleteBroadcast(filePath, false);
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Any 2xx status counts as deleted and the body is not inspected,
                            // unlike the other deletion service, which also needs a "success" key.
                            if (response.isSuccessful()) {
                                SESiteFileDeletionService.this.sendDeleteBroadcast(filePath, true);
                            } else {
                                SESiteFileDeletionService.this.sendDeleteBroadcast(filePath, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SESiteFileDeletionService.this.sendDeleteBroadcast(filePath, false);
                        }
                    }
                });
            }
        }
    }
}
