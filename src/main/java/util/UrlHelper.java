package util;

/**
 * Makes a URL handed over by a page loadable: a scheme-relative URL ("//host/path") gets https.
 */
public final class UrlHelper {

    private UrlHelper() {
    }

    public static String prepareUrl(String url) {
        if (url == null) {
            return null;
        }
        // Trimmed first, so " //host/path" also gets https.
        String trimmed = url.trim();
        if (trimmed.startsWith("//")) {
            return "https:" + trimmed;
        }
        return trimmed;
    }
}
