/*
 * Implements the "all" notifications tab on top of NotificationListFragment. It owns the list that
 * NotificationAdapter displays and ignores selection, select-all and load callbacks for any other
 * tab type. The hosting activity pushes each fetched page into onNotificationsLoaded, which
 * replaces or extends the list and clears the base class's loading state.
 */
package app.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.models.NotificationResponseModel;

import java.util.ArrayList;

public class NotificationsFragment extends NotificationListFragment {
    // Adapter to manage the data shown in the RecyclerView
    public NotificationAdapter adapter;
    // List to hold notification data
    public ArrayList<NotificationResponseModel> notifications = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAdapter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_notifications;
    }

    /**
     * Inflates a fresh view on every call, so the base class's cached rootView is not used here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }

    @Override
    public void onSelectAll(boolean isAllSelected, String tabType) {
        if (tabType.equals("all")) {
            adapter.selectAllItems(isAllSelected);
        }
    }

    @Override
    public void onSelectionModeChanged(boolean enabled, String tabType) {
        if (tabType.equals("all")) {
            adapter.setSelectionMode(enabled);
        }
    }

    @Override
    public void onNotificationsLoaded(ArrayList<NotificationResponseModel> notifications, String tabType) {
        if (tabType.equals("all")) {
            // A pull-to-refresh sets page to 0 and loadNextPage raises it to 1, so both a refresh
            // and the first page replace the list rather than append to it.
            if (swipeRefresh.isRefreshing() || page == 1) {
                swipeRefresh.setRefreshing(false);
                this.notifications.clear();
                recyclerView.scrollToPosition(0); // Scroll to top when refreshing
            }
            this.notifications.addAll(notifications);
            loading = false;
            // An empty page marks the end, which stops the base scroll listener from requesting
            // further pages.
            endReached = notifications.isEmpty();
            adapter.notifyDataSetChanged();
            hideLoadMore();
        }
    }


    /**
     * Must run after super.onViewCreated, which looks up recyclerView and loadMoreLayout; the
     * adapter shares this fragment's list.
     */
    public final void setupAdapter() {
        loadMoreLayout.setVisibility(View.GONE);
        adapter = new NotificationAdapter(notifications, this);
        recyclerView.setAdapter(adapter);
    }
}
