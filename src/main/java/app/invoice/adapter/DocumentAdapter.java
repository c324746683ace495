package app.invoice.adapter;

import android.app.Activity;

import app.dialogs.DialogUtils;
import dialog.DsdImageDeleteListener;

import java.util.List;

/**
 * Upload adapter for the DSD document images: the image list of ImageUploadAdapter, with its
 * delete and upload-slot callbacks taken under the names the profile screen uses.
 */
public class DocumentAdapter extends ImageUploadAdapter {

    public DocumentAdapter(List<String> images, Activity activity, boolean showDelete) {
        super(images, activity, showDelete);
    }

    public void setDeleteListener(DsdImageDeleteListener listener) {
        // Null clears the parent's delete callback. Otherwise each confirmed delete is forwarded
        // to onDsdImageDelete.
        setImageDeleteListener(listener == null ? null : listener::onDsdImageDelete);
    }

    public void setUploadClickListener(DialogUtils.ResultCallback listener) {
        // The callback is handed on unchanged as the upload-slot tap handler.
        setPlaceholderClickListener(listener);
    }
}
