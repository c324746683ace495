package app.api2;

import bk.s_2;

import fj.k_2;

import hl.u_2;

import qk.a0_2;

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
        u_2 retrofit = buildRetrofit();
        api = (retrofit != null) ? retrofit.b(ApiService.class) : null;
    }

    public final a0_2 buildOkHttpClient() {
        try {
            final javax.net.ssl.X509TrustManager trustAllCerts = RetailUtils.getTrustManager();
            k_2.e(trustAllCerts, "getSSLTrustManager()");

            final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, (TrustManager[])new TrustManager[]{trustAllCerts}, null);
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            a0_2.a_2 builder = new a0_2.a_2();
            k_2.e(sslSocketFactory, "sslSocketFactory");
            builder.N(sslSocketFactory, trustAllCerts);
            builder.K((str, sSLSession) -> RetailUtils.verifyHostname(str, sSLSession));
            builder.e(60L, TimeUnit.SECONDS);
            builder.O(60L, TimeUnit.SECONDS);
            builder.M(60L, TimeUnit.SECONDS);
            AuthInterceptor instance = AuthInterceptor.getInstance();
            k_2.e(instance, "getInstance()");
            builder.b(instance);
            builder.a(new LocaleInterceptor());

            return builder.c();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final ApiService getApi() {
        return this.api;
    }

    public final u_2 buildRetrofit() {
        try {
            u_2.b_2 builder = new u_2.b_2();
            builder.c("https://api.service.example");
            builder.b(il.a_2.f());
            builder.a(rc.a_2.a.a());
            builder.g(s_2.H("https://api.service.example","https://", false, 2, null) ? buildOkHttpClient() : new a0_2.a_2().d(null).b(AuthInterceptor.getInstance()).a(new LocaleInterceptor()).c());
            builder.b(jl.k_2.f());
            u_2 build = builder.e();
            return build;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final class Companion {

        public Companion() { }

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
