package app.invoice.adapter;

import android.app.Activity;

import java.util.List;

/**
 * Image list of ImageUploadAdapter for the PP20 documents, reporting a confirmed delete through
 * OnDeleteListener.
 */
public class PhotoListAdapter extends ImageUploadAdapter {

    public interface OnDeleteListener {
        void onDelete(String docName);
    }

    public PhotoListAdapter(List<String> images, Activity activity, boolean showDelete) {
        super(images, activity, showDelete);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        // Null clears the parent's delete callback. Otherwise each delete is forwarded to
        // onDelete.
        setImageDeleteListener(listener == null ? null : listener::onDelete);
    }
}
