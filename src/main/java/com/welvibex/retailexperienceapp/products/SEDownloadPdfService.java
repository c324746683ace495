/*
 * Downloads a PDF through the system DownloadManager and reports its progress as local broadcasts
 * on "pdf_download_status". onStartCommand fetches the DownloadManager before handing the Intent
 * on. onHandleIntent then reads the URL and file name and calls startDownload, which enqueues the
 * request. It also starts a thread that polls that download until it succeeds, fails or
 * disappears. Each report carries the download id, URL, name and status, plus a percentage while
 * running.
 */
package com.welvibex.retailexperienceapp.products;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.welvibex.retailexperienceapp.utils.RetailUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.common.CountryCodeProvider;

import app.database.RetailDatabaseHelper;

public class SEDownloadPdfService extends IntentService {

    /**
     * Set in onStartCommand; startDownload relies on that having run first.
     */
    public DownloadManager downloadManager;
    public long downloadId;
    public Uri pdfUri;
    /**
     * Kept between jobs, so an Intent without extras reuses the previous job's URL and name.
     */
    public String pdfUrl, pdfName;

    public SEDownloadPdfService() {
        super("PDF_DOWNLOADER_SERVICE");
    }

    public final void startDownload(String pdfUrl, String pdfName) {
        try {
            pdfUri = Uri.parse(pdfUrl);
            DownloadManager.Request request = new DownloadManager.Request(pdfUri);
            // The access token and country code are sent as request headers with the download.
            request.addRequestHeader("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
            request.addRequestHeader("country", CountryCodeProvider.getCountryCode());
            // Mobile data and Wi-Fi are both allowed, but roaming is not.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setAllowedOverRoaming(false);
            request.setTitle(pdfName);
            request.setVisibleInDownloadsUi(true);
            // The file lands in this app's external Documents folder, named exactly pdfName.
            request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOCUMENTS, pdfName);
            // enqueue returns the id that the poll thread queries by.
            downloadId = downloadManager.enqueue(request);
            // The poll thread keeps this job's id, URL and name, since a later job overwrites the
            // fields.
            final long id = downloadId;
            // Polling runs on its own thread, so startDownload, and with it the worker, returns
            // without waiting for the download.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Poll the download manager and broadcast status changes until the download ends
                    boolean keepPolling = true;
                    while (keepPolling) {
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(id);
                        try {
                            Cursor cursor = downloadManager.query(query);
                            // If no row exists for the id, such as for a removed download, the
                            // loop ends.
                            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                                int status = RetailUtils.getDownloadStatus(SEDownloadPdfService.this, id);
                                switch (status) {
                                    case DownloadManager.STATUS_PENDING: {
                                        // Pending and paused states are broadcast on every pass
                                        // while they last.
                                        broadcastStatus(id, pdfUrl, pdfName, DownloadManager.STATUS_PENDING, 0);
                                        break;
                                    }
                                    case DownloadManager.STATUS_RUNNING: {
                                        int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                        int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                        // Widening to long keeps the product from overflowing,
                                        // since 30,000,000 bytes times 100 exceeds the int range.
                                        // With 1,000,000 of 4,000,000 bytes this gives 25, which
                                        // is not sent; at 2,000,000 it gives 50, which is. A total
                                        // of 0 makes the division throw; the catch prints it and
                                        // the loop polls again.
                                        int dl_progress = (int) ((bytes_downloaded * 100L) / bytes_total);
                                        if (dl_progress % 10 == 0) {
                                            broadcastStatus(id, pdfUrl, pdfName, DownloadManager.STATUS_RUNNING, dl_progress);
                                        }
                                        cursor.close();
                                        break;
                                    }
                                    case DownloadManager.STATUS_PAUSED: {
                                        broadcastStatus(id, pdfUrl, pdfName, DownloadManager.STATUS_PAUSED, 0);
                                        break;
                                    }
                                    case DownloadManager.STATUS_SUCCESSFUL: {
                                        // Success and failure are final: the loop stops after one
                                        // last broadcast.
                                        keepPolling = false;
                                        broadcastStatus(id, pdfUrl, pdfName, DownloadManager.STATUS_SUCCESSFUL, 0);
                                        break;
                                    }
                                    case DownloadManager.STATUS_FAILED: {
                                        keepPolling = false;
                                        broadcastStatus(id, pdfUrl, pdfName, DownloadManager.STATUS_FAILED, 0);
                                        break;
                                    }

                                }
                            } else {
                                keepPolling = false;
                            }
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pdf_id is the numeric download id sent as a string, matching the string the category screen
     * reads.
     */
    public final void broadcastStatus(long downloadId, String pdfUrl, String pdfName, int pdfStatus, int pdfProgress) {
        Intent intent = new Intent("pdf_download_status");
        intent.putExtra("pdf_id", "" + downloadId);
        // Progress is attached only while running; receivers reading it for other states get their
        // default value.
        if (pdfStatus == DownloadManager.STATUS_RUNNING) {
            intent.putExtra("pdf_progress", pdfProgress);
        }
        intent.putExtra("pdf_status", pdfStatus);
        intent.putExtra("pdf_url", pdfUrl);
        intent.putExtra("pdf_name", pdfName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Reads the extras of this Intent on the worker so each job uses its own values.
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            pdfUrl = extras.getString("BUNDLE_PDF_URL");
            pdfName = extras.getString("BUNDLE_PDF_NAME");
        }
        startDownload(pdfUrl, pdfName);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set here, on the main thread, before super queues the Intent, so it is ready when
        // onHandleIntent runs.
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        super.onStartCommand(intent, startId, startId);
        return START_STICKY;
    }
}
