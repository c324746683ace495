/*
 * Shows a paged, searchable list of project sites fetched from RetailApi, with pull-to-refresh and
 * load-more on scroll. loadPage starts each request. Its callback parses the JSON "data" array
 * into TaskSite objects and passes them to showResults, which sets up the RecyclerView and posts
 * populateList to replace the list on page 1 or append later pages. The shared page and totalCount
 * fields drive pagination: checkLoadMore asks for the next page once the scroll view reaches its
 * bottom while fewer items are shown than the server's count. Search typing is debounced and
 * restarts at page 1; a failed page rolls page back, and responses for pages above the current one
 * are dropped.
 */
package app.projects;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.site.adapters.SiteListAdapter;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.sites.ActivityCreateProject;
import com.welvibex.retailexperienceapp.sites.model.TaskSite;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.CountryCodeProvider;

import app.api2.RetailApi;

import app.database.RetailDatabaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class InactiveProjectsFragment extends Fragment {

    public RecyclerView recyclerView;

    public ImageView createProjectIcon;

    public SwipeRefreshLayout refreshLayout = null;

    public List<TaskSite> taskSites;

    public SearchView searchView;
    public SiteListAdapter adapter;

    public Handler handler;
    public JSONObject response;

    /**
     * Last page requested, 1-based; it is reset to 1 by a refresh or a new search and raised by
     * loadNextPage.
     */
    public int page = 1;
    /**
     * Server-reported total from the response's "count" field; load-more stops once the adapter
     * holds this many items.
     */
    public int totalCount = 0;
    public ProgressBar progressBar;
    public NestedScrollView scrollRoot;
    public CardView searchCard;
    /**
     * One fixed listener instance, so the remove call in showResults finds the same object it
     * added earlier and never leaves duplicate registrations.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::checkLoadMore;

    public InactiveProjectsFragment() {
        // Starts empty so the search card visibility checks on taskSites.isEmpty() work before the
        // first response arrives.
        taskSites = new ArrayList<>();
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
        if (getActivity() != null) {
            // Clears the not-touchable window flag so touch input is restored once loading ends.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    private void populateList(List results) {
        // Page 1 replaces the whole list and builds a fresh adapter; any later page appends and
        // only notifies the inserted range, e.g. 20 shown plus 10 new gives
        // notifyItemRangeInserted(20, 10).
        if (page == 1) {
            taskSites.clear();
            taskSites = results;
            adapter = new SiteListAdapter(results, getActivity(), recyclerView,
                    true,
                    false);
            recyclerView.setAdapter(adapter);
        } else {
            int start = taskSites.size();
            taskSites.addAll(results);
            adapter.notifyItemRangeInserted(start, results.size());
        }
        // The total and the loaded state are pushed to the adapter after every page, so
        // isLoading() and getItemCount() in checkLoadMore reflect the latest response.
        adapter.setTotalCountForPagination(totalCount);
        adapter.setLoaded();
        recyclerView.swapAdapter(adapter, true);
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA") && CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
            if (searchView.getQuery().toString().trim().isEmpty()) {
                searchCard.setVisibility(taskSites.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Only called from checkLoadMore, which already checked that more items exist and that the
     * adapter is not loading.
     */
    private void loadNextPage() {
        page += 1;
        showProgress();
        loadPage(page, searchView.getQuery().toString());
    }

    private void checkLoadMore() {
        // Compares the bottom of the scroll view's last child with the visible bottom edge; e.g.
        // child bottom 2000, height 800 and scrollY 1200 give diff 0, meaning the user has
        // scrolled to the very end.
        View view = scrollRoot.getChildAt(scrollRoot.getChildCount() - 1);
        int diff = (view.getBottom() - (scrollRoot.getHeight() + scrollRoot
                .getScrollY()));
        if (diff == 0) {
            if (adapter != null && !adapter.isLoading() && adapter.getItemCount() < totalCount) {
                // Posted rather than called directly so the page change and network call run after
                // the current scroll callback returns.
                recyclerView.post(this::loadNextPage);
            } else {
                hideProgress();
            }
        }
    }

    /**
     * Each call re-registers the single scroll listener on the view tree, so checkLoadMore runs
     * once per scroll event.
     */
    public void showResults(List<TaskSite> results) {
        try {
            // A new layout manager and animator are set on every call, including for appended
            // pages; the list update itself is posted so it runs after these take effect.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.post(() -> populateList(results));
            scrollRoot.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            scrollRoot.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            // For country code "THA" the search card is hidden when there is nothing to list, but
            // only while the query is empty, so a search that matches nothing does not hide the
            // box the user is typing in.
            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
                if (searchView.getQuery().toString().trim().isEmpty()) {
                    searchCard.setVisibility(taskSites.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view =
                inflater.inflate(R.layout.fragment_inactive_projects, container, false);
        createProjectIcon = view.findViewById(R.id.ll_create_project);
        searchCard = view.findViewById(R.id.cvSearch);
        progressBar = view.findViewById(R.id.paginationProgressBar);
        scrollRoot = view.findViewById(R.id.ns_root_scroll);
        searchView = view.findViewById(R.id.searchProject);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        handler = new Handler();
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.refresh_view);

        if (getActivity() != null && !getActivity().isFinishing()) {
            // Applies the font to the activity's whole window, not just this fragment's view.
            RetailUtils.applyTypefaceRecursively(getActivity().getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

            createProjectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RetailUtils.isNetworkAvailable(getActivity())) {

                        Intent intent = new Intent(getActivity(), ActivityCreateProject.class);
                        intent.putExtra("PROJECTCREATE", "LIST");
                        startActivity(intent);

                    } else {
                        Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();

                    }
                }
            });
        }

        // Pull-to-refresh goes back to page 1 with an empty query.
        refreshLayout.setOnRefreshListener(this::resetAndLoad);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume clears the query and reloads from page 1, and re-installs the search
        // listener below, replacing the previous one.
        resetAndLoad();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            private void resetAndSearch(String query) {
                page = 1;
                loadPage(page, query);
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Debounce: each keystroke cancels the pending search, so only text left unchanged
                // for 400 ms triggers resetAndSearch.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> resetAndSearch(query), 400);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }


    public final void resetAndLoad() {
        page = 1;
        searchView.setQuery("", false);
        loadPage(page, searchView.getQuery().toString());
    }

    public void stopRefreshingLater() {
        try {
            if (refreshLayout != null) {
                refreshLayout.post(this::stopRefreshing);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * The page parameter shadows the field; the callbacks compare the requested page with
     * InactiveProjectsFragment.this.page to detect requests made stale by a later reset or search.
     */
    public void loadPage(int page, String searchQuery) {

        // Only show the pagination spinner when the pull-to-refresh indicator is not active
        if (refreshLayout != null) {
            if (!refreshLayout.isRefreshing()) {
                showProgress();
            }
        }

        RetailApi.getInstance().fetchSites(
                        RetailDatabaseHelper.getInstance().getAccessToken(),
                        String.valueOf(page),
                        searchQuery,
                        "true")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        // Rolls back a failed load-more so the next scroll to bottom retries the
                        // same page; e.g. page 3 fails while the field is still 3, so the field
                        // becomes 2. Page 1 is never rolled back.
                        if (page > 1 && InactiveProjectsFragment.this.page == page) {
                            InactiveProjectsFragment.this.page = page - 1;
                        }
                        hideProgress();
                        stopRefreshingLater();

                        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
                            if (searchView.getQuery().toString().trim().isEmpty()) {
                                searchCard.setVisibility(taskSites.isEmpty() ? View.GONE : View.VISIBLE);
                            }
                        }

                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {

                            // The spinner and refresh indicator are stopped first, before the
                            // early returns below, so they never stay visible.
                            hideProgress();
                            stopRefreshingLater();

                            if (getActivity() == null || getActivity().isFinishing())
                                return;
                            // A later page of a query that was reset since is ignored.
                            if (page > InactiveProjectsFragment.this.page)
                                return;

                            if (response.isSuccessful()) {
                                // The body can be read only once, so it is parsed once and kept in
                                // the response field.
                                InactiveProjectsFragment.this.response = new JSONObject(response.body().string());
                                totalCount = InactiveProjectsFragment.this.response.getInt("count");
                                JSONArray results = new JSONArray(InactiveProjectsFragment.this.response.getJSONArray("data").toString());
                                new GsonBuilder().setPrettyPrinting().create().toJsonTree(results);

                                // If Gson cannot map the array, the list stays empty and a toast
                                // is shown; showResults still runs, so on page 1 the visible list
                                // is cleared.
                                List<TaskSite> recentSites = new ArrayList<>();
                                try {
                                    Type listType = new TypeToken<List<TaskSite>>() {
                                    }.getType();
                                    recentSites = new Gson().fromJson(results.toString(), listType);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(getContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                }

                                showResults(recentSites);

                            } else {

                                // Error bodies are expected to be JSON; a body that is not JSON
                                // throws here and falls to the catch, which shows the exception
                                // message instead.
                                JSONObject errorResponse = new JSONObject(response.errorBody().string());

                                if (errorResponse.has("error")){
                                    String msg = errorResponse.getString("error");
                                    if(getActivity()!= null){
                                        Toast.makeText(getActivity(),msg ,Toast.LENGTH_LONG).show();
                                    }



                                }
                            }
                            stopRefreshingLater();
                        } catch (Exception e) {

                            // Any exception while parsing or showing results ends up here, so the
                            // loading indicators are cleared on every path.
                            hideProgress();
                            stopRefreshingLater();

                            if (getActivity() != null && !getActivity().isFinishing()) {
                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        } finally {

                            // Runs after success, error or exception, keeping the search card rule
                            // consistent with whatever taskSites now holds.
                            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
                                if (searchView.getQuery().toString().trim().isEmpty()) {
                                    searchCard.setVisibility(taskSites.isEmpty() ? View.GONE : View.VISIBLE);
                                }
                            }

                        }
                    }
                });
    }

    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Called from loadNextPage and from loadPage when no pull-to-refresh is active; it is hidden
     * again on every response or failure.
     */
    public final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);

    }
}
