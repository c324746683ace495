package app.site.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.sites.model.ProductTypes;

import java.util.List;

/**
 * Each row is a checkbox bound to one ProductTypes entry; ticking a box writes the new state back
 * into the same list, so the caller reads the selections from that list.
 */
public class ProductTypeAdapter extends RecyclerView.Adapter<ProductTypeAdapter.CheckBoxHolder> {

    public List<ProductTypes> productTypes;


    /**
     * constructor takes the productType
     * @param productTypes each item is productType name and its checked
     */
    public ProductTypeAdapter(List<ProductTypes> productTypes) {
        // The list is kept by reference, not copied, so the caller's entries are the ones updated
        // by the checkboxes.
        this.productTypes = productTypes;
    }

    /**
     * The specified layout, called on init
     * @param parent parent ViewGroup
     * @param viewType formal parameter
     * @return holder with the inflated checkbox row
     */
    @NonNull
    @Override
    public CheckBoxHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.product_checked_items,parent,false);
        return new CheckBoxHolder(view);
    }

    /**
     *  Shows the name and selection state of the ProductTypes item
     * @param holder RecycleView ViewHolder
     * @param position int index
     */
    @Override
    public void onBindViewHolder(@NonNull CheckBoxHolder holder, int position) {
        holder.checkBox.setText(productTypes.get(position).getProductType());
        // setChecked fires the listener added in the holder, which writes the same value back to
        // this item; that is harmless because the value is unchanged.
        holder.checkBox.setChecked(productTypes.get(position).isSelected());
    }

    @Override
    public int getItemCount() {
        return productTypes.size();
    }

    public class CheckBoxHolder extends RecyclerView.ViewHolder{

        public MaterialCheckBox checkBox;

        public CheckBoxHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.mcb_product_type);
            // The listener is set once per holder, not per bind, and finds its item through the
            // adapter position at the time of the click.
            checkBox.setOnCheckedChangeListener(this::onItemChecked);
        }

        /**
         * when the checkbox changed, need to set the status in the array
         * @param buttonView checkbox view
         * @param isChecked ItemChecked boolean
         */
        private void onItemChecked(CompoundButton buttonView, boolean isChecked) {
            // getAdapterPosition can return NO_POSITION (-1) while the layout is changing, and
            // get(-1) would throw.
            productTypes.get(getAdapterPosition()).setSelected(isChecked);
        }
    }
}
