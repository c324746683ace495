/*
 * Runs one multipart upload off the main thread, using the HTTP client and base URL of the app's
 * Retrofit instance, and reports to an optional callback. onPreExecute announces the start.
 * doInBackground builds and sends the request, then returns either the response body or an error
 * text. onPostExecute uses the uploaded flag to pick which callback receives that text. Progress
 * is reported only as 0, just before the request goes out, and as 100 on success.
 */
package files;

import android.app.Activity;
import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.File;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * Uploads one file as multipart form data ("file", plus "id" naming the record the file belongs
 * to) to a path of the app's backend, given to execute(). The callback hears of the start, and
 * then of the uploaded file or of the server's error message.
 */
public class FileUploadTask extends AsyncTask<String, Integer, String> {

    public final File file;
    public final FileUploadCallback callback;
    public final Activity activity;
    public final String id;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards; only
     * this flag tells a success body apart from an error text.
     */
    private boolean uploaded;

    public FileUploadTask(File file, FileUploadCallback callback, Activity activity, String id) {
        this.file = file;
        this.callback = callback;
        this.activity = activity;
        this.id = id;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onFileBeginUpload();
        }
    }

    @Override
    protected String doInBackground(String... paths) {
        try {
            Retrofit retrofit = RetailApi.getInstance().createRetrofit();
            // paths[0] is resolved against the base URL like a relative link: a plain path is
            // appended to the base's directory, and a leading slash replaces the base path.
            // Calling execute() without a path throws, and the catch turns that into a failure
            // message.
            HttpUrl url = retrofit.baseUrl().resolve(paths[0]);
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
            if (id != null) {
                body.addFormDataPart("id", id);
            }
            // String.valueOf turns a null token into the text "null" instead of failing the header
            // builder.
            Request request = new Request.Builder().url(url)
                    .header("Authorization", String.valueOf(RetailDatabaseHelper.getInstance().getAccessToken()))
                    .post(body.build()).build();
            Call call = retrofit.callFactory().newCall(request);
            publishProgress(0);
            try (Response response = call.execute()) {
                String text = response.body() != null ? response.body().string() : "";
                if (response.isSuccessful()) {
                    uploaded = true;
                    return text;
                }
                // An empty error body returns response.message(), and a JSON body with an "error"
                // field returns that field. A body that is not JSON throws, and the catch returns
                // the exception's text.
                JSONObject error = text.isEmpty() ? new JSONObject() : new JSONObject(text);
                return error.has("error") ? error.getString("error") : response.message();
            }
        } catch (Exception e) {
            return e.toString();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (callback != null) {
            callback.onFileUploadProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (callback == null) {
            return;
        }
        if (uploaded) {
            callback.onFileUploadProgress(100);
            callback.onFileUploadComplete(file);
        } else {
            callback.onFileUploadFailed(result);
        }
    }
}
