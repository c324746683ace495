/*
 * Builds one process-wide Picasso image loader whose downloads go through an OkHttp client. The
 * constructor sets the hostname check and, when RetailUtils supplies an SSL context, that
 * context's socket factory, then publishes the finished loader in the static field. getInstance
 * runs the constructor only while that field is still null, so callers share the loader built on
 * the first call.
 */
package app.imageloader;

import android.content.Context;
import android.net.Uri;

import com.welvibex.retailexperienceapp.utils.RetailUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

public class NetworkImageLoader {

    /**
     * Written only as a side effect of the constructor; getInstance reads it to decide whether a
     * loader must still be built.
     */
    public static Picasso loader;

    public NetworkImageLoader(Context context) {

        OkHttpClient client = new OkHttpClient();
        // Delegates to the platform default HttpsURLConnection verifier, so the check for each
        // host matches plain HttpsURLConnection.
        client.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });

        final X509TrustManager[] trustManager = new X509TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                }
        };
        try {
            // When the helper returns null or throws, the client keeps OkHttp's default socket
            // factory and the loader is still built.
            SSLContext mSslContext = RetailUtils.createSslContextFromRawCert();
            if (mSslContext != null)
                client.setSslSocketFactory(mSslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }


        Picasso.Builder buider = new Picasso.Builder(context);
        // Wrapping the configured client makes every image request Picasso issues use the hostname
        // and SSL settings above.
        OkHttpDownloader downloader = new OkHttpDownloader(client);
        loader = buider
                .downloader(downloader)
                .listener(new Picasso.Listener() {
                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                        final StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("Loading failed");
                        stringBuilder.append(exception);

                    }


                }).build();
    }

    /**
     * @return the shared Picasso instance, created on first use
     */
    public static Picasso getInstance(Context context) {
        // The first call builds the loader; later calls return that same instance, whatever
        // Context they pass.
        if (loader == null) {
            // The new object itself is dropped; only its assignment to the static field is kept.
            new NetworkImageLoader(context);
        }

        return loader;
    }
}
