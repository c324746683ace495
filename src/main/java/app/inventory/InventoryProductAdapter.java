/*
 * Shows inventory products in a RecyclerView, one row per element of the products array, with
 * stock value, total quantity, name and unit price. Every bind clears the row's expand area and
 * inflates a stock editor panel into it. In that panel, add and remove toggles set a shared
 * one-element flag, and the quantity and discount fields feed a save button. Save is handled by
 * UpdateClickListener, which sends the change and hands the response to UpdateCallback. That
 * callback collapses the row, asks the hosting activity to reload and logs the range event through
 * trackRangeAdded.
 */
package app.inventory;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.batch.android.Batch;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.inventory.model.InventoryProducts;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.AnalyticsLogger;
import app.common.IntRangeInputFilter;
import app.common.StringRangeInputFilter;

import androidx.core.content.ContextCompat;

public class InventoryProductAdapter extends RecyclerView.Adapter<InventoryProductAdapter.ViewHolder> {
    /**
     * Indexed directly by adapter position; getItemCount returns its length, so it must not be
     * null.
     */
    public InventoryProducts[] products;
    /**
     * Source of the inflater, fonts, colours and strings; UpdateCallback casts it to
     * ActivityUpdateInventoryProducts after a successful save, so it must be that activity for the
     * reload to run.
     */
    public Activity activity;
    /**
     * categoryId, nodeId and rangeId go into every update request and into the reload after a
     * save; rangeName prefixes the analytics label in trackRangeAdded.
     */
    public String categoryId, rangeId, nodeId, currency, rangeName;
    /**
     * Static, so one value is shared by all adapter instances and rows: set true when a row's
     * update text is tapped, and false on cancel, after a successful save and whenever a
     * ViewHolder is constructed.
     */
    public static boolean editing = false;

    public InventoryProductAdapter(Activity activity, InventoryProducts[] products, String currency, String categoryId, String rangeId, String nodeId, String rangeName) {
        this.activity = activity;
        this.products = products;
        this.currency = currency;
        this.categoryId = categoryId;
        this.rangeId = rangeId;
        this.nodeId = nodeId;
        this.rangeId = rangeId;
        this.rangeName = rangeName;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout expandLayout, colorsLayout, arrowLayout, mainLayout;
        public boolean expanded;
        public TextView updateText, priceText, productNameText, totalQtyText, stockValueText, stockValueLabel, totalLabel;
        /**
         * Asset font name read in onBindViewHolder to build the typeface for the row's text views.
         */
        public String fontName = "";

        public ViewHolder(View itemView) {
            super(itemView);
            expandLayout = itemView.findViewById(R.id.linear_expand);

            LinearLayout componentLayout = itemView.findViewById(R.id.ll_component);
            arrowLayout = itemView.findViewById(R.id.ll_down_arrow);
            mainLayout = itemView.findViewById(R.id.ll_main_inventory);
            priceText = itemView.findViewById(R.id.tv_price);
            colorsLayout = itemView.findViewById(R.id.ll_colors_line);
            updateText = itemView.findViewById(R.id.tv_update);
            productNameText = itemView.findViewById(R.id.tv_product_name);
            totalQtyText = itemView.findViewById(R.id.tv_total_qty);
            stockValueText = itemView.findViewById(R.id.tv_stock_value);
            stockValueLabel = itemView.findViewById(R.id.tv_stock_value_txt);
            totalLabel = itemView.findViewById(R.id.tv_total_txt);
            expanded = false;
            // Resets the shared static flag each time any holder is created, not only for this
            // row.
            editing = false;
            fontName = "nunito-regular.ttf";

        }
    }

    /**
     * Builds one stock editor panel, attaches it to expandLayout and wires its controls; the row
     * views passed in are handed on to UpdateClickListener so the callback can restore the row
     * after a save.
     */
    public final void showStockEditor(LinearLayout expandLayout, LinearLayout arrowLayout, LinearLayout colorsLayout, TextView updateText, LinearLayout mainLayout, String price, String productId) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        // true while "add stock" is selected, false while "remove stock" is selected
        final boolean[] addFlag = {false};
        // Inflated with no parent so it can be added to expandLayout below; addFlag is a
        // one-element array so these anonymous listeners and UpdateClickListener read and write
        // the same value through a final local.
        View colorsLayoutView = inflater.inflate(R.layout.inventory_colors, null);
        RelativeLayout stockUpdateLayout = colorsLayoutView.findViewById(R.id.stockUpdateLayout);
        final LinearLayout addStockLayout = colorsLayoutView.findViewById(R.id.addStockLayout);
        final LinearLayout removeStockLayout = colorsLayoutView.findViewById(R.id.iv_removeStockLayout);
        final ImageView addStockImage = colorsLayoutView.findViewById(R.id.imageAddStock);
        final TextView addStockText = colorsLayoutView.findViewById(R.id.addToInventoryTextView);
        final ImageView removeStockImage = colorsLayoutView.findViewById(R.id.imageRemoveStock);
        final TextView removeStockText = colorsLayoutView.findViewById(R.id.removeInventoryTextView);
        final LinearLayout editStockLayout = colorsLayoutView.findViewById(R.id.ll_edit_stock);
        final LinearLayout editPriceLayout = colorsLayoutView.findViewById(R.id.ll_edit_price_details);
        final LinearLayout cancelSaveLayout = colorsLayoutView.findViewById(R.id.linear_cancel_save);
        final LinearLayout updateLayout = colorsLayoutView.findViewById(R.id.linear_update);
        final TextView updateTextView = colorsLayoutView.findViewById(R.id.tv_update);
        final TextView save = colorsLayoutView.findViewById(R.id.tv_save);
        final TextView cancel = colorsLayoutView.findViewById(R.id.tv_cancel);
        final EditText discountEdit = colorsLayoutView.findViewById(R.id.edit_discount);

        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "nunito-regular.ttf");
        save.setTypeface(typeface);
        cancel.setTypeface(typeface);
        // Discount is limited by StringRangeInputFilter to 1 to 100 and quantity by
        // IntRangeInputFilter to 1 to 10000; the save handler still checks quantity, since a field
        // can be left blank.
        discountEdit.setFilters(new InputFilter[]{new StringRangeInputFilter("1", "100")});
        final EditText qtyEdit = colorsLayoutView.findViewById(R.id.edit_qty);
        qtyEdit.setFilters(new InputFilter[]{new IntRangeInputFilter(1, 10000)});
        qtyEdit.setTypeface(typeface);
        final ProgressBar progressBar = colorsLayoutView.findViewById(R.id.pb_loading_progress);
        progressBar.setVisibility(View.GONE);

        // Attached before the update handler below runs, which detaches and re-adds this same
        // view.
        expandLayout.addView(colorsLayoutView);

        discountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Logs an analytics event on every keystroke, only for users RetailUtils does not
                // report as electricians.
                if (!RetailUtils.isElectricianUser()) {
                    Batch.User.trackEvent("edited_product", "discount");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        qtyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same per-keystroke tracking as the discount field, tagged as a stock edit.
                if (!RetailUtils.isElectricianUser()) {
                    Batch.User.trackEvent("edited_product", "stock");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Selecting add highlights the add toggle, greys the remove toggle, shows both fields and
        // makes the next save send a positive quantity.
        addStockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addStockImage.setImageResource(R.drawable.ic_addinventory_green);
                addStockText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                removeStockImage.setImageResource(R.drawable.ic_removeinventory_light);
                removeStockText.setTextColor(activity.getResources().getColor(R.color.colorChatEditBorderColor));
                editPriceLayout.setVisibility(View.VISIBLE);

                qtyEdit.setVisibility(View.VISIBLE);
                discountEdit.setVisibility(View.VISIBLE);

                addFlag[0] = true;
            }


        });
        // Selecting remove hides the discount field and clears addFlag; any discount text already
        // typed is still read by the save handler.
        removeStockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addStockImage.setImageResource(R.drawable.ic_addinventory_light);
                addStockText.setTextColor(activity.getResources().getColor(R.color.colorChatEditBorderColor));
                removeStockImage.setImageResource(R.drawable.ic_removeinventory_green);
                removeStockText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                editPriceLayout.setVisibility(View.VISIBLE);

                discountEdit.setVisibility(View.GONE);

                addFlag[0] = false;
            }

        });

        // Switches to the cancel and save buttons and re-attaches the panel; removeAllViews
        // detaches colorsLayoutView first, since addView throws IllegalStateException for a view
        // that already has a parent.
        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSaveLayout.setVisibility(View.VISIBLE);
                updateLayout.setVisibility(View.GONE);
                expandLayout.removeAllViews();
                expandLayout.addView(colorsLayoutView);
            }
        });

        // Returns both toggles to their neutral grey look, hides the edit fields and clears
        // errors, tags and the shared editing flag; the panel stays attached to expandLayout.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPriceLayout.setVisibility(View.GONE);

                arrowLayout.setVisibility(View.GONE);
                qtyEdit.setError(null);
                discountEdit.setError(null);
                editing = false;
                addStockLayout.setTag(null);
                removeStockLayout.setTag(null);
                qtyEdit.setError(null);
                addStockImage.setImageResource(R.drawable.ic_addinventory);
                addStockText.setTextColor(activity.getResources().getColor(R.color.colorStrokeGrey));
                removeStockImage.setImageResource(R.drawable.ic_removeinventory);
                removeStockText.setTextColor(activity.getResources().getColor(R.color.colorStrokeGrey));
            }
        });
        // One listener per panel, holding this panel's fields and the row's views; the request and
        // its response handling happen there and in UpdateCallback.
        save.setOnClickListener(new UpdateClickListener(this, qtyEdit, discountEdit, progressBar, save, cancel, addFlag, productId, cancelSaveLayout, updateLayout, expandLayout, arrowLayout, colorsLayout, updateText, mainLayout));

    }
    /**
     * Static entry point that delegates to showStockEditor on the given adapter.
     */
    public static void openStockEditor(InventoryProductAdapter adapter, LinearLayout expandLayout, LinearLayout arrowLayout, LinearLayout colorsLayout, TextView updateText, LinearLayout mainLayout, String price, String productId) {
        adapter.showStockEditor(expandLayout, arrowLayout, colorsLayout, updateText, mainLayout, price, productId);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Numbers go through String.valueOf before RetailUtils formatting; the stock value is
        // followed by a space and the currency.
        holder.stockValueText.setText(RetailUtils.formatDecimalTwoPlaces(String.valueOf(products[position].getStockValue())) + " " + currency);
        holder.totalQtyText.setText(RetailUtils.formatDecimalTwoPlaces(String.valueOf(products[position].getTotalQty())));
        holder.productNameText.setText(products[position].getProduct().getShortDescription());
        String productName = holder.productNameText.getText() == null ? "" : holder.productNameText.getText().toString();


        // A new Typeface is loaded from assets on each bind and applied to the row's six text
        // views.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), holder.fontName);
        holder.productNameText.setTypeface(typeface);
        holder.totalQtyText.setTypeface(typeface);
        holder.stockValueText.setTypeface(typeface);
        holder.stockValueLabel.setTypeface(typeface);
        holder.totalLabel.setTypeface(typeface);
        holder.priceText.setTypeface(typeface);
        // Holders are recycled, so the previous row's panel is removed here; without this, the
        // showStockEditor call below would stack another panel beside the old one.
        holder.expandLayout.removeAllViews();

        // Tapping update marks the row expanded and editing, hides the update text and arrow, and
        // appends another freshly built panel through openStockEditor.
        holder.updateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.expanded = true;
                editing = true;
                holder.expandLayout.setVisibility(View.VISIBLE);
                holder.updateText.setVisibility(View.INVISIBLE);
                holder.arrowLayout.setVisibility(View.GONE);
                holder.colorsLayout.setVisibility(View.VISIBLE);
                openStockEditor(InventoryProductAdapter.this, holder.expandLayout, holder.arrowLayout, holder.colorsLayout, holder.updateText, holder.mainLayout, products[position].getProduct().getCommercializedProduct().getPrice().getValue(), products[position].getProduct().get_id());
                holder.mainLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.border_shadow_down));

            }
        });

        // The price text is the currency, a space, the formatted price value, a slash and the
        // piece string; the value is made a String with + "" before formatting.
        holder.priceText.setText(currency + " " + RetailUtils.formatDecimalTwoPlaces(products[position].getProduct().getCommercializedProduct().getPrice().getValue() + "") + "/" + activity.getString(R.string.piece_str));
        // Each bind opens the row in editing state, with the update text and arrow hidden, a panel
        // attached and the shadow-down background set.
        holder.updateText.setVisibility(View.INVISIBLE);
        holder.arrowLayout.setVisibility(View.GONE);
        showStockEditor(holder.expandLayout, holder.arrowLayout, holder.colorsLayout, holder.updateText, holder.mainLayout, products[position].getProduct().getCommercializedProduct().getPrice().getValue(), products[position].getProduct().get_id());
        holder.mainLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.border_shadow_down));

    }

    @Override
    public InventoryProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_inventory_add, parent, false);
        return new ViewHolder(v);
    }


    /**
     * Static wrapper around trackRangeAdded, called by UpdateCallback after a successful save.
     */
    public static void notifyRangeAdded(InventoryProductAdapter adapter) {
        adapter.trackRangeAdded();
    }

    public final void trackRangeAdded() {
        String itemId, itemName;

        itemId = "Product_range_added_to_inventory";
        itemName = "Add Range name to inventory is tapped";

        // The third argument joins rangeName, a space and the item name, so rangeName "Switches"
        // gives "Switches Add Range name to inventory is tapped"; a null rangeName puts the text
        // "null" in front.
        AnalyticsLogger.logContentSelected(itemId, itemName,rangeName+" "+itemName);
    }

    @Override
    public int getItemCount() {
        return products.length;
    }

}
