/*
 * Receives the response to a stock update sent by UpdateClickListener and restores that row's
 * controls through the listener's public fields. On success it collapses the row, clears the
 * shared editing flag, reloads products from the hosting activity and logs the range event. An
 * error response shows its "error" message as a toast, while a network failure or any exception
 * only unlocks the form and hides the progress bar.
 */
package app.inventory;

import android.view.View;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.inventory.ActivityUpdateInventoryProducts;

import androidx.core.content.ContextCompat;

import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateCallback implements Callback<ResponseBody> {
    public final UpdateClickListener clickListener;

    public UpdateCallback( UpdateClickListener clickListener ) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFailure( Call<ResponseBody> call, Throwable t) {
        // Undoes the locking done before the request so the user can retry.
        clickListener.progressBar.setVisibility(View.GONE);
        clickListener.saveTextView.setEnabled(true);
        clickListener.cancelTextView.setEnabled(true);
        clickListener.discountEdit.setEnabled(true);
        clickListener.qtyEdit.setEnabled(true);
    }

    @Override
    public void onResponse( Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.isSuccessful()) {
                clickListener.cancelSaveLayout.setVisibility(View.GONE);
                clickListener.updateLayout.setVisibility(View.VISIBLE);
                clickListener.expandLayout.removeAllViews();
                clickListener.arrowLayout.setVisibility(View.GONE);
                clickListener.colorsLayout.setVisibility(View.VISIBLE);
                clickListener.updateText.setVisibility(View.VISIBLE);
                // The border changes from the shadow-down look used while editing to
                // shadow-right-down.
                clickListener.mainLayout.setBackground(ContextCompat.getDrawable(clickListener.adapter.activity, R.drawable.border_shadow_right_down));

                // The cast on the next line needs the adapter's activity to be
                // ActivityUpdateInventoryProducts; a ClassCastException would land in the catch
                // below and unlock the form.
                InventoryProductAdapter.editing = false;

                ((ActivityUpdateInventoryProducts) clickListener.adapter.activity).loadProducts(clickListener.adapter.categoryId, clickListener.adapter.rangeId, clickListener.adapter.nodeId);
                InventoryProductAdapter.notifyRangeAdded(clickListener.adapter);
            } else {

                // The form is unlocked for a retry whether or not the body has an "error" key.
                JSONObject wrapper = new JSONObject(response.errorBody().string());
                // A body that is not JSON throws JSONException, which the catch below handles like
                // a failure.
                if (wrapper.has("error")) {
                    String message = wrapper.getString("error");
                    Toast.makeText(clickListener.adapter.activity, message, Toast.LENGTH_LONG).show();
                }
                clickListener.discountEdit.setEnabled(true);
                clickListener.qtyEdit.setEnabled(true);
                clickListener.saveTextView.setEnabled(true);
                clickListener.cancelTextView.setEnabled(true);
            }
            // Reached on both branches when nothing throws; the catch covers the remaining path.
            clickListener.progressBar.setVisibility(View.GONE);

        } catch (Exception e) {
            clickListener.progressBar.setVisibility(View.GONE);
            clickListener.saveTextView.setEnabled(true);
            clickListener.cancelTextView.setEnabled(true);
            clickListener.discountEdit.setEnabled(true);
            clickListener.qtyEdit.setEnabled(true);
        }
    }
}
