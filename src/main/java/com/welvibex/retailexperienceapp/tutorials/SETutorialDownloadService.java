/*
 * Fetches the tutorial definition from the API, caches the raw JSON for the tutorial screen, and
 * queues downloads of every image it names. onHandleIntent only starts the asynchronous Retrofit
 * call. The response callback saves the body under tutorial_response and parses it. It then
 * gathers the image names from all eight categories into imageUrls and hands them to
 * TutorialFileManager for download into the SETUTORIALS cache folder. Exceptions and network
 * failures are caught and not reported further.
 */
package com.welvibex.retailexperienceapp.tutorials;

import android.app.IntentService;
import android.content.Intent;

import com.welvibex.retailexperienceapp.models.SEHelpFeatureImagesModel;

import app.api2.RetailApi;
import app.common.PrefsHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import com.google.gson.Gson;

public class SETutorialDownloadService extends IntentService {

    /**
     * Full image URLs built from the last parsed response. The list is cleared and refilled on
     * each response and read by downloadImages.
     */
    public List<String> imageUrls = new ArrayList<>();


    public SETutorialDownloadService() {
        // The name is passed to IntentService, which uses it for its worker thread.
        super("TUTORIAL_DOWLOAD_SERVICE");
    }


    // Downloads all collected tutorial images into the cache directory
    public final void downloadImages() {
        // No task is queued when no images were collected.
        if (imageUrls != null && imageUrls.size() > 0) {
            String imageDir = getCacheDir().getPath() + "/SETUTORIALS";
            try {
                // One task carries every URL. Its callback only builds a message on failure and
                // does nothing on success.
                TutorialFileManager.getInstance(getApplicationContext()).enqueue(new TutorialFileManager.Task(this, TutorialFileManager.Action.DOWNLOAD, imageUrls, imageDir, new TutorialFileManager.Callback() {
                    @Override
                    public void onFailure(TutorialFileManager.TaskError error) {
                        new StringBuilder().append("Image save fail news ").append(error);

                    }

                    @Override
                    public void onSuccess(TutorialFileManager.Task request) {

                    }
                }));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The call is enqueued rather than executed, so onHandleIntent returns before the response
     * arrives, and the work continues in Retrofit's callback.
     */
    public final void fetchTutorials() {
        try {
            RetailApi.getInstance().fetchTutorials().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {

                            // A successful response with no body saves an empty string, which Gson
                            // parses to null, so no downloads follow.
                            String returnResponse = "";
                            if (response.body() != null) {
                                // The body can be read only once, so the string is kept and reused
                                // for both the cache and parsing.
                                returnResponse = response.body().string();
                            }
                            PrefsHelper.saveStringValue(SETutorialDownloadService.this, "tutorial_response", returnResponse);

                            SEHelpFeatureImagesModel seHelpFeatureImagesModel = new Gson().fromJson(returnResponse, SEHelpFeatureImagesModel.class);
                            if (null != seHelpFeatureImagesModel) {
                                imageUrls.clear();
                                List<String> images = new ArrayList<>();
                                // Categories are joined in a fixed order, null lists are skipped,
                                // and duplicates across categories are kept; 2 retailer names and
                                // 1 invoice name give 3 URLs.
                                if(seHelpFeatureImagesModel.getmRetailerImages()!=null) images.addAll(seHelpFeatureImagesModel.getmRetailerImages());
                                if(seHelpFeatureImagesModel.getmDistributorImages()!=null)images.addAll(seHelpFeatureImagesModel.getmDistributorImages());
                                if(seHelpFeatureImagesModel.getmVelroviaImages()!=null) images.addAll(seHelpFeatureImagesModel.getmVelroviaImages());
                                if(seHelpFeatureImagesModel.getmInvoiceImages()!=null) images.addAll(seHelpFeatureImagesModel.getmInvoiceImages());
                                if(seHelpFeatureImagesModel.getmProductImages()!=null) images.addAll(seHelpFeatureImagesModel.getmProductImages());
                                if(seHelpFeatureImagesModel.getmProjectImages()!=null) images.addAll(seHelpFeatureImagesModel.getmProjectImages());
                                if(seHelpFeatureImagesModel.getmRedeemptionImages()!=null)images.addAll(seHelpFeatureImagesModel.getmRedeemptionImages());
                                if(seHelpFeatureImagesModel.getmOrderImages()!=null)images.addAll(seHelpFeatureImagesModel.getmOrderImages());

                                for (String tutorialImage : images) {
                                    // Uses the same base URL and images/tutorials/ path that
                                    // SETutorialActivityV2 builds for its pages.
                                    imageUrls.add(System.getProperty("retail.api.url", "https://cdn.example/") + "images/tutorials/" + tutorialImage);
                                }
                                images.clear();
                                downloadImages();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Network failures are ignored and leave the cached tutorial_response unchanged.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onHandleIntent(Intent intent) {
        fetchTutorials();
    }
}
