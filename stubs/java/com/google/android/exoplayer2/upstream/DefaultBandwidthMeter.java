// Stand-in for ExoPlayer 2's DefaultBandwidthMeter (com.google.android.exoplayer2.upstream), not
// served by the registry: the stand-in measures no transfers.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter {
}
