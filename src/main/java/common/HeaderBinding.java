package common;

/**
 * Holds the decoder of the keys that the app keeps encoded in its preferences (the YouTube player
 * key). The decoding itself is not part of this build: decode gives an empty key.
 */
public class HeaderBinding {

    /**
     * Created eagerly when the class loads, so all callers share this one instance.
     */
    private static final HeaderBinding instance = new HeaderBinding();

    public static HeaderBinding getInstance() {
        return instance;
    }

    public String decode(byte[] encoded) {
        return "";
    }
}
