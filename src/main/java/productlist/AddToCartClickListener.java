/*
 * Handles the first add of a product from its row. The row swaps its add button for the quantity
 * control before anything else. Outside the range screen the count text is sent to the server.
 * AddToCartResponseCallback later inserts the product into the local cart or, on failure, swaps
 * the row back. On the range screen a quote entry with quantity one is built from the product and
 * handed to ActivityProducts, with no server call.
 */
package productlist;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api2.RetailApi;

import com.welvibex.retailexperienceapp.products.ActivityProducts;
import com.welvibex.retailexperienceapp.products.model.CartInputDataModel;
import com.welvibex.retailexperienceapp.products.model.ProductDetails;
import com.welvibex.retailexperienceapp.products.model.Products;

import retrofit2.Call;

import okhttp3.ResponseBody;

import app.database.RetailDatabaseHelper;

public class AddToCartClickListener implements View.OnClickListener {
    public final ProductListAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final ProductDetails product;
    /**
     * Source of the unit price for the range-screen quote entry; when it or its price is null, no
     * unit price is set.
     */
    public final ProductDetails.CommercializedProduct commercializedProduct;

    public AddToCartClickListener(ProductListAdapter adapter, RecyclerView.ViewHolder holder, ProductDetails product, ProductDetails.CommercializedProduct commercializedProduct) {
        this.adapter = adapter;
        this.holder = holder;
        this.product = product;
        this.commercializedProduct = commercializedProduct;
    }

    @Override
    public void onClick(View v) {
        ((ProductListAdapter.ProductViewHolder) holder).addButtonLayout.setVisibility(View.GONE);
        ((ProductListAdapter.ProductViewHolder) holder).quantityLayout.setVisibility(View.VISIBLE);

        if (!adapter.isRangeScreen) {

            // Uses the count text as it stands. A bind of a product that is not in the cart sets
            // it to "1".
            int qty = Integer.parseInt(((ProductListAdapter.ProductViewHolder) holder).countText.getText().toString());

            CartInputDataModel cartRequestModel = new CartInputDataModel();
            cartRequestModel.setProductId(product.getId());
            cartRequestModel.setQuantity(qty);

            Call<ResponseBody> request = RetailApi.getInstance().addCartItem(RetailDatabaseHelper.getInstance().getAccessToken(), cartRequestModel);
            // The callback receives the quantity that was sent, so the local cart stores the same
            // number the server accepted.
            request.enqueue(new AddToCartResponseCallback(this, qty));

        } else {
            Products products = new Products();
            products.setProductId(product.getId() + "");
            products.setName(product.getSummary());
            // A new quote entry starts at one piece, whatever the row's count text shows.
            products.setQuantity(1);
            products.setPictureDocumentReference(product.getTitle());
            if (commercializedProduct != null) {
                ProductDetails.CommercializedProduct.Price price = commercializedProduct.getPrice();
                if (price != null) {
                    products.setPricePerUnit(price.getValue());
                }
            }

            // The range name comes from the products screen when that is the host activity,
            // otherwise from the product itself.
            Activity activity = adapter.activity;
            products.setProductRangeName(activity instanceof ActivityProducts
                    ? ((ActivityProducts) activity).getRangeName()
                    : product.getRangeName());

            products.setProductRefNo(product.getTitle());
            ((ActivityProducts) adapter.activity).saveProductForEasyQuote(products);
        }
    }


}
