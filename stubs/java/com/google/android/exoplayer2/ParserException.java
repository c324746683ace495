// Stand-in for ExoPlayer 2's ParserException (com.google.android.exoplayer2), not served by the
// registry: thrown when media data cannot be parsed.
package com.google.android.exoplayer2;

import java.io.IOException;

public class ParserException extends IOException {

    public ParserException(String message) {
        super(message);
    }
}
