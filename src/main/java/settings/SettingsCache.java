/*
 * Keeps settings in a string-keyed map and answers whether asset-only updates are on. The first
 * isAssetOnlyUpdates call fills in the defaults and marks the cache initialized. Both methods
 * synchronize on the instance, so that first fill and the read happen under one lock.
 */
package settings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SettingsCache {
    public final Map<String, Object> values = new HashMap<String, Object>();
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public SettingsCache() {
    }

    public final synchronized boolean isAssetOnlyUpdates(String namespace) {
        if (!this.initialized.get()) {
            this.loadDefaults();
            this.initialized.set(true);
        }
        Object rawValue = this.values.get("assetOnlyUpdates");
        // A missing or non-Boolean value reads as false.
        if (!(rawValue instanceof Boolean)) {
            return false;
        }
        return (Boolean) rawValue;
    }

    public final synchronized void loadDefaults() {
        // A value stored before the first query is kept.
        if (!this.values.containsKey("assetOnlyUpdates")) {
            this.values.put("assetOnlyUpdates", Boolean.FALSE);
        }
    }
}
