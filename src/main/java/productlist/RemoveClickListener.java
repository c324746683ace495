/*
 * Handles a tap on a product row's decrease control. Outside the range screen, a drop to zero
 * removes the product from the local cart and from the server, and swaps the row back to its add
 * button at once. A drop to a positive count sends the new total to the server and leaves the
 * display and the local cart to RemoveResponseCallback. On the range screen, the quantity kept by
 * ActivityProducts is lowered directly.
 */
package productlist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api2.ProductRemover;
import app.api2.RetailApi;
import app.common.CartDatabase;

import com.welvibex.retailexperienceapp.products.ActivityProducts;
import com.welvibex.retailexperienceapp.products.model.CartInputDataModel;
import com.welvibex.retailexperienceapp.products.model.ProductDetails;

import retrofit2.Call;
import retrofit2.Response;

import okhttp3.ResponseBody;

import app.database.RetailDatabaseHelper;

public class RemoveClickListener implements View.OnClickListener {
    public final ProductListAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final ProductDetails product;

    public RemoveClickListener(ProductListAdapter adapter, RecyclerView.ViewHolder holder, ProductDetails product) {
        this.adapter = adapter;
        this.holder = holder;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        new StringBuilder().append("*****Removing more Product***")
                .append(Integer.parseInt(((ProductListAdapter.ProductViewHolder) holder).countText.getText().toString()));

        if (!adapter.isRangeScreen) {

            // The new total is sent, not a step: a row showing 3 sends 2 and passes 3 to the
            // callback, which then shows 2. A shown count of 0 or less gives a negative value, and
            // the tap does nothing.
            int qty = Integer.parseInt(((ProductListAdapter.ProductViewHolder) holder).countText.getText().toString()) - 1;

            if (qty == 0) {
                CartDatabase.deleteProduct(product.getId());
                // The local delete comes first. The row swap below does not wait for this reply,
                // whose outcome goes only to logResponse.
                ProductRemover.Companion.removeProduct(product.getId(), (res, throwable) -> logResponse(res, throwable));

                if (adapter.dataChangeListener != null) {
                    adapter.dataChangeListener.onDataChanged(RetailDatabaseHelper.getInstance().getAllProducts().size());
                }
                ((ProductListAdapter.ProductViewHolder) holder).quantityLayout.setVisibility(View.GONE);
                ((ProductListAdapter.ProductViewHolder) holder).addButtonLayout.setVisibility(View.VISIBLE);
            } else if (qty > 0) {
                CartInputDataModel cartRequestModel = new CartInputDataModel();
                cartRequestModel.setProductId(product.getId());
                cartRequestModel.setQuantity(qty);

                Call<ResponseBody> request = RetailApi.getInstance().addCartItem(RetailDatabaseHelper.getInstance().getAccessToken(), cartRequestModel);
                request.enqueue(new RemoveResponseCallback(this, qty + 1));
            }

        } else {
            adapter.cartQuantity = (int) ((ActivityProducts) adapter.activity).getQrstValue(product.getId());
            // At one, the range-screen quantity stays as it is, so this control does not take it
            // below one.
            if (adapter.cartQuantity != 1) {
                adapter.cartQuantity--;

                ((ProductListAdapter.ProductViewHolder) holder).countText.setText("" + adapter.cartQuantity);
                ((ActivityProducts) adapter.activity).saveProductToQrst(product.getId(), product.getRangeName(), product.getTitle(), adapter.cartQuantity);
            }
        }
    }

    public static void logResponse(Response res, Throwable throwable) {
        new StringBuilder().append("Res ").append(res).append("\nThrowable ").append(throwable);
    }


}
