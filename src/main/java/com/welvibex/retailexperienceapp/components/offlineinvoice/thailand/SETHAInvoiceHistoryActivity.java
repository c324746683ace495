/*
 * Lists the user's uploaded invoices page by page from RetailApi, with pull-to-refresh, infinite
 * scrolling and links to an invoice's details, a new upload and a tutorial. onResume and a swipe
 * refresh set currentPage to 1 and call fetchInvoices, while the adapter's load-more listener
 * raises currentPage and calls it again. fetchInvoices sends the stored access token, parses the
 * JSON "count" and "data", and passes a non-empty page to displayInvoices. displayInvoices either
 * builds the adapter or, based on currentPage, replaces or extends its models. Failed requests
 * roll currentPage back one step.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice.thailand;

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

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEInvoiceDetailsModel;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.tutorials.SETutorialActivityV2;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.database.RetailDatabaseHelper;
import app.listeners.LoadMoreListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.gson.Gson;
import ui.invoice.InvoiceHistoryAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SETHAInvoiceHistoryActivity extends SEBaseLocActivity {


    public ImageView backButton;
    public TextView titleText;
    public RelativeLayout cartAddLayout;
    public ImageView createNewEntryImage;
    public String LOG_TAG = SETHAInvoiceHistoryActivity.class.getSimpleName();
    public InvoiceHistoryAdapter invoiceAdapter;
    public RecyclerView invoiceList;
    /**
     * currentPage is 1-based and is the page number sent to the server; totalCount is the "count"
     * of the latest response, but it reaches the adapter only when the adapter is first created.
     */
    public int currentPage = 1, totalCount;
    public ProgressBar loadingProgressBar, paginationProgressBar;
    public TextView noInvoiceText;
    /**
     * Holds only the most recently parsed page, not the whole list; the failure paths check it to
     * decide whether to show the empty-state text.
     */
    public SEInvoiceDetailsModel[] invoices;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Requests the page in currentPage asynchronously; both callbacks first clear the progress
     * bars and any swipe-refresh spinner, then handle the result.
     */
    public final void fetchInvoices() {
        // The full-screen spinner is skipped during a pull refresh, which has its own spinner, and
        // during paging, because onLoadMore makes the pagination bar visible just before calling
        // here.
        if (null != swipeRefreshLayout && !swipeRefreshLayout.isRefreshing() && paginationProgressBar.getVisibility() != View.VISIBLE)
            showLoadingOverlay();

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        RetailApi.getInstance().fetchInvoiceListPage(headers, Integer.toString(currentPage))

                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        hideProgressBar();
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // Undoes the increment onLoadMore made for the page that just failed; for
                        // example, page 3 failing leaves currentPage at 2.
                        stepBackAfterFailedPage();
                        // invoices still holds the last page that loaded, so the empty text
                        // appears only when nothing has loaded yet or that page was empty.
                        if (null == invoices || invoices.length < 1) {
                            showNoInvoiceMessage();
                        }
                        Toast.makeText(SETHAInvoiceHistoryActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        hideProgressBar();

                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        try {
                            if (response.isSuccessful()) {
                                String strResponse = response.body().string();
                                JSONObject jsonObj = new JSONObject(strResponse);
                                // A missing "count" or "data" key throws JSONException, which the
                                // outer catch logs, and the list stays as it was.
                                totalCount = jsonObj.getInt("count");
                                String strData = String.valueOf(jsonObj.get("data"));

                                JSONArray dataArray = new JSONArray(strData);
                                Gson mSerializer = new Gson();
                                // Gson maps the data array onto the model type; an empty array
                                // gives a zero-length result and leads to the empty-state text.
                                invoices = mSerializer.fromJson(strData, SEInvoiceDetailsModel[].class);
                                if (null != invoices && invoices.length > 0) {
                                    displayInvoices(invoices);
                                } else {
                                    showNoInvoiceMessage();
                                }
                            } else {
                                stepBackAfterFailedPage();
                                if (invoices == null || invoices.length < 1) {
                                    showNoInvoiceMessage();
                                }
                                try {
                                    // Only the "error" field of a JSON error body is shown; a body
                                    // that is not JSON is logged and no message appears.
                                    String strResponseError = response.errorBody().string().trim();
                                    JSONObject objErrorResponse = new JSONObject(strResponseError);
                                    if (objErrorResponse.has("error")) {
                                        Toast.makeText(SETHAInvoiceHistoryActivity.this, objErrorResponse.getString("error"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        } catch (Exception e) {
                            // Catches whatever the success branch throws, such as a parse error,
                            // after which the list keeps what it showed before.
                            hideProgressBar();
                            e.printStackTrace();
                        }
                    }
                });
    }

    public final void showNoInvoiceMessage() {
        noInvoiceText.setVisibility(View.VISIBLE);
    }

    /** The page that failed is asked for again on the next scroll. */
    private void stepBackAfterFailedPage() {
        // Page 1 is the floor, so a failed refresh or first load retries page 1.
        if (currentPage > 1) {
            currentPage--;
        }
        // setLoaded is called on every failure, as it is after each page is shown in
        // displayInvoices.
        if (null != invoiceAdapter) {
            invoiceAdapter.setLoaded();
        }
    }

    public void openInvoiceDetails(SEInvoiceDetailsModel invoice) {
        Intent invoiceDetailsIntent = new Intent(SETHAInvoiceHistoryActivity.this, SETHAViewInvoiceDetailsActivity.class);
        // SETHAViewInvoiceDetailsActivity reads this model back with getSerializableExtra under
        // the same "model" key.
        invoiceDetailsIntent.putExtra("model", invoice);
        startActivity(invoiceDetailsIntent);
    }

    public final void displayInvoices(final SEInvoiceDetailsModel[] invoiceDetails) {
        noInvoiceText.setVisibility(View.GONE);

        // A new layout manager is set on every call, both when the adapter is first built and when
        // a later page arrives.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SERetailApp.getAppContext());
        invoiceList.setLayoutManager(linearLayoutManager);
        invoiceList.setItemAnimator(new DefaultItemAnimator());
        // The first non-empty page creates the adapter; every later page takes the else branch.
        if (invoiceAdapter == null) {
            invoiceAdapter = new InvoiceHistoryAdapter(SETHAInvoiceHistoryActivity.this, invoiceDetails, invoiceList);
            /**
             * Added total count for load more functionality
             */
            invoiceAdapter.setTotalCountForPagination(totalCount);
            invoiceList.setAdapter(invoiceAdapter);
            invoiceAdapter.notifyDataSetChanged();
            if (null != invoiceAdapter) {
                invoiceAdapter.setLoaded();
            }
            /**
             * Added load more listener for load more functionality
             */
            invoiceAdapter.setOnLoadMoreListener(new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The listener keeps the first page's array, so this check always sees that
                    // page; the increment and fetch are posted to invoiceList so they run after
                    // the current RecyclerView callback.
                    if (invoiceDetails != null && invoiceDetails.length > 0) {

                        invoiceList.post(new Runnable() {
                            @Override
                            public void run() {
                                currentPage++;
                                // Shown before fetchInvoices so its visibility check skips the
                                // full-screen spinner.
                                showPaginationProgressBar();
                                fetchInvoices();
                            }
                        });
                    }
                }
            });
        } else {
            // Later pages are applied in a posted runnable, which runs after the current
            // RecyclerView callback finishes.
            invoiceList.post(new Runnable() {
                @Override
                public void run() {
                    if (null != invoiceAdapter) {
                        invoiceAdapter.setLoaded();
                    }
                    invoiceList.setAdapter(invoiceAdapter);
                    /**
                     * Check current page is 1
                     * then update the data in adapter directly
                     */
                    if (currentPage == 1) {
                        // currentPage is 1 after onResume or a refresh, so the list is replaced
                        // rather than extended.
                        invoiceAdapter.models.clear();
                        invoiceAdapter.models = new ArrayList<>(Arrays.asList(invoiceDetails));
                        invoiceAdapter.notifyDataSetChanged();
                    } else {
                        /**
                         * else update the data in adapter and notify adapter with update
                         */
                        int previousSize = invoiceAdapter.models.size();
                        List<SEInvoiceDetailsModel> listData = new ArrayList<>(Arrays.asList(invoiceDetails));
                        invoiceAdapter.models.addAll(listData);
                        invoiceAdapter.notifyItemRangeInserted(previousSize - 1, listData.size());
                        invoiceList.scrollToPosition(previousSize - 5);
                    }
                }
            });
        }
    }

    public void handleBatchCustomPayload(Intent intent) {
        Bundle extras = intent.getBundleExtra("batchPushPayload");
        if (null != extras) {
            String id = extras.getString("tutorial_id");
            // Only a tutorial_id equal to "invoice", ignoring case, opens the tutorial; any other
            // id does nothing.
            if (id != null && id.equalsIgnoreCase("invoice"))
                openTutorialsActivity();
        }
    }

    public final void hideProgressBar() {
        loadingProgressBar.setVisibility(View.GONE);
        paginationProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // When no other activity sits below this one in its task, back starts the home screen and
        // closes this one instead of leaving the task.
        if (isTaskRoot()) {
            startActivity(new Intent(SETHAInvoiceHistoryActivity.this, HomeScreenActivityV2.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invoice_history);

        sendAnalyticsData();

        cartAddLayout = findViewById(R.id.rl_cart_add);
        backButton = findViewById(R.id.btn_back);
        titleText = findViewById(R.id.tv_screen_title);
        titleText.setText(getString(R.string.invoicepagetitle));
        cartAddLayout.setVisibility(View.GONE);
        backButton.setOnClickListener(view -> {
            onBackPressed();
        });

        // Runs after setContentView, so the font reaches every view in the inflated layout,
        // including the ones looked up below.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        invoiceList = findViewById(R.id.invoiceHistoryList);
        createNewEntryImage = findViewById(R.id.createNewEntryImageView);
        noInvoiceText = findViewById(R.id.noinvoiceTextView);
        loadingProgressBar = findViewById(R.id.pb_loading_progress);
        loadingProgressBar.setVisibility(View.GONE);
        noInvoiceText.setVisibility(View.GONE);
        swipeRefreshLayout = findViewById(R.id.swiperefresh);

        paginationProgressBar = findViewById(R.id.paginationProgressBar);

        createNewEntryImage.setOnClickListener(v -> {
            SERetailApp.getInstance().logEvent("se_invoice_upload");
            startActivity(new Intent(SETHAInvoiceHistoryActivity.this, SETHAUploadInvoiceActivity.class));
        });

        // Attach a listener to take action when a refresh is triggered
        swipeRefreshLayout.setOnRefreshListener(this::resetAndFetchInvoices);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // onCreate loads no invoices itself; the first fetch comes from onResume, which follows
        // it.
        handleBatchCustomPayload(getIntent());
    }

    private void resetAndFetchInvoices() {
        currentPage = 1;
        fetchInvoices();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home item finishes the activity and is still passed on to super.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Each return to this screen reloads from page 1, for example after
        // SETHAUploadInvoiceActivity closes, and displayInvoices then replaces the list.
        currentPage = 1;
        fetchInvoices();
        super.onResume();
    }

    public final void openTutorialsActivity() {
        Intent tutorialIntent = new Intent(SETHAInvoiceHistoryActivity.this, SETutorialActivityV2.class);
        tutorialIntent.putExtra("fromHomeScreen", true);
        tutorialIntent.putExtra("helpFeatureName", getString(R.string.help_upload_invoice));
        startActivity(tutorialIntent);
    }

    public final void sendAnalyticsData() {
        // Sends the same label string as every argument to two different analytics calls.
        AnalyticsLogger.logContentSelected("Number of times Invoice History is tapped", "Number of times Invoice History is tapped", "Number of times Invoice History is tapped");
        AnalyticsLogger.logEmptyEvent("Number of times Invoice History is tapped", "Number of times Invoice History is tapped", "Number of times Invoice History is tapped");
    }

    public final void showLoadingOverlay() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    public final void showPaginationProgressBar() {
        paginationProgressBar.setVisibility(View.VISIBLE);
    }

}
