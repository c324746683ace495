package productlist;

import android.view.View;

import app.common.CartDatabase;

import com.welvibex.retailexperienceapp.products.ActivityProducts;
import com.welvibex.retailexperienceapp.products.model.ProductDetails;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import app.database.RetailDatabaseHelper;

/**
 * Applies a successful decrement to the row and the local cart. Failures are ignored, so the count
 * stays unchanged.
 */
public class RemoveResponseCallback implements Callback<ResponseBody> {
    public final RemoveClickListener listener;
    /** The count the row showed when the tap sent this request. */
    public final int shownCount;

    public RemoveResponseCallback(RemoveClickListener listener, int shownCount) {
        this.listener = listener;
        this.shownCount = shownCount;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            // Decrements from the count shown at the tap, not from the count shown now, which the
            // reply to another tap made before this reply may have lowered already. For example, a
            // display of 3 sends 2, and this then shows 2.
            listener.adapter.cartQuantity = shownCount;
            if (listener.adapter.cartQuantity != 0) {
                listener.adapter.cartQuantity--;

                if (listener.adapter.cartQuantity == 0) {
                    // Reached only when the row showed 1 at the tap, which the zero branch in
                    // RemoveClickListener already handles. This is kept as a fallback.
                    CartDatabase.deleteProduct(listener.product.getId());
                    if (listener.adapter.dataChangeListener != null) {
                        listener.adapter.dataChangeListener.onDataChanged(RetailDatabaseHelper.getInstance().getAllProducts().size());
                    }
                    ((ProductListAdapter.ProductViewHolder) listener.holder).quantityLayout.setVisibility(View.GONE);
                    ((ProductListAdapter.ProductViewHolder) listener.holder).addButtonLayout.setVisibility(View.VISIBLE);
                } else {

                    // A row bound to another product before this reply keeps that product's count.
                    if (listener.adapter.showsProduct(listener.holder, listener.product))
                        ((ProductListAdapter.ProductViewHolder) listener.holder).countText.setText("" + listener.adapter.cartQuantity);

                    listener.adapter.cartProduct.setProductID(listener.product.getId() + "");
                    listener.adapter.cartProduct.setProductImage(listener.product.getImage());
                    listener.adapter.cartProduct.setProductName(listener.product.getSummary());
                    listener.adapter.cartProduct.setProductQuantity("" + listener.adapter.cartQuantity);
                    // Without a price on the product, the price and currency are saved empty.
                    ProductDetails.CommercializedProduct.Price price = listener.product.getCommercializedProduct() == null ? null : listener.product.getCommercializedProduct().getPrice();
                    listener.adapter.cartProduct.setProductPrice(price == null ? null : price.getValue());
                    if (listener.adapter.activity instanceof ActivityProducts) {
                        listener.adapter.cartProduct.setProductRangeName(((ActivityProducts) listener.adapter.activity).getRangeName());
                    } else {
                        listener.adapter.cartProduct.setProductRangeName(listener.product.getRangeName());
                    }
                    listener.adapter.cartProduct.setProductAdded("Yes");
                    listener.adapter.cartProduct.setProductRefNo(listener.product.getTitle());
                    listener.adapter.cartProduct.setPictureDocumentReference(listener.product.getTitle());
                    listener.adapter.cartProduct.setProductCurrency(price == null ? null : price.getCurrency());
                    CartDatabase.updateProduct(listener.adapter.cartProduct);
                }
            }
        }
    }
}
