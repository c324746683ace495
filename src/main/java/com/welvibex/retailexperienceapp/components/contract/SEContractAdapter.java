/*
 * Binds a list of SEContractInfoModel entries into rows showing each contract's name, date range
 * and colour-coded status. Each row has a "view contract" link and a "view graph" link. The graph
 * link is visible only for "Agreed" contracts. Both links pass the clicked row's model back to the
 * hosting SEContractListActivity, either to open the details page or to open the graph. Rows are
 * recycled, so updateUI sets each visible state again on every bind.
 */
package com.welvibex.retailexperienceapp.components.contract;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AnalyticsLogger;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.Calendar;
import java.util.List;

public class SEContractAdapter extends RecyclerView.Adapter<SEContractAdapter.SEContractAdapterViewHolder> {

    /**
     * The list is kept by reference, not copied. Positions refer to this list at bind and click
     * time.
     */
    private List<SEContractInfoModel> contractInfoModels;
    /**
     * Must be an SEContractListActivity, because onClick casts to that type.
     */
    public Activity mActivity;

    public SEContractAdapter(Activity activity, List<SEContractInfoModel> contractInfoModels) {
        this.contractInfoModels = contractInfoModels;
        this.mActivity = activity;
    }

    public class SEContractAdapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView contractId;
        public TextView contractDuration;
        public TextView viewContract;
        public TextView viewGraph;
        public TextView status;


        public SEContractAdapterViewHolder(View view) {
            super(view);

            contractId = (TextView) view.findViewById(R.id.contractId);
            contractDuration = (TextView) view.findViewById(R.id.contractDuration);
            status = (TextView) view.findViewById(R.id.status);

            viewContract = (TextView) view.findViewById(R.id.viewContractLink);
            // The underline bit is OR-ed in so that the view's existing paint flags are kept.
            viewContract.setPaintFlags(viewContract.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            viewContract.setOnClickListener(this);

            viewGraph = (TextView) view.findViewById(R.id.viewContractGraphLink);
            viewGraph.setPaintFlags(viewGraph.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            viewGraph.setOnClickListener(this);

            // Starts hidden. updateUI decides visibility for each bound contract.
            viewGraph.setVisibility(View.INVISIBLE);



            RetailUtils.applyTypefaceRecursively(view,"nunito-regular.ttf");

            // Applied after the row-wide typeface so that only the contract name turns bold.
            contractId.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);

        }

        /**
         * The match is exact and case-sensitive. For example, "Updated" gives orange, while
         * "agreed" or any unknown value gives the default dark colour. A null status throws, which
         * updateUI catches.
         */
        private int getColorCodeForStatus(String contractStatus) {
            int result = R.color.darkBlackColor;
            switch (contractStatus) {
                case "Agreed":
                    result = R.color.colorPrimary;
                    break;
                case "Updated":
                    result = R.color.colorTextOrange;
                    break;
                case "New":
                    result = R.color.colorTextRed;
                    break;
            }
            return result;
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() looks up the row's current position when the click happens, not
            // the position it had when bound.
            if (view.getId() == viewContract.getId()) {
                (( SEContractListActivity )   mActivity)
                        .loadDetailsPage(contractInfoModels.get(getAdapterPosition()));
                setEventForAnalyticsForViewingContract();
            }
            // Only reachable when the link is visible, which is for rows whose status is "Agreed".
            if (view.getId() == viewGraph.getId()) {
                (( SEContractListActivity )   mActivity)
                        .loadGraph(contractInfoModels.get(getAdapterPosition()));
            }
        }

        public void updateUI(SEContractInfoModel contractInfoModel) {

            try {

                if (contractInfoModel.getContractName() != null) {
                    contractId.setText(contractInfoModel.getContractName());
                }

                // The duration text is written only when both dates give non-null calendars.
                Calendar startDateCalendar = RetailUtils.parseCalendar(contractInfoModel.getStartDate());
                Calendar endDateCalendar = RetailUtils.parseCalendar(contractInfoModel.getEndDate());



                if (startDateCalendar != null && endDateCalendar != null) {
                    // The format is the locale's short month name, the day and the year joined by
                    // hyphens. The start and end are then joined with " to ".
                    String startDate = startDateCalendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, RetailUtils.getCurrentLocale()) + "-" + startDateCalendar.get(Calendar.DATE) + "-" + startDateCalendar.get(Calendar.YEAR);
                    String endDate = endDateCalendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, RetailUtils.getCurrentLocale()) + "-" + endDateCalendar.get(Calendar.DATE) + "-" + endDateCalendar.get(Calendar.YEAR);
                    contractDuration.setText(startDate + " to " + endDate);
                }
                status.setText(contractInfoModel.getStatus());
                // getColor receives a colour resource id, not a colour value.
                status.setTextColor(mActivity.getResources().getColor(getColorCodeForStatus(contractInfoModel.getStatus())));
                // Rows are recycled, so the graph link is shown for "Agreed" rows and hidden
                // for all others.
                if(contractInfoModel.getStatus().equalsIgnoreCase("Agreed")) {
                    viewGraph.setVisibility(View.VISIBLE);
                } else {
                    viewGraph.setVisibility(View.INVISIBLE);
                }



            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public int getItemCount() {
        return contractInfoModels.size();
    }

    @Override
    public void onBindViewHolder(SEContractAdapterViewHolder holder, int position) {
        SEContractInfoModel contractInfoModel = contractInfoModels.get(position);
        // Null entries are skipped, so the recycled holder keeps whatever it last showed.
        if (contractInfoModel != null) {
            holder.updateUI(contractInfoModel);
        }
    }

    @Override
    public SEContractAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contract_row_layout, parent, false);

        return new SEContractAdapterViewHolder(view);
    }

    /**
     * Uses the same event label as the detail screen's own view event.
     */
    private void setEventForAnalyticsForViewingContract() {
        AnalyticsLogger.logContentSelected("contract detail viewed", "Number of times Program Detail is tapped", "Number of times Program Detail is tapped");
    }


}
