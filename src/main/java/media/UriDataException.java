package media;

import android.net.Uri;

import l6.u_2;

/**
 * Exception whose only state is the message passed to the superclass.
 */
public class UriDataException extends u_2 {
    public UriDataException(String message, Uri uri) {
        super(message);
    }
}
