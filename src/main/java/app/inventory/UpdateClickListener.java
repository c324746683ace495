/*
 * Handles the save tap of a stock editor panel: it validates the quantity, reads an optional
 * discount and locks the form. It then builds an InventoryProductUpdate from the adapter's
 * category, node and range ids and sends it for productId with the stored access token. The add or
 * remove choice arrives through the shared addFlag array. Every view the callback must restore is
 * kept in public fields that UpdateCallback reads.
 */
package app.inventory;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.inventory.model.InventoryProductUpdate;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;

import java.math.BigDecimal;

public class UpdateClickListener implements View.OnClickListener {
    public final InventoryProductAdapter adapter;
    public final EditText qtyEdit, discountEdit;
    public final ProgressBar progressBar;
    public final TextView saveTextView, cancelTextView;
    /**
     * Same array the panel's toggle listeners write; only element 0 is used.
     */
    public final boolean[] addFlag;
    public final String productId;
    public final LinearLayout cancelSaveLayout, updateLayout, expandLayout, arrowLayout, colorsLayout, mainLayout;
    public final TextView updateText;

    public UpdateClickListener(InventoryProductAdapter adapter, EditText qtyEdit, EditText discountEdit, ProgressBar progressBar, TextView saveTextView, TextView cancelTextView, boolean[] addFlag, String productId, LinearLayout cancelSaveLayout, LinearLayout updateLayout, LinearLayout expandLayout, LinearLayout arrowLayout, LinearLayout colorsLayout, TextView updateText, LinearLayout mainLayout) {
        this.adapter = adapter;
        this.qtyEdit = qtyEdit;
        this.discountEdit = discountEdit;
        this.progressBar = progressBar;
        this.saveTextView = saveTextView;
        this.cancelTextView = cancelTextView;
        this.addFlag = addFlag;
        this.productId = productId;
        this.cancelSaveLayout = cancelSaveLayout;
        this.updateLayout = updateLayout;
        this.expandLayout = expandLayout;
        this.arrowLayout = arrowLayout;
        this.colorsLayout = colorsLayout;
        this.updateText = updateText;
        this.mainLayout = mainLayout;
    }

    @Override
    public void onClick(View view) {

        int qty = 0;
        Integer discount = 0;

        // Blank text, a lone minus sign and a literal 0 all get the required-field error before
        // any parsing.
        if (qtyEdit.getText().toString().trim().equalsIgnoreCase("")) {
            qtyEdit.setError(adapter.activity.getString(R.string.error_field_required));
            return;
        }

        if (qtyEdit.getText().toString().trim().equalsIgnoreCase("-")) {
            qtyEdit.setError(adapter.activity.getString(R.string.error_field_required));
            return;
        }

        if (qtyEdit.getText().toString().trim().equalsIgnoreCase("0")) {
            qtyEdit.setError(adapter.activity.getString(R.string.error_field_required));
            return;
        }
        BigDecimal qtyDec;
        try {
            // BigDecimal accepts forms such as 0.5 or 1.5; intValue truncates, so 0.5 becomes 0
            // and gets the not-zero error, while 1.5 passes here and is caught by the integer
            // parse below.
            qtyDec = new BigDecimal(qtyEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            qtyEdit.setError(adapter.activity.getString(R.string.error_field_required));
            return;
        }
        if (qtyDec.intValue() == 0) {
            qtyEdit.setError(adapter.activity.getString(R.string.error_field_not_zero_required));
            return;
        }
        try {
            // Parses the untrimmed text, so a value with surrounding spaces that passed the
            // trimmed checks gets the required-field error here.
            Integer.parseInt(qtyEdit.getText().toString());
        } catch (NumberFormatException e) {
            qtyEdit.setError(adapter.activity.getString(R.string.error_field_required));
            return;
        }

        // Discount is optional: blank text, or text that RetailUtils.isValidDecimal rejects, is
        // sent as 0.
        if (discountEdit.getText().toString().trim().equalsIgnoreCase("") || !RetailUtils.isValidDecimal(discountEdit.getText().toString())) {
            discount = 0;
        } else {
            discount = Integer.parseInt(discountEdit.getText().toString());
        }


        // The form stays locked until UpdateCallback re-enables it on failure, error or exception;
        // on success the panel is removed instead.
        progressBar.setVisibility(View.VISIBLE);
        saveTextView.setEnabled(false);
        cancelTextView.setEnabled(false);
        discountEdit.setEnabled(false);
        qtyEdit.setEnabled(false);

        InventoryProductUpdate update = new InventoryProductUpdate();
        update.setCategoryId(adapter.categoryId);
        update.setNodeId(adapter.nodeId);
        update.setRangeId(adapter.rangeId);
        update.setDiscountPercentage(discount);

        try {
            // The quantity was checked as an integer above, so parsing here succeeds and the
            // quantity is set.
            qty = Integer.parseInt(qtyEdit.getText().toString());
            // removing stock is sent as a negative quantity
            if (!addFlag[0]) {
                // For example, 25 with remove selected is sent as -25; addFlag starts false, so a
                // save before either toggle is tapped is also a removal.
                qty = -1 * Integer.parseInt(qtyEdit.getText().toString());
            }

            update.setQty(qty);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // enqueue runs the request asynchronously; UpdateCallback receives this listener so it can
        // reach the panel and row views.
        RetailApi.getInstance().updateInventoryProduct(RetailDatabaseHelper.getInstance().getAccessToken(), productId, update).enqueue( new UpdateCallback(this) );
    }
}
