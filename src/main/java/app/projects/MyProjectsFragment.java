/*
 * Shows the signed-in user's project sites as a paged, searchable list, optionally as a picker
 * that returns one chosen site to the calling activity. Each resume or pull-to-refresh clears the
 * query and loads page 1. Typing runs a debounced page-1 search, and scrolling to the bottom of
 * the scroll view requests the next page. fetchSites posts each page's parsed result through
 * setupList to populateSites, which either replaces the list and adapter (page 1) or appends to
 * them. The fields page, totalCount, loadingNextPage and sites are shared state between the
 * network callbacks and the scroll listeners.
 */
package app.projects;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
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

import app.api2.RetailApi;
import app.common.CountryCodeProvider;
import app.database.RetailDatabaseHelper;
import app.site.adapters.SiteListAdapter;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.sites.ActivityCreateProject;
import com.welvibex.retailexperienceapp.sites.SiteListActivity;
import com.welvibex.retailexperienceapp.sites.model.TaskSite;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MyProjectsFragment extends Fragment {

    public RecyclerView recyclerView;
    /**
     * One-based number of the page most recently requested; responses for any other page number
     * are dropped.
     */
    public int page = 1;
    public SearchView searchView;
    public NestedScrollView scrollView;
    public SiteListAdapter adapter;
    public Handler handler;
    public SwipeRefreshLayout refreshLayout = null;
    /**
     * When true, the create button is hidden and a submit/cancel bar is used, so the fragment acts
     * as a site picker.
     */
    public final boolean selectionMode;
    public ImageView createProjectButton;
    public List<TaskSite> siteList;
    public JSONObject response;
    public View bottomLayout;
    /**
     * Total number of sites reported by the server; paging stops once sites holds at least this
     * many.
     */
    public int totalCount = 0;
    /**
     * Sites currently shown; after page 1 this is the same list object handed to the adapter, so
     * later pages are appended to it directly.
     */
    public List<TaskSite> sites = new ArrayList<>();
    public ProgressBar paginationProgressBar;
    public CardView searchCard;
    /**
     * Set when a next-page load is scheduled and cleared when the response for the current page
     * arrives, so repeated scroll events at the bottom start only one request.
     */
    private boolean loadingNextPage = false;
    /**
     * Held in fields so the same instances can be removed before being re-added on each setupList
     * call.
     */
    private final ViewTreeObserver.OnScrollChangedListener loadMoreListener = () -> tryLoadMore();
    private final ViewTreeObserver.OnScrollChangedListener loadMoreWithAdapterListener = () -> tryLoadMoreWithAdapter();

    public MyProjectsFragment(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_projects, container, false);
        createProjectButton = view.findViewById(R.id.ll_create_project);
        searchCard = view.findViewById(R.id.cvSearch);
        paginationProgressBar = view.findViewById(R.id.paginationProgressBar);
        paginationProgressBar.setVisibility(View.GONE);
        searchView = view.findViewById(R.id.searchProject);
        scrollView = view.findViewById(R.id.ns_root_scroll);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        // Used only to debounce search input; pending searches are cancelled on every keystroke.
        handler = new Handler();
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.refresh_view);
        siteList = new ArrayList<>();

        if (getActivity() != null && !getActivity().isFinishing()) {
            RetailUtils.applyTypefaceRecursively(getActivity().getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

            // Opening the create screen is refused with a toast when no network is available.
            createProjectButton.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (RetailUtils.isNetworkAvailable(getActivity())) {
                        Intent createSiteIntent = new Intent(getActivity(), ActivityCreateProject.class);
                        createSiteIntent.putExtra("PROJECTCREATE", "LIST");
                        startActivity(createSiteIntent);
                    } else {
                        Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }));
        }


        // Pull-to-refresh behaves the same as a fresh load: the query is cleared and page 1 is
        // fetched.
        refreshLayout.setOnRefreshListener(() -> resetSearch());

        refreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.colorPrimary)
        );

        return view;
    }

    /**
     * Resets paging before fetching so that populateSites treats the result as a replacement
     * rather than an append.
     */
    public final void resetSearch() {
        page = 1;
        searchView.setQuery("", false);
        fetchSites(page, searchView.getQuery().toString());
    }

    public void hideRefresh() {
        try {
            if (refreshLayout != null) {
                // Posted to the refresh view so the spinner is stopped and the not-touchable
                // window flag is cleared on the UI thread, after any pending layout work.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);

                        if (getActivity() != null)
                            getActivity().getWindow().clearFlags(WindowManager
                                    .LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                });
            }
        } catch (Exception ignore) {
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning from the create screen reloads page 1 with an empty
        // query.
        resetSearch();

        new StringBuilder().append("1:").append(siteList.size());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            private void runSearch(final String query) {
                MyProjectsFragment.this.page = 1;
                fetchSites(MyProjectsFragment.this.page, query);
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // Debounce: each change cancels the pending search and schedules a new one 400 ms
                // later. Typing "a" then "ab" within 400 ms searches only "ab".
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> runSearch(newText), 400);
                return false;
            }
        });


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In selection mode bottomLayout is looked up here; populateSites relies on it being set
        // before it makes it visible.
        if (selectionMode) {
            createProjectButton.setVisibility(View.GONE);
            bottomLayout = view.findViewById(R.id.bottom_layout);
            Button buttonSubmit = view.findViewById(R.id.btn_submit);
            buttonSubmit.setText(getString(R.string.select_button));
            buttonSubmit.setOnClickListener(this::onSubmitSelected);
            View buttonCancel = view.findViewById(R.id.btn_cancel);
            buttonCancel.setOnClickListener(this::onCancelClicked);
        }
    }

    private void onCancelClicked(View view) {
        // Cancel closes the host only when it is SiteListActivity; in any other host the button
        // does nothing.
        if (getContext() instanceof SiteListActivity) {
            requireActivity().finish();
        }
    }

    private void onSubmitSelected(View view) {
        Intent resultIntent = new Intent();
        // Returns the first selected site's id and name; if none is selected the result is still
        // RESULT_OK but carries no extras.
        for (TaskSite site : sites) {
            if (site.isSelected()) {
                resultIntent.putExtra("site_id", site.get_id());
                resultIntent.putExtra("site_name", site.getName());
                break;
            }
        }
        requireActivity().setResult(Activity.RESULT_OK, resultIntent);
        requireActivity().finish();
    }

    public void fetchSites(int page, String query) {
        // The bottom progress bar is skipped while the pull-to-refresh spinner is already showing.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            showProgress();
        }
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        // The page number is sent as a string, together with the query text and a fixed "false"
        // flag.
        RetailApi.getInstance().fetchSites(accessToken, String.valueOf(page), query, "false").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    hideProgress();
                    hideRefresh();
                    // Nothing is updated once the host activity is gone or finishing.
                    if (getActivity() == null || getActivity().isFinishing())
                        return;
                    // A response for a page other than the current one belongs to an earlier
                    // query or paging request and is ignored.
                    if (page != MyProjectsFragment.this.page)
                        return;
                    // Cleared only after the page check, so a stale response cannot unlock paging
                    // for the request still in flight.
                    loadingNextPage = false;

                    if (response.isSuccessful()) {
                        JSONObject object = new JSONObject(response.body().string());
                        MyProjectsFragment.this.response = object;
                        new StringBuilder().append("responseObject :: ").append(object);
                        // The response must contain an integer "count" and a "data" array; if
                        // either is missing the outer catch only hides the progress indicators.
                        totalCount = object.getInt("count");
                        JSONArray value = new JSONArray(object.get("data").toString());
                        new GsonBuilder().setPrettyPrinting().create().toJson(value);
                        List<TaskSite> sites = new ArrayList<>();
                        try {
                            Gson serializer = new Gson();
                            // Gson maps each element of "data" to a TaskSite. On a parse failure a
                            // toast is shown and the empty list is passed on.
                            sites = serializer.fromJson(value.toString(), new TypeToken<List<TaskSite>>() {
                            }.getType());

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                        // Called even with an empty list, so on page 1 a failed parse still
                        // replaces the shown list with an empty one.
                        setupList(sites);
                    } else {
                        // Error bodies are expected to be JSON; only an "error" field is shown, so
                        // any other error body shows nothing.
                        JSONObject errorObj = new JSONObject(response.errorBody().string());

                        if (errorObj.has("error")) {
                            String errorMessage = errorObj.getString("error");
                            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }

                    hideRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                    hideRefresh();
                } finally {
                    // Here sites is the fragment field, since the local list is out of scope. For
                    // this country code with an empty query, the search card is hidden whenever no
                    // sites are shown.
                    if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
                        if (searchView.getQuery().toString().trim().isEmpty()) {
                            searchCard.setVisibility(sites.isEmpty() ? View.GONE : View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //Handle failure
                if (page == MyProjectsFragment.this.page) loadingNextPage = false;
                // Rolls the page back so that the next scroll retries it: if loading page 3 fails,
                // page returns to 2 and the next trigger requests 3 again.
                if (page > 1 && page == MyProjectsFragment.this.page) MyProjectsFragment.this.page = page - 1;
                hideProgress();
                hideRefresh();
                if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
                    if (searchView.getQuery().toString().trim().isEmpty()) {
                        searchCard.setVisibility(sites.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                }
            }
        });
    }


    public final void setupList(List<TaskSite> sites) {
        try {

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
            recyclerView.setItemAnimator(itemAnimator);
            // The list sits inside a NestedScrollView, which does the scrolling; paging is
            // therefore driven by the scroll view rather than by the RecyclerView.
            recyclerView.setNestedScrollingEnabled(false);
            // Posted so the adapter is changed after the layout manager and animator set above
            // have been applied.
            this.recyclerView.post(() -> populateSites(sites));
            // Pagination
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(loadMoreListener);
            // Removing before adding keeps each listener registered once, however many pages have
            // been loaded.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(loadMoreListener);
            // Pagination with adapter
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(loadMoreWithAdapterListener);
            scrollView.getViewTreeObserver().addOnScrollChangedListener(loadMoreWithAdapterListener);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Uses this.sites, which still holds the previous list because populateSites has only
            // been posted at this point.
            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
                if (searchView.getQuery().toString().trim().isEmpty()) {
                    searchCard.setVisibility(this.sites.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }
        }

    }


    public final void hideProgress() {
        paginationProgressBar.setVisibility(View.GONE);
    }

    public final void showProgress() {
        paginationProgressBar.setVisibility(View.VISIBLE);
    }


    private void tryLoadMore() {
        // The gap between the last child's bottom and the visible bottom edge; a zero gap means
        // the view is scrolled to the end. With a bottom of 2000, a height of 800 and scrollY 1200
        // the gap is 0.
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
        int diff = view.getBottom() - (scrollView.getHeight() + scrollView
                .getScrollY());
        if (diff == 0) {
            if (loadingNextPage) return;
            // No request is made while the adapter reports it is loading or when every counted
            // site is already shown, for example 40 shown of a count of 40.
            if (adapter.isLoading() || sites.size() >= totalCount) {
                hideProgress();
                return;
            }
            // Set before posting so that the second scroll listener, which fires on the same
            // event, returns early.
            loadingNextPage = true;
            recyclerView.post(() -> loadNextPage());
        }
    }

    private void tryLoadMoreWithAdapter() {
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
        int diff = view.getBottom() - (scrollView.getHeight() + scrollView
                .getScrollY());
        if (diff == 0) {
            if (loadingNextPage) return;
            // Same as tryLoadMore, except that this check also handles an adapter that has not
            // been created yet.
            if (adapter == null || adapter.isLoading() || sites.size() >= totalCount) {
                hideProgress();
                return;
            }
            loadingNextPage = true;
            recyclerView.post(() -> loadNextPageFromScroll());
        }
    }

    private void loadNextPage() {
        // Advanced before fetching, so the response's page number matches the field and passes the
        // staleness check.
        this.page = this.page + 1;
        showProgress();
        fetchSites(this.page, searchView.getQuery().toString());
    }

    private void loadNextPageFromScroll() {
        page = page + 1;
        showProgress();
        MyProjectsFragment.this.fetchSites(MyProjectsFragment.this.page, searchView.getQuery().toString());
    }

    private void populateSites(List<TaskSite> sites) {
        // Whether to replace or append is decided by the current page field, not by the page of
        // the response; fetchSites has already made sure the two match.
        if (MyProjectsFragment.this.page == 1) {
            this.sites.clear();
            // The old list is cleared before being replaced, which also empties it for any adapter
            // still holding it.
            this.sites = sites;
            if (selectionMode && !sites.isEmpty()) {
                // Selection defaults to the first site, or to the one whose id matches the host
                // activity's site id.
                int position = 0;
                if (getActivity() instanceof SiteListActivity) {
                    SiteListActivity siteListActivity = (SiteListActivity) getActivity();
                    String taskSiteId = siteListActivity.getSiteId();
                    if (!taskSiteId.isEmpty()) {
                        for (int i = 0; i < this.sites.size(); i++) {
                            if (this.sites.get(i).get_id().equals(taskSiteId)) {
                                position = i;
                                break;
                            }
                        }
                    }
                }
                if (!this.sites.isEmpty()) {
                    // Sample sites are never preselected, and in that case the submit bar stays
                    // hidden.
                    if (!this.sites.get(position).isSample()) {
                        this.sites.get(position).setSelected(true);
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Page 1 always builds a new adapter over this.sites, so later pages must append to
            // that same list.
            adapter = new SiteListAdapter(this.sites, getActivity(), recyclerView, false, selectionMode);
            recyclerView.setAdapter(adapter);
        } else {
            // The insertion is reported from the old size: 20 shown plus 20 new gives start 20 and
            // count 20.
            int start = this.sites.size();
            this.sites.addAll(sites);
            adapter.notifyItemRangeInserted(start, sites.size());
        }
        // Passes the server total so the adapter knows when paging is complete, and clears its
        // loading state so later scroll checks can go on.
        adapter.setTotalCountForPagination(totalCount);
        adapter.setLoaded();
        // Swapping in the same adapter makes the RecyclerView re-bind the current items.
        recyclerView.swapAdapter(adapter, true);
        // The same country-specific search card rule is applied after each page is shown.
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
            if (searchView.getQuery().toString().trim().isEmpty()) {
                searchCard.setVisibility(this.sites.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
    }
}
