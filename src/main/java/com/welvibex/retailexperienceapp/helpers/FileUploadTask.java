/*
 * Uploads one file as a multipart POST and reports the outcome only through the FileUploadListener
 * given to the constructor. The AsyncTask runs onPreExecute to signal the start, then
 * doInBackground builds a Volley request and a new request queue and returns null at once; Volley
 * later calls the response or error listener. An auth failure makes UploadErrorListener refresh
 * the access token through RetailApi and call doInBackground again with the same URLs. HTTPS
 * uploads get their own TLSv1.2 socket factory and hostname check.
 */
package com.welvibex.retailexperienceapp.helpers;

import android.app.Activity;
import android.os.AsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.api2.MultipartRequest;
import app.api2.RetailApi;
import app.common.CountryCodeProvider;
import app.database.RetailDatabaseHelper;
import app.listeners.FileUploadListener;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import com.welvibex.retailexperienceapp.utils.RetailUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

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

public class FileUploadTask extends AsyncTask<String, Void, String> {
    /**
     * Its name and bytes form the "file" part, and it is passed back with the completion callback.
     */
    private File file;
    public FileUploadListener listener;
    public Activity activity;
    public int progress = 0;

    /**
     * Hostname check for HTTPS upload connections; each host is decided by
     * RetailUtils.verifyHostname.
     */
    class AppHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return RetailUtils.verifyHostname(hostname, session);
        }
    }

    /**
     * Keeps the task and its original URLs so that the same upload can be sent again after a token
     * refresh.
     */
    public class UploadErrorListener implements Response.ErrorListener {
        private final String[] urls;
        private final FileUploadTask task;


        UploadErrorListener(FileUploadTask task, String[] urls) {
            this.task = task;
            this.urls = urls;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            new StringBuilder().append("Error :").append(volleyError.toString());
            // On an auth failure, refresh the token and retry the upload
            if (volleyError instanceof AuthFailureError) {
                try {
                    RetailApi.getInstance().refreshToken(RetailDatabaseHelper.getInstance().getAccessToken()).enqueue(new AuthRetryCallback(this, volleyError));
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
            // Any error other than an auth failure goes straight to the listener as its text.
            if (task.listener != null) {
                task.listener.onFileUploadFailed(volleyError.toString());
            }
        }

        /**
         * Receives the token-refresh result and holds the original upload error, which is reported
         * when the refresh does not lead to a retry.
         */
        class AuthRetryCallback implements Callback<ResponseBody> {
            private final UploadErrorListener errorListener;
            private final VolleyError error;


            AuthRetryCallback(UploadErrorListener errorListener, VolleyError volleyError) {
                this.errorListener = errorListener;
                this.error = volleyError;
            }

            /**
             * A failed refresh call reports the original upload error to the listener.
             */
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable th) {
                if (errorListener.task.listener != null) {
                    errorListener.task.listener.onFileUploadFailed(error.toString());
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    // A successful refresh carries the new token in the Authorization response
                    // header; it is stored before the retry because the new request's getHeaders
                    // reads the token from the database.
                    if (response.isSuccessful()) {
                        String token = response.headers().get("Authorization");
                        if (token != null) {
                            RetailDatabaseHelper.getInstance().updateUserToken(token);
                            // Reruns the whole upload with the same URLs, building a new request
                            // and queue; another auth failure takes this same refresh path again.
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
    public String doInBackground(String... urls) {
        // The placeholder file host goes to the setting retail.api.url where that is set.
        String uploadUrl = RetailApi.fileHostUrl(urls[0]);
        // The body is parsed as JSON and must have an "image" key naming the stored file; with
        // urls[0] "U" and image "a.jpg" the listener receives "U/a.jpg". The URL is built from the
        // caller's urls[0], not from the mapped uploadUrl.
        Request<NetworkResponse> request = new MultipartRequest(Request.Method.POST, uploadUrl, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse networkResponse) {
                new StringBuilder().append("***https**upload onResponse*").append(networkResponse.statusCode);
                // A 401 status produces no callback from this listener.
                if (networkResponse.statusCode != HttpURLConnection.HTTP_UNAUTHORIZED) {
                    try {
                        org.json.JSONObject jsonObjectWrapper = new org.json.JSONObject(new String(networkResponse.data));
                        new StringBuilder().append("Json:").append(jsonObjectWrapper.toString());
                        if (jsonObjectWrapper.has("image")) {
                            String imageName = jsonObjectWrapper.getString("image");
                            String fileUrl = urls[0] + "/" + imageName;
                            new StringBuilder().append("***https**image****").append(fileUrl);
                            // Profile images are reported by file name only, other uploads by full URL
                            if (urls[0].equals("https://app.example/api/v3/files?fileType=profile_image")) {
                                fileUrl = imageName;
                            }
                            if (listener != null) {
                                listener.onFileUploadComplete(fileUrl, file);
                            }
                        } else if (listener != null) {
                            listener.onFileUploadFailed("Json error");
                        }
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onFileUploadFailed(e.toString());
                        }
                    }
                }
            }
        }, new UploadErrorListener(this, urls), listener) {
            @Override
            public Map<String, MultipartRequest.DataPart> getByteData() {
                Map<String, MultipartRequest.DataPart> hashMap = new HashMap<>();
                hashMap.put("file", new MultipartRequest.DataPart(file.getName(), com.welvibex.retailexperienceapp.utils.RetailUtils.readFileBytes(file)));
                return hashMap;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap hashMap = new HashMap();
                hashMap.put("country", CountryCodeProvider.getCountryCode());
                hashMap.put("loc", CountryCodeProvider.getLanguageCode());
                hashMap.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
                return hashMap;
            }
        };
        // 60-second first timeout and one retry; with backoff multiplier 1.0 Volley adds the
        // current timeout again, so the retry waits up to 120 seconds.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1.0f);
        request.setRetryPolicy(retryPolicy);
        final RequestQueue mRequestQueue;
        if (!uploadUrl.contains("https://")) {
            mRequestQueue = Volley.newRequestQueue(this.activity);
        } else {
            mRequestQueue = Volley.newRequestQueue(this.activity, new HurlStack() {
                @Override
                public HttpURLConnection createConnection(URL url) throws IOException {
                    HttpsURLConnection httpsURLConnection = (HttpsURLConnection) super.createConnection(url);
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
            // Each upload has its own queue, and stopping it once its request finishes keeps the
            // queue's threads from running on after the upload.
            mRequestQueue.getCache().clear();
            mRequestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<NetworkResponse>() {
                @Override
                public void onRequestFinished(Request<NetworkResponse> finishedRequest) {
                    mRequestQueue.stop();
                }
            });
            mRequestQueue.add(request);
        }
        return null;
    }

    /**
     * Builds a TLSv1.2 context with no client key managers and the default random source, trusting
     * what the wrapped trust manager accepts.
     */
    private SSLSocketFactory createSslSocketFactory() throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, KeyManagementException {


        TrustManager[] trustManagers = wrapTrustManagers(RetailUtils.createTrustManagerFactory().getTrustManagers());
        SSLContext instance = SSLContext.getInstance("TLSv1.2");
        instance.init(null, trustManagers, null);
        return instance.getSocketFactory();
    }

    private HostnameVerifier createHostnameVerifier() {
        return new AppHostnameVerifier();
    }

    /**
     * Only the first trust manager from RetailUtils.createTrustManagerFactory is used, cast to
     * X509TrustManager; the wrapper forwards every check and the accepted-issuer list to it
     * unchanged.
     */
    private TrustManager[] wrapTrustManagers(TrustManager[] trustManagers) {
        final X509TrustManager x509TrustManager = (X509TrustManager) trustManagers[0];
        return new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                x509TrustManager.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                x509TrustManager.checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return x509TrustManager.getAcceptedIssuers();
            }
        }};
    }

    /**
     * Empty because doInBackground returns null and results arrive through the listener.
     */
    @Override
    public void onPostExecute(String result) {
    }

    /**
     * Reports 100 minus progress, for example 100 while progress stays at its initial 0.
     */
    @Override
    public void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        if (this.listener != null) {
            this.listener.onFileUploadProgress(100 - this.progress);
        }
    }

    /**
     * Runs on the UI thread before doInBackground and tells the listener the upload is starting.
     */
    @Override
    public void onPreExecute() {
        if (this.listener != null) {
            this.listener.onFileBeginUpload();
        }
    }
}
