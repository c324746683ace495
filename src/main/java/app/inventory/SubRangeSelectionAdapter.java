/*
 * Lists sub-ranges as checkable rows that show only a name, hiding the image area of the shared
 * layout, and keeps the chosen db ids in selectedIds for the SelectionListener. Sub-ranges whose
 * getId matches preselectedIds are locked checked and excluded from select-all. The constructor
 * and setSelectAll fill or clear selectedIds and set the flags. bind applies selectAll and
 * pendingUpdate to each row as it is shown, and a tap clears both flags and reports the new
 * selection.
 */
package app.inventory;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.inventory.dialog.SelectionListener;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.products.model.SubRangesModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.ArrayList;
import java.util.List;

public class SubRangeSelectionAdapter extends RecyclerView.Adapter<SubRangeSelectionAdapter.SubRangeViewHolder> {


    public List<SubRangesModel> ranges;
    public boolean selectAll;
    public List<String> selectedIds = new ArrayList<>();
    public SelectionListener listener;
    /**
     * Sub-range ids chosen elsewhere; bind reads its size, so it must not be null.
     */
    public ArrayList<String> preselectedIds;

    /**
     * With selectAll true the ids are filled here, before any row is bound.
     */
    public SubRangeSelectionAdapter(Activity activity, List<SubRangesModel> ranges, ArrayList<String> preselectedIds, boolean selectAll) {

        this.ranges = ranges;
        this.selectAll = selectAll;
        this.preselectedIds = preselectedIds;
        if (selectAll) {
            addAllSelectableIds();
        }
    }

    /**
     * Example: sub-ranges S1, S2, S3 with S2's getId in preselectedIds and nothing selected gives
     * the db ids of S1 and S3; ids already present are not added twice.
     */
    private void addAllSelectableIds() {
        for (SubRangesModel range : ranges) {
            if (!RetailUtils.containsIgnoreCase(preselectedIds, range.getId())
                    && !selectedIds.contains(range.getDbId())) {
                selectedIds.add(range.getDbId());
            }
        }
    }

    @Override
    public SubRangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_inventory_selection_row, parent, false);
        return new SubRangeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubRangeViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return ranges.size();
    }

    public SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Set by setSelectAll and cleared by a tap; while it is set and selectAll is false, bind
     * unchecks each enabled row it shows.
     */
    public boolean pendingUpdate;

    /**
     * Turning on adds every selectable id; turning off clears all ids, including ones chosen by
     * taps. The listener is not called, and rows change only after the caller notifies the
     * adapter.
     */
    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        if (selectAll) {
            addAllSelectableIds();
        } else {
            selectedIds.clear();
        }
        pendingUpdate = true;
    }

    public class SubRangeViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public CheckBox checkBox;
        public LinearLayout layout;

        public SubRangeViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_category_name);
            layout = itemView.findViewById(R.id.imageLayout);
            // Hidden once per holder, so recycled rows stay text-only.
            layout.setVisibility(View.GONE);
            checkBox = itemView.findViewById(R.id.check_box_select);
            RetailUtils.applyTypefaceRecursively(itemView, "nunito-regular.ttf");
        }

        public void bind(final int position) {

            nameView.setText(ranges.get(position).getName());

            // Reset first because holders are reused: a row locked for a preselected sub-range
            // must not stay locked for the next one.
            checkBox.setChecked(false);
            checkBox.setEnabled(true);

            // A row shows whether its sub-range is selected: select-all selects rows not bound yet,
            // and turning it off unselects rows bound while it was on.
            if (selectedIds.contains(ranges.get(position).getDbId())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            if (preselectedIds.size() > 0) {
                for (int i = 0; i < preselectedIds.size(); i++) {
                    // Matched ignoring case against getId, while selection is stored by getDbId; a
                    // match checks and disables the row.
                    if (preselectedIds.get(i).equalsIgnoreCase(ranges.get(position).getId())) {
                        checkBox.setChecked(true);
                        checkedStates.put(getAdapterPosition(), true);
                        checkBox.setEnabled(false);
                    }
                }
            }

            // Select-all only affects row views as they are bound. selectedIds already holds the
            // ids of all rows that are not preselected.
            if (selectAll) {

                checkBox.setChecked(true);
                checkedStates.put(getAdapterPosition(), true);
                // Disabled rows are preselected ones, so their ids never enter selectedIds through
                // select-all.
                if (checkBox.isEnabled()) {
                    if (!selectedIds.contains(ranges.get(position).getDbId()))
                        selectedIds.add(ranges.get(position).getDbId());
                }

            } else {
                // Once a tap has cleared pendingUpdate, rows are drawn from selectedIds alone.
                if (pendingUpdate) {
                    if (checkBox.isEnabled()) { // Only update if enabled
                        checkBox.setChecked(false);
                        checkedStates.put(getAdapterPosition(), false);
                        selectedIds.remove(ranges.get(position).getDbId());
                    }
                }
            }

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Any tap ends select-all and the pending update, so later binds stop forcing
                    // rows on or off.
                    outerAdapter().selectAll = false;
                    outerAdapter().pendingUpdate = false;
                    // The checkbox has already toggled when onClick runs, so isChecked gives the
                    // new state.
                    if (checkBox.isChecked()) {

                        if (!selectedIds.contains(ranges.get(position).getDbId()))
                            selectedIds.add(ranges.get(position).getDbId());

                        outerAdapter().checkedStates.put(getAdapterPosition(), true);


                        if (listener != null) {
                            listener.onSelectionChanged(selectedIds);
                        }
                    } else {

                        outerAdapter().checkedStates.put(getAdapterPosition(), false);
                        selectedIds.remove(ranges.get(position).getDbId());
                        if (listener != null) {
                            listener.onSelectionChanged(selectedIds);
                        }

                    }
                }
            });
        }

        final SubRangeSelectionAdapter outerAdapter() {
            return SubRangeSelectionAdapter.this;
        }
    }


    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
