// Stand-in for ExoPlayer 2's TrackSelection (com.google.android.exoplayer2.trackselection), not
// served by the registry: a selection of tracks, and the factory a track selector uses.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
