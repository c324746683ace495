package upload;

import android.app.Activity;

import app.listeners.FileUploadListener;

import java.io.File;

/**
 * The app's file upload task with the upload type ("posts", ...) that the caller names.
 */
public class FileUploadTask extends com.welvibex.retailexperienceapp.helpers.FileUploadTask {

    /**
     * Kept only here; the parent task receives the file, listener and activity, not the type.
     */
    public final String fileType;

    public FileUploadTask(File file, FileUploadListener fileUploadListener, Activity activity, String fileType) {
        super(file, fileUploadListener, activity);
        this.fileType = fileType;
    }
}
