package com.welvibex.retailexperienceapp.helpers;

import android.app.Activity;
import android.os.AsyncTask;

import b3.e_2;
import b3.k_2;
import b3.n_2;
import b3.o_2;
import b3.p_2;
import b3.u_2;

import app.api2.MultipartRequest;
import app.api2.RetailApi;
import app.common.CountryCodeProvider;
import app.database.RetailDatabaseHelper;
import app.listeners.FileUploadListener;

import c3.j_2;
import c3.q_2;

import com.welvibex.retailexperienceapp.utils.RetailUtils;

import hl.b_2;
import hl.d_2;
import hl.t_2;

import qk.f0_2;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Uploads one file as a multipart POST through a request queue. doInBackground only queues the
 * request; the result arrives later through the listener.
 */
public class FileUploadTask extends AsyncTask<String, Void, String> {
    private File file;
    public FileUploadListener listener;
    public Activity activity;
    public int progress = 0;

    class AppHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String str, SSLSession sSLSession) {
            return RetailUtils.verifyHostname(str, sSLSession);
        }
    }

    /**
     * Keeps the original URL arguments so the upload can be started again after the token is
     * refreshed.
     */
    public class UploadErrorListener implements p_2.a_2 {
        private final String[] urls;
        private final FileUploadTask task;


        UploadErrorListener(FileUploadTask task, String[] strArr) {
            this.task = task;
            this.urls = strArr;
        }

        @Override
        public void onErrorResponse(u_2 volleyError) {
            new StringBuilder().append("Error :").append(volleyError.toString());
            // On an auth failure, refresh the token and retry the upload
            if (volleyError instanceof b3.a_2) {
                try {
                    RetailApi.getInstance().refreshToken(RetailDatabaseHelper.getInstance().getAccessToken()).l(new AuthRetryCallback(this, volleyError));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (task.listener != null) {
                        task.listener.onFileUploadFailed(volleyError.toString());
                        return;
                    }
                    return;
                }
            }
            if (task.listener != null) {
                task.listener.onFileUploadFailed(volleyError.toString());
            }
        }

        class AuthRetryCallback implements d_2<f0_2> {
            private final UploadErrorListener errorListener;
            private final u_2 error;


            AuthRetryCallback(UploadErrorListener errorListener, u_2 volleyError) {
                this.errorListener = errorListener;
                this.error = volleyError;
            }

            /**
             * A failed refresh call tells no one, so the listener never hears about the original
             * upload error.
             */
            @Override
            public void onFailure(b_2<f0_2> call, Throwable th) {
            }

            @Override
            public void onResponse(b_2<f0_2> call, t_2<f0_2> response) {
                try {
                    if (response.f()) {
                        // The new token comes from the Authorization response header. A success
                        // response without that header ends silently, with no retry and no failure
                        // report.
                        String token = response.e().b("Authorization");
                        if (token != null) {
                            RetailDatabaseHelper.getInstance().updateUserToken(token);
                            // Calls doInBackground directly on the callback thread, which builds a
                            // new request and queue; the AsyncTask is not executed again.
                            errorListener.task.doInBackground(errorListener.urls);
                        }
                    } else if (errorListener.task.listener != null) {
                        errorListener.task.listener.onFileUploadFailed(error.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (errorListener.task.listener != null) {
                        errorListener.task.listener.onFileUploadFailed(error.toString());
                    }
                }
            }
        }
    }

    public FileUploadTask(File file, FileUploadListener fileUploadListener, Activity activity) {
        this.file = file;
        this.listener = fileUploadListener;
        this.activity = activity;
    }

    @Override
    public String doInBackground(String... strArr) {

        n_2<k_2> request = new MultipartRequest(1, strArr[0], new p_2.b_2<k_2>() {
            @Override
            public void onResponse(k_2 networkResponse) {
                new StringBuilder().append("***https**upload onResponse*").append(networkResponse.a);
                // A 401 here is ignored; the retry path goes through the error listener instead.
                if (networkResponse.a != 401) {
                    try {
                        gl.c_2 jsonObjectWrapper = new gl.c_2(new String(networkResponse.b));
                        new StringBuilder().append("Json:").append(jsonObjectWrapper.toString());
                        // The server must return an "image" key, otherwise the upload is reported
                        // as "Json error".
                        if (jsonObjectWrapper.i("image")) {
                            String imageName = jsonObjectWrapper.h("image");
                            String str = strArr[0] + "/" + imageName;
                            new StringBuilder().append("***https**image****").append(str);
                            // Profile images are reported by file name only, other uploads by full URL
                            if (strArr[0].equals("https://app.example/api/v3/files?fileType=profile_image")) {
                                str = imageName;
                            }
                            if (listener != null) {
                                FileUploadListener uploadListener = listener;
                                uploadListener.onFileUploadComplete(str, file);
                            }
                        } else if (listener != null) {
                            listener.onFileUploadFailed("Json error");
                        }
                    } catch (gl.b_2 e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onFileUploadFailed(e.toString());
                        }
                    }
                }
            }
        }, new UploadErrorListener(this, strArr), listener) {
            @Override
            public Map<String, MultipartRequest.DataPart> getByteData() {
                Map<String, MultipartRequest.DataPart> hashMap = new HashMap<>();
                // The whole file is read into memory and sent under the form field "file".
                hashMap.put("file", new MultipartRequest.DataPart(file.getName(), com.welvibex.retailexperienceapp.utils.RetailUtils.readFileBytes(file)));
                return hashMap;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap hashMap = new HashMap();
                hashMap.put("country", CountryCodeProvider.getCountryCode());
                hashMap.put("loc", CountryCodeProvider.getLanguageCode());
                // The token is read each time the headers are built, so a retry after
                // updateUserToken sends the new token.
                hashMap.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
                return hashMap;
            }
        };
        // Timeout of 60000 ms with 1 retry and a backoff multiplier of 1.0, so a slow upload may
        // be sent twice.
        e_2 retryPolicy = new e_2(60000, 1, 1.0f);
        request.setRetryPolicy(retryPolicy);
        o_2 mRequestQueue;
        if (!strArr[0].contains("https://")) {
            mRequestQueue = q_2.a(this.activity);
        } else {
            mRequestQueue = q_2.c(this.activity, new j_2() {
                @Override
                public HttpURLConnection g(URL url) throws IOException {
                    HttpsURLConnection httpsURLConnection = (HttpsURLConnection) super.g(url);
                    try {
                        httpsURLConnection.setSSLSocketFactory(createSslSocketFactory());
                        httpsURLConnection.setHostnameVerifier(createHostnameVerifier());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return httpsURLConnection;
                }
            });
        }
        if (mRequestQueue != null) {
            // Clears the queue's cache before adding the request.
            mRequestQueue.d().clear();
            mRequestQueue.a(request);
        }
        // Always returns null, so onPostExecute gets no result.
        return null;
    }

    private SSLSocketFactory createSslSocketFactory() throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, KeyManagementException {


        TrustManager[] trustManagers = wrapTrustManagers(RetailUtils.createTrustManagerFactory().getTrustManagers());
        // The context is limited to the TLSv1.2 protocol.
        SSLContext instance = SSLContext.getInstance("TLSv1.2");
        instance.init(null, trustManagers, null);
        return instance.getSocketFactory();
    }

    private HostnameVerifier createHostnameVerifier() {
        return new AppHostnameVerifier();
    }

    private TrustManager[] wrapTrustManagers(TrustManager[] trustManagerArr) {
        // Only the first trust manager is used, and it must be an X509TrustManager or a
        // ClassCastException is thrown.
        final X509TrustManager x509TrustManager = (X509TrustManager) trustManagerArr[0];
        return new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
                x509TrustManager.checkClientTrusted(x509CertificateArr, str);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
                x509TrustManager.checkServerTrusted(x509CertificateArr, str);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return x509TrustManager.getAcceptedIssuers();
            }
        }};
    }

    @Override
    public void onPostExecute(String str) {
    }

    @Override
    public void onProgressUpdate(Void... voidArr) {
        super.onProgressUpdate(voidArr);
        if (this.listener != null) {
            // Passes 100 minus progress; nothing in this class changes progress, so listeners get
            // 100 unless another class sets it.
            this.listener.onFileUploadProgress(100 - this.progress);
        }
    }

    @Override
    public void onPreExecute() {
        if (this.listener != null) {
            this.listener.onFileBeginUpload();
        }
    }
}
