// Stand-in for ExoPlayer 2's TrackSelector (com.google.android.exoplayer2.trackselection), not
// served by the registry: chooses the tracks a player renders.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
