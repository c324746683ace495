/*
 * Lists ranges as checkable rows and keeps the chosen range db ids in selectedIds, which the
 * SelectionListener receives after each tap. Ranges whose range id matches preselectedIds are
 * locked checked and stay out of the select-all set. setSelectAll updates selectedIds and the
 * selectAll and pendingUpdate flags, and bind then applies those flags to each row as it is shown.
 * A tap on a checkbox clears both flags. Preselection is matched on getRangeId, while selection is
 * stored by getDbId.
 */
package app.inventory;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.imageloader.NetworkImageLoader;
import app.inventory.dialog.SelectionListener;

import com.batch.android.Batch;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.products.model.RangeModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.ArrayList;
import java.util.List;

public class RangeSelectionAdapter extends RecyclerView.Adapter<RangeSelectionAdapter.RangeViewHolder> {


    public List<RangeModel> ranges;
    public boolean selectAll;
    public List<String> selectedIds = new ArrayList<>();
    public Activity activity;
    public SelectionListener listener;
    /**
     * Range ids chosen elsewhere; bind reads its size, so it must not be null.
     */
    public ArrayList<String> preselectedIds;

    /**
     * Unlike setSelectAll, a true selectAll here adds no ids up front; each range's id is added
     * only when its row is bound.
     */
    public RangeSelectionAdapter(Activity activity, List<RangeModel> ranges, ArrayList<String> preselectedIds, boolean selectAll) {
        this.activity = activity;
        this.ranges = ranges;
        this.selectAll = selectAll;
        this.preselectedIds = preselectedIds;
    }

    @Override
    public RangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_inventory_selection_row, parent, false);
        return new RangeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RangeViewHolder holder, int position) {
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
     * Sets the flags and the selection of all ranges that are not preselected, but does not
     * refresh rows. The caller must notify the adapter so that bind applies the change.
     */
    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        pendingUpdate = true;
        if (selectAll) {
            addAllSelectableIds();
        } else {
            // Clearing drops every id, including ones chosen by taps. Neither branch calls the
            // listener.
            selectedIds.clear();
        }
    }

    public class RangeViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public CheckBox checkBox;
        public ImageView imageView;

        public RangeViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_category);
            nameView = itemView.findViewById(R.id.tv_category_name);
            checkBox = itemView.findViewById(R.id.check_box_select);
            RetailUtils.applyTypefaceRecursively(itemView, "nunito-regular.ttf");
        }

        public void bind(final int position) {

            nameView.setText(ranges.get(position).getRangeName());

            if (ranges.get(position).getPictureDocumentReference() != null) {
                NetworkImageLoader.getInstance(activity)
                        .load("https://api.example/api/v1/product/image/" + ranges.get(position).getPictureDocumentReference())
                        .placeholder(R.drawable.ic_no_image)
                        .into(imageView);
            } else {
                imageView.setImageResource(R.drawable.ic_no_image);
            }
            // Reset first because holders are reused: a row locked for a preselected range must
            // not stay locked for the next one.
            checkBox.setChecked(false);
            checkBox.setEnabled(true);


            // A row shows whether its range is selected: select-all selects rows not bound yet, and
            // turning it off unselects rows bound while it was on.
            if (selectedIds.contains(ranges.get(position).getDbId())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // Matched ignoring case against getRangeId, not the db id kept in selectedIds; a match
            // checks the row and disables it.
            if (preselectedIds.size() > 0) {
                for (int i = 0; i < preselectedIds.size(); i++) {
                    if (preselectedIds.get(i).equalsIgnoreCase(ranges.get(position).getRangeId())) {
                        checkBox.setChecked(true);
                        checkBox.setEnabled(false);
                        checkedStates.put(getAdapterPosition(), true);
                    }
                }
            }

            // Select-all is applied lazily to the checkboxes, one row per bind. setSelectAll already
            // put the ids of all ranges that are not preselected, bound or not, in selectedIds.
            if (selectAll) {

                checkBox.setChecked(true);
                checkedStates.put(getAdapterPosition(), true);
                // Disabled rows are preselected ones, so this check keeps their ids out of
                // selectedIds.
                if (checkBox.isEnabled()) {
                    if (!selectedIds.contains(ranges.get(position).getDbId()))
                        selectedIds.add(ranges.get(position).getDbId());
                }

            } else {
                // Here setSelectAll(false) has already emptied selectedIds, so this mainly
                // unchecks rows still drawn as checked.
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
                    // Logs an edited_range event with the range name on every tap, before the
                    // flags are cleared.
                    Batch.User.trackEvent("edited_range", ranges.get(position).getRangeName());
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
                        selectedIds.remove(ranges.get(position).getDbId());

                        outerAdapter().checkedStates.put(getAdapterPosition(), false);

                        if (listener != null) {
                            listener.onSelectionChanged(selectedIds);
                        }

                    }
                }
            });
        }

        final RangeSelectionAdapter outerAdapter() {
            return RangeSelectionAdapter.this;
        }
    }


    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the db id of each range whose range id RetailUtils.containsIgnoreCase does not find in
     * preselectedIds and which is not yet selected. Example: ranges R1, R2, R3 with R2's range id
     * preselected and selectedIds empty gives the db ids of R1 and R3.
     */
    private void addAllSelectableIds() {
        for (RangeModel range : ranges) {
            if (!RetailUtils.containsIgnoreCase(preselectedIds, range.getRangeId())
                    && !selectedIds.contains(range.getDbId())) {
                selectedIds.add(range.getDbId());
            }
        }
    }
}
