/*
 * Fetches one page of nearby partners for the device's current coordinates and reports it through
 * local broadcasts. onStartCommand copies the page number and search text from the start Intent
 * into fields. The worker thread then runs onHandleIntent, which picks the raw JSON path for
 * electrician users and the typed path for everyone else. Broadcasts carry a status, 0 for success
 * or -1 for failure, and the page number to request next. That number rises by one after each
 * successful page and returns to 1 after a failure, so a caller can pass it back on the next
 * start.
 */
package com.welvibex.retailexperienceapp.partner.v2;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import okhttp3.ResponseBody;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.partner.model.SEDistributorModel;
import com.welvibex.retailexperienceapp.partner.model.SEPartnerModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;


import app.database.RetailDatabaseHelper;




import app.favorite.LocationService;



public class SEPartnerFetchService extends IntentService {

    /**
     * Next page to request. It is set from the start Intent, increased on success and reset to 1
     * on failure, and sent as text, so page 3 goes out as "3".
     */
    public int pageCount = 1;
    /**
     * Optional search text. It stays null unless the start Intent carries BUNDLE_SEARCH_QUERY, and
     * it is passed to the API as is.
     */
    public String searchQuery = null;

    public SEPartnerFetchService() {
        // The name labels the service's worker thread.
        super("PARTNER_FETCH_SERVICE");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        fetchData();
    }

    /**
     * Electrician users get the raw JSON lookup; everyone else goes through fetchPartnersTyped.
     */
    public final void fetchData() {
        if (!RetailUtils.isElectricianUser()) {
            fetchPartnersTyped();
        } else {
            fetchPartnersJson();
        }
    }

    public final void fetchPartnersJson() {
        // Coordinates are read once, when the request is built, and sent as decimal strings.
        LocationService locationService = new LocationService(SERetailApp.getInstance());
        double latitude = locationService.getLatitude();
        double longitude = locationService.getLongitude();
        // The request runs asynchronously, so neither this method nor the stopSelf below waits for
        // the reply.
        RetailApi.getInstance().findRetailersV43(RetailDatabaseHelper.getInstance().getAccessToken(), String.valueOf(latitude), String.valueOf(longitude), pageCount + "", searchQuery).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure is broadcast under ACTION_FETCH_DISTRIBUTOR_DATA, while
                // response outcomes use ACTION_FETCH_PARTNERS; either way the page count returns
                // to 1.
                Intent intent = new Intent("ACTION_FETCH_DISTRIBUTOR_DATA");
                intent.putExtra("BUNDLE_FETCH_STATUS", -1);
                pageCount = 1;
                intent.putExtra("BUNDLE_PAGE_COUNT", pageCount);
                LocalBroadcastManager.getInstance(SEPartnerFetchService.this).sendBroadcast(intent);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // Incremented before parsing, but the catch resets it to 1 if anything
                        // later throws. Starting from page 2, a parsed page broadcasts 3 and an
                        // unreadable body broadcasts 1.
                        pageCount++;
                        ResponseBody apiResponse = response.body();
                        // string() reads the whole body; malformed JSON throws and is reported
                        // through the catch as status -1.
                        JSONObject jsonObjectWrapper = new JSONObject(apiResponse.string());
                        // A successful body without a data key is reported as status -1 through
                        // the catch below.
                        if (jsonObjectWrapper.has("data")) {
                            Gson gson = new Gson();
                            // The "data" array is turned back into text and parsed by Gson into
                            // partner objects.
                            SEPartnerModel[] allPartners = gson.fromJson(jsonObjectWrapper.getJSONArray("data").toString(), new TypeToken<SEPartnerModel[]>() {
                            }.getType());
                            Intent intent = new Intent("ACTION_FETCH_PARTNERS");
                            // The array goes in as a Serializable extra for receivers to read
                            // back.
                            intent.putExtra("BUNDLE_PARTNER_DATA", allPartners);
                            intent.putExtra("BUNDLE_FETCH_STATUS", 0);
                            intent.putExtra("BUNDLE_PAGE_COUNT", pageCount);
                            LocalBroadcastManager.getInstance(SEPartnerFetchService.this).sendBroadcast(intent);
                        } else {
                            throw new IllegalStateException("Missing data");
                        }
                    } else {
                        // An HTTP error code becomes an exception, so the catch sends the same -1
                        // broadcast as a bad body.
                        throw new IllegalStateException("HTTP " + response.code());
                    }
                } catch (Exception e) {
                    Intent intent = new Intent("ACTION_FETCH_PARTNERS");
                    intent.putExtra("BUNDLE_FETCH_STATUS", -1);
                    pageCount = 1;
                    intent.putExtra("BUNDLE_PAGE_COUNT", pageCount);
                    LocalBroadcastManager.getInstance(SEPartnerFetchService.this).sendBroadcast(intent);
                }
            }
        });
        stopSelf();
    }

    public final void fetchPartnersTyped() {
        LocationService locationService = new LocationService(SERetailApp.getInstance());
        double latitude = locationService.getLatitude();
        double longitude = locationService.getLongitude();

        // Raw types let one variable hold either request and its matching callback, even though
        // their body types differ.
        Call call;
        Callback callback;
        if (RetailUtils.isElectricianUser()) {
            // This request's body arrives already typed as a partner array.
            call = RetailApi.getInstance().fetchPartners(RetailDatabaseHelper.getInstance().getAccessToken(), String.valueOf(latitude), String.valueOf(longitude), pageCount + "", searchQuery);
            callback = new Callback<SEPartnerModel[]>() {
                @Override
                public void onFailure(Call<SEPartnerModel[]> call, Throwable t) {
                    Intent intent = new Intent("ACTION_FETCH_DISTRIBUTOR_DATA");
                    intent.putExtra("BUNDLE_FETCH_STATUS", -1);
                    pageCount = 1;
                    intent.putExtra("BUNDLE_PAGE_COUNT", pageCount);
                    LocalBroadcastManager.getInstance(SEPartnerFetchService.this).sendBroadcast(intent);
                }

                @Override
                public void onResponse(Call<SEPartnerModel[]> call, Response<SEPartnerModel[]> response) {
                    try {
                        if (response.isSuccessful()) {
                            // Same page rule as the JSON path: one more on success, back to 1 in
                            // the catch.
                            pageCount++;
                            SEPartnerModel[] allPartners = response.body();
                            Intent intent = new Intent("ACTION_FETCH_PARTNERS");
                            intent.putExtra("BUNDLE_PARTNER_DATA", allPartners);
                            intent.putExtra("BUNDLE_FETCH_STATUS", 0);
                            intent.putExtra("BUNDLE_PAGE_COUNT", pageCount);
                            LocalBroadcastManager.getInstance(SEPartnerFetchService.this).sendBroadcast(intent);
                        }
                    } catch (Exception e) {
                        Intent intent = new Intent("ACTION_FETCH_PARTNERS");
                        intent.putExtra("BUNDLE_FETCH_STATUS", -1);
                        pageCount = 1;
                        intent.putExtra("BUNDLE_PAGE_COUNT", pageCount);
                        LocalBroadcastManager.getInstance(SEPartnerFetchService.this).sendBroadcast(intent);
                    }
                }
            };
        } else {
            // Non-electrician lookup; its body wraps the partner array together with a count.
            call = RetailApi.getInstance().findDistributorsV39(RetailDatabaseHelper.getInstance().getAccessToken(), String.valueOf(latitude), String.valueOf(longitude), pageCount + "", searchQuery);
            callback = new Callback<SEDistributorModel>() {
                @Override
                public void onFailure(Call<SEDistributorModel> call, Throwable t) {
                    Intent intent = new Intent("ACTION_FETCH_DISTRIBUTOR_DATA");
                    intent.putExtra("BUNDLE_FETCH_STATUS", -1);
                    pageCount = 1;
                    intent.putExtra("BUNDLE_PAGE_COUNT", pageCount);
                    LocalBroadcastManager.getInstance(SEPartnerFetchService.this).sendBroadcast(intent);
                }

                @Override
                public void onResponse(Call<SEDistributorModel> call, Response<SEDistributorModel> response) {
                    try {
                        // A non-successful HTTP code is reported as status -1 through the catch below.
                        if (!response.isSuccessful()) {
                            throw new IllegalStateException("HTTP " + response.code());
                        }
                        if (response.isSuccessful()) {
                            pageCount++;
                            // Only the array is forwarded. A null body makes getData throw, which
                            // the catch reports as -1.
                            SEDistributorModel allPartners = response.body();
                            Intent intent = new Intent("ACTION_FETCH_PARTNERS");
                            intent.putExtra("BUNDLE_PARTNER_DATA", allPartners.getData());
                            intent.putExtra("BUNDLE_FETCH_STATUS", 0);
                            intent.putExtra("BUNDLE_PAGE_COUNT", pageCount);
                            LocalBroadcastManager.getInstance(SEPartnerFetchService.this).sendBroadcast(intent);
                        }
                    } catch (Exception e) {
                        Intent intent = new Intent("ACTION_FETCH_PARTNERS");
                        intent.putExtra("BUNDLE_FETCH_STATUS", -1);
                        pageCount = 1;
                        intent.putExtra("BUNDLE_PAGE_COUNT", pageCount);
                        LocalBroadcastManager.getInstance(SEPartnerFetchService.this).sendBroadcast(intent);
                    }
                }
            };
        }
        // Starts whichever request and callback were paired above.
        call.enqueue(callback);
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs before the worker handles this Intent, so the fields set here are the values
        // fetchData sends. Absent keys leave the previous values in place.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("BUNDLE_PAGE_COUNT")) {
                this.pageCount = bundle.getInt("BUNDLE_PAGE_COUNT");
            }
            if (bundle.containsKey("BUNDLE_SEARCH_QUERY")) {
                this.searchQuery = bundle.getString("BUNDLE_SEARCH_QUERY");
            }
        }
        // The superclass queues the Intent for onHandleIntent and decides the restart behaviour.
        return super.onStartCommand(intent, flags, startId);
    }
}
