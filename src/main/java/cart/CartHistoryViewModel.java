/*
 * Loads one page of cart history from the retail API and publishes it through historyLiveData.
 * fetchHistory sends the request with the stored access token. The callback reads the body as
 * text, parses it with Gson into a CartHistoryDataModel and sets the result. Failed calls and
 * parse errors only print a stack trace, so the last published value stays in place. The static
 * accessors let the anonymous callback reach the private fields.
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

import com.welvibex.retailexperienceapp.cart.model.CartHistoryDataModel;



import app.api2.RetailApi;

import app.database.RetailDatabaseHelper;

import java.lang.reflect.Type;



public final class CartHistoryViewModel extends ViewModel {

    private final String tag;
    private final MutableLiveData<CartHistoryDataModel> historyLiveData = new MutableLiveData();

    public final MutableLiveData<CartHistoryDataModel> getHistoryLiveData() {
        return this.historyLiveData;
    }

    /**
     * page goes to the API unchanged. Each call starts its own request, so overlapping calls set
     * the value in whatever order their responses arrive.
     */
    public final void fetchHistory(int page) {

        Call<ResponseBody> apiCall = RetailApi.getInstance().fetchCartHistory(RetailDatabaseHelper.getInstance().getAccessToken(), page);

        apiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                try {
                    ResponseBody body = response.body();
                    // Retrofit gives no body for a non-2xx status, so model is null here. Gson
                    // then returns null, and observers receive null rather than no update.
                    String model = body != null ? body.string() : null;
                    Type historyType = (new CartHistoryTypeToken()).getType();
                    CartHistoryDataModel history = (new GsonBuilder()).create().fromJson(model, historyType);
                    // This uses setValue, not postValue, so the callback must run on the main
                    // thread.
                    getHistoryLiveDataFrom(CartHistoryViewModel.this).setValue(history);
                } catch (Throwable thrown) {
                    // Parse or cast errors are only logged; historyLiveData then gets no
                    // update.
                    getTagFrom(CartHistoryViewModel.this);
                    thrown.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call,
                                  Throwable t) {
                getTagFrom(CartHistoryViewModel.this);
                t.printStackTrace();
            }

            // Rethrows any throwable, checked ones included, without declaring it.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });

    }

    public static final MutableLiveData getHistoryLiveDataFrom(CartHistoryViewModel viewModel) {
        return viewModel.historyLiveData;
    }

    public static final String getTagFrom(CartHistoryViewModel viewModel) {
        return viewModel.tag;
    }

    public CartHistoryViewModel() {
        // The tag holds the Kotlin simple name of this class.
        tag = Reflection.getOrCreateKotlinClass(CartHistoryViewModel.class).getSimpleName();
    }
}
