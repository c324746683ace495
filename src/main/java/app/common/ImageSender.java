package app.common;

import android.net.Uri;

import java.io.File;

/**
 * Hands picked images or PDFs on to be sent.
 */
public interface ImageSender {
    public void sendImageFile(Uri imageUri, File file);

    public void sendImageUriToServer(Uri pdfPath, File file2);

    public void sendPdfUpload(String path);
}
