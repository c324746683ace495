package settings;

/**
 * Supplies a new SettingsCache on each createCache() call.
 */
public final class SettingsFactory {

    public static SettingsFactory getInstance() {
        return SettingsHolder.getInstance();
    }

    /**
     * Every call returns a new SettingsCache; no cache is shared between calls.
     */
    public final Object createCache() {
        return new SettingsCache();
    }
}
