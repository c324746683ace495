/*
 * Builds one Retrofit instance and exposes ApiService through it, with Gson and scalar converters,
 * a coroutine call adapter and an OkHttp client that carries AuthInterceptor and
 * LocaleInterceptor. Companion.getInstance creates the client on first use and keeps it in the
 * static instance field. If building fails anywhere, the exception is only logged and api stays
 * null.
 */
package app.api2;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import okhttp3.OkHttpClient;

import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class RetrofitClient {

    public static final Companion Companion = new Companion();

    public static RetrofitClient instance;

    public ApiService api;

    public RetrofitClient() {
        Retrofit retrofit = buildRetrofit();
        // buildRetrofit returns null on any exception, so getApi can return null.
        api = (retrofit != null) ? retrofit.create(ApiService.class) : null;
    }

    /**
     * Sets up TLSv1.2 with the trust manager from RetailUtils, delegates hostname checks to
     * RetailUtils.verifyHostname, and sets 60-second connect, write and read timeouts. On an
     * exception it returns null, so Retrofit.Builder.client throws and buildRetrofit also returns
     * null.
     */
    public final OkHttpClient buildOkHttpClient() {
        try {
            final javax.net.ssl.X509TrustManager trustAllCerts = RetailUtils.getTrustManager();
            Intrinsics.checkNotNullExpressionValue(trustAllCerts, "getSSLTrustManager()");

            final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, new TrustManager[]{trustAllCerts}, null);
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            Intrinsics.checkNotNullExpressionValue(sslSocketFactory, "sslSocketFactory");
            builder.sslSocketFactory(sslSocketFactory, trustAllCerts);
            builder.hostnameVerifier((hostname, session) -> RetailUtils.verifyHostname(hostname, session));
            builder.connectTimeout(60L, TimeUnit.SECONDS);
            builder.writeTimeout(60L, TimeUnit.SECONDS);
            builder.readTimeout(60L, TimeUnit.SECONDS);
            AuthInterceptor instance = AuthInterceptor.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance, "getInstance()");
            builder.authenticator(instance);
            builder.addInterceptor(new LocaleInterceptor());

            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final ApiService getApi() {
        return this.api;
    }

    public final Retrofit buildRetrofit() {
        try {
            Retrofit.Builder builder = new Retrofit.Builder();
            // The "retail.api.url" system property overrides the built-in default base URL.
            String baseUrl = System.getProperty("retail.api.url", "https://api.service.example");
            builder.baseUrl(baseUrl);
            // Converters are tried in the order added, so Gson is asked before the scalars
            // converter.
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.addCallAdapterFactory(CoroutineCallAdapterFactory.create());
            // Only an https base URL gets the TLS settings and 60-second timeouts; any other URL
            // gets a plain client with no cache and OkHttp's default timeouts, but the same
            // authenticator and locale interceptor.
            builder.client(baseUrl.startsWith("https://") ? buildOkHttpClient() : new OkHttpClient.Builder().cache(null).authenticator(AuthInterceptor.getInstance()).addInterceptor(new LocaleInterceptor()).build());
            builder.addConverterFactory(ScalarsConverterFactory.create());
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final class Companion {

        public Companion() { }

        /**
         * Returns the cached client, creating it on the first call.
         */
        public final RetrofitClient getInstance() {
            RetrofitClient retrofitClient = instance;
            if(retrofitClient == null) {
                instance = new RetrofitClient();
                return instance;
            }
            return retrofitClient;
        }
    }
}
