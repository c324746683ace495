/*
 * Handles a tap on a product row's increase control. Outside the range screen it asks the server
 * to set the cart line to the shown count plus one, and leaves the display and the local cart to
 * AddResponseCallback, which receives the count shown at the tap. On the range screen it raises
 * the quantity kept by ActivityProducts at once, with no server call.
 */
package productlist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api2.RetailApi;

import com.welvibex.retailexperienceapp.products.ActivityProducts;
import com.welvibex.retailexperienceapp.products.model.CartInputDataModel;
import com.welvibex.retailexperienceapp.products.model.ProductDetails;

import retrofit2.Call;

import okhttp3.ResponseBody;

import app.database.RetailDatabaseHelper;

public class AddClickListener implements View.OnClickListener {
    public final ProductListAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final ProductDetails product;

    public AddClickListener(ProductListAdapter adapter, RecyclerView.ViewHolder holder, ProductDetails product) {
        this.adapter = adapter;
        this.holder = holder;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        new StringBuilder().append("*****Adding more Product***")
                .append(Integer.parseInt(((ProductListAdapter.ProductViewHolder) holder).countText.getText().toString()));
        if (!adapter.isRangeScreen) {
            // Sends the whole new quantity, not a step: a row showing 2 sends 3, and the callback
            // gets 2, so a success shows 3.
            int qty = Integer.parseInt(((ProductListAdapter.ProductViewHolder) holder).countText.getText().toString()) + 1;
            CartInputDataModel cartRequestModel = new CartInputDataModel();
            cartRequestModel.setProductId(product.getId());
            cartRequestModel.setQuantity(qty);

            Call<ResponseBody> request = RetailApi.getInstance().addCartItem(RetailDatabaseHelper.getInstance().getAccessToken(), cartRequestModel);
            request.enqueue(new AddResponseCallback(this, qty - 1));

        } else {
            // The count is reread from the activity's store, not from the row text, so the step
            // starts from the stored value.
            adapter.cartQuantity = (int) ((ActivityProducts) adapter.activity).getQrstValue(product.getId());
            adapter.cartQuantity++;

            ((ProductListAdapter.ProductViewHolder) holder).countText.setText("" + adapter.cartQuantity);
            ((ActivityProducts) adapter.activity).saveProductToQrst(product.getId(), product.getRangeName(), product.getTitle(), adapter.cartQuantity);
        }
    }

}
