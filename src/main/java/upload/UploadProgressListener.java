package upload;

/**
 * Told how far a ProgressRequestBody has written its file, in percent from 0 to 100.
 */
public interface UploadProgressListener {
    /**
     * Called on the thread writing the body, once per chunk of up to 2048 bytes.
     */
    void onProgress(int progress);
}
