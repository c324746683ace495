package app.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.pushnotifications.SENotificationActivity;
import com.welvibex.retailexperienceapp.models.NotificationResponseModel;

import java.util.ArrayList;

/**
 * Base for the notification tabs: owns paging state, the infinite-scroll listener and
 * pull-to-refresh.
 */
public abstract class NotificationListFragment extends Fragment {
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public RelativeLayout loadMoreLayout;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Set while a page request is in flight so scrolling cannot fire duplicate requests.
     */
    public boolean loading = false;
    /**
     * Set by subclasses when a page comes back empty; stops further paging.
     */
    public boolean endReached = false;
    public int page = 1;
    public View rootView;

    public boolean hasFilter = false;

    public String notificationType = "";

    // Abstract method to be implemented by subclasses
    public abstract void onSelectionModeChanged(boolean enabled, String tabType);

    // Abstract method to be implemented by subclasses
    public abstract void onSelectAll(boolean selectAll, String tabType);

    // Abstract method to be implemented by subclasses
    public abstract void onNotificationsLoaded(ArrayList<NotificationResponseModel> notifications, String tabType);

    // Abstract method to be implemented by subclasses
    public abstract int getLayoutResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so returning to this fragment reuses the same hierarchy.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(), container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerView);
        loadMoreLayout = view.findViewById(R.id.loadMore);

        // Bind the SwipeRefreshLayout
        swipeRefresh = view.findViewById(R.id.swipe_refresh_notifications);

        layoutManager = new LinearLayoutManager(getActivity());
        // Must run before the manager is attached so the list scrolls vertically.
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);

        if (getContext() != null) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL));
        }

        // Enable pull-to-refresh for all tabs
        setPullToRefreshEnabled(true);
    }

    // This scroll listener will be shared across all tab fragments
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only downward scrolls can reach the end, so upward movement never triggers a load.
            if (dy > 0) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // Pagination triggered only if scrolling down and reached the bottom
                if (!loading && !endReached && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    loadNextPage(); // Load next page
                    // Set after the request is issued; hideLoadMore clears it when the page
                    // arrives.
                    loading = true;
                }
            }
        }
    };

    /**
     * Pages are requested through the host activity; without a SENotificationActivity host nothing
     * happens and page stays unchanged.
     */
    public void loadNextPage() {
        if (getActivity() != null && getActivity() instanceof SENotificationActivity) {
            page++;
            ((SENotificationActivity) getActivity()).loadNotifications(page, notificationType, false);
        }
    }


    public void hideLoadMore() {
        if (loadMoreLayout != null) {
            loadMoreLayout.setVisibility(View.GONE);
        }
        loading = false;
    }

    // Method to handle pull to refresh logic
    private void onPullRefresh() {
        // Check if the Activity is not null to avoid NullPointerException
        if (getActivity() == null) {
            // No host can deliver data, so the spinner is stopped here or it would spin forever.
            swipeRefresh.setRefreshing(false);  // Stop the refreshing animation if no activity
            return;
        }

        // Logic to reload data (make API call to fetch fresh data)
        page = 0;  // Reset to the first page for a refresh
        // Increments page to 1 before requesting, so a refresh always fetches the first page.
        loadNextPage(); // This will fetch new notifications
    }

    // Method to enable or disable swipe to refresh for all tabs
    public void setPullToRefreshEnabled(boolean enable) {
        // Requires onViewCreated to have bound swipeRefresh; called earlier this throws.
        swipeRefresh.setEnabled(enable); // Enable or disable based on the flag passed

        if (enable) {
            // Set a listener on the swipe-to-refresh layout if enabled
            swipeRefresh.setOnRefreshListener(this::onPullRefresh); // This triggers onPullRefresh() method
        }
    }
}
