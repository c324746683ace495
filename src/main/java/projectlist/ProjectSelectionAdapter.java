/*
 * Shows a scrollable list of task sites with a radio-style marker on the chosen one, and asks a
 * listener for more sites when the user scrolls to the end. The chosen row is kept in two places:
 * selectedPosition in the adapter and the site id held by the SEProjectSelectionActivity, and a
 * row is marked only when both agree. The constructor needs the RecyclerView to already have a
 * LinearLayoutManager, because it casts that manager when it registers the scroll listener. A null
 * entry in the list is drawn with the loading layout instead of a site row.
 */
package projectlist;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.LoadMoreListener;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.offlineinvoice.vietnam.SEProjectSelectionActivity;
import com.welvibex.retailexperienceapp.sites.model.TaskSite;

import java.util.List;

public class ProjectSelectionAdapter extends
        RecyclerView.Adapter<ProjectSelectionAdapter.SiteViewHolder> {
    /**
     * Backing list, kept as the caller's own list object; a null entry is treated as a loading row
     * by getItemViewType.
     */
    public List<TaskSite> taskSites;
    /**
     * Index of the marked row. It is set only by the constructor and by clicks, so inserting or
     * removing items does not shift it.
     */
    public int selectedPosition = 0;
    /**
     * Load-more is allowed only while the item count is below this value; with 20, a list of 19
     * items can still grow but a list of 20 cannot.
     */
    public int visibleThreshold;
    /**
     * Updated on every scroll event with the last visible row index, read from the manager
     * captured in initRecyclerViewLoadMore.
     */
    public int lastVisiblePosition;
    /**
     * True from a load-more request until setLoaded, so scrolling at the bottom repeatedly does
     * not send repeat requests.
     */
    public boolean loading;
    public LoadMoreListener onLoadMoreListener;
    public Activity activity;
    public RecyclerView recyclerView;

    /**
     * The list must hold at least one site: the first one becomes the selection at once, and an
     * empty list throws. The activity must be an SEProjectSelectionActivity. The constructor
     * stores the visibleThreshold argument; setVisibleThreshold can change it later.
     */
    public ProjectSelectionAdapter(List<TaskSite> taskSites, Activity activity, RecyclerView recyclerView,
                                   int visibleThreshold) {
        this.taskSites = taskSites;
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.visibleThreshold = visibleThreshold;
        // Row 0 starts as the selection both in the adapter and in the activity, so a selection
        // exists before any click.
        selectedPosition = 0;
        ((SEProjectSelectionActivity)activity).setSelectedSiteId(taskSites.get(0).get_id());
        // Each call adds another scroll listener, so a second adapter built on the same
        // RecyclerView adds a second listener.
        initRecyclerViewLoadMore();

    }

    @Override
    public void onBindViewHolder(SiteViewHolder siteViewHolder, final int position) {
        try {
            TaskSite taskSite = taskSites.get(position);
            // The position alone is not enough: a row at selectedPosition whose id differs from
            // the activity's stored id, compared ignoring case, stays grey.
            if (position == selectedPosition && taskSite.get_id().equalsIgnoreCase(((SEProjectSelectionActivity)activity).getSelectedSiteId())) {
                // Green marks the chosen row. The id stored right after already equals the
                // activity's id ignoring case, so storing it again only adopts the list's exact
                // spelling.
                siteViewHolder.selectionIcon.setImageResource(R.drawable.radio_green_hdpi);
                ((SEProjectSelectionActivity)activity).setSelectedSiteId(taskSites.get(position).get_id());
            }
            else {
                siteViewHolder.selectionIcon.setImageResource(R.drawable.radio_grey_hdpi);
            }
            siteViewHolder.nameView.setText(taskSites.get(position).getName());
            // The listener captures this bind's position, so a click acts on the index the row had
            // when it was last bound.
            siteViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        selectedPosition = position;
                        // notifyDataSetChanged only schedules a rebind of every row on a later
                        // layout pass, after the id below is stored, so the new row turns green
                        // and the old one grey.
                        notifyDataSetChanged();
                        if (getActivity(ProjectSelectionAdapter.this) instanceof SEProjectSelectionActivity) {
                            ((SEProjectSelectionActivity) getActivity(ProjectSelectionAdapter.this)).setSelectedSiteId(taskSites.get(position).get_id());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return taskSites.size();
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // Return 1 for a present item, 0 for an empty (loading) row
            return ((taskSites.get(position) != null) ? 1 : 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }

    @Override
    public SiteViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        SiteViewHolder vh;
        // Type 1 inflates the site row. Any other type, including 0 for a null entry, inflates the
        // loading-progress layout, and both use the same holder constructor.
        if (viewType == 1) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.layout_projectlist_row, viewGroup, false);
            vh = new SiteViewHolder(v);

        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.layout_loading_item_progress, viewGroup, false);
            vh = new SiteViewHolder(v);
        }

        return vh;

    }
    public class SiteViewHolder extends
            RecyclerView.ViewHolder {
        public View rootView;
        public TextView nameView;
        public ImageView selectionIcon;
        public String fontFileName = "";


        /**
         * Finds the name text, marker image and details layout by id, then applies the font;
         * createFromAsset loads the font file again for every holder created.
         */
        public SiteViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = rootView.findViewById(R.id.tv_site_name);
            LinearLayout siteDetails = rootView.findViewById(R.id.ll_site_details);
            selectionIcon = rootView.findViewById(R.id.iv_selected_project);
            fontFileName = "nunito-regular.ttf";
            Typeface typeface = Typeface.createFromAsset(getActivity(ProjectSelectionAdapter.this).getAssets(), fontFileName);
            nameView.setTypeface(typeface);
        }

    }

    public void setVisibleThreshold(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    public final void initRecyclerViewLoadMore() {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The manager is read from the RecyclerView on each scroll, so the checks use
                // whatever LinearLayoutManager is set at that moment.
                LinearLayoutManager scrolledManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());

                int lastItemPosition = scrolledManager.getItemCount() - 1;
                // With 10 items, lastItemPosition is 9, and a last visible index of 9 makes
                // lastPage true. With an empty list, both values are -1, so it is also true.
                boolean lastPage = scrolledManager.findLastVisibleItemPosition() >= lastItemPosition;
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                int totalItemCount = scrolledManager.getItemCount();

                // Requests more only once per load: loading stays true until setLoaded is called.
                // It also requires the total count to be below visibleThreshold, which the
                // constructor sets.
                if (!loading && lastPage && totalItemCount < visibleThreshold) {
                    // End of the list reached: ask the listener for more items
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so a listener added later is not
                    // called until setLoaded runs.
                    loading = true;
                }
            }
        });
    }


    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(LoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }



    /**
     * Returns the activity given to the constructor; holders use it for assets, and clicks use it
     * to store the selected site id.
     */
    public static Activity getActivity(ProjectSelectionAdapter recyclerViewAdapter){
        return recyclerViewAdapter.activity;
    }

}
