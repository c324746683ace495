package app.util;

import java.net.URI;

public final class HostExtractor {

    public static final HostExtractor INSTANCE = new HostExtractor();

    /** Parses {@code url} and returns the hostname without a leading "www." prefix. */
    public final String extractHost(String url) {
        try {
            // getHost returns null for URLs without a host, and the startsWith call then throws.
            String host = new URI(url).getHost();
            return host.startsWith("www.") ? host.substring(4) : host;
        } catch (Throwable thrown) {
            // Checked and unchecked errors both reach the caller unchanged, without a checked
            // throws clause.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions such as URISyntaxException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
