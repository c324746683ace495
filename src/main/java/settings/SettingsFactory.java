package settings;

import h9.h0_2;

public final class SettingsFactory implements h0_2 {

    public static SettingsFactory getInstance() {
        return SettingsHolder.getInstance();
    }

    /**
     * Every call returns a new SettingsCache; no cache is shared between calls.
     */
    @Override
    public final Object zza() {
        return new SettingsCache();
    }
}
