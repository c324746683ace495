/*
 * Adapts Retrofit's callback to ProductRemover.Callback. Any HTTP reply, even an error status such
 * as 404, arrives as a response with a null throwable, so the caller must check isSuccessful. A
 * transport failure arrives as a throwable with a null response.
 */
package app.api2;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;



public final class RemoveProductCallback implements Callback<ResponseBody> {
    public final ProductRemover.Callback callback;

    public RemoveProductCallback(ProductRemover.Callback callBackAPI) {
        this.callback = callBackAPI;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        this.callback.onResult(null, t);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        this.callback.onResult(response, null);
    }
}
