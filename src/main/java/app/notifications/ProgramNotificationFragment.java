/*
 * Shows the "program" notification list, building on views and paging fields inherited from
 * NotificationListFragment. Once the view is created, setupList attaches an adapter over this
 * fragment's list. Selection and load callbacks apply only when their type string equals
 * "program".
 */
package app.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.models.NotificationResponseModel;

import java.util.ArrayList;

public class ProgramNotificationFragment
        extends NotificationListFragment {

    /**
     * The adapter is built over this list once, so the list is modified in place and the adapter
     * is then notified.
     */
    public ArrayList<NotificationResponseModel> notifications = new ArrayList<>();
    public NotificationAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_notifications;
    }

    /**
     * Needs the inherited recyclerView and loadMoreLayout, so it runs from onViewCreated after the
     * superclass; adapter must be set before any callback below arrives.
     */
    public final void setupList() {
        loadMoreLayout.setVisibility(View.GONE);
        adapter = new NotificationAdapter(notifications, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }

    @Override
    public void onSelectionModeChanged(boolean enabled, String type) {
        // Only the "program" type toggles selection here; other types pass through untouched.
        if (type.equals("program")) {
            adapter.setSelectionMode(enabled);
        }
    }

    @Override
    public void onSelectAll(boolean selectAll, String type) {
        if (type.equals("program")) {
            adapter.selectAllItems(selectAll);
        }
    }

    @Override
    public void onNotificationsLoaded(ArrayList<NotificationResponseModel> list, String type) {
        if (type.equals("program")) {
            // A refresh or page 1 discards old rows and scrolls to the top. A later page adds to
            // the end: 20 rows shown plus a page of 10 gives 30.
            if (swipeRefresh.isRefreshing() || page == 1) {
                swipeRefresh.setRefreshing(false);
                notifications.clear();
                recyclerView.scrollToPosition(0);
            }
            notifications.addAll(list);
            loading = false;
            // The end is reached only when a page comes back empty; any non-empty load clears the
            // flag.
            endReached = list.isEmpty();
            adapter.notifyDataSetChanged();
            hideLoadMore();
        }
    }
}
