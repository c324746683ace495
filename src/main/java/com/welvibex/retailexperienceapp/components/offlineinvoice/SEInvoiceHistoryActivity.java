/*
 * Lists the user's uploaded invoices page by page and opens the country-specific upload screen.
 * onResume and swipe-to-refresh reset page to 1 and call fetchInvoices, which sends an authorized
 * request, parses the count and data array of the JSON reply, and hands that page to
 * displayInvoices. The first non-empty reply builds an InvoiceHistoryAdapter whose load-more
 * listener raises page and fetches again; later replies replace the adapter's rows on page 1 or
 * append to them. stepBackAfterFailedPage undoes the page increment when a request fails. A push
 * payload in the launching intent may redirect to another history screen or to the tutorial.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.invoice.adapter.InvoiceHistoryAdapter;
import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.common.PrefsHelper;
import app.database.RetailDatabaseHelper;
import app.dialogs.DialogUtils;
import app.listeners.LoadMoreListener;

import com.batch.android.Batch;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEInvoiceDetailsModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.thailand.SETHAInvoiceHistoryActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.vietnam.SEVietnamUploadInvoiceActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.SEProfileActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfileData;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.tutorials.SETutorialActivityV2;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Invoice History screen
 */

public class SEInvoiceHistoryActivity extends SEBaseLocActivity {

    public RecyclerView recyclerView;
    public InvoiceHistoryAdapter adapter;
    public ImageView createEntryButton;
    public TextView noInvoiceText;
    public ProgressBar loadingProgressBar;

    /**
     * Holds only the most recently fetched page; the adapter keeps the accumulated rows.
     */
    public SEInvoiceDetailsModel[] invoices;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Page number sent to the server, starting at 1. It is reset by onResume and onRefresh, raised
     * in the load-more listener and lowered after a failed page.
     */
    public int page = 1;
    /**
     * The count field of the last successful reply; it reaches the adapter only when the adapter
     * is first created.
     */
    public int totalCount;
    public ProgressBar paginationProgressBar;
    public String simpleName = SEInvoiceHistoryActivity.class.getSimpleName();

    public ImageView backButton;
    public RelativeLayout cartAddLayout;
    public TextView titleText;

    //On Back Pressed
    @Override
    public void onBackPressed() {

        // When no other activity sits below this one in the task, back starts the home screen and
        // finishes this one instead of closing the task.
        if (isTaskRoot()) {
            Intent intent = new Intent(this, HomeScreenActivityV2.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    //On Options Item Selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar up button finishes the activity, and the call still falls through to the
            // superclass.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //On Create
    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_history);
        sendAnalyticsData();
        cartAddLayout = (RelativeLayout) findViewById(R.id.rl_cart_add);
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.tv_screen_title);

        // Matches the country code case-insensitively here, whereas fetchInvoices compares it
        // case-sensitively.
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND")) {

            titleText.setText(getString(R.string.invoicepagetitle) + "/" + getString(R.string.title_qr_code_txt));

        } else {

            titleText.setText(getString(R.string.invoicepagetitle));
        }

        cartAddLayout.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });


        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        recyclerView = (RecyclerView) findViewById(R.id.invoiceHistoryList);
        createEntryButton = (ImageView) findViewById(R.id.createNewEntryImageView);
        noInvoiceText = (TextView) findViewById(R.id.noinvoiceTextView);
        loadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading_progress);
        loadingProgressBar.setVisibility(View.GONE);
        noInvoiceText.setVisibility(View.GONE);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        paginationProgressBar = (ProgressBar) findViewById(R.id.paginationProgressBar);

        //Open upload page on click create entry
        createEntryButton.setOnClickListener(this::onUploadClicked);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        // Runs after every view is bound, because handleBatchCustomPayload may finish this
        // activity and start another.
        handleBatchCustomPayload(getIntent());
    }

    //On Resume
    @Override
    public void onResume() {

        // Each return to the screen reloads from the first page, so rows loaded by scrolling are
        // replaced by page 1.
        page = 1;
        fetchInvoices();
        super.onResume();
    }

    //Fetch Invoices
    public final void fetchInvoices() {


        // The full-screen loader appears only when neither the swipe spinner nor the pagination
        // bar is already showing progress.
        if (refreshLayout != null && !refreshLayout.isRefreshing() && paginationProgressBar.getVisibility() != View.VISIBLE) {
            showLoadingOverlay();
        }
        final Map<String, String> header = new HashMap<>();
        // The stored access token is sent as the Authorization header value as it stands.
        header.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        Call<ResponseBody> fetchInvoicesCall;
        // India, Malaysia and Vietnam use fetchInvoices; every other country uses
        // fetchInvoicesPage. Both take the page number as a string.
        if (CountryCodeProvider.getCountryCode().equals("IND") || CountryCodeProvider.getCountryCode().equals("MYS") || CountryCodeProvider.getCountryCode().equals("VNM")) {
            fetchInvoicesCall = RetailApi.getInstance().fetchInvoices(header, Integer.toString(page));
        } else {
            fetchInvoicesCall = RetailApi.getInstance().fetchInvoicesPage(header, Integer.toString(page));
        }
        fetchInvoicesCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressBar();
                refreshLayout.setRefreshing(false);
                stepBackAfterFailedPage();
                // The empty message is attempted only if nothing has been loaded yet, and
                // showEmptyState further limits it to page 1.
                if(invoices==null || invoices.length < 1){
                showEmptyState();}
                Toast.makeText(SEInvoiceHistoryActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideProgressBar();

                // The refresh spinner is cleared on a response as well as on a failure.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                try {

                    if (response.isSuccessful()) {
                        // The body is read once with string(). The reply must be an object with an
                        // integer count and a data array; otherwise a JSONException is only
                        // printed and the list stays unchanged.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        totalCount = jsonObject.getInt("count");
                        String jsonString = String.valueOf(jsonObject.getJSONArray("data"));
                        // Ensures "data" is a JSON array before parsing
                        JSONArray jsonArray = new JSONArray(jsonString);
                        // Gson maps each element of data onto SEInvoiceDetailsModel. An empty
                        // array gives a zero-length array, which takes the empty-state path.
                        invoices = new Gson().fromJson(jsonString, SEInvoiceDetailsModel[].class);

                        if (invoices != null && invoices.length > 0) {
                            displayInvoices(invoices);
                        } else {
                            showEmptyState();
                        }
                    } else {
                        // An HTTP error status steps the page back just as a network failure does,
                        // then handleError shows the server's message.
                        stepBackAfterFailedPage();
                        if (invoices == null || invoices.length < 1) {
                            showEmptyState();
                        }
                        //Report the error
                        handleError(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    //Show Empty State
    public final void showEmptyState() {
        // The message is shown only while page is 1, so an empty or failed later page keeps the
        // rows already shown.
        if (page == 1) {
            noInvoiceText.setVisibility(View.VISIBLE);

        }
    }

    /** The page that failed is asked for again on the next scroll. */
    private void stepBackAfterFailedPage() {
        // page never drops below 1. For example, a failed request for page 3 sets it to 2, so the
        // next load-more raises it to 3 and requests that page again.
        if (page > 1) {
            page--;
        }
        if (adapter != null) {
            adapter.setLoaded();
        }
    }

    //Open Invoice Details
    public void openInvoiceDetails(SEInvoiceDetailsModel invoice) {
        try {
            Intent activityIntent = new Intent(SEInvoiceHistoryActivity.this, SEViewInvoiceDetailsActivity.class);
            // The invoice travels as an intent extra under the key model; any exception from
            // building or starting the intent is only printed.
            activityIntent.putExtra("model", invoice);
            startActivity(activityIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //Display Invoices
    public final void displayInvoices(SEInvoiceDetailsModel[] invoices) {

        {
            noInvoiceText.setVisibility(View.GONE);
            // A new layout manager is set on every call, including each appended page.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(SERetailApp.getAppContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            if (adapter == null) {
                // Created only once, on the first non-empty reply; later replies reuse it through
                // the else branch.
                adapter = new InvoiceHistoryAdapter(this, invoices, recyclerView);
                adapter.setTotalCountForPagination(totalCount);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                if (adapter != null) {
                    adapter.setLoaded();
                }

                adapter.setOnLoadMoreListener(new LoadMoreListener() {
                    @Override
                    public void onLoadMore() {


                        // The listener captures this first call's invoices parameter, which
                        // shadows the field, so it tests the first page's array and not the
                        // latest.
                        if (invoices != null && invoices.length > 0) {
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {

                                    // page rises before the request, so fetchInvoices sends the
                                    // next page number. The pagination bar is shown first, so
                                    // fetchInvoices skips the full-screen loader.
                                    page++;
                                    showPaginationProgressBar();
                                    fetchInvoices();
                                }
                            });
                        }
                    }
                });


            } else {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.setLoaded();
                        }
                        recyclerView.setAdapter(adapter);

                        if (page == 1) {

                            // On page 1 the accumulated rows are replaced by the fresh page.
                            // Wrapping the list in a new ArrayList lets later addAll calls work,
                            // since Arrays.asList alone is fixed-size.
                            adapter.invoices.clear();
                            adapter.invoices = (new ArrayList<>(Arrays.asList(invoices)));
                            adapter.notifyDataSetChanged();
                        } else {

                            // Later pages are appended. For example, with 10 rows and 10 new ones,
                            // the insert is signalled from position 9 with count 10, and the list
                            // scrolls to position 5.
                            int curSize = adapter.invoices.size();
                            List<SEInvoiceDetailsModel> invoiceList = Arrays.asList(invoices);
                            adapter.invoices.addAll(invoiceList);
                            adapter.notifyItemRangeInserted(curSize - 1, invoiceList.size());
                            recyclerView.scrollToPosition(curSize - 1 - 4);

                        }

                    }
                });

            }
        }

    }

    //Reports the errors if any
    public final void handleError(Response<ResponseBody> response) {

        try {
            // The error body is read once and must be a JSON object. A message is toasted only
            // when it has an error key; parse and read failures are just printed.
            JSONObject jObjError = new JSONObject(response.errorBody().string().trim());
            if (jObjError.has("error")) {
                Toast.makeText(this, jObjError.getString("error"), Toast.LENGTH_SHORT).show();
            }

        } catch (org.json.JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides both the full-screen and the pagination indicators, whichever one started the request.
     */
    public final void hideProgressBar() {
        loadingProgressBar.setVisibility(View.GONE);
        paginationProgressBar.setVisibility(View.GONE);

    }

    //On Upload Click
    private void onUploadClicked(View view) {

        SERetailApp.getInstance().logEvent("se_invoice_upload");
        Intent intent = null;
        // Vietnamese electricians get the Vietnam upload screen, and Indian electricians first
        // need a profile with a state and a city. Everyone else opens the generic upload screen.
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM") && RetailUtils.isElectricianUser()) {
            intent = new Intent(this, SEVietnamUploadInvoiceActivity.class);
            startActivity(intent);
        } else if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND") && RetailUtils.isElectricianUser()) {

            // The loader stays visible until requestProfile calls back. When that request reports
            // active, the profile is saved before the address is checked.
            loadingProgressBar.setVisibility(View.VISIBLE);
            DialogUtils.helper.requestProfile((isActive, data) -> {
                loadingProgressBar.setVisibility(View.GONE);
                if (isActive) {
                    //for user profile data
                    ProfileData profileData = (ProfileData) data;
                    RetailDatabaseHelper.getInstance().saveProfile(profileData);
                    // State and city must both be non-null and non-blank after trimming; if either
                    // is missing, a dialog offers to open the profile screen.
                    if (profileData.getAddress() != null && profileData.getAddress().getState() != null && !profileData.getAddress().getState().toString().trim().isEmpty() && profileData.getAddress().getCity() != null && !profileData.getAddress().getCity().toString().trim().isEmpty()) {
                        startActivity(new Intent(this, SEInvoiceUploadINDActivity2.class));
                    } else {
                        DialogUtils.helper.showConfirmDialog(getString(R.string.addresscompletionrequest), getString(R.string.update_profile_for_redemption),
                                getString(R.string.cancel_str), getString(R.string.go_to_profile), SEInvoiceHistoryActivity.this, isConfirmed -> {
                                    if (isConfirmed) {
                                        Intent profileIntent = new Intent(this, SEProfileActivity.class);
                                        // FLAG_ACTIVITY_SINGLE_TOP reuses a profile screen already
                                        // at the top of the task instead of stacking a second one.
                                        profileIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(profileIntent);
                                    }
                                });
                    }

                }
            });
        } else {

            intent = new Intent(this, SEUploadInvoiceActivity.class);
            startActivity(intent);


        }

        // These are logged on every tap, including the India case, where the upload screen may
        // open later or not at all.
        Batch.User.trackEvent("viewed_page", "Upload Invoice Page");
        SERetailApp.getInstance().logScreenView("Upload Invoice Page");


    }

    //On Refresh
    private void onRefresh() {
        page = 1;
        fetchInvoices();
    }

    //Figures out if opened from a notification
    public void handleBatchCustomPayload(Intent intent) {


        Bundle pushPayload = intent.getBundleExtra("batchPushPayload");
        if (pushPayload != null) {

            String deeplinkType = pushPayload.getString("tutorial_id");
            String country_code = CountryCodeProvider.getCountryCode();


            // Only a push whose tutorial_id is invoice is handled; any other payload leaves this
            // screen as it is.
            if (deeplinkType != null && deeplinkType.equalsIgnoreCase("invoice")) {

                // Once the upload tutorial has been seen, the matching history screen is started;
                // otherwise the tutorial opens. Either way this instance finishes.
                if (PrefsHelper.getBoolean(this, "uploadInvoiceSeen")) {

                    Intent historyIntent;


                    // Outside Thailand and Saudi Arabia, and for users there who are not
                    // electricians, a fresh copy of this same activity is started.
                    if (!country_code.equalsIgnoreCase("THA") && !country_code.equalsIgnoreCase("SAU")) {

                        historyIntent = new Intent(SEInvoiceHistoryActivity.this, SEInvoiceHistoryActivity.class);

                    } else {

                        if (RetailUtils.isElectricianUser()) {
                            historyIntent = new Intent(this, SETHAInvoiceHistoryActivity.class);
                        } else {
                            historyIntent = new Intent(this, SEInvoiceHistoryActivity.class);
                        }
                    }

                    startActivity(historyIntent);

                    finish();
                } else {
                    openTutorialsActivity();
                }

            }
        }
    }

    public final void openTutorialsActivity() {
        Intent tutorialIntent = new Intent(this, SETutorialActivityV2.class);
        tutorialIntent.putExtra("fromHomeScreen", true);
        tutorialIntent.putExtra("helpFeatureName", getString(R.string.help_upload_invoice));
        startActivity(tutorialIntent);
        // Because this activity finishes, going back from the tutorial does not return to this
        // history screen.
        finish();
    }

    public final void sendAnalyticsData() {
        // The same label fills all three arguments of both analytics calls, which run once per
        // onCreate.
        AnalyticsLogger.logContentSelected("Number of times Invoice History is tapped", "Number of times Invoice History is tapped",
                "Number of times Invoice History is tapped");
        AnalyticsLogger.logEmptyEvent("Number of times Invoice History is tapped", "Number of times Invoice History is tapped",
                "Number of times Invoice History is tapped");
    }

    public final void showLoadingOverlay() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    public final void showPaginationProgressBar() {
        paginationProgressBar.setVisibility(View.VISIBLE);
    }

}
