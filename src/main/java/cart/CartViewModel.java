package cart;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.x_2;

import com.welvibex.retailexperienceapp.cart.model.historydetails.CartHistoryDetailsModel;
import com.welvibex.retailexperienceapp.cart.model.historydetails.Product;
import com.welvibex.retailexperienceapp.products.model.CartInputDataModel;

import fj.y_2;

import hl.b_2;
import hl.d_2;
import hl.t_2;

import app.api2.RetailApi;

import app.database.RetailDatabaseHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import qk.f0_2;

import ra.g_2;

public final class CartViewModel extends ViewModel {

    private final String tag;
    private final x_2<String> errorMessage;
    private final x_2<CartHistoryDetailsModel> cartDetails;
    private final x_2<Boolean> actionSuccess;

    public final void updateCartQuantities(CartHistoryDetailsModel cartDetails) {
        CartInputDataModel cartDataProduct = new CartInputDataModel();
        List<CartInputDataModel> prodList = new ArrayList();
        // Declared outside the loop. If getQuantity throws, the previous product's quantity is
        // reused, or 1 for the first product.
        int singleQuantity = 1;
        for (Product product : cartDetails.getProducts()) {
            try {
                singleQuantity = product.getQuantity();
            } catch (Exception e) {
                e.printStackTrace();

            }
            // A new model for each product keeps the list entries distinct objects.
            cartDataProduct = new CartInputDataModel();
            cartDataProduct.setProductId(product.getProduct().get_id());
            cartDataProduct.setQuantity(singleQuantity);
            prodList.add(cartDataProduct);
        }


        // The request is sent even when the cart has no products, with an empty list.
        b_2<f0_2> request = RetailApi.getInstance().addCartItemsBatch(RetailDatabaseHelper.getInstance().getAccessToken(), prodList);

        request.l(new d_2<f0_2>() {
            @Override
            public void onResponse(b_2<f0_2> call,
                                   t_2<f0_2> response) {
                getTagFrom(CartViewModel.this);
                getActionSuccessFrom(CartViewModel.this).p(response.f());
            }


            @Override
            public void onFailure(b_2<f0_2> call,
                                  Throwable t) {
                getTagFrom(CartViewModel.this);
                t.printStackTrace();
                // A failed call always reports false, so every request yields one result on
                // actionSuccess.
                getActionSuccessFrom(CartViewModel.this).p(Boolean.valueOf(false));
            }
        });

    }

    public final x_2<String> getErrorMessage() {
        return this.errorMessage;
    }

    public final x_2<CartHistoryDetailsModel> getCartDetails() {
        return this.cartDetails;
    }

    public final x_2<Boolean> getActionSuccess() {
        return this.actionSuccess;
    }

    public final void setPinCode(String id, String pinCode) {
        b_2<f0_2> request
                = RetailApi.getInstance()
                .fetchSearchResults(RetailDatabaseHelper
                        .getInstance().getAccessToken(), id, pinCode);
        request.l(new d_2<f0_2>() {
            @Override
            public void onResponse(b_2<f0_2> call,
                                   t_2<f0_2> response) {
                try {
                    // A missing body hands a null string to the parser.
                    f0_2 body = response.a();
                    String model = body != null ? body.n() : null;
                    Type listType = (new CartDetailsTypeToken()).getType();
                    Object parsed = (new g_2()).b().i(model, listType);
                    CartHistoryDetailsModel cart = (CartHistoryDetailsModel) parsed;
                    getCartFrom(CartViewModel.this).p(cart);
                } catch (Throwable thrown) {
                    // Parse or cast errors propagate out of the callback unchanged and never reach
                    // errorMessage.
                    throw rethrowUnchecked(thrown);
                }
            }

            @Override
            public void onFailure(b_2<f0_2> call,
                                  Throwable t) {
                getTagFrom(CartViewModel.this);
                // Only failed calls reach errorMessage. The message may be null.
                getErrorFrom(CartViewModel.this).p(t.getMessage());
                t.printStackTrace();
            }

            // Rethrows any throwable, checked ones included, without declaring it.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                // The cast to T is erased, so any throwable passes through undeclared. The
                // declared return type lets callers write throw, but the method never returns.
                throw (T) thrown;
            }
        });
    }

    /**
     * These static accessors give the anonymous callbacks access to the private fields.
     */
    public static final x_2 getActionSuccessFrom(CartViewModel viewModel) {
        return viewModel.actionSuccess;
    }

    public static final x_2 getErrorFrom(CartViewModel viewModel) {
        return viewModel.errorMessage;
    }

    public static final x_2 getCartFrom(CartViewModel viewModel) {
        return viewModel.cartDetails;
    }

    public static final String getTagFrom(CartViewModel viewModel) {
        return viewModel.tag;
    }

    public CartViewModel() {
        this.tag = y_2.b(CartHistoryViewModel.class).b();
        this.cartDetails = new x_2();
        this.errorMessage = new x_2();
        this.actionSuccess = new x_2();
    }
}
