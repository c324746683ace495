package productlist;

import android.annotation.SuppressLint;
import android.view.View;

import com.batch.android.Batch;
import com.welvibex.retailexperienceapp.products.ActivityProducts;
import com.welvibex.retailexperienceapp.products.model.ProductDetails;

import app.common.CartDatabase;

import app.database2.ProductTable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import app.database.RetailDatabaseHelper;

/**
 * Inserts the product into the local cart after the server accepts the first add, and logs the add
 * under the range name. On failure the row shows its add button again.
 */
public class AddToCartResponseCallback implements Callback<ResponseBody> {
    public final AddToCartClickListener listener;
    /** The quantity the tap sent. */
    public final int quantity;

    public AddToCartResponseCallback(AddToCartClickListener listener, int quantity) {
        this.listener = listener;
        this.quantity = quantity;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A row bound to another product before this reply keeps that product's state.
        if (!listener.adapter.showsProduct(listener.holder, listener.product)) return;
        // AddToCartClickListener opened the quantity control before the reply; nothing was added.
        ((ProductListAdapter.ProductViewHolder) listener.holder).quantityLayout.setVisibility(View.GONE);
        ((ProductListAdapter.ProductViewHolder) listener.holder).addButtonLayout.setVisibility(View.VISIBLE);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            listener.adapter.persistCartDate();
            ProductTable productTable = new ProductTable();
            listener.adapter.cartProduct.setProductID(listener.product.getId() + "");
            // The image field takes the title here, while the other callbacks use getImage.
            listener.adapter.cartProduct.setProductImage(listener.product.getTitle());
            listener.adapter.cartProduct.setProductName(listener.product.getSummary());
            listener.adapter.cartProduct.setProductQuantity("" + quantity);
            listener.adapter.cartProduct.setProductAdded("Yes");
            // Without a price on the product, the price and currency are saved empty.
            ProductDetails.CommercializedProduct.Price price = listener.product.getCommercializedProduct() == null ? null : listener.product.getCommercializedProduct().getPrice();
            listener.adapter.cartProduct.setProductPrice(price == null ? null : price.getValue());
            listener.adapter.cartProduct.setProductCurrency(price == null ? null : price.getCurrency());
            if (listener.adapter.activity instanceof ActivityProducts) {
                listener.adapter.cartProduct.setProductRangeName(((ActivityProducts) listener.adapter.activity).getRangeName());
                Batch.User.trackEvent("added_to_cart", ((ActivityProducts) listener.adapter.activity).getRangeName());
            } else {
                Batch.User.trackEvent("added_to_cart", listener.product.getRangeName());
                listener.adapter.cartProduct.setProductRangeName(listener.product.getRangeName());
            }
            listener.adapter.cartProduct.setProductRefNo(listener.product.getTitle());
            listener.adapter.cartProduct.setPictureDocumentReference(listener.product.getTitle());
            // Always inserts and never updates. AddToCartClickListener calls this only from the
            // add button, which is shown when the item is not in the cart.
            CartDatabase.addToCart(listener.adapter.cartProduct);

            if (listener.adapter.dataChangeListener != null) {
                listener.adapter.dataChangeListener.onDataChanged(RetailDatabaseHelper.getInstance().getAllProducts().size());
                new StringBuilder().append("size :: ").append(RetailDatabaseHelper.getInstance().getAllProducts().size());
            }
        } else {
            onFailure(call, null);
        }
    }
}
