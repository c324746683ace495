package app.init;

/**
 * Constructing this class registers the "common" component; the dependency argument is taken only
 * to order initialization. The registration went through an ML Kit internal class
 * (mlkit_common.zzpy) that no served ML Kit version holds, and its argument type (core.InitDependency)
 * belongs to no served library; nothing constructs this class, so the constructor is left empty.
 */
public final class CommonInitializer {
    public CommonInitializer(Object initializer) {
    }
}
