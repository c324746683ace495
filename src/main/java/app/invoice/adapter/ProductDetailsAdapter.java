/*
 * Lists product names with formatted costs in a RecyclerView, plus a total row that is appended
 * once when the adapter is constructed. The constructor sums getAmount over the given list, adds a
 * model named with the totalvalue string that carries the sum as its cost, and keeps the same
 * list. Binding copies the name and formatted cost, and makes a row bold when its name matches the
 * total label, ignoring case.
 */
package app.invoice.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEProductDetailModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.List;

public class ProductDetailsAdapter extends RecyclerView.Adapter<ProductDetailsAdapter.ProductViewHolder> {
    public List<SEProductDetailModel> products;
    public Activity activity;


    public ProductDetailsAdapter(Activity activity, List<SEProductDetailModel> products) {
        this.activity = activity;
        // Appends a summary row holding the total amount of all products
        SEProductDetailModel total = new SEProductDetailModel();
        total.setProductFamilyName(activity.getString(R.string.totalvalue));
        double totalAmount = 0;
        // Example: amounts 100.0 and 250.5 give a total row with cost 350.5; an empty list gives a
        // single total row with cost 0.
        for (SEProductDetailModel item : products) {
            totalAmount += item.getAmount();
        }

        total.setProductCost(totalAmount);
        // This adds to the caller's list itself, so the list must be mutable and the caller sees
        // the extra total element.
        products.add(total);
        this.products = products;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        holder.nameText.setText(products.get(position).getProductFamilyName());
        // The total row is found by its display text, so a product whose name equals the total
        // label would also be bolded.
        if (holder.nameText.getText().toString().equalsIgnoreCase(activity.getString(R.string.totalvalue))) {
            holder.nameText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
        }
        holder.costText.setText(products.get(position).getProductCostFormatted());

    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoicedetails_products_row,
                parent, false);
        return new ProductViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText, costText;

        public ProductViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.productNameTextview);
            costText = view.findViewById(R.id.productCostTextView);
            // Each new holder loads the font from assets and applies it to both the name and cost
            // text.
            Typeface font = Typeface.createFromAsset(activity.getAssets(),
                    "nunito-regular.ttf");
            costText.setTypeface(font);
            nameText.setTypeface(font);
        }
    }


}
