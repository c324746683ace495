package files;

import java.io.File;

/**
 * Progress of a {@link FileUploadTask}: begin, percentage, the uploaded file on success, or the
 * server's message on failure. All calls arrive on the main thread.
 */
public interface FileUploadCallback {
    void onFileBeginUpload();

    /**
     * FileUploadTask sends only 0 at the start and 100 on success, with nothing in between.
     */
    void onFileUploadProgress(int progress);

    void onFileUploadComplete(File file);

    void onFileUploadFailed(String message);
}
