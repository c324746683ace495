/*
 * Callback contract for a Retrofit call's outcome: loaded data tagged with an action, a plain
 * response, a failure, cancellation, and a message with a heading.
 */
package app.callback;

import okhttp3.ResponseBody;
import retrofit2.Response;



public interface PartnerCallbacks {

    void onDataLoaded(Response<ResponseBody> response, String action, String bodyData);

    void onResponse(Response<ResponseBody> response, String bodyData);

    void onFailed(Response<ResponseBody> response, String bodyData);

    void onCancelled();

    void onMessage(String heading, String message);
}
