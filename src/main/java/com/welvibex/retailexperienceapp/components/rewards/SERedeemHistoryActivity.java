/*
 * Shows the user's redeem history as a paged list, loading one page at a time from the server.
 * onCreate calls initView, which starts fetchRedeemHistory; that resets to page 1 and, depending
 * on RetailUtils.isElectricianUser, calls the electrician or the retailer endpoint. Both callbacks
 * store the response's "count" as the pagination total and pass the parsed "data" list to
 * loadView. The first loadView builds the adapter and a scroll listener that requests the next
 * page at the bottom of the scroll view. Later calls replace the list on page 1 or append on later
 * pages. currentPage, totalCountForPagination and redeemHistoryAdapter are shared by all these
 * paths, and onActivityResult with RESULT_OK clears the adapter so the next load rebuilds it.
 */
package com.welvibex.retailexperienceapp.components.rewards;

import com.google.gson.reflect.TypeToken;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.rewards.models.SERedeemHistoryModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;



public class SERedeemHistoryActivity extends SEBaseLocActivity {

    private SwipeRefreshLayout mSwipeRefreshLayout = null;

    /**
     * One-based page sent to the server. The scroll listener raises it before each next-page
     * request, a network failure lowers it again, and fetchRedeemHistory and onActivityResult
     * reset it to 1.
     */
    private int currentPage = 1;

    public ProgressBar paginationProgressBar;

    public NestedScrollView ns_root_scroll;

    public SERedeemHistoryAdapter redeemHistoryAdapter;

    /**
     * Total item count from the last response's "count"; the scroll listener stops requesting
     * pages once the adapter holds this many items.
     */
    private int totalCountForPagination;

    private TextView mtvScreenTitle;

    private ImageView mtvBackButton;

    private RecyclerView mRVMessageList;

    private TextView tv_nothing_to_show;

    /**
     * Held so loadView can detach the previous listener before attaching a new one when the
     * adapter is rebuilt.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    private void hideProgressBar() {
        paginationProgressBar.setVisibility(View.GONE);
    }

    /**
     * initialization and implementation of views
     */
    private void initView() {
        mtvScreenTitle = findViewById(R.id.tv_screen_title);
        mtvBackButton  = findViewById(R.id.btn_back);
        mRVMessageList = findViewById(R.id.rl_messages);

        paginationProgressBar = findViewById(R.id.paginationProgressBar);
        // Stays hidden until the scroll listener asks for a following page.
        paginationProgressBar.setVisibility(View.GONE);

        mSwipeRefreshLayout = findViewById(R.id.refresh_view);

        ns_root_scroll = findViewById(R.id.ns_root_scroll);

        tv_nothing_to_show = findViewById(R.id.tv_nothing_to_show);

        mtvBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SERedeemHistoryActivity.this.finish();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchRedeemHistory();
            }
        });

        // Setting refreshing in code does not call onRefresh, so the spinner is shown by hand for
        // the first fetch started just below.
        mSwipeRefreshLayout.setRefreshing(true);

        mtvScreenTitle.setText(getString(R.string.redeem_history_str));
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        // fetch redeem history from server here
        fetchRedeemHistory();
    }

    /**
     * Called from the Retrofit callbacks, which Retrofit delivers on the main thread on Android.
     */
    private void loadView(final List<SERedeemHistoryModel> redeemHistoryResponse) {
        try {
            // A null adapter means a first load or a reset by onActivityResult; the response then
            // becomes the adapter's list, whatever page it came from.
            if (redeemHistoryAdapter == null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                mRVMessageList.setLayoutManager(linearLayoutManager);
                mRVMessageList.setItemAnimator(new DefaultItemAnimator());
                redeemHistoryAdapter = new SERedeemHistoryAdapter(this, redeemHistoryResponse, mRVMessageList);

                mRVMessageList.setAdapter(redeemHistoryAdapter);
                mRVMessageList.setNestedScrollingEnabled(false);

                // The adapter gets the same total that the scroll listener compares the item count
                // against.
                redeemHistoryAdapter.setTotalCountForPagination(totalCountForPagination);
                redeemHistoryAdapter.notifyDataSetChanged();
                redeemHistoryAdapter.setLoaded();

                // This listener is added only when the adapter is first built. Rebuilding after
                // onActivityResult replaces the previous listener on the same scroll view.
                if (scrollChangedListener != null) {
                    ns_root_scroll.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
                }
                ns_root_scroll.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener = () -> {
                    // The last child of the scroll view is its content. diff is how far that
                    // content's bottom lies below the visible bottom edge. For example, a content
                    // bottom of 2400 with a viewport height of 1800 and scrollY 600 gives 0. Any
                    // nonzero diff, even one pixel, does nothing.
                    View view = ns_root_scroll.getChildAt(ns_root_scroll.getChildCount() - 1);
                    int diff = view.getBottom() - (ns_root_scroll.getHeight() + ns_root_scroll.getScrollY());

                    if (diff == 0) {
                        // scrolled to the bottom: fetch the next page here

                        if (((!redeemHistoryAdapter.isLoading()) && (redeemHistoryAdapter.getItemCount() < totalCountForPagination))) {
                            // Posted so the page bump and request run after the current scroll
                            // callback returns.
                            mRVMessageList.post(new Runnable() {
                                @Override
                                public void run() {
                                    currentPage = currentPage + 1;
                                    showPaginationProgressBar();
                                    if (RetailUtils.isElectricianUser()) {
                                        getRedeemHistory(Integer.toString(currentPage));
                                    } else {
                                        getRedeemHistoryForRetailer(Integer.toString(currentPage));
                                    }
                                }
                            });
                        } else {
                            hideProgressBar();
                        }
                    }
                });
            } else {
                // Later loads go through a post on the list, so the data change runs in a later
                // main-thread message.
                mRVMessageList.post(new Runnable() {
                    @Override
                    public void run() {

                        // Page 1 here comes from a pull-to-refresh, so the old rows are dropped
                        // and the whole list is redrawn.
                        if (currentPage == 1) {

                            if (redeemHistoryAdapter.mRedeemList != null) {
                                redeemHistoryAdapter.mRedeemList.clear();
                            }

                            redeemHistoryAdapter.mRedeemList = redeemHistoryResponse;
                            redeemHistoryAdapter.notifyDataSetChanged();

                        } else {
                            // Later pages are appended. For example, 20 existing rows plus a page
                            // of 20 gives notifyItemRangeInserted(20, 20), so only the new rows
                            // are animated.
                            int prevListSize = redeemHistoryAdapter.mRedeemList.size();
                            redeemHistoryAdapter.mRedeemList.addAll(redeemHistoryResponse);
                            redeemHistoryAdapter.notifyItemRangeInserted(prevListSize, (redeemHistoryAdapter.mRedeemList.size() - prevListSize));
                        }

                        // Called after both the replace and the append path, as the first-build
                        // path does.
                        if (redeemHistoryAdapter != null) {
                            redeemHistoryAdapter.setLoaded();
                        }

                    }
                });
            }

        } catch (Exception e) {
            // Any exception here is only printed; the list stays as it was.
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_history);
        initView();
    }

    private void showPaginationProgressBar() {
        paginationProgressBar.setVisibility(View.VISIBLE);
    }

    public void endRefreshingAnimation() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * This always loads page 1, so a pull-to-refresh after paging reloads from the start.
     */
    public void fetchRedeemHistory() {
        currentPage = 1;
        if (RetailUtils.isNetworkAvailable(this)) {
            if (RetailUtils.isElectricianUser()) {
                getRedeemHistory(Integer.toString(currentPage));
            } else {
                getRedeemHistoryForRetailer(Integer.toString(currentPage));
            }
        } else {
            // With no network no request is made; the spinner stops and a toast explains why.
            endRefreshingAnimation();
            Toast.makeText(SERedeemHistoryActivity.this, R.string.no_network_msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This is the electrician path. The response is read as a page of redeem history with a total
     * "count" and a "data" array.
     */
    public void getRedeemHistory(String pageCount) {

        try {

        // Uses the access token stored in the local database, with the page number sent as a
        // string.
        RetailApi.getInstance().fetchElectricianRedemptionsV2(RetailDatabaseHelper.getInstance().getAccessToken(), pageCount).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.isSuccessful()) {
                        String responseStr = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseStr);

                        new GsonBuilder().setPrettyPrinting().create().toJson(jsonObject);
                        // The total is stored before the list is parsed, so it is updated even
                        // when this page turns out empty.
                        totalCountForPagination = jsonObject.getInt("count");

                        JSONArray rewardHistory = new JSONArray(jsonObject.getJSONArray("data").toString());

                        new GsonBuilder().setPrettyPrinting().create().toJson(rewardHistory);

                        List<SERedeemHistoryModel> redeemHistoryList = new ArrayList<>();
                        try {
                            // TypeToken keeps the generic ArrayList element type that Gson needs
                            // for the list.
                            Type type = new TypeToken<ArrayList<SERedeemHistoryModel>>() {
                            }.getType();
                            redeemHistoryList = new Gson().fromJson(rewardHistory.toString(), type);
                        } catch (Exception e) {
                            e.printStackTrace();

                            // On a parse failure the empty message, a toast and the end of the
                            // spinner all happen here, because the return skips the shared
                            // endRefreshingAnimation below.
                            tv_nothing_to_show.setVisibility(View.VISIBLE);
                            Toast.makeText(SERedeemHistoryActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            endRefreshingAnimation();

                            return;
                        }

                        // An empty page skips loadView, so the rows already shown stay and only
                        // the empty message is made visible.
                        if (!redeemHistoryList.isEmpty()) {

                            loadView(redeemHistoryList); // load redeem history list

                        } else {
                            tv_nothing_to_show.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // For a non-success status the error body is read as JSON, and a toast
                        // appears only when it carries an "error" key.
                        String errorFromServer = response.errorBody().string();

                        JSONObject jsonObjectWrapper = new JSONObject(errorFromServer);
                        if (jsonObjectWrapper.has("error")) {
                            String detail = jsonObjectWrapper.getString("error");
                            Toast.makeText(SERedeemHistoryActivity.this, detail, Toast.LENGTH_LONG).show();
                        }
                    }

                    // Shared by the success and error-status branches; if a step above throws,
                    // control goes to the catch and this call does not run.
                    endRefreshingAnimation();

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // After a network failure the pagination spinner and the refresh spinner are both
                // hidden. currentPage goes back to the last page that was loaded.
                if (currentPage > 1) {
                    // Example: if the request for page 3 fails, currentPage goes back to 2, so the
                    // next scroll to the bottom asks for page 3 again.
                    currentPage = currentPage - 1;
                }
                hideProgressBar();
                endRefreshingAnimation();
                Toast.makeText(SERedeemHistoryActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });

        } catch (Exception e) {
            // Covers an exception thrown while building or enqueuing the call, before any callback
            // runs.
            endRefreshingAnimation();
        }
    }

    /**
     * Retailer path with the same response shape and handling as getRedeemHistory. The difference
     * is that the list is parsed by RetailUtils.parseJsonList, so a parse error lands in the outer
     * catch instead of showing the empty message.
     */
    public void getRedeemHistoryForRetailer(String pageCount) {

        try {
        RetailApi.getInstance().fetchRetailerRedemptionsV2(RetailDatabaseHelper.getInstance().getAccessToken(), pageCount).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.isSuccessful()) {
                        String responseStr = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseStr);

                        new GsonBuilder().setPrettyPrinting().create().toJson(jsonObject);
                        totalCountForPagination = jsonObject.getInt("count");

                        JSONArray rewardHistory = new JSONArray(jsonObject.getJSONArray("data").toString());

                        new GsonBuilder().setPrettyPrinting().create().toJson(rewardHistory);

                        List<SERedeemHistoryModel> redeemHistoryList  = RetailUtils.parseJsonList(rewardHistory.toString(), SERedeemHistoryModel.class);

                        if (redeemHistoryList.size() > 0) {

                            loadView(redeemHistoryList); // load redeem history list

                        } else {
                            tv_nothing_to_show.setVisibility(View.VISIBLE);
                        }

                    } else {
                        String errorFromServer = response.errorBody().string();

                        JSONObject jsonObjectWrapper = new JSONObject(errorFromServer);
                        if (jsonObjectWrapper.has("error")) {
                            String detail = jsonObjectWrapper.getString("error");
                            Toast.makeText(SERedeemHistoryActivity.this, detail, Toast.LENGTH_LONG).show();
                        }
                    }

                    endRefreshingAnimation();

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Here the spinner is stopped before the page rollback, but the resulting state
                // matches the electrician path.
                endRefreshingAnimation();

                if (currentPage > 1) {
                    currentPage = currentPage - 1;
                }
                hideProgressBar();
                Toast.makeText(SERedeemHistoryActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });

        } catch (Exception e) {
            endRefreshingAnimation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Clearing the adapter makes the next loadView build a new adapter and re-register the
            // scroll listener instead of just refreshing the list.
            redeemHistoryAdapter = null;
            currentPage = 1;

            // fetch redeem history from server here
            fetchRedeemHistory();
        }
    }

    @Override
    public void onBackPressed() {
        // Only defers to the default back handling, which finishes the activity.
        super.onBackPressed();
    }
}
