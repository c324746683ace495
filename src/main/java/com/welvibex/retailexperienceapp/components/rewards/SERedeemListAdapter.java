/*
 * Binds a list of redeemable coupons into RecyclerView rows and asks for the next page when the
 * user scrolls to the end. The constructor attaches a scroll listener that calls the load-more
 * listener and raises the loading flag. The caller clears the flag with setLoaded after appending
 * items, and supplies the total count that stops further requests. Each row shows the coupon image
 * and an optional condition text. It then shows either an out-of-stock label or a redeem button,
 * whose state depends on the coupon's enabled flag, its amounts and, for country code EGY, the
 * admin-control flag.
 */
package com.welvibex.retailexperienceapp.components.rewards;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.LoadMoreListener;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.rewards.models.SERedeemListModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.CountryCodeProvider;

import java.util.List;

import com.squareup.picasso.Callback;

import app.imageloader.NetworkImageLoader;

public class SERedeemListAdapter extends RecyclerView.Adapter<SERedeemListAdapter.SERedeemListViewHolder>
{
    /**
     * Held by reference, not copied, so items the caller adds to this list appear once the adapter
     * is notified.
     */
    public List<SERedeemListModel> mRedeemList;
    private LoadMoreListener mOnLoadMoreListener;
    private RecyclerView mReCyclerView = null;
    private Activity mActivity;
    /**
     * Time of the last accepted redeem tap, taken from SystemClock.elapsedRealtime. Every row
     * shares it, so the one-second debounce applies across the whole list rather than per coupon.
     */
    private long mLastClickTime = 0;
    private boolean isCouponDisabledForTransaction = false;
    /**
     * Read only for country code EGY; when false, enabled coupons there are greyed out and their
     * button is disabled.
     */
    private boolean isCouponEnabledByAdminControl = true;

    public boolean isLoading() {
        return loading;
    }

    /**
     * True from the moment onLoadMore is called until the caller calls setLoaded; while it is
     * true, scrolling to the end requests nothing more.
     */
    private boolean loading = false;

    public void setTotalCountForPagination(
            int totalCountForPagination) {
        this.totalCountForPagination = totalCountForPagination;
    }

    /**
     * Total number of items available; pagination stops once the list holds this many. It starts
     * at 0, so no page is requested until the caller sets it.
     */
    private int totalCountForPagination;
    /**
     * The RecyclerView must already have a LinearLayoutManager, because the scroll listener added
     * here casts its layout manager to that type on every scroll.
     */
    public SERedeemListAdapter(Activity mActivity, List<SERedeemListModel> mRedeemList, RecyclerView mReCyclerView)
    {
        this.mRedeemList = mRedeemList;
        this.mReCyclerView = mReCyclerView;
        this.mActivity = mActivity;
        this.initRecyclerViewLoadMore();
    }

    private void initRecyclerViewLoadMore() {

        final LinearLayoutManager layoutManager = (LinearLayoutManager) mReCyclerView.getLayoutManager();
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
                        // Example: with 20 rows loaded the last index is 19, so the end counts as
                        // reached when position 19 or later is visible.
                        boolean endHasBeenReached = (lastVisibleItem >= totalItemCount - 1);

                        // Example: 20 loaded out of 45 gives 20 < 45, so a page is requested; once
                        // 45 are loaded, 45 < 45 fails and scrolling stops asking. An empty list
                        // never triggers a request.
                        if (totalItemCount > 0 && endHasBeenReached && totalItemCount < totalCountForPagination) {
                            if (!loading) {

                                if (mOnLoadMoreListener != null) {
                                    mOnLoadMoreListener.onLoadMore();
                                    // The flag is raised only when a listener exists; without one,
                                    // each scroll past the end checks again and does nothing.
                                    loading = true;
                                }
                            }
                        }
                    }
                });

    }


    @Override
    public SERedeemListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_redeem_list_row, parent, false);
        return new SERedeemListViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return mRedeemList.size();
    }

    @Override
    public void onBindViewHolder(SERedeemListViewHolder holder, int position) {
        SERedeemListModel model = mRedeemList.get(position);
        // A null entry skips updateUI, so the recycled row keeps whatever it was last bound to.
        if (model != null) {
            holder.updateUI(model);
        }
    }

    public class SERedeemListViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView iv_coupon_image;
        public TextView tv_redeem;
        public TextView tv_req_redeem;
        public TextView tv_couponRedeemCondition;
        public TextView tv_outOfStock;
        public View viewLine;
        public SERedeemListViewHolder(View v) {
            super(v);
            this.iv_coupon_image = (ImageView) v.findViewById(R.id.iv_coupon_image);
            this.tv_redeem = (TextView) v.findViewById(R.id.tv_redeem);
            this.tv_req_redeem = (TextView) v.findViewById(R.id.tv_req_redeem);
            this.tv_couponRedeemCondition =  (TextView) v.findViewById(R.id.couponMessageTextView);
            this.tv_outOfStock =  (TextView) v.findViewById(R.id.tv_outOfStock);
            this.viewLine = v.findViewById(R.id.viewLine);
            // The typeface is applied once per inflated row here, not on every bind.
            RetailUtils.applyTypefaceRecursively(v, "nunito-regular.ttf");
        }

        public void updateUI(final SERedeemListModel inModel){


            // The image URL is the fixed base path followed by the coupon's file name. The
            // placeholder drawable shows while loading and again if the load fails, and the
            // callback does nothing in either case.
            NetworkImageLoader.getInstance(mActivity).load("https://vouchers.example/images/vouchers/"+inModel.getFile())
                    .placeholder(R.drawable.ic_banner_placeholder)
                    .error(R.drawable.ic_banner_placeholder)
                    .into(this.iv_coupon_image, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                        }
                    });
            // Together these checks show the condition text and its divider only when the
            // condition is non-null and non-empty; otherwise both are removed from the layout.
            if(inModel.getCondition() !=null && (inModel.getCondition() == null  || !inModel.getCondition().isEmpty())){
                this.tv_couponRedeemCondition.setVisibility(View.VISIBLE);
                this.viewLine.setVisibility(View.VISIBLE);
                this.tv_couponRedeemCondition.setText(inModel.getCondition());
            }else {
                this.tv_couponRedeemCondition.setVisibility(View.GONE);
                this.viewLine.setVisibility(View.GONE);
            }
            // A coupon is treated as out of stock only when its type matches the ecode string
            // resource (ignoring case) and isInStock is false. In that case both the redeem button
            // and the amount label are hidden. Other coupon types always take the redeem branch,
            // whatever their stock flag.
            if (inModel.getCouponType() != null && inModel.getCouponType().equalsIgnoreCase(mActivity.getResources().getString(R.string.ecode_str)) && !inModel.isInStock()){
                this.tv_redeem.setVisibility(View.GONE);
                this.tv_req_redeem.setVisibility(View.GONE);
                this.tv_outOfStock.setVisibility(View.VISIBLE);
            }else{
                this.tv_redeem.setVisibility(View.VISIBLE);
                this.tv_outOfStock.setVisibility(View.GONE);
                // Re-enabled on every bind because a recycled row may have been disabled by the
                // EGY admin-control rule below.
                this.tv_redeem.setEnabled(true);

                // Disabled coupons clear any click listener a recycled view may still carry from an
                // earlier enabled bind.
                if(inModel.getEnabled()== false){
                    this.tv_redeem.setBackgroundColor(mActivity.getResources().getColor(R.color.colorTextBlack3));
                    this.tv_redeem.setOnClickListener(null);

                    this.tv_req_redeem.setVisibility(View.VISIBLE);
                    // Throws if the required amount is null or not a number. Example: a required
                    // amount of "150" shows the formatted 150 with the required-to-redeem text in
                    // red. A required amount of "0" shows the coupon's own amount with the points
                    // label in orange instead.
                    this.tv_req_redeem.setText((Double.parseDouble(inModel.getM_requiredAmount()) > 0 ? RetailUtils.formatDecimalTwoPlaces(inModel.getM_requiredAmount())+" " + mActivity.getString(R.string.req_redeem_str) : RetailUtils.formatDecimalTwoPlaces(inModel.getAmount()+"")+" "+ mActivity.getString(R.string.scratchviewpoints)));
                    this.tv_req_redeem.setTextColor(Double.parseDouble(inModel.getM_requiredAmount()) > 0 ? mActivity.getResources().getColor(R.color.colorTextRed) : mActivity.getResources().getColor(R.color.colorTextOrange) );


                }else {
                    this.tv_redeem.setBackgroundColor(mActivity.getResources().getColor(R.color.colorPrimary));

                    this.tv_redeem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Debounce example: after a tap accepted at 5000 ms, a tap at 5600 ms
                            // is dropped (600 < 1000) and one at 6100 ms goes through. Dropped
                            // taps do not move the timestamp.
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                return;
                            }

                            mLastClickTime = SystemClock.elapsedRealtime();

                            // The hosting activity must be a SERedeemListActivity, or the cast
                            // throws when the button is tapped.
                            if (inModel != null) {
                                ((SERedeemListActivity) mActivity).handleRedeemButtonClick(inModel);
                            }
                        }
                    });

                    this.tv_req_redeem.setVisibility(View.VISIBLE);
                    this.tv_req_redeem.setTextColor(Color.parseColor("#e47f00"));
                    this.tv_req_redeem.setText(RetailUtils.formatDecimalTwoPlaces(inModel.getAmount()+"")+" "+ mActivity.getString(R.string.scratchviewpoints));

                    // For EGY the admin flag can still grey out and disable an enabled coupon. The
                    // click listener stays attached, but the disabled view does not respond to
                    // taps.
                    if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("EGY")){
                        if (!isCouponEnabledByAdminControl){
                            this.tv_redeem.setBackgroundColor(mActivity.getResources().getColor(R.color.colorTextBlack3));
                            this.tv_redeem.setEnabled(false);
                        }
                    }
                }

            }


        }
    }




    /**
     * The owner calls this after a requested page has been added, so the next scroll to the end
     * can request another page.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setIsCouponDisabledForNoTransaction(boolean isCouponDisabledForNoTransaction) {
        this.isCouponDisabledForTransaction = isCouponDisabledForNoTransaction;
    }

    /**
     * Takes effect for rows bound afterwards; rows already on screen keep their state until they
     * are rebound.
     */
    public void setIsCouponEnabledByAdminControl(boolean isCouponEnabledByAdminControl) {
        this.isCouponEnabledByAdminControl = isCouponEnabledByAdminControl;
    }
}
