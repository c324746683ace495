// Stand-in for ExoPlayer 2's ExoPlaybackException (com.google.android.exoplayer2), not served by
// the registry: the error handed to Player.EventListener.onPlayerError.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
