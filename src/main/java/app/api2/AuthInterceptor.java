/*
 * Acts as the OkHttp authenticator: when a response asks for authentication, it exchanges the
 * stored refresh token for a new access token and returns the original request with that token in
 * its Authorization header. One shared instance serves every client, and its monitor plus the
 * refreshInProgress flag keep refreshes from overlapping. Returning null makes OkHttp give up and
 * hand the failed response to the caller.
 */
package app.api2;

import app.database.RetailDatabaseHelper;

import com.welvibex.retailexperienceapp.application.SERetailApp;

import org.json.JSONObject;

import retrofit2.Response;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.Route;

import java.io.IOException;

public class AuthInterceptor implements Authenticator {
    /**
     * Counts refresh attempts; it is reset only when a failed refresh is reported to the user.
     */
    public int retryCount = 0;
    public static AuthInterceptor instance;
    public boolean refreshInProgress = false;
    public boolean refreshRequested = false;

    /**
     * Created lazily on first use; RetrofitClient passes the same instance to both of its client
     * setups.
     */
    public static AuthInterceptor getInstance() {
        if (instance == null) {
            instance = new AuthInterceptor();
        }
        return instance;
    }

    @Override
    public Request authenticate(Route route, okhttp3.Response response) throws IOException {
        // Every call locks the shared instance; each wait() below releases that lock while it
        // sleeps, so other threads can enter and check the flag.
        synchronized (instance) {
            try {
                // The auth endpoints themselves are never retried
                if(response.request().url().toString().contains("/api/v3.6/auth/signin")) {
                    refreshInProgress = false;
                    return null;
                }
                if(response.request().url().toString().contains("/api/v1/auth/idms")) {
                    refreshInProgress = false;
                    return null;
                }
                if(response.request().url().toString().contains("api/v3.6/auth/refresh-token")) {
                    refreshInProgress = false;
                    return null;
                }
                wait(100);
                // Wait until a refresh started by another request has finished
                while (refreshInProgress) {
                    wait(1);
                }
                refreshInProgress = true;
                retryCount++;
                String refreshToken = RetailDatabaseHelper.getInstance().getRefreshToken();
                // The literal text "null" counts as a missing token.
                if (refreshToken == null || refreshToken.equalsIgnoreCase("null")) {
                    refreshInProgress = false;
                    return null;
                }
                Response<ResponseBody> retrofitResponse = RetailApi.getInstance().refreshToken(refreshToken).execute();


                // A failed first attempt has retryCount 1 and just falls through to return null; a
                // second one (count 2) shows the server's "error" text to the user and resets the
                // count. Because a success does not reset it, any failure after an earlier attempt
                // takes this path.
                if (!retrofitResponse.isSuccessful()) {
                    JSONObject jsonObject;
                    jsonObject = new JSONObject(retrofitResponse.errorBody().string());
                    if(retryCount > 1) {
                        retryCount = 0;
                        SERetailApp.getInstance().notifyUser(jsonObject.getString("error").toString(),true);
                        refreshInProgress = false;
                        return null;
                    }
                } else {
                    // The new token is read from the "access_token" response header, stored, and
                    // set as the Authorization value exactly as received.
                    String accessToken = retrofitResponse.headers().get("access_token");
                    if (accessToken != null) {
                        RetailDatabaseHelper.getInstance().updateAccessToken(accessToken);
                        wait(100);
                        refreshInProgress = false;
                        return response.request().newBuilder().header("Authorization", accessToken).build();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            refreshInProgress = false;
            return null;
        }
    }

    /**
     * The flag is only read and written through these two accessors here.
     */
    public boolean getRefreshRequested() {
        return refreshRequested;
    }

    public void setRefreshRequested(boolean refreshRequested) {
        this.refreshRequested = refreshRequested;
    }
}
