/*
 * Shows a list of reward milestones in RecyclerView rows, each with the milestone value formatted
 * to two decimal places and its comment text. The view holder looks up the two text views and
 * applies the regular typeface once per inflated row, so binding only sets text.
 */
package com.welvibex.retailexperienceapp.components.rewards;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.rewards.models.SERewardsPie;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.List;

public class SEMilestoneListAdapter extends RecyclerView.Adapter<SEMilestoneListAdapter.SEMilestoneListViewHolder> {

    private Activity mActivity;
    /**
     * May be null, in which case getItemCount reports zero rows and onBindViewHolder is never
     * reached.
     */
    private List<SERewardsPie.Milestone> milestoneModels;

    public SEMilestoneListAdapter(final Activity mActivity, final List<SERewardsPie.Milestone> milestoneModels) {
        this.milestoneModels = milestoneModels;
        this.mActivity=mActivity;
    }
    @Override
    public int getItemCount() {
        if (milestoneModels!=null)
            return milestoneModels.size();
        else
            return 0;
    }

    @Override
    public SEMilestoneListViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_milestone_list, parent, false);
        return new SEMilestoneListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SEMilestoneListViewHolder holder, int position) {
        final SERewardsPie.Milestone model = milestoneModels.get(position);
        if (model != null) {
            // The milestone is turned into a string by concatenation before formatting, so
            // formatDecimalTwoPlaces always receives a string.
            holder.pointsInfo.setText(RetailUtils.formatDecimalTwoPlaces(""+model.getMilestone()));
            holder.datadescriptiom.setText(model.getComment());
        } else {
            return;
        }
    }

    public class SEMilestoneListViewHolder extends RecyclerView.ViewHolder {
        public TextView pointsInfo;
        public TextView datadescriptiom;

        public SEMilestoneListViewHolder(final View mView) {
            super(mView);
            datadescriptiom = mView.findViewById(R.id.datadescription);
            pointsInfo = mView.findViewById(R.id.imagewithpoints);
            // Done in the holder so the font walk runs once per created row, not on every bind.
            RetailUtils.applyTypefaceRecursively(mView, "nunito-regular.ttf");
        }
    }
}
