package app.init;

import core.InitDependency;

import com.google.android.gms.internal.mlkit_common.zzpy;

/**
 * Constructing this class registers the "common" component; the dependency argument is taken only
 * to order initialization.
 */
public final class CommonInitializer {
    public CommonInitializer(InitDependency initializer) {
        zzpy.zzb("common");
    }
}
