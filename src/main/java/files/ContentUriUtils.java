package files;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

/**
 * Reads what a content provider tells about a picked document.
 */
public final class ContentUriUtils {

    private ContentUriUtils() {
    }

    /**
     * The display name of the document, or the last path segment when the provider gives none;
     * null when the uri has neither.
     */
    public static String getFileName(ContentResolver resolver, Uri uri) {
        String name = null;
        // Only content URIs are queried; file and other schemes go straight to the last path
        // segment.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    // getColumnIndex gives -1 when the provider leaves the column out.
                    if (index >= 0) {
                        name = cursor.getString(index);
                    }
                }
            } catch (RuntimeException e) {
                // A provider error falls back to the path segment instead of failing.
                e.printStackTrace();
            }
        }
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment();
        }
        return name;
    }
}
