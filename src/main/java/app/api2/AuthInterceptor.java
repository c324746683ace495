package app.api2;

import app.database.RetailDatabaseHelper;

import com.welvibex.retailexperienceapp.application.SERetailApp;

import gl.c_2;

import hl.t_2;

import qk.b_2;
import qk.c0_2;
import qk.e0_2;
import qk.f0_2;
import qk.g0_2;

import java.io.IOException;

public class AuthInterceptor implements b_2 {
    public int retryCount = 0;
    public static AuthInterceptor instance;
    public boolean refreshInProgress = false;
    public boolean refreshRequested = false;

    public static AuthInterceptor getInstance() {
        if (instance == null) {
            instance = new AuthInterceptor();
        }
        return instance;
    }

    @Override
    public c0_2 a(g0_2 route, e0_2 response) throws IOException {
        synchronized (instance) {
            try {
                // The auth endpoints themselves are never retried
                if(response.C().j().toString().contains("/api/v3.6/auth/signin")) {
                    refreshInProgress = false;
                    return null;
                }
                if(response.C().j().toString().contains("/api/v1/auth/idms")) {
                    refreshInProgress = false;
                    return null;
                }
                if(response.C().j().toString().contains("api/v3.6/auth/refresh-token")) {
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
                if (refreshToken == null || refreshToken.equalsIgnoreCase("null")) {
                    refreshInProgress = false;
                    return null;
                }
                t_2<f0_2> retrofitResponse = RetailApi.getInstance().fetchRewardById(refreshToken).j();


                if (!retrofitResponse.f()) {
                    c_2 jsonObject;
                    jsonObject = new c_2(retrofitResponse.d().n());
                    if(retryCount > 1) {
                        retryCount = 0;
                        SERetailApp.getInstance().notifyUser(jsonObject.h("error").toString(),true);
                        refreshInProgress = false;
                        return null;
                    }
                } else {
                    String accessToken = retrofitResponse.e().b("access_token");
                    if (accessToken != null) {
                        RetailDatabaseHelper.getInstance().updateUserId(accessToken);
                        wait(100);
                        refreshInProgress = false;
                        return response.C().h().c("Authorization", accessToken).b();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            refreshInProgress = false;
            return null;
        }
    }

    public boolean getRefreshRequested() {
        return refreshRequested;
    }

    public void setRefreshRequested(boolean refreshRequested) {
        this.refreshRequested = refreshRequested;
    }
}
