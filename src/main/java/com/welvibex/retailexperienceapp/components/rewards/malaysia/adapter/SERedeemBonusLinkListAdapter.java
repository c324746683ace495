/*
 * Binds a list of SERedeemBLListModel gifts into RecyclerView rows and passes the Redeem tap
 * onward. onCreateViewHolder inflates a row and looks up its views once. onBindViewHolder fetches
 * the item at the position, and the holder's updateUI fills the image, name, description and the
 * east and west point costs, then sets the tap handler. The activity passed in supplies the image
 * loader context and the region label strings, and it handles the tap when no fragment is given.
 */
package com.welvibex.retailexperienceapp.components.rewards.malaysia.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.rewards.malaysia.SERedeemBonusLinkListActivity;
import com.welvibex.retailexperienceapp.components.rewards.malaysia.models.SERedeemBLListModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.List;

import app.rewards.gifts.ProgramGiftsFragment;

import app.imageloader.NetworkImageLoader;

import com.squareup.picasso.Callback;

/**
 * Adapter for the bonus-link redeem list: one row per SERedeemBLListModel, and the Redeem button
 * forwards the chosen item to the gifts fragment, or without one to the BonusLink redeem screen.
 */
public class SERedeemBonusLinkListAdapter extends RecyclerView.Adapter<SERedeemBonusLinkListAdapter.SERedeemBonusLinkListViewHolder> {

    /**
     * Held as passed in, not copied, and must be non-null because getItemCount calls size on it.
     */
    private List<SERedeemBLListModel> mRedeemList;
    private Activity mActivity;
    /**
     * May be null, in which case taps go to the activity instead.
     */
    private ProgramGiftsFragment seProgramGiftsFragment;

    public SERedeemBonusLinkListAdapter(Activity inActivity, ProgramGiftsFragment fragment, List<SERedeemBLListModel> inRedeemList) {
        this.mRedeemList = inRedeemList;
        this.mActivity = inActivity;
        seProgramGiftsFragment = fragment;
    }

    @Override
    public int getItemCount() {
        return mRedeemList.size();
    }

    @Override
    public void onBindViewHolder(SERedeemBonusLinkListViewHolder holder, int position) {
        // A null entry is skipped, so its row keeps whatever the recycled views showed before.
        SERedeemBLListModel inModel = mRedeemList.get(position);
        if (inModel != null) {
            holder.updateUI(inModel);
        }
    }

    @Override
    public SERedeemBonusLinkListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params come from it.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bonus_link_redeem_list_row, parent, false);
        return new SERedeemBonusLinkListViewHolder(layoutView);
    }

    public class SERedeemBonusLinkListViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_coupon_image;
        public TextView tv_redeem,tv_couponRedeemCondition,tv_product_name,tv_product_detail;
        public TextView  tv_req_redeem_east,tv_req_redeem_west;

        public SERedeemBonusLinkListViewHolder(View view) {
            super(view);
            iv_coupon_image = view.findViewById(R.id.iv_coupon_image);
            tv_redeem= view.findViewById(R.id.tv_redeem);
            tv_req_redeem_east= view.findViewById(R.id.tv_req_redeem_east);
            tv_couponRedeemCondition = view.findViewById(R.id.couponMessageTextView);
            tv_product_name = view.findViewById(R.id.tv_product_name);
            tv_product_detail = view.findViewById(R.id.tv_product_detail);
            tv_req_redeem_west = view.findViewById(R.id.tv_req_redeem_west);
            // The font is set once per holder here, not on each bind, and reaches every view
            // inside the row.
            RetailUtils.applyTypefaceRecursively(view, "nunito-regular.ttf");
        }

        public void updateUI(final SERedeemBLListModel inModel) {
            // The image path is a fixed base joined with getFile(), and the same placeholder
            // drawable is given for both the loading and the error state.
            NetworkImageLoader.getInstance(mActivity)
                                .load("https://rewards-portal.example/images/vouchers/" + inModel.getFile())
                                .placeholder(R.drawable.ic_banner_placeholder).error(R.drawable.ic_banner_placeholder).into(iv_coupon_image, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });

            // The name and description are cleared when missing, so a recycled row does not show
            // text left over from an earlier item.
            if(inModel.getGiftName() != null && !TextUtils.isEmpty(inModel.getGiftName())){
                tv_product_name.setText(inModel.getGiftName().toString());
            } else {
                tv_product_name.setText("");
            }

            // This test passes for any non-null description, empty ones included; a null
            // description clears the old text.
            if(inModel.getGiftDescription() != null || inModel.getGiftDescription() != null && !TextUtils.isEmpty(inModel.getGiftDescription().toString())){
                tv_product_detail.setText(inModel.getGiftDescription().toString());
            } else {
                tv_product_detail.setText("");
            }

                // A new listener is set on each bind and replaces the one from the row's previous
                // item, so a tap always carries the model captured for this bind.
                tv_redeem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a fragment the adapter lists the gifts of the BonusLink
                        // redeem screen, which takes the tap itself.
                        if (inModel != null && seProgramGiftsFragment != null) {
                            // The fragment takes precedence when both it and the redeem screen are
                            // present; if no fragment was given and the activity is some other
                            // screen, the tap does nothing.
                            seProgramGiftsFragment.onBonusLinkRedeemSelected(inModel);
                        } else if (inModel != null && mActivity instanceof SERedeemBonusLinkListActivity) {
                            ((SERedeemBonusLinkListActivity) mActivity).handleRedeemButtonClick(inModel);
                        }
                    }
                });
            // Each point cost is joined with its region label: an east cost of 500 shows as 500, a
            // space, the east_txt string in parentheses and a trailing space, and a null cost
            // shows the text null.
            tv_req_redeem_east.setText(inModel.getEastMalaysiaPoint()+" ("+mActivity.getString(R.string.east_txt)+") ");
            tv_req_redeem_west.setText(inModel.getWestMalaysiaPoint()+" ("+mActivity.getString(R.string.west_txt)+") ");
        }
    }
}
