/*
 * Deletes a cart product by id with an asynchronous call using the stored access token. The
 * outcome goes to the caller's Callback through RemoveProductCallback. The Companion instance
 * holds the entry point as a static field.
 */
package app.api2;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import app.database.RetailDatabaseHelper;




public final class ProductRemover {
    public static final Companion Companion = new Companion();

    public interface Callback {
        /**
         * RemoveProductCallback always passes exactly one non-null argument: the response, or the
         * throwable.
         */
        public abstract void onResult(Response<ResponseBody> networkResult, Throwable th);
    }

    public static final class Companion {
        public Companion() { }

        public final void removeProduct(String id, Callback callBackAPI) {
            // A null id or callback throws here, before any network call is made.
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(callBackAPI, "callBackAPI");
            Call<ResponseBody> call = RetailApi.getInstance().deleteCartProduct(RetailDatabaseHelper.getInstance().getAccessToken(), id);
            Intrinsics.checkNotNullExpressionValue(call, "getInstance().removeProd…         id\n            )");
            // enqueue returns at once; the result arrives later through RemoveProductCallback.
            call.enqueue(new RemoveProductCallback(callBackAPI));
        }
    }
}
