/*
 * Binds a list of sites as radio-style rows, where null entries turn into loading-progress rows
 * through the view type. Binding the selected row, or tapping any row, sends that site's id to the
 * host SEBasketProjectListActivity through setSiteId. A tap moves selectedPosition and redraws
 * every row, so only one radio shows green. The constructor attaches a scroll listener that calls
 * the LoadMoreListener and then sets isLoading. The caller must call setLoaded after each load so
 * that later scrolls can ask again.
 */
package app.adapters;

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
import com.welvibex.retailexperienceapp.components.baskets.SEBasketProjectListActivity;
import com.welvibex.retailexperienceapp.sites.model.TaskSite;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Lists sites with one selected row, tracked by selectedPosition, and asks for more data when the
 * list is scrolled while it holds fewer items than visibleThreshold.
 */
public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.ProjectViewHolder> {

    /**
     * May hold null entries, which getItemViewType maps to type 0 and which are drawn with the
     * loading layout.
     */
    public List<TaskSite> sites;
    public  Activity activity ;
    public RecyclerView recyclerView;
    public LoadMoreListener onLoadMoreListener;
    public boolean isLoading;
    /**
     * Compared with the total item count, not with how far the user has scrolled. With a threshold
     * of 10, a list of 7 items asks for more on a scroll, while a list of 10 or more never does.
     */
    public int visibleThreshold;
    public int totalItemCount, lastVisibleItem , selectedPosition;

    public ProjectListAdapter(List<TaskSite> sites, Activity activity, RecyclerView recyclerView,int visibleThreshold) {
        this.sites = sites;
        this.activity = activity;
        this.recyclerView = recyclerView;
        // Starts at 0, so the first bound row is marked and its site id is sent to the host.
        selectedPosition = 0;
        this.visibleThreshold = visibleThreshold;
        // The RecyclerView must already have a LinearLayoutManager set, because this call casts it
        // and each scroll callback then uses it.
        initRecyclerViewLoadMore();

    }

    @Override
    public int getItemCount() {
        return sites.size();
    }

    @Override
    public int getItemViewType(int position) {

        try {

            // Returns 1 for a real site and 0 for a null placeholder. onCreateViewHolder uses this
            // to pick between the row layout and the progress layout.
            return sites.get(position)!=null?1:0;

        }catch (Exception e){
            e.printStackTrace();
            return position ;
        }
    }

    /**
     * Also used for the loading row, whose layout may lack the site views.
     */
    public class ProjectViewHolder extends RecyclerView.ViewHolder {

        public TextView siteName,siteDate;
        public ImageView selectedIcon ;
        public View itemView ;
        public String fontName = "";

        public ProjectViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView ;
            this.siteName = (TextView) itemView.findViewById(R.id.tv_site_name);
            this.siteDate = (TextView) itemView.findViewById(R.id.tv_site_date);

            LinearLayout llSiteDetails = (LinearLayout) itemView.findViewById(R.id.ll_site_details);
            selectedIcon = (ImageView) itemView.findViewById(R.id.iv_selected_project);

            fontName = "nunito-regular.ttf";
            Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), fontName);

            // findViewById returns null when the inflated layout has no such view, as may be true
            // of the progress layout.
            if (siteName != null) {
                siteName.setTypeface(typeFace);
            }

        }
    }

    /**
     * Parses the timestamp as UTC. The output formatter has no zone set, so it falls back to the
     * default zone: 2021-03-05T14:07:00.000Z prints as 05-03-2021 02:07 PM on a device set to UTC.
     * Failures return null.
     */
    public String formatDate(String date){

        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date value = sdf.parse(date);

            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a",Locale.ENGLISH);

            return  dateFormatter.format(value).toString();

        }catch (Exception e){
            e.printStackTrace();
            return null ;
        }
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;
        // Both branches build a ProjectViewHolder, so the cast on return cannot fail.
        if (viewType == 1) {
            View baskViewLayout = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_basket_project_row, parent, false);

            vh =  new ProjectViewHolder(baskViewLayout);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item_progress, parent, false);

            vh =  new ProjectViewHolder(v);
        }
        return (ProjectViewHolder) vh;
    }

    @Override
    public void onBindViewHolder(ProjectViewHolder holder, final int position) {

        try{

            // The selected row re-sends its site id on every bind, and the cast expects the host
            // to be SEBasketProjectListActivity. For a null placeholder the calls on the site
            // throw, and the catch below swallows the exception.
            if (position == selectedPosition){
                holder.selectedIcon.setImageResource(R.drawable.radio_green_hdpi);
                ((SEBasketProjectListActivity)activity).setSiteId(sites.get(position).get_id());

            }else {
                holder.selectedIcon.setImageResource(R.drawable.radio_grey_hdpi);
            }

            holder.siteName.setText(sites.get(position).getName());
            holder.siteDate.setText(activity.getString(R.string.created_on) + " " +
                    formatDate(sites.get(position).getCreated()));

            // A tap makes this position the selection.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        selectedPosition = position ;
                        // Rebinding every row turns the previous selection grey. It also makes
                        // onBindViewHolder call setSiteId again for the new selection.
                        notifyDataSetChanged();

                        if (activity instanceof SEBasketProjectListActivity) {

                            // A null id is not forwarded, so the host keeps the site id it had
                            // before.
                            if (sites.get(position).get_id() != null){
                                ((SEBasketProjectListActivity) activity).setSiteId(sites.get(position).get_id());

                            }
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
            
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public final void initRecyclerViewLoadMore() {

        // Read once here, so if the RecyclerView gets another layout manager later, the listener
        // still queries this one.
        final LinearLayoutManager linearLayoutManager = (( LinearLayoutManager) this.recyclerView.getLayoutManager());

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled( RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Triggers while the list holds fewer items than the threshold. isLoading blocks
                // repeat calls until setLoaded is called, even when no
                // listener is set.
                if (!isLoading && totalItemCount < visibleThreshold) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }

        });

    }

    /**
     * Call after each load ends; until then isLoading stays true and scrolling asks for nothing
     * more.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * The listener can be swapped at any time, because the scroll callback reads this field on
     * every call.
     */
    public void setOnLoadMoreListener(LoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

}
