// Stand-in for ExoPlayer 2's TrackSelectionArray (com.google.android.exoplayer2.trackselection),
// not served by the registry: the selections handed to Player.EventListener.onTracksChanged.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    private final TrackSelection[] trackSelections;

    public final int length;

    public TrackSelectionArray(TrackSelection... trackSelections) {
        this.trackSelections = trackSelections;
        this.length = trackSelections.length;
    }
}
