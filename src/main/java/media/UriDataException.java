/*
 * An ExoPlayer ParserException subtype built from a message and a Uri; the message is passed on to
 * ParserException.
 */
package media;

import android.net.Uri;

import com.google.android.exoplayer2.ParserException;

public class UriDataException extends ParserException {
    public UriDataException(String message, Uri uri) {
        super(message);
    }
}
