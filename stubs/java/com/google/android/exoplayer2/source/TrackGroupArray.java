// Stand-in for ExoPlayer 2's TrackGroupArray (com.google.android.exoplayer2.source), not served by
// the registry: the track groups handed to Player.EventListener.onTracksChanged (the stand-in
// player exposes none).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    /**
     * length is always 0 here, unlike ExoPlayer, where it counts the groups given.
     */
    public final int length = 0;
}
