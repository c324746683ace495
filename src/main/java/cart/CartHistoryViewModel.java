package cart;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.x_2;

import com.welvibex.retailexperienceapp.cart.model.CartHistoryDataModel;

import fj.y_2;

import hl.b_2;
import hl.d_2;
import hl.t_2;

import app.api2.RetailApi;

import app.database.RetailDatabaseHelper;

import java.lang.reflect.Type;

import qk.f0_2;

import ra.g_2;

public final class CartHistoryViewModel extends ViewModel {

    private final String tag;
    private final x_2<CartHistoryDataModel> historyLiveData = new x_2();

    public final x_2<CartHistoryDataModel> getHistoryLiveData() {
        return this.historyLiveData;
    }

    public final void fetchHistory(int page) {

        // The page number goes to the request unchecked.
        b_2<f0_2> apiCall = RetailApi.getInstance().fetchPagedItems(RetailDatabaseHelper.getInstance().getAccessToken(), page);

        apiCall.l(new d_2<f0_2>() {
            @Override
            public void onResponse(b_2<f0_2> call,
                                   t_2<f0_2> response) {
                try {
                    f0_2 body = response.a();
                    String model = body != null ? body.n() : null;
                    Type listType = (new CartHistoryTypeToken()).getType();
                    Object parsed = (new g_2()).b().i(model, listType);
                    CartHistoryDataModel history = (CartHistoryDataModel) parsed;
                    getHistoryLiveDataFrom(CartHistoryViewModel.this).p(history);
                } catch (Throwable thrown) {
                    // Parse or cast errors propagate unchanged; historyLiveData then gets no
                    // update.
                    throw rethrowUnchecked(thrown);
                }

            }

            @Override
            public void onFailure(b_2<f0_2> call,
                                  Throwable t) {
                // A failed call is only logged. Observers of historyLiveData get no value for it.
                getTagFrom(CartHistoryViewModel.this);
                t.printStackTrace();
            }

            // Rethrows any throwable, checked ones included, without declaring it.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                // The erased cast lets any throwable escape undeclared; this method never returns
                // normally.
                throw (T) thrown;
            }
        });

    }

    /**
     * Gives the anonymous callback access to the private history field.
     */
    public static final x_2 getHistoryLiveDataFrom(CartHistoryViewModel viewModel) {
        return viewModel.historyLiveData;
    }

    public static final String getTagFrom(CartHistoryViewModel viewModel) {
        return viewModel.tag;
    }

    public CartHistoryViewModel() {
        tag = y_2.b(CartHistoryViewModel.class).b();
    }
}
