package settings;

/**
 * Supplies a new SettingsCache on each createCache() call. It implemented an unidentified Play services
 * internal supplier interface (h9.h0_2), which no served artifact names; nothing uses it as one.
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
