// Stand-in for ExoPlayer 2's DefaultHttpDataSourceFactory (com.google.android.exoplayer2.upstream),
// not served by the registry: keeps the user agent and the default request headers.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    private final String userAgent;
    private final HttpDataSource.RequestProperties defaultRequestProperties =
            new HttpDataSource.RequestProperties();

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public HttpDataSource.RequestProperties getDefaultRequestProperties() {
        return defaultRequestProperties;
    }
}
