// Stand-in for ExoPlayer 2's ExoPlayerFactory (com.google.android.exoplayer2), not served by the
// registry: builds the stand-in SimpleExoPlayer.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        // The context is ignored here; the library needs it to build the player.
        return new SimpleExoPlayer(trackSelector);
    }
}
