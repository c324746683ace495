/*
 * Callbacks handing an implementer an image URI with its file, or a PDF path.
 */
package app.common;

import android.net.Uri;

import java.io.File;

public interface ImageSender {
    public void sendImageFile(Uri imageUri, File file);

    public void sendImageUriToServer(Uri imageUri, File imageFile);

    public void sendPdfUpload(String path);
}
