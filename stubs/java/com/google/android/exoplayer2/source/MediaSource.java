// Stand-in for ExoPlayer 2's MediaSource (com.google.android.exoplayer2.source), not served by the
// registry: the media handed to SimpleExoPlayer.prepare.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
