/*
 * Lists the user's project sites page by page and sends the locally stored cart products as a
 * basket to one site, under a quotation name taken from the launching intent. onResume clears the
 * list and fetches page 1. loadSites appends each page to siteList, which the adapter shares, and
 * re-registers a load-more listener that advances pageNumber and fetches again after a delay while
 * fewer than totalCount sites are loaded. Submitting builds a request from siteId, quotationName
 * and every local product, then posts it with touches blocked until the reply arrives. When
 * SessionState.isFlagSet() is true, submit and create both open login instead.
 */
package com.welvibex.retailexperienceapp.components.baskets;

import com.google.gson.Gson;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.baskets.models.SECreateBasketRequestModel;
import com.welvibex.retailexperienceapp.components.usermanagement.SELoginActivity;
import com.welvibex.retailexperienceapp.database.model.DBProduct;
import com.welvibex.retailexperienceapp.sites.ActivityCreateProject;
import com.welvibex.retailexperienceapp.sites.model.TaskSite;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.adapters.ProjectListAdapter;
import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.common.SessionState;
import app.listeners.LoadMoreListener;





import app.database.RetailDatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SEBasketProjectListActivity extends SEBaseLocActivity {

    public RecyclerView recyclerView;
    /**
     * The latest page deserialized by Gson; replaced on every fetch rather than accumulated.
     */
    public TaskSite sites[];
    public RecyclerView.LayoutManager layoutManager;
    public TextView titleView;
    public ImageView backButton;
    public LinearLayout submitLayout;
    public LinearLayout cancelLayout;
    public ProgressBar progressBar;
    public SwipeRefreshLayout refreshLayout = null;
    public RelativeLayout createBasketLayout;
    public ProjectListAdapter adapter;
    /**
     * Raw JSON of the most recent page only, so its length drives the cancel/save visibility and
     * the load-more notify positions, not siteList's size.
     */
    public JSONArray dataArray;
    public JSONObject responseObject;
    /**
     * Accumulates sites across pages and is the same list handed to the adapter, so addAll
     * followed by notifyDataSetChanged shows new rows; created in initView and cleared by
     * resetSiteList.
     */
    public List<TaskSite> siteList;
    public static List allSites;
    public LinearLayout cancelSaveLayout;
    public Handler handler;
    /**
     * Both quotationName and siteId must be non-null, or buildBasketRequest returns null and
     * submit sends nothing.
     */
    public String quotationName = null;
    public String siteId = null;



    /**
     * Server-reported total from the "count" key; load-more stops fetching once siteList holds
     * this many items.
     */
    public int totalCount = 0;
    /**
     * One-based page index, reset to 1 by resetSiteList and incremented by each load-more before
     * the delayed fetch.
     */
    public int pageNumber = 1;
    /**
     * Builds the request, and if it is null returns before showing progress or blocking touches,
     * so the screen stays usable.
     */
    public void createBasket() {
        SECreateBasketRequestModel basketRequestModel = buildBasketRequest();
        if (basketRequestModel == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // Block touches while the request is running
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Retrofit delivers these callbacks on the main thread, so the toasts and view changes
        // below can run directly.
        RetailApi.getInstance().createBasket(RetailDatabaseHelper.getInstance().getAccessToken(),basketRequestModel).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A successful reply with a "success" key shows its message and closes the
                    // screen; one without that key leaves the screen open with no message.
                    if (response.isSuccessful()) {
                        JSONObject responseObject = new JSONObject(response.body().string());
                        if (responseObject.has("success")) {
                            String message = responseObject.getString("success");
                            Toast.makeText(SEBasketProjectListActivity.this, message, Toast.LENGTH_LONG).show();
                            SEBasketProjectListActivity.this.finish();
                        }
                    } else {
                        // Errors are shown only when the error body parses as JSON and has an
                        // "error" key.
                        JSONObject errorObject = new JSONObject(response.errorBody().string());
                        if (errorObject.has("error")) {
                            String message = errorObject.getString("error");
                            Toast.makeText(SEBasketProjectListActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Placed after the try so touches and the progress bar are restored even when
                // parsing throws.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only restores the screen; no message is shown.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    public void loadSites() {
        // Requests the page held in pageNumber; the two fixed arguments are passed unchanged on
        // every call.
        RetailApi.getInstance().fetchSites(RetailDatabaseHelper.getInstance().getAccessToken(), String.valueOf(pageNumber),"","false").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        responseObject = new JSONObject(response.body().string());
                        // getInt throws when "count" is absent, which skips the rest and only
                        // stops the refresh spinner in the catch.
                        totalCount = responseObject.getInt("count");
                        // The "data" value is turned back into text so JSONArray and Gson both
                        // parse the same content.
                        String dataString = String.valueOf(responseObject.get("data"));
                        dataArray = new JSONArray(dataString);
                        sites = new Gson().fromJson(dataString, TaskSite[].class);
                        // Arrays.asList gives a fixed-size view of the array; addAll copies its
                        // elements into the growing siteList.
                        allSites = Arrays.asList(sites);
                        siteList.addAll(allSites);
                        recyclerView.setLayoutManager(layoutManager);
                        // The adapter is made once, with the totalCount of the first page that
                        // creates it; later pages only notify it.
                        if (adapter == null) {
                            adapter = new ProjectListAdapter(siteList, SEBasketProjectListActivity.this, recyclerView, totalCount);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        setupLoadMoreListener();
                        // Visibility follows the latest page, so an empty page hides the
                        // cancel/save bar.
                        if(dataArray.length() == 0){
                            cancelSaveLayout.setVisibility(View.GONE);
                        }else {
                            cancelSaveLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        JSONObject errorObject = new JSONObject(response.errorBody().string());
                        if (errorObject.has("error")) {
                            String message = errorObject.getString("error");
                            Toast.makeText(SEBasketProjectListActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    }

                    // Called on both the success and error paths, and again in the catch, so the
                    // spinner and touch block always end.
                    endRefreshingAnimation();
                } catch (Exception ex) {
                    endRefreshingAnimation();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                endRefreshingAnimation();
            }
        });

    }

    /**
     * Returns null when siteId or quotationName is missing, and createBasket then does nothing.
     * Products come from every row in the local product table.
     */
    public SECreateBasketRequestModel buildBasketRequest() {
        // A missing site id or quotation name yields null rather than a partial request.
        if ((siteId) == null) {
            return null;
        }
        if (quotationName == null) {
            return null;
        }
        SECreateBasketRequestModel requestModel = new SECreateBasketRequestModel();
        requestModel.setSite(siteId);
        requestModel.setBasket(quotationName);

        List<DBProduct> productList = RetailDatabaseHelper.getInstance().getAllProducts();
        List<SECreateBasketRequestModel.Product> productModelList = new ArrayList<SECreateBasketRequestModel.Product>();

        SECreateBasketRequestModel.Product carProduct;
        // An empty product table gives an empty products list, and the request is still built.
        for (DBProduct product : productList) {
            carProduct = new SECreateBasketRequestModel.Product();
            carProduct.setProduct(product.getProductID());
            // A stored quantity such as "12" becomes 12L; text that is not a whole number throws
            // NumberFormatException here, before any request is made.
            carProduct.setQuantity(Long.parseLong(product.getProductQuantity()));
            productModelList.add(carProduct);
        }
        requestModel.setProducts(productModelList);
        return requestModel;
    }

    /**
     * Only the quotation name arrives by intent. The site id is set separately through
     * setSiteId.
     */
    public void readIntentExtras() {
        Bundle extras = getIntent().getExtras();

        if (extras == null) {
            return;
        }

        // With the key absent, quotationName stays null and submit does nothing.
        if (extras.containsKey("BUNDLE_QUOTATION_NAME")) {
            quotationName = extras.getString("BUNDLE_QUOTATION_NAME", null);
        }
    }

    /**
     * Does nothing before the adapter exists, so it is re-run from loadSites after each page.
     */
    public void setupLoadMoreListener() {
        if (adapter != null) {
            adapter.setOnLoadMoreListener(new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (adapter == null) {
                        return;
                    }
                    removeNullItems();
                    // Positions come from the latest page's length: with a page of 10, item 9 is
                    // reported inserted and item 10 removed.
                    adapter.notifyItemInserted(dataArray.length() - 1);
                    adapter.notifyItemRemoved(dataArray.length());
                    // Incremented before the delayed check, so the page number still advances when
                    // no further fetch happens.
                    pageNumber++;
                    // Fetch the next page after a short delay, while more sites remain
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // With 20 sites loaded and a totalCount of 20, no request is made.
                            if (siteList.size() < totalCount) {
                                loadSites();
                                // Marked loaded as soon as the call is enqueued, not when its
                                // reply arrives.
                                adapter.setLoaded();
                            }
                        }
                    }, 2000);
                }
            });
        }
    }
    /**
     * Drops entries for which opt returns null from the latest page's JSON, then refreshes the
     * adapter.
     */
    public final void removeNullItems() {
        try {
            if (adapter == null) {
                return;
            }
            for (int i = 0; i < dataArray.length(); i++) {
                if (dataArray.opt(i) == null) {
                    dataArray.remove(i);
                }
            }
            // Posted to the UI thread so the adapter refresh is safe wherever this is called from.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }
    /**
     * Clears the shared list and restarts at page 1 before a fresh load; totalCount and the
     * adapter are kept.
     */
    private void resetSiteList() {
        siteList.clear();
        pageNumber = 1;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Posts to the refresh view's queue so the spinner stops on the UI thread, and also lifts the
     * touch block set by createBasket.
     */
    public void endRefreshingAnimation() {
        try {
            if (refreshLayout != null) {
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                });
            }

        } catch (Exception ex) {
        }
    }
    /**
     * Must run after setContentView; it also creates siteList and the handler that onResume and
     * load-more need.
     */
    public void initView() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_screen_title);
        titleView.setText(getString(R.string.add_to_projectbasket));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        cancelLayout = (LinearLayout) findViewById(R.id.ll_cancel);
        submitLayout = (LinearLayout) findViewById(R.id.ll_submit);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading_progress);
        progressBar.setVisibility(View.GONE);
        createBasketLayout = (RelativeLayout) findViewById(R.id.rl_create_basket);
        cancelSaveLayout = (LinearLayout)findViewById(R.id.ll_cancel_save);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RetailUtils.isNetworkAvailable(SERetailApp.getAppContext())) {
                    if (SessionState.isFlagSet()) {
                        Toast.makeText(SEBasketProjectListActivity.this, R.string.guest_user_site_generate_error, Toast.LENGTH_SHORT).show();
                        // A flagged session gets a toast and the login screen with request code
                        // 101 instead of a basket request.
                        startActivityForResult(new Intent(SEBasketProjectListActivity.this, SELoginActivity.class), 101);
                        return;
                    }
                    createBasket();
                    // Logged whenever submit passes the network and session checks, even if
                    // buildBasketRequest returned null.
                    setEventForAnalytics();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        createBasketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RetailUtils.isNetworkAvailable(SERetailApp.getAppContext())) {
                    if (SessionState.isFlagSet()) {
                        Toast.makeText(SEBasketProjectListActivity.this, R.string.guest_user_site_generate_error, Toast.LENGTH_SHORT).show();
                        startActivityForResult(new Intent(SEBasketProjectListActivity.this, SELoginActivity.class), 101);
                        return;
                    }
                    Intent intent = new Intent(SEBasketProjectListActivity.this, ActivityCreateProject.class);
                    intent.putExtra("PROJECTCREATE","CART");
                    startActivity(intent);
                    // The list is emptied here, and onResume reloads it from page 1 when this
                    // screen returns, so a newly created project appears.
                    resetSiteList();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        layoutManager = new LinearLayoutManager(this);
        handler = new Handler();
        siteList = new ArrayList<>();
        // Pull-to-refresh repeats the onResume sequence: clear, then fetch page 1.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetSiteList();
                loadSites();
            }
        });
        // The spinner shows from creation until the first load calls endRefreshingAnimation.
        refreshLayout.setRefreshing(true);
        readIntentExtras();
    }

    /**
     * The layout is set before initView binds views, and the refresh view exists before its colors
     * are set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket_project_list);
        initView();
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void onResume() {
        // Each time the screen becomes visible, the list is rebuilt from page 1, which also covers
        // the first load after onCreate.
        super.onResume();
        resetSiteList();
        loadSites();
    }
    /**
     * Records one analytics event for the basket-to-project submit tap.
     */
    public final void setEventForAnalytics() {
        AnalyticsLogger.logContentSelected("basket_Created_inprojects","Number of times basket used to add cart to project is tapped","Number of times basket used to add cart to project is tapped");
    }
}
