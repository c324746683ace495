/*
 * Lists product ranges in a RecyclerView. Each row shows a range's name, short description, image
 * and a collapsible list of its sub-ranges. Tapping the row's text area expands or collapses the
 * sub-ranges, storing the state in the RangeModel so recycled rows come back the same, and records
 * tracking and analytics events when expanding. Tapping the image opens SERangeDetailActivity for
 * the range. Tapping a sub-range opens ActivityProducts with the range, sub-range and category
 * identifiers. categoryId and notFromHomeScreen come from the constructor and are passed into
 * those analytics events and intents.
 */
package app.products.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AnalyticsLogger;
import app.imageloader.NetworkImageLoader;

import com.batch.android.Batch;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.products.ActivityProducts;
import com.welvibex.retailexperienceapp.products.SERangeDetailActivity;
import com.welvibex.retailexperienceapp.products.model.RangeModel;
import com.welvibex.retailexperienceapp.products.model.SubRangesModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.ArrayList;

public class RangeAdapter extends RecyclerView.Adapter<RangeAdapter.RangeViewHolder> {

    public Activity activity;
    /**
     * Sent with every view_item analytics event and passed to ActivityProducts as "categoryId".
     */
    public String categoryId;
    /**
     * Forwarded unchanged to ActivityProducts as the "isNotComingFromHomeScreen" extra.
     */
    public boolean notFromHomeScreen;
    public ArrayList<RangeModel> ranges;

    public RangeAdapter(ArrayList<RangeModel> ranges, Activity activity, boolean notFromHomeScreen, String dbId, String categoryId) {
        this.ranges = ranges;
        this.activity = activity;
        this.notFromHomeScreen = notFromHomeScreen;
        this.categoryId = categoryId;
    }

    @Override
    public RangeAdapter.RangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_range, parent, false);
        return new RangeAdapter.RangeViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return ranges.size();
    }

    @Override
    public void onBindViewHolder(final RangeViewHolder holder, int position) {
        final RangeModel range = ranges.get(position);
        holder.nameView.setText(range.getRangeName());
        holder.detailsView.setText(range.getShortDescription());
        // Recycled holders keep the previous range's sub-rows, so these are removed before
        // rebuilding.
        holder.subRangeLayout.removeAllViews();
        // The sub-range list must not be null, since its size is read without a check.
        for (int i = 0; i < range.getSubRangesModelList().size(); i++) {
            holder.addSubRange(range.getSubRangesModelList().get(i), holder, range);
        }
        holder.subRangeLayout.setVisibility(View.GONE);
        // Collapsed shows the down arrow with the list hidden; expanded shows the up arrow with
        // the list visible.
        if (range.isCollapsed()) {
            holder.subRangeLayout.setVisibility(View.GONE);
            holder.showHideIcon.setImageResource(R.drawable.ic_downgreen);
        } else {
            holder.subRangeLayout.setVisibility(View.VISIBLE);
            holder.showHideIcon.setImageResource(R.drawable.ic_upgreen);
        }

        // The image URL is the base plus the picture reference. With no reference the placeholder
        // is set directly, so a recycled holder does not keep an old image.
        if (range.getPictureDocumentReference() != null) {
            NetworkImageLoader.getInstance(activity).load("https://catalog.example/api/v1/product/image/" + range.getPictureDocumentReference()).placeholder(R.drawable.ic_no_image).into(holder.iconView);
        } else
            holder.iconView.setImageResource(R.drawable.ic_no_image);

        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, SERangeDetailActivity.class);
                intent.putExtra("rangeId", range.getRangeId());
                intent.putExtra("rangeName", range.getRangeName());
                // Both analytics events are logged before the detail screen starts.
                logRangeTap(range.getRangeName());
                activity.startActivity(intent);
            }
        });

        holder.textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only expanding sends events: the tracking event carries the range name, and the
                // view_item event carries the category id and the range's DB id. Collapsing just
                // updates the model and views.
                if (range.isCollapsed()) {
                    Batch.User.trackEvent("selected_range", range.getRangeName());
                    range.setCollapsed(false);
                    holder.subRangeLayout.setVisibility(View.VISIBLE);
                    holder.showHideIcon.setImageResource(R.drawable.ic_upgreen);
                    AnalyticsLogger.logProductEvent("view_item", null, null, categoryId, range.getDbId(), null);
                } else {
                    range.setCollapsed(true);
                    holder.subRangeLayout.setVisibility(View.GONE);
                    holder.showHideIcon.setImageResource(R.drawable.ic_downgreen);
                }
            }
        });
    }

    /**
     * Logs two content-selected events with the range name embedded. For a range named "X", the
     * first description reads "X  Product Range is tapped" (two spaces) and the second reads
     * "Number of times Product Range X is tapped".
     */
    public final void logRangeTap(String name) {
        AnalyticsLogger.logContentSelected("range_tapped", "Product Range is tapped", name + "  Product Range is tapped");
        AnalyticsLogger.logContentSelected("Number of times Product Range", "Number of times Product Range", "Number of times Product Range " + name + " is tapped");
    }

    public class RangeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, detailsView;
        public ImageView iconView, showHideIcon;
        public LinearLayout subRangeLayout, textLayout;

        /**
         * Typefaces are set once per holder here, not on every bind.
         */
        public RangeViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            detailsView = itemView.findViewById(R.id.tv_details);
            subRangeLayout = itemView.findViewById(R.id.ll_sub_range);
            LinearLayout showHideLayout = itemView.findViewById(R.id.llShowHide);
            textLayout = itemView.findViewById(R.id.ll_text_layout);
            showHideIcon = itemView.findViewById(R.id.img_view_show_hide);
            iconView = itemView.findViewById(R.id.img_view);
            nameView.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
            detailsView.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        }

        /**
         * Builds one clickable sub-row per sub-range. The click logs a view_item event that also
         * carries the sub-range's DB id, then opens ActivityProducts.
         */
        public void addSubRange(final SubRangesModel subRangesModel, final RangeViewHolder holder, final RangeModel range) {
            try {
                // Inflated with no root; the sub-row is attached to the range's sub-range layout
                // at the end.
                View v = activity.getLayoutInflater().inflate(R.layout.row_sub_ranges, null);
                TextView detailView = v.findViewById(R.id.tvDetail);

                detailView.setText(subRangesModel.getName());
                detailView.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsLogger.logProductEvent("view_item", null, null, categoryId, range.getDbId(), subRangesModel.getDbId());
                        Intent intent = new Intent(activity, ActivityProducts.class);
                        // The sub-range is sent with both its id and its DB id, while the range is
                        // identified only by its DB id under "rangeDBId".
                        intent.putExtra("subRangeId", subRangesModel.getId());
                        intent.putExtra("subRangeDbId", subRangesModel.getDbId());
                        intent.putExtra("rangeDBId", range.getDbId());
                        intent.putExtra("categoryId", categoryId);
                        // Display names travel with the ids, so the products screen gets the range
                        // and sub-range names from the intent.
                        intent.putExtra("BUNDLE_CURRENT_RANGE_NAME", range.getRangeName());
                        intent.putExtra("BUNDLE_CURRENT_SUB_RANGE_NAME", subRangesModel.getName());
                        intent.putExtra("isNotComingFromHomeScreen", notFromHomeScreen);
                        activity.startActivity(intent);
                    }
                });
                holder.subRangeLayout.addView(v);

            } catch (Exception ex) {
                // A failure on one sub-range skips only that sub-row; the other sub-ranges are
                // still added.
                ex.printStackTrace();
            }
        }
    }
}
