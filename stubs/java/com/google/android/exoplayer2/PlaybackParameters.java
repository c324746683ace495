// Stand-in for ExoPlayer 2's PlaybackParameters (com.google.android.exoplayer2), not served by the
// registry: playback speed and pitch.
package com.google.android.exoplayer2;

public final class PlaybackParameters {

    public final float speed;
    public final float pitch;

    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
