package productlist;

import app.common.CartDatabase;

import com.welvibex.retailexperienceapp.products.ActivityProducts;
import com.welvibex.retailexperienceapp.products.model.ProductDetails;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

/**
 * Applies a successful increment: it records the cart date, shows the count of the tap plus one and
 * updates the local cart. Failures are ignored.
 */
public class AddResponseCallback implements Callback<ResponseBody> {
    public final AddClickListener listener;
    /** The count the row showed when the tap sent this request. */
    public final int shownCount;

    public AddResponseCallback(AddClickListener listener, int shownCount) {
        this.listener = listener;
        this.shownCount = shownCount;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {

            listener.adapter.persistCartDate();

            // Adds one to the count shown at the tap, not to the count shown now, which the reply to
            // another tap made before this reply may have raised already. For example, a display of
            // 2 sent 3 and now shows 3.
            listener.adapter.cartQuantity = shownCount;
            listener.adapter.cartQuantity++;
            // A row bound to another product before this reply keeps that product's count.
            if (listener.adapter.showsProduct(listener.holder, listener.product))
                ((ProductListAdapter.ProductViewHolder) listener.holder).countText.setText("" + listener.adapter.cartQuantity);

            listener.adapter.cartProduct.setProductID(listener.product.getId() + "");
            listener.adapter.cartProduct.setProductImage(listener.product.getImage());
            listener.adapter.cartProduct.setProductName(listener.product.getSummary());
            listener.adapter.cartProduct.setProductQuantity("" + listener.adapter.cartQuantity);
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
