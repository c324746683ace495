/*
 * Lists the user's sites page by page from the retail API and hands the chosen site's id back to
 * the calling screen. onCreate builds the views and listeners. onResume and swipe refresh then
 * reset to page 1 and call fetchSites, whose callback fills siteList and calls populateList, or
 * showEmptyLayout for an empty first page. populateList creates the ProjectSelectionAdapter once
 * and afterwards only notifies it, and the adapter's load-more callback raises page and fetches
 * again while fewer rows than the server count are held. Submit finishes with result code 101
 * carrying selectedSiteId.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice.vietnam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.usermanagement.SELoginActivity;
import com.welvibex.retailexperienceapp.sites.ActivityCreateProject;
import com.welvibex.retailexperienceapp.sites.model.TaskSite;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.common.SessionState;
import app.database.RetailDatabaseHelper;
import app.listeners.LoadMoreListener;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONObject;
import projectlist.ProjectSelectionAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SEProjectSelectionActivity extends SEBaseLocActivity {
    public SwipeRefreshLayout swipeRefresh = null;
    public RecyclerView recyclerView;
    /**
     * Static, so it is shared by every instance of this activity; it holds only the most recently
     * parsed page, which populateList uses to size the range of inserted rows.
     */
    public static List<TaskSite> fetchedSites;
    /**
     * Gson result for the latest successful page, before it is wrapped into fetchedSites.
     */
    public TaskSite[] sites;
    public RecyclerView.LayoutManager layoutManager;
    public LinearLayout cancelLayout, submitLayout;
    /**
     * Server total from the response's "count" field; load more stops fetching once siteList holds
     * this many rows.
     */
    public int totalCount = 0;
    /**
     * 1-based page number sent with each request; raised by load more, lowered again after a
     * failed request, and reset to 1 on resume and on swipe refresh.
     */
    public int page = 1;
    public ProjectSelectionAdapter adapter;


    public TextView titleView;
    public ImageView backButton, cartButton;
    public LinearLayout cancelSaveLayout;
    public ProgressBar progressBar;
    public TextView createProjectButton;

    /**
     * Null until setSelectedSiteId is called; submit returns whatever value it holds at that
     * moment.
     */
    public String selectedSiteId = null;
    /**
     * Every fetched page in order; created in initView, cleared when page 1 arrives, and given to
     * the adapter as its taskSites list.
     */
    public List<TaskSite> siteList;
    /**
     * Raw JSON of the last successful response and its "data" array, kept on the activity.
     */
    public JSONObject response;
    public JSONArray dataArray;


    public void fetchSites() {
        // Sends the stored access token with the current page as a string; the callback reads page
        // again to decide between replacing and appending rows.
        RetailApi.getInstance().fetchSites(RetailDatabaseHelper.getInstance().getAccessToken(), String.valueOf(page), "", "false").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed load-more request undoes the increment made in onLoadMore, so the next
                // scroll asks for the same page again; page never drops below 1.
                if (page > 1) {
                    page--;
                }
                if (adapter != null) {
                    // Releases the adapter's loading state so another load-more can fire.
                    adapter.setLoaded();
                }
                endRefreshingAnimation();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        SEProjectSelectionActivity.this.response = new JSONObject(response.body().string());
                        totalCount = SEProjectSelectionActivity.this.response.getInt("count");

                        // The "data" value is turned back into a string so it can be read both as
                        // a JSONArray and by Gson into TaskSite objects.
                        String dataJson = String.valueOf(SEProjectSelectionActivity.this.response.get("data"));
                        SEProjectSelectionActivity.this.dataArray = new JSONArray(dataJson);


                        sites = new Gson().fromJson(dataJson, TaskSite[].class);
                        if (sites.length > 0) {
                            fetchedSites = Arrays.asList(sites);
                            // Page 1 replaces the list, so a refresh does not duplicate rows;
                            // later pages append. E.g. 10 sites on page 2 after 10 already held
                            // gives 20 rows.
                            if(page == 1) {
                                siteList.clear();
                            }
                            siteList.addAll(fetchedSites);
                        } else if (page == 1) {
                            showEmptyLayout();
                            return;
                        }
                        populateList();
                    } else {
                        // A non-success reply shows the body's "error" message if present; a body
                        // that is not JSON throws and goes to the catch below.
                        String errorBody = response.errorBody().string();
                        JSONObject errorJson = new JSONObject(errorBody);
                        if (errorJson.has("error")) {
                            String message = errorJson.getString("error");
                            Toast.makeText(SEProjectSelectionActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    }
                    endRefreshingAnimation();
                } catch (Exception ex) {
                    endRefreshingAnimation();
                }
            }
        });
    }

    public String getSelectedSiteId()
    {
        return selectedSiteId;
    }

    public void setSelectedSiteId(String selectedSiteId)
    {
        this.selectedSiteId = selectedSiteId;
    }

    /**
     * Used when at least one site exists: hides the create-project button and shows the list, the
     * cart button and the cancel/submit bar. showEmptyLayout does the reverse.
     */
    public final void showListLayout() {

        createProjectButton.setVisibility(View.GONE);
        cancelSaveLayout.setVisibility(View.VISIBLE);
        cartButton.setVisibility(View.VISIBLE);
        swipeRefresh.setVisibility(View.VISIBLE);

    }

    /**
     * The first call builds and wires the adapter; later calls keep the same adapter and only
     * notify it of a replaced or appended dataset.
     */
    public final void populateList() {

        showListLayout();
        recyclerView.setLayoutManager(layoutManager);
        if (adapter == null) {
            // The adapter receives this same siteList object and the server total.
            adapter = new ProjectSelectionAdapter(siteList,
                    SEProjectSelectionActivity.this,
                    recyclerView,
                    totalCount
                    );
            recyclerView.setAdapter(adapter);
            adapter.setVisibleThreshold(totalCount);
            adapter.notifyDataSetChanged();
            if (adapter != null) {
                adapter.setLoaded();
            }
            // Set once together with the adapter, so each later page is requested through this
            // single listener.
            adapter.setOnLoadMoreListener(new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (SEProjectSelectionActivity.this.adapter == null) {
                        return;
                    }
                    // page is raised before the size check, and the fetch is posted to the
                    // RecyclerView's queue so it runs after the current pass instead of inside the
                    // adapter's callback.
                    SEProjectSelectionActivity.this.page++;
                    SEProjectSelectionActivity.this.recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // E.g. with count 25: 20 rows held triggers a fetch, while 25 rows
                            // held fetches nothing more.
                            if(siteList.size() < totalCount) {
                                fetchSites();
                            }
                        }
                    });
                }
            });
        } else {
            if (adapter != null) {
                adapter.setLoaded();
            }
            recyclerView.setAdapter(adapter);
            int position = 0;
            // A first page, from resume or refresh, replaces the whole dataset and redraws every
            // row.
            if (page == 1 && adapter.taskSites != null) {
                adapter.taskSites = siteList;
                adapter.notifyDataSetChanged();
            } else {
                // Start index of the newly appended rows: 20 rows held after adding 10 gives
                // position 10, so rows 10 to 19 are announced as inserted and the list scrolls to
                // row 5, keeping earlier rows in view above the new ones.
                position = siteList.size() - fetchedSites.size();
                List<List<TaskSite>> mainList = Arrays.asList(fetchedSites);
                adapter.taskSites = siteList;
                adapter.notifyItemRangeInserted(position, fetchedSites.size());
                recyclerView.scrollToPosition(position- 5);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen, such as after creating a project, reloads the list from page
        // 1.
        page = 1;
        fetchSites();
    }

    /**
     * Looks up the views of the layout set in onCreate and hides the cart button, the
     * cancel/submit bar and the progress bar until data arrives.
     */
    public void initView()
    {
        backButton = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.tv_screen_title);
        titleView.setText(getString(R.string.select_project));

        recyclerView = findViewById(R.id.recycler_view);
        swipeRefresh = findViewById(R.id.refresh_view);
        cartButton = findViewById(R.id.btn_cart);
        cartButton.setVisibility(View.GONE);


        cancelLayout = findViewById(R.id.ll_cancel);
        submitLayout = findViewById(R.id.ll_submit);
        cancelSaveLayout= findViewById(R.id.ll_cancel_save);
        cancelSaveLayout.setVisibility(View.GONE);
        progressBar= findViewById(R.id.pb_loading_progress);
        progressBar.setVisibility(View.GONE);
        createProjectButton = findViewById(R.id.createProject);

        // Listeners are attached before siteList and layoutManager exist; the listeners only read
        // them once a fetch has completed.
        setEventClickListeners();

        layoutManager = new LinearLayoutManager(this);
        Handler handler = new Handler();
        siteList = new ArrayList<>();
        // The spinner shows until the first fetchSites callback calls endRefreshingAnimation.
        swipeRefresh.setRefreshing(true);
        
    }


    /**
     * Back and cancel only finish; the cart and create-project buttons start project creation;
     * submit returns the selection. Each of the last three checks the network first.
     */
    public final void setEventClickListeners() {
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A swipe refresh resets to page 1 and fetches again, so the list is cleared and
        // reloaded.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
              page = 1;
              fetchSites();
            }
        });

        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RetailUtils.isNetworkAvailable(SERetailApp.getAppContext())) {
                    // When SessionState.isFlagSet() is true, a toast is shown and SELoginActivity
                    // is opened with request code 101 instead of project creation.
                    if (SessionState.isFlagSet()) {

                        Toast.makeText(SEProjectSelectionActivity.this, R.string.guest_user_site_generate_error,
                                Toast.LENGTH_SHORT).show();


                        Intent intent = new Intent(SEProjectSelectionActivity.this, SELoginActivity.class);
                        startActivityForResult(intent, 101);
                    } else {
                        Intent intent;
                            intent = new Intent(SEProjectSelectionActivity.this, ActivityCreateProject.class);
                        startActivity(intent);

                        // track create project tapped

                        onCreateProjectTapped();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }
        });


        createProjectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RetailUtils.isNetworkAvailable(SERetailApp.getAppContext())) {
                    if (SessionState.isFlagSet()) {

                        Toast.makeText(SEProjectSelectionActivity.this, R.string.guest_user_site_generate_error,
                                Toast.LENGTH_SHORT).show();


                        Intent intent = new Intent(SEProjectSelectionActivity.this, SELoginActivity.class);
                        startActivityForResult(intent, 101);
                    } else {
                        Intent intent;

                            intent = new Intent(SEProjectSelectionActivity.this, ActivityCreateProject.class);


                        startActivity(intent);

                        // track create project tapped

                        onCreateProjectTapped();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }
        });





        // Sets the same back action on cancelLayout again, replacing the listener attached
        // earlier.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RetailUtils.isNetworkAvailable(SERetailApp.getAppContext())) {
                    if (SessionState.isFlagSet()) {

                        Toast.makeText(SEProjectSelectionActivity.this, R.string.guest_user_site_generate_error,
                                Toast.LENGTH_SHORT).show();


                        Intent intent = new Intent(SEProjectSelectionActivity.this, SELoginActivity.class);
                        startActivityForResult(intent, 101);
                    } else {


                        // selectedSiteId goes under the "result" extra with 101 as the result
                        // code, so the caller has to test for 101 rather than RESULT_OK.
                        Intent intent = new Intent();
                        intent.putExtra("result",selectedSiteId);
                        setResult(101, intent);
            
                        finish();

                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result here, so no site id is returned.
        finish();
    }

    /**
     * Posted to the SwipeRefreshLayout so it runs on its UI queue; it also clears
     * FLAG_NOT_TOUCHABLE so the window accepts touches again. Any exception is swallowed.
     */
    public void endRefreshingAnimation() {
        try {
            if (swipeRefresh != null) {
                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                });
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Logs one analytics event each time a create-project button opens ActivityCreateProject; the
     * event text and item text are identical.
     */
    public final void onCreateProjectTapped() {
        String featureEvent = "Number of times create project from vietnam upload invoice is tapped";
        String featureItem = "Number of times create project from vietnam upload invoice is tapped";
        String featureNameWithEvent = "project_Created";
        AnalyticsLogger.logContentSelected(featureNameWithEvent, featureEvent, featureItem);

    }

    /**
     * Shown when the first page is empty: only the create-project button stays visible, and the
     * list, the cart button and the cancel/submit bar are hidden.
     */
    public final void showEmptyLayout() {
        createProjectButton.setVisibility(View.VISIBLE);
        cartButton.setVisibility(View.GONE);
        cancelSaveLayout.setVisibility(View.GONE);
        swipeRefresh.setVisibility(View.GONE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must follow setContentView, since it looks views up in this layout; the
        // typeface pass then runs over every view already inflated.
        setContentView(R.layout.activity_seproject_selection);
        initView();
        View rootView = getWindow().getDecorView().getRootView();
        RetailUtils.applyTypefaceRecursively(rootView, "nunito-regular.ttf");
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
    }
}
