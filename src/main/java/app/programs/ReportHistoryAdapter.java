/*
 * Lists report history entries, one row per SEReportDataHistoryModel. Each row shows the upload
 * date, distributor, status, an optional address and a verification note, and the report month
 * range. The row's status string picks its label, colour and icon through three parallel switches.
 * The note section is shown for every status except Pending. Tapping a row logs an analytics event
 * and opens the details activity with the report id.
 */
package app.programs;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.programs.models.SEReportDataHistoryModel;
import com.welvibex.retailexperienceapp.programs.sellin_dispuite.SEReportDataHistoryDetailsActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.AnalyticsLogger;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import app.dialogs.DialogUtils;

public class ReportHistoryAdapter extends RecyclerView.Adapter<ReportHistoryAdapter.ReportHistoryViewHolder> {

    private List<SEReportDataHistoryModel> reports;
    /**
     * Needed for colours, localized strings and launching the details screen.
     */
    private AppCompatActivity activity = null;

    public ReportHistoryAdapter(final AppCompatActivity _activity, final List<SEReportDataHistoryModel> _reports){
        reports = _reports;
        activity = _activity;
    }

    @NonNull
    @Override
    public ReportHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_report_data_row, parent, false);
        return new ReportHistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportHistoryViewHolder holder, int position) {
        // bind returns early on a null model, which leaves a recycled row showing its previous
        // report.
        holder.bind(reports.get(position));
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    public class ReportHistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView uploadedDateView, distributorView, addressView, monthView, statusView, verificationNoteView;
        private ImageView tickView;
        private LinearLayout verificationNoteLayout, addressLayout;
        private View itemRoot;

        public ReportHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            itemRoot = itemView;
            uploadedDateView = itemView.findViewById(R.id.tv_uploaded_date_value);
            distributorView = itemView.findViewById(R.id.tv_distributor_value);
            addressView = itemView.findViewById(R.id.tv_address_value);
            monthView = itemView.findViewById(R.id.tv_report_month_value);
            statusView = itemView.findViewById(R.id.tv_status_value);
            tickView = itemView.findViewById(R.id.iv_tick);
            verificationNoteView = itemView.findViewById(R.id.tv_verification_note_value);
            verificationNoteLayout = itemView.findViewById(R.id.ll_verification_note_layout);
            addressLayout = itemView.findViewById(R.id.ll_address_layout);
        }

        public void bind(final SEReportDataHistoryModel model){
            if(model == null)
                return;

            //DATE
            uploadedDateView.setText(RetailUtils.formatDateDayMonthYear(model.getCreated()));

            //DISTRIBUTOR
            distributorView.setText(model.getDistributorName());

            //STATUS
            statusView.setText(statusText(model.getStatus()));
            // statusColor returns a resource id, which getColor turns into the actual colour.
            statusView.setTextColor(activity.getResources().getColor(statusColor(model.getStatus())));

            //NOTE
            if(model.getStatus().equalsIgnoreCase("Pending"))
                verificationNoteLayout.setVisibility(View.GONE);
            else
                verificationNoteLayout.setVisibility(View.VISIBLE);

            //ADDRESS
            if(model.getDistributor() == null || model.getDistributor().getAddress() == null)
                addressLayout.setVisibility(View.GONE);
            else{
                addressLayout.setVisibility(View.VISIBLE);
                addressView.setText(DialogUtils.Companion.formatAddress(model.getDistributor().getAddress()));
            }

            //NOTE
            verificationNoteView.setText(model.getVerificationNote());

            //MONTH
            monthView.setText(RetailUtils.formatDateRange(model.getTxnStartDate(), model.getTxnEndDate()));

            // TICK ICON
            tickView.setImageResource(statusIcon(model.getStatus()));

            //ITEM CLICKED
            itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged before the details screen is launched.
                    logEvent("Number of times Sell In View Dispute Data Details is tapped");

                    final Intent intent = new Intent(activity, SEReportDataHistoryDetailsActivity.class);
                    // The details activity reads the report's _id under this key.
                    intent.putExtra("BUNDLE_REPORT_ID", model.get_id());
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Text color for the report status
     */
    private int statusColor(final String status){
        // A switch on a String requires a non-null status and matches case-sensitively. Any
        // unlisted value gets the Pending colour.
        switch (status){
            case "Verified":
                return R.color.colorPrimary;
            case "Rejected":
                return R.color.colorTextRed;
            case "Pending":
            default:
                return R.color.colorTextOrange;
        }
    }

    /**
     * Icon for the report status
     */
    private int statusIcon(final String status){
        // Same rules as statusColor: unlisted values get the pending icon.
        switch (status){
            case "Verified":
                return R.drawable.ic_verified;
            case "Rejected":
                return R.drawable.ic_rejected;
            case "Pending":
            default:
                return R.drawable.ic_pending;
        }
    }

    /**
     * Localized label for the report status
     */
    private String statusText(final String status){
        // Unlisted values get the pending label.
        switch (status){
            case "Verified":
                return activity.getString(R.string.verified_str);
            case "Rejected":
                return activity.getString(R.string.rejected_str);
            case "Pending":
            default:
                return activity.getString(R.string.pending_str);
        }
    }

    /**
     * Log event
     */
    private void logEvent(final String event){
        // The single event string is passed as all three arguments.
        AnalyticsLogger.logContentSelected(event, event, event);
    }
}
