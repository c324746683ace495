/*
 * Downloads one PDF as soon as it is constructed: a background task sends a GET with the stored
 * access token and country code as headers, streams the body into a file in the app's external
 * Documents folder, then reports the result on the main thread. Results go out as local broadcasts
 * with action "pdf_download_status", carrying the status and the URL; on success a dialog also
 * offers to open the file.
 */
package app.common;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.database.RetailDatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PdfDownloader {
    public Context context;
    public String url = "";
    public String fileName = "";

    public PdfDownloader(Context context, String url) {
        this.context = context;
        this.url = url;
        this.fileName = url.substring(url.lastIndexOf('/'), url.length());
        // Construction alone starts the download, and each instance starts exactly one task.
        new DownloadTask().execute();
    }

    // status: DownloadManager.STATUS_SUCCESSFUL when the download finished, STATUS_FAILED when
    // it failed
    public final void broadcastStatus(int status, int progress) {
        // The URL extra lets a receiver tell which download a status belongs to.
        Intent intent = new Intent("pdf_download_status");
        intent.putExtra("pdf_status", status);
        intent.putExtra("pdf_url", url);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public class DownloadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set only when the file was written; onPostExecute treats null as failure.
         */
        public File file = null;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {

                URL url = new URL(PdfDownloader.this.url);

                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                // Headers come from the database's stored token and the app's country code, read
                // on this background thread.
                con.addRequestProperty("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
                con.addRequestProperty("country", CountryCodeProvider.getCountryCode());
                con.connect();

                if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // a non-OK response is still written to the file
                }

                // If getDownloadFile returns null, the exists() call below throws and the catch
                // reports failure.
                file = getDownloadFile(SERetailApp.getAppContext(), fileName);
                if (!file.exists()) {
                    file.mkdirs();
                    file.createNewFile();
                }

                // Opening without append truncates any earlier file of the same name, so a repeat
                // download replaces it.
                FileOutputStream outputStream = new FileOutputStream(file);
                InputStream is = con.getInputStream();

                int read;
                final int BUF = 1024;
                byte[] buffer = new byte[BUF];
                while ((read = is.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }

                outputStream.close();
                is.close();

            } catch (Exception e) {
                e.printStackTrace();
                // Clearing file makes onPostExecute take its failure branch, so a failed download
                // broadcasts STATUS_FAILED here and again there.
                file = null;
                broadcastStatus(DownloadManager.STATUS_FAILED, 0);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void s) {
            try {
                if (file != null) {
                    // Success is broadcast before the dialog; if showing the dialog throws, for
                    // example when context cannot host a window, the catch then broadcasts
                    // STATUS_FAILED as well.
                    broadcastStatus(DownloadManager.STATUS_SUCCESSFUL, 0);
                    ContextThemeWrapper themedContext;
                    themedContext = new ContextThemeWrapper(PdfDownloader.this.context,
                            R.style.AppCompatAlertDialogStyle);
                    AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
                    builder.setTitle(PdfDownloader.this.context.getString(R.string.programs_txt));
                    builder.setMessage(PdfDownloader.this.context.getString(R.string.exo_download_completed));
                    builder.setCancelable(false);
                    builder.setPositiveButton(PdfDownloader.this.context.getString(R.string.view_details_pdf), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            RetailUtils.openPdfFile(fileName, PdfDownloader.this.context);

                        }
                    });
                    builder.setNegativeButton(PdfDownloader.this.context.getString(R.string.cancel_str), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();

                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 3000);
                    broadcastStatus(DownloadManager.STATUS_FAILED, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 3000);
                broadcastStatus(DownloadManager.STATUS_FAILED, 0);
            }
            super.onPostExecute(s);
        }

        public final File getDownloadFile(Context context, String fileName) {
            // getExternalFilesDir returns null when that storage is unavailable, and the resulting
            // NullPointerException is not caught here but by doInBackground.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            try {
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File f = new File(dir, fileName);
                // An existing file is reused as is; otherwise a new empty one is created, and a
                // false result from createNewFile ends in the IOException path and a null return.
                if (f.exists() || f.createNewFile()) {
                    return f;
                }
                throw new IOException("Cant able to create file");

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

        }
    }

}
