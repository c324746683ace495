/*
 * Sends cart changes to the retail API and loads a cart's details, exposing the outcomes as three
 * LiveData values. updateCartQuantities turns a CartHistoryDetailsModel into one product id and
 * quantity entry per product, posts them in a single batch and reports the HTTP outcome on
 * actionSuccess. setPinCode fetches the cart for an id and pin code, parses the body with Gson
 * into cartDetails and sends any failure text to errorMessage. Every request carries the access
 * token from RetailDatabaseHelper, and the Retrofit callbacks deliver every result with setValue.
 */
package cart;

import androidx.lifecycle.MutableLiveData;
import com.google.gson.GsonBuilder;
import kotlin.jvm.internal.Reflection;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import androidx.lifecycle.ViewModel;

import com.welvibex.retailexperienceapp.cart.model.historydetails.CartHistoryDetailsModel;
import com.welvibex.retailexperienceapp.cart.model.historydetails.Product;
import com.welvibex.retailexperienceapp.products.model.CartInputDataModel;



import app.api2.RetailApi;

import app.database.RetailDatabaseHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;



public final class CartViewModel extends ViewModel {

    private final String tag;
    private final MutableLiveData<String> errorMessage;
    private final MutableLiveData<CartHistoryDetailsModel> cartDetails;
    private final MutableLiveData<Boolean> actionSuccess;

    /**
     * The batch is built in product order. An empty product list still sends a request, with an
     * empty list.
     */
    public final void updateCartQuantities(CartHistoryDetailsModel cartDetails) {
        CartInputDataModel cartDataProduct = new CartInputDataModel();
        List<CartInputDataModel> prodList = new ArrayList();
        int singleQuantity = 1;
        for (Product product : cartDetails.getProducts()) {
            // If getQuantity throws, the previous product's quantity is reused, or 1 for the first
            // product. For example, a quantity of 3 followed by a failing read sends 3 and 3.
            try {
                singleQuantity = product.getQuantity();
            } catch (Exception e) {
                e.printStackTrace();

            }
            cartDataProduct = new CartInputDataModel();
            cartDataProduct.setProductId(product.getProduct().get_id());
            cartDataProduct.setQuantity(singleQuantity);
            prodList.add(cartDataProduct);
        }


        Call<ResponseBody> request = RetailApi.getInstance().addCartItemsBatch(RetailDatabaseHelper.getInstance().getAccessToken(), prodList);

        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                getTagFrom(CartViewModel.this);
                // This is true only for HTTP status 200 to 299. An error status sets false and
                // leaves errorMessage untouched.
                getActionSuccessFrom(CartViewModel.this).setValue(response.isSuccessful());
            }


            @Override
            public void onFailure(Call<ResponseBody> call,
                                  Throwable t) {
                getTagFrom(CartViewModel.this);
                t.printStackTrace();
                // Network or conversion failures also end as false, so each batch call yields one
                // true or false.
                getActionSuccessFrom(CartViewModel.this).setValue(Boolean.valueOf(false));
            }
        });

    }

    public final MutableLiveData<String> getErrorMessage() {
        return this.errorMessage;
    }

    public final MutableLiveData<CartHistoryDetailsModel> getCartDetails() {
        return this.cartDetails;
    }

    public final MutableLiveData<Boolean> getActionSuccess() {
        return this.actionSuccess;
    }

    /**
     * id and pinCode go straight to the cart lookup. The parsed result replaces cartDetails, or
     * null replaces it when the response has no body.
     */
    public final void setPinCode(String id, String pinCode) {
        Call<ResponseBody> request
                = RetailApi.getInstance()
                .fetchCartHistoryById(RetailDatabaseHelper
                        .getInstance().getAccessToken(), id, pinCode);
        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                try {
                    ResponseBody body = response.body();
                    String model = body != null ? body.string() : null;
                    Type cartType = (new CartDetailsTypeToken()).getType();
                    CartHistoryDetailsModel cart = (new GsonBuilder()).create().fromJson(model, cartType);
                    getCartFrom(CartViewModel.this).setValue(cart);
                } catch (Throwable thrown) {
                    // Read, parse or cast errors are reported through errorMessage.
                    getErrorFrom(CartViewModel.this).setValue(thrown.getMessage());
                    thrown.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call,
                                  Throwable t) {
                getTagFrom(CartViewModel.this);
                // Failed calls reach errorMessage too. The message may be null.
                getErrorFrom(CartViewModel.this).setValue(t.getMessage());
                t.printStackTrace();
            }

            // Rethrows any throwable, checked ones included, without declaring it.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    public static final MutableLiveData getActionSuccessFrom(CartViewModel viewModel) {
        return viewModel.actionSuccess;
    }

    public static final MutableLiveData getErrorFrom(CartViewModel viewModel) {
        return viewModel.errorMessage;
    }

    public static final MutableLiveData getCartFrom(CartViewModel viewModel) {
        return viewModel.cartDetails;
    }

    public static final String getTagFrom(CartViewModel viewModel) {
        return viewModel.tag;
    }

    /**
     * All three LiveData start with no value until a callback sets one.
     */
    public CartViewModel() {
        this.tag = Reflection.getOrCreateKotlinClass(CartHistoryViewModel.class).getSimpleName();
        this.cartDetails = new MutableLiveData();
        this.errorMessage = new MutableLiveData();
        this.actionSuccess = new MutableLiveData();
    }
}
