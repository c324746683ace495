package app.common;

public class FeatureFlags2 {
    /**
     * A mutable static; it is false until something sets it.
     */
    public static boolean enabled;
}
