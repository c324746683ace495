// Stand-in for ExoPlayer 2's HttpDataSource (com.google.android.exoplayer2.upstream), not served by
// the registry: an HTTP data source whose factory holds the request headers sent with each request.
package com.google.android.exoplayer2.upstream;

import java.util.HashMap;
import java.util.Map;

public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {
        RequestProperties getDefaultRequestProperties();
    }

    final class RequestProperties {

        private final Map<String, String> properties = new HashMap<>();

        public synchronized void set(Map<String, String> newProperties) {
            properties.putAll(newProperties);
        }
    }
}
