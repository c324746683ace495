// Stand-in for ExoPlayer 2's BandwidthMeter (com.google.android.exoplayer2.upstream), not served
// by the registry: an estimate of the available bandwidth.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
