/*
 * Shows a user's reward transactions in a RecyclerView and requests further pages as the list is
 * scrolled to its end. Each row gets the transaction comment, a formatted date, a localized status
 * and a signed points value. The sign and colour come from the status string, and the points
 * format depends on the country code. Pagination uses a scroll listener attached in the
 * constructor, a loading flag the caller resets with setLoaded, and a total count the caller
 * supplies.
 */
package com.welvibex.retailexperienceapp.components.rewards;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.LoadMoreListener;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.rewards.models.Transaction;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.CountryCodeProvider;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SERewardsListAdapter extends RecyclerView.Adapter<SERewardsListAdapter.SERewardsListViewHolder> {
    /**
     * Held by reference; it may be null, in which case getItemCount reports zero rows.
     */
    public ArrayList<Transaction> rewardsListModels;
    public Activity mActivity;
    private LoadMoreListener mOnLoadMoreListener;
    private RecyclerView mReCyclerView = null;
    private boolean loading = false;
    private int totalCountForPagination;

    /**
     * The RecyclerView must already have a LinearLayoutManager, because the scroll listener casts
     * to that type on every scroll.
     */
    public SERewardsListAdapter(Activity mActivity, ArrayList<Transaction> rewardsListModels , RecyclerView mReCyclerView){
        this.mActivity = mActivity;
        this.mReCyclerView  = mReCyclerView;
        this.rewardsListModels = rewardsListModels;
        this.initRecyclerViewLoadMore();
    }

    @Override
    public SERewardsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rewards_list_row_v2, parent, false);
        return new SERewardsListViewHolder(view);
    }

    @Override
    public void onBindViewHolder( SERewardsListViewHolder holder, int position) {
        // Any exception, such as a reward that is not a number, is logged and swallowed, so the
        // row keeps only the fields set before the failure.
        try {
            holder.rewardsText.setText(rewardsListModels.get(position).getComment());
            holder.eventDate.setText(RetailUtils.formatDateDayMonthYear(rewardsListModels.get(position).getDate()));
            holder.eventStatus.setText(getLocalizedStringsForStatus(rewardsListModels.get(position).getStatus()));

            holder.rewardsPoints.setTextColor(mActivity.getResources().getColor(getColorCodeForStatus(rewardsListModels.get(position).getStatus())));
            // For IDN the reward string is shown as received after its sign. Elsewhere it is
            // parsed and printed with two decimals in the default locale, so "12.5" with status
            // Used becomes -12.50.
            if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN"))
                holder.rewardsPoints.setText(getSymbolForStatus(rewardsListModels.get(position).getStatus())+rewardsListModels.get(position).getReward());
            else
            {
                DecimalFormat df = new DecimalFormat("##,##,###");
                df.setDecimalSeparatorAlwaysShown(true);
                holder.rewardsPoints.setText(getSymbolForStatus(rewardsListModels.get(position).getStatus())+String.format("%.2f",Double.valueOf(rewardsListModels.get(position).getReward())));
            }



            if(position != rewardsListModels.size()-1)
                holder.lineDivider.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if(rewardsListModels!= null )
            return rewardsListModels.size();

        else
            return 0;
    }
    /**
     * Status matching is case-sensitive: only exactly "Earned" gets the primary colour, while
     * "Used", null and any other value stay red.
     */
    private int getColorCodeForStatus(String status) {
        int colorCode =  R.color.colorTextRed;

        if (status == null || status.equals("Used")  ) {

        }
        else
        {
            if(status.equals("Earned")) {
                colorCode = R.color.colorPrimary;
            }
        }
        return colorCode;
    }

    /**
     * A null status gives null, which TextView shows as empty. "Used" maps to the used label, and
     * every other value, including unknown ones, maps to the earned label.
     */
    private String getLocalizedStringsForStatus(String status){
        String stringValue = null;

        if (status != null) {
            if (status.equals("Used")) {
                stringValue = mActivity.getString(R.string.status_used);
            } else {
                stringValue = mActivity.getString(R.string.status_earned);
            }
        }
        return  stringValue;
    }
    /**
     * Only exactly "Used" gets a minus sign; null, "Earned" and any other value get a plus.
     */
    private String getSymbolForStatus(String status){

        String symbol = "+";

        if (status == null ) {
            return "+";
        }
        else
        {
            if(status.equals("Used")) {
                symbol = "-";
            }
            else if(status.equals("Earned")) {
                symbol =  "+";
            }
        }
        return symbol;
    }

    public class SERewardsListViewHolder extends RecyclerView.ViewHolder
    {
        public TextView rewardsPoints,rewardsText,eventDate,eventStatus;
        public ImageView rewardsQrcode;
        public View lineDivider;

        public SERewardsListViewHolder(View v) {
            super(v);
            this.rewardsText = (TextView) v.findViewById(R.id.rewardsText);
            this.eventDate = (TextView) v.findViewById(R.id.eventDate);
            this.lineDivider = v.findViewById(R.id.lineDivider);
            this.rewardsPoints = (TextView) v.findViewById(R.id.rewardsPoints);
            this.eventStatus = (TextView) v.findViewById(R.id.eventStatus);
            RetailUtils.applyTypefaceRecursively(v, "nunito-regular.ttf");
        }
    }


    /**
     * With 20 of 45 items loaded and position 19 visible, onLoadMore runs once and loading stays
     * true until setLoaded is called. At 45 of 45 nothing is requested. totalCountForPagination
     * starts at 0, so nothing loads until it is set.
     */
    private void initRecyclerViewLoadMore() {

        final LinearLayoutManager layoutManager = (LinearLayoutManager)mReCyclerView.getLayoutManager();
        mReCyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        LinearLayoutManager linearLayoutManager = LinearLayoutManager.class
                                .cast(recyclerView.getLayoutManager());

                        int totalItemCount = linearLayoutManager.getItemCount();
                        int lastVisibleItem = linearLayoutManager
                                .findLastVisibleItemPosition();
                        boolean endHasBeenReached = (lastVisibleItem >= totalItemCount - 1);

                        if (totalItemCount > 0 && endHasBeenReached && totalItemCount < totalCountForPagination) {
                            if (!loading) {

                                if (mOnLoadMoreListener != null) {
                                    mOnLoadMoreListener.onLoadMore();
                                    // The flag is raised only when a listener is registered, so
                                    // scrolls before setOnLoadMoreListener neither request a page
                                    // nor block later requests.
                                    loading = true;
                                }
                            }
                        }
                    }
                });

    }

    /**
     * The caller must call this after appending a page, or no further page is requested.
     */
    public void setLoaded() {
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Can be set after construction, because the scroll listener reads this field on each scroll.
     */
    public void setOnLoadMoreListener(LoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }
    public void setTotalCountForPagination(
            int totalCountForPagination) {
        this.totalCountForPagination = totalCountForPagination;
    }
}
