// Stand-in for ExoPlayer 2's DataSource (com.google.android.exoplayer2.upstream), not served by the
// registry: the source media data is read from, and the factory that makes one.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
