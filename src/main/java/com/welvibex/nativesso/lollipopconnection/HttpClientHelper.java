package com.welvibex.nativesso.lollipopconnection;

import android.content.Context;
import android.os.Build;

import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import net.openid.appauth.AppAuthConfiguration;

import net.openid.appauth.AuthorizationService;

import okhttp3.OkHttpClient;

public class HttpClientHelper {
    private static final String TAG = HttpClientHelper.class.getSimpleName();


    /**
     * Below Lollipop the service is built with TLSConnectionBuilder so that AppAuth requests go
     * through TLSSocketFactory; on newer releases the default connection setup is used.
     */
    public static AuthorizationService getAuthorizationService(Context context) {
        // The setting idms.url points the app at an IDMS stand-in on this machine, which speaks
        // plain HTTP: TLSConnectionBuilder opens its URLs without TLS and its issuer is http.
        if (System.getProperty("idms.url") != null) {
            return new AuthorizationService(context,
                    new AppAuthConfiguration.Builder()
                            .setConnectionBuilder(new TLSConnectionBuilder())
                            .setSkipIssuerHttpsCheck(true)
                            .build());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new AuthorizationService(context);
        } else {
            return new AuthorizationService(context,
                    new AppAuthConfiguration.Builder()
                            .setConnectionBuilder(new TLSConnectionBuilder())
                            .build());
        }
    }

    public static OkHttpClient getDefaultOkHttpClient() {
        OkHttpClient.Builder client = new OkHttpClient().newBuilder();
        // The TLS socket factory is only installed below Lollipop; on newer releases the client is
        // built with default settings.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Initialising with a null keystore sets up the platform's default trust managers,
                // which are paired with the custom socket factory.
                factory.init((KeyStore) null);
                //Initialize TrustManager[] variable
                TrustManager[] trustManagers = factory.getTrustManagers();
                // The socket factory call takes a single X509TrustManager, so any other shape of
                // result is rejected.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
                }
                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

                //Call sslSocketFactory
                client.sslSocketFactory(new TLSSocketFactory(), trustManager).build();
            } catch (Exception e) {
                "Error while setting TLS 1.2".concat(Arrays.toString(e.getStackTrace()));
            }
        }
        // If the TLS setup fails, the exception is swallowed and a client with default settings is
        // still returned.
        return client.build();
    }
}
