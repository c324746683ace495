/*
 * Lists categories as checkable rows for a selection dialog and keeps the chosen category db ids
 * in selectedIds, which the SelectionListener receives after each change. Categories in
 * preselectedIds show as checked, disabled rows and are kept out of the select-all set. Select-all
 * works through two flags: the constructor or setSelectAll fills selectedIds and sets selectAll
 * and pendingUpdate, and each later bind applies those flags to the row being shown. It checks the
 * row, or, once select-all is off, unchecks it and drops its id. A tap on any checkbox clears both
 * flags, so from then on rows follow selectedIds alone.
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
import com.welvibex.retailexperienceapp.products.model.CategoryModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.ArrayList;
import java.util.List;

public class CategorySelectionAdapter extends RecyclerView.Adapter<CategorySelectionAdapter.CategoryViewHolder> {


    /**
     * Backing list; its order gives the positions that bind and getItemCount use.
     */
    public List<CategoryModel> categories;
    public boolean selectAll;
    /**
     * Current selection by db id, without duplicates because each add checks contains first; the
     * listener is handed this same list, not a copy.
     */
    public List<String> selectedIds = new ArrayList<>();
    public Activity activity;
    public SelectionListener listener;
    /**
     * Ids chosen elsewhere; matching rows are locked checked. bind reads its size, so it must not
     * be null.
     */
    public ArrayList<String> preselectedIds;

    /**
     * With selectAll true the selection is filled here, before any row is bound, so the caller can
     * read selectedIds at once.
     */
    public CategorySelectionAdapter(Activity activity, List<CategoryModel> categories, ArrayList<String> preselectedIds, boolean selectAll) {
        this.activity = activity;
        this.categories = categories;
        this.selectAll = selectAll;
        this.preselectedIds = preselectedIds;
        if (selectAll) {
            addAllSelectableIds();
        }
    }

    /**
     * Adds the db id of each non-null category that RetailUtils.containsIgnoreCase does not find
     * in preselectedIds, skipping ids already present. Example: categories A, B, C with B
     * preselected and selectedIds [A] gives [A, C].
     */
    private void addAllSelectableIds() {
        for (CategoryModel category : categories) {
            if (category == null || RetailUtils.containsIgnoreCase(preselectedIds, category.getDbId())) continue;
            if (!selectedIds.contains(category.getDbId()))
                selectedIds.add(category.getDbId());
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_inventory_selection_row, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Set by setSelectAll and cleared by a tap; while it is set and selectAll is false, bind
     * unchecks each enabled row it shows and removes that row's id.
     */
    public boolean pendingUpdate;

    /**
     * Turning select-all on fills selectedIds and notifies the listener at once. Turning it off
     * leaves selectedIds as it is; ids leave only as rows are bound with pendingUpdate set, so
     * rows never bound keep their ids. Rows on screen change only after the caller notifies the
     * adapter.
     */
    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        pendingUpdate = true;
        if (selectAll) {
            addAllSelectableIds();
            if (listener != null) {
                listener.onSelectionChanged(selectedIds);
            }
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public CheckBox checkBox;
        public ImageView imageView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_category);
            nameView = itemView.findViewById(R.id.tv_category_name);
            checkBox = itemView.findViewById(R.id.check_box_select);
            RetailUtils.applyTypefaceRecursively(itemView, "nunito-regular.ttf");
        }

        public void bind(final int position) {

            nameView.setText(categories.get(position).getCategoryName());


            // The else branch sets the placeholder because a recycled ImageView would otherwise
            // keep the previous row's image.
            if (categories.get(position).getPictureDocumentReference() != null) {
                NetworkImageLoader.getInstance(activity)
                        .load("https://api.example/api/v1/product/image/" + categories.get(position).getPictureDocumentReference())
                        .placeholder(R.drawable.ic_no_image)
                        .into(imageView);
            } else {
                imageView.setImageResource(R.drawable.ic_no_image);
            }
            // Reset first because holders are reused: a row that was locked for a preselected
            // category must not stay locked for the next one.
            checkBox.setChecked(false);
            checkBox.setEnabled(true);


            // A row shows whether its category is selected: select-all selects rows not bound yet,
            // and turning it off unselects rows bound while it was on.
            if (selectedIds.contains(categories.get(position).getDbId())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // Preselection overrides selectedIds and is compared ignoring case; the row is checked
            // and disabled, and the disabled state later keeps select-all from adding its id.
            if (preselectedIds.size() > 0) {
                for (int i = 0; i < preselectedIds.size(); i++) {

                    if (categories != null && categories.get(position) != null && categories.get(position).getDbId() != null) {
                        if (preselectedIds.get(i).equalsIgnoreCase(categories.get(position).getDbId())) {
                            checkBox.setChecked(true);
                            checkedStates.put(getAdapterPosition(), true);
                            checkBox.setEnabled(false);
                        }
                    }
                }
            }

            // Select-all ids are added for all categories when it is set; binding updates
            // the row's checked state.
            if (selectAll) {

                checkBox.setChecked(true);
                checkedStates.put(getAdapterPosition(), true);


                // Only enabled rows are added, so a preselected id never enters selectedIds
                // through select-all.
                if (checkBox.isEnabled()) {
                    if (!selectedIds.contains(categories.get(position).getDbId()))
                        selectedIds.add(categories.get(position).getDbId());
                }


            } else {
                // Without pendingUpdate the row stays as selectedIds drew it; with it, enabled
                // rows are forced off one bind at a time.
                if (pendingUpdate) {
                    if (checkBox.isEnabled()) { // Only update if enabled
                        checkBox.setChecked(false);
                        checkedStates.put(getAdapterPosition(), false);
                        selectedIds.remove(categories.get(position).getDbId());
                    }

                }
            }

            // Each bind replaces the click handler on the reused checkbox; the handler reads the
            // position it was bound with.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any tap ends select-all and the pending update, so later binds stop forcing
                    // rows on or off.
                    outerAdapter().selectAll = false;
                    outerAdapter().pendingUpdate = false;
                    Batch.User.trackEvent("edited_category", categories.get(position).getCategoryName());
                    // The checkbox has already toggled when onClick runs, so isChecked gives the
                    // new state.
                    if (checkBox.isChecked()) {

                        if (!selectedIds.contains(categories.get(position).getDbId()))
                            selectedIds.add(categories.get(position).getDbId());

                        outerAdapter().checkedStates.put(getAdapterPosition(), true);


                        if (listener != null) {
                            listener.onSelectionChanged(selectedIds);
                        }
                    } else {

                        outerAdapter().checkedStates.put(getAdapterPosition(), false);
                        selectedIds.remove(categories.get(position).getDbId());
                        if (listener != null) {
                            listener.onSelectionChanged(selectedIds);
                        }

                    }
                }
            });
        }

        final CategorySelectionAdapter outerAdapter() {
            return CategorySelectionAdapter.this;
        }
    }


    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
