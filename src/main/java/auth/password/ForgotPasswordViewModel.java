/*
 * Sends account deletion and password-reset requests and reports their results. deleteAccount
 * posts a 2xx reply to message and deleteSuccess, hands a non-2xx reply's error text to the
 * caller's ResetErrorListener, and posts only the message of a transport failure.
 * requestResetByMobile reports only whether the server accepted the request, through requestSent.
 * Both methods enqueue their calls, so each returns before any value is posted.
 */
package auth.password;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;

import com.welvibex.retailexperienceapp.models.ForgotPasswordRequestModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import oe.DeleteObjectBody;

import kotlin.io.TextStreamsKt;

/**
 * Exposes deletion and request outcomes through LiveData; network callbacks post values instead of
 * returning them.
 */
public final class ForgotPasswordViewModel extends ViewModel {

    /**
     * Called only for non-2xx replies to deleteAccount, with the server's error text or the raw
     * body.
     */
    public interface ResetErrorListener {
        void onError(String msg);
    }

    /**
     * Carries the server's success text after a deletion, or a transport failure's message.
     */
    public final MutableLiveData<String> message = new MutableLiveData<>();
    public final MutableLiveData<Boolean> deleteSuccess = new MutableLiveData<>();
    public final MutableLiveData<Boolean> requestSent = new MutableLiveData<>();

    /**
     * These return the mutable objects themselves, so callers can set values as well as observe
     * them.
     */
    public MutableLiveData<Boolean> getDeleteSuccessLiveData() { return deleteSuccess; }
    public MutableLiveData<Boolean> getRequestSentLiveData() { return requestSent; }
    public MutableLiveData<String>  getMessageLiveData()      { return message; }

    /**
     * The handler is called without a null check on a non-2xx reply, so it must be non-null; the
     * access token is read from the local database at call time.
     */
    public void deleteAccount(final String currentPassword, final String reason, final String comment, final ResetErrorListener handler) {
        DeleteObjectBody requestBody = new DeleteObjectBody(currentPassword, reason, comment);
        RetailApi.getInstance()
                .deleteAccount(RetailDatabaseHelper.getInstance().getAccessToken(), requestBody)
                .enqueue(new Callback<ResponseBody>() {
                       @Override
                       public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                           try {
                               if (response.isSuccessful()){
                                   ResponseBody body = response.body();
                                   // A null or empty body builds an empty object, so the
                                   // "success" check decides the result.
                                   String bodyText = body != null ? body.string() : "";
                                   JSONObject json = new JSONObject(bodyText.isEmpty() ? "{}" : bodyText);
                                   // Without a "success" key the deletion counts as failed and no
                                   // message is posted.
                                   if (json.has("success")) {
                                       // Retrofit on Android delivers callbacks on the main
                                       // thread, which setValue requires.
                                       message.setValue(json.getString("success"));
                                       deleteSuccess.setValue(Boolean.TRUE);
                                   } else {
                                       deleteSuccess.setValue(Boolean.FALSE);
                                   }
                               } else {
                                   // Only non-2xx responses reach here; a body that is not JSON
                                   // or lacks the "error" key is reported as its raw text.
                                   ResponseBody errorBody = response.errorBody();
                                   // readText drains the whole error stream into one string; with
                                   // no error body the text is empty, which fails to parse and
                                   // reaches the handler as an empty message.
                                   String errorText = errorBody != null ? TextStreamsKt.readText(errorBody.charStream()) : "";
                                   JSONObject json;
                                   try {
                                       json = new JSONObject(errorText);
                                   } catch (Exception parseError) {
                                       json = new JSONObject();
                                   }
                                   // For example, a body of {"error":"Wrong password"} passes
                                   // Wrong password to the handler, while a plain-text body passes
                                   // that text unchanged.
                                   handler.onError(json.optString("error", errorText));
                               }
                           } catch (Throwable e) {
                               // Any exception, such as an IOException while reading a body or a
                               // JSONException from a malformed success body, leaves onResponse
                               // uncaught, and no LiveData value is set for that reply.
                               throw rethrowUnchecked(e);
                           }
                       }

                       @Override
                       public void onFailure(Call<ResponseBody> call, Throwable t) {
                           // Transport failures post the throwable's message and never call the
                           // handler or touch deleteSuccess.
                           message.setValue(t.getMessage());
                           t.printStackTrace();
                       }

                       // Lets checked exceptions propagate without wrapping them.
                       @SuppressWarnings("unchecked")
                       private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                           // Generic erasure makes the cast a no-op, so the original throwable is
                           // thrown as it is; the caller's throw only satisfies the compiler and
                           // never runs.
                           throw (T) thrown;
                       }
                   });
    }

    public void requestResetByMobile(String mobNo){
        ForgotPasswordRequestModel model = new ForgotPasswordRequestModel();
        model.setUsernameOrMobile(mobNo);
        // The application id is electrician or retailer, following the stored user type.
        model.setApplicationId(RetailUtils.isElectricianUser() ? "electrician" : "retailer");
        RetailApi.getInstance().forgotPassword(model)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Any 2xx status counts as sent; the body is not read.
                            if (response.isSuccessful()) {
                                requestSent.setValue(Boolean.TRUE);
                            } else {
                                requestSent.setValue(Boolean.FALSE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures post false so the screen stops waiting.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        requestSent.setValue(Boolean.FALSE);
                    }
                });
    }
}
