/*
 * Lists report options as radio buttons and keeps a single choice across rows by remembering the
 * chosen option's text. Tapping a button stores its text in selectedOption, rebinds every row so
 * only the matching button stays checked, and tells the ReportSelectionListener. getSelectedOption
 * returns that text, or null before any tap.
 */
package app.talvevia;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.talvevia.models.SEReportModel;

import java.util.List;

/**
 * Adapter use for show report options
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> {

    private List<SEReportModel> reportList;
    private ReportSelectionListener listener;
    /**
     * Holds the text of the chosen option, not its position, so two options with the same text
     * would both show as checked.
     */
    private String selectedOption;

    public ReportAdapter(Activity activity, List<SEReportModel> reportList, ReportSelectionListener listener) {

        this.reportList = reportList;
        this.listener = listener;
    }

    public String getSelectedOption() {

        return selectedOption;
    }

    @Override
    public void onBindViewHolder(final ReportViewHolder holder, int position) {

        holder.bind(reportList.get(position));
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_reportlist_layout, parent, false);

        return new ReportViewHolder(v);
    }

    @Override
    public int getItemCount() {

        return reportList == null ? 0 : reportList.size();
    }

    /**
     * Interface use for report option selection listener.
     */
    public interface ReportSelectionListener {

        void onSelectionChanged();
    }

    public class ReportViewHolder extends RecyclerView.ViewHolder {

        private RadioButton optionButton;
        public ReportViewHolder(View itemView) {

            super(itemView);

            optionButton = (RadioButton) itemView.findViewById(R.id.reportOptionsRadioButton);
        }

        public void bind(final SEReportModel reportModel) {

            optionButton.setText(reportModel.getOption());
            // Clears the listener left from the previous bind, so restoring the checked state on a
            // recycled row does not run it and change selectedOption.
            optionButton.setOnCheckedChangeListener(null);
            optionButton.setChecked(selectedOption != null
                    && selectedOption.equals(optionButton.getText().toString()));
            // Set after the checked state is restored, so only a tap reaches it and selectedOption
            // takes the text of the option checked last.
            optionButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    selectedOption = buttonView.getText().toString();
                    // Rebinding every row unchecks any button whose text no longer matches, which
                    // gives a single choice across separate rows.
                    ReportAdapter.this.notifyDataSetChanged();
                    if(listener != null){

                        listener.onSelectionChanged();
                    }
                }
            });
        }
    }
}
