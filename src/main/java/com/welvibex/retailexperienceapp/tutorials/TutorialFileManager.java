/*
 * Runs download and delete tasks for cached tutorial images on one background thread, so tasks run
 * one after another in the order they are enqueued, and reports each result on the main thread. A
 * caller builds a Task (action, URLs, folder, optional callback) and passes it to enqueue. For a
 * download, each URL is written to the path from fileFor through a temporary ".part" file. For a
 * delete, the folder's files are removed. The singleton holds the application context, the
 * single-thread executor and the main-thread handler that all tasks share.
 */
package com.welvibex.retailexperienceapp.tutorials;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the tutorial images into a cache folder, or deletes that folder's files, one task at a
 * time on a background thread. Each file is named after the last path segment of its URL, so
 * TutorialViewPagerAdapter finds it again from the same URL.
 */
public class TutorialFileManager {

    public enum Action { DOWNLOAD, DELETE }

    /**
     * Both methods are called on the main thread, and at most one of them per task.
     */
    public interface Callback {
        void onFailure(TaskError error);

        void onSuccess(Task task);
    }

    /**
     * url is null when the folder itself could not be created; for a delete it holds the path of
     * the file that would not go.
     */
    public static class TaskError {
        public final Task task;
        public final String url;
        public final Exception cause;

        public TaskError(Task task, String url, Exception cause) {
            this.task = task;
            this.url = url;
            this.cause = cause;
        }

        @Override
        public String toString() {
            // Gives the URL or path followed by ": " and the exception, or just the exception when
            // there is no URL.
            return (url != null ? url + ": " : "") + cause;
        }
    }

    /**
     * Delete tasks ignore urls; the task is handed back unchanged to the callback.
     */
    public static class Task {
        public final Context context;
        public final Action action;
        public final List<String> urls;
        public final String directory;
        public final Callback callback;

        public Task(Context context, Action action, List<String> urls, String directory, Callback callback) {
            this.context = context;
            this.action = action;
            this.urls = urls;
            this.directory = directory;
            this.callback = callback;
        }
    }

    public static TutorialFileManager instance;

    public final Context context;
    /**
     * A single thread means a delete enqueued after a download waits for that download to finish.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TutorialFileManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls create one instance; the application context is
     * kept, and contexts passed to later calls are ignored.
     */
    public static synchronized TutorialFileManager getInstance(Context context) {
        if (instance == null) {
            instance = new TutorialFileManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The cached file of an image URL inside the given folder. */
    public static File fileFor(String directory, String url) {
        // For a URL ending in "/tutorial/img1.png" the file is "img1.png" in the folder; two URLs
        // with the same last segment share one file, and the later download replaces the earlier.
        return new File(directory, Uri.parse(url).getLastPathSegment());
    }

    public void enqueue(final Task task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Any action other than DELETE is treated as a download.
                final TaskError error = task.action == Action.DELETE ? delete(task) : download(task);
                // Without a callback the result is dropped after the work is done.
                if (task.callback == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            task.callback.onSuccess(task);
                        } else {
                            task.callback.onFailure(error);
                        }
                    }
                });
            }
        });
    }

    public TaskError delete(Task task) {
        // listFiles returns null when the folder is missing, which counts as success.
        File[] files = new File(task.directory).listFiles();
        if (files != null) {
            for (File file : files) {
                // Stops at the first file that cannot be deleted, such as a non-empty subfolder,
                // and leaves the rest in place.
                if (!file.delete()) {
                    return new TaskError(task, file.getPath(), new java.io.IOException("cannot delete"));
                }
            }
        }
        return null;
    }

    public TaskError download(Task task) {
        File directory = new File(task.directory);
        // An existing folder is reused; mkdirs also creates missing parent folders.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            return new TaskError(task, null, new java.io.IOException("cannot create " + directory));
        }
        TaskError firstError = null;
        if (task.urls == null) {
            return null;
        }
        // Every URL is tried even after a failure, but only the first error is reported.
        for (String url : task.urls) {
            File target = fileFor(task.directory, url);
            // Writing to ".part" and renaming afterwards means the target name only appears once
            // the whole body has been written.
            File partial = new File(target.getPath() + ".part");
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Any status other than 200 counts as a failure for this URL.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode());
                }
                InputStream input = connection.getInputStream();
                OutputStream output = new FileOutputStream(partial);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                } finally {
                    output.close();
                    input.close();
                }
                if (!partial.renameTo(target)) {
                    throw new java.io.IOException("cannot write " + target);
                }
            } catch (Exception e) {
                // Removes a leftover partial file after any failure.
                partial.delete();
                if (firstError == null) {
                    firstError = new TaskError(task, url, e);
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return firstError;
    }
}
