/*
 * Routes set membership and removal to map-entry checks. contains and remove answer false for any
 * argument that is not a Map.Entry, and pass entries on to the abstract containsMapEntry and
 * removeMapEntry that subclasses implement.
 */
package app.collections;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import kotlin.collections.AbstractMutableSet;

public abstract class MapEntrySet<E extends Map.Entry<? extends K, ? extends V>, K, V> extends AbstractMutableSet<E> {

    @Override
    public final boolean contains(Object object) {
        if (!(object instanceof Map.Entry)) {
            return false;
        }
        // The cast to E is unchecked and is not verified at runtime; containsEntry then only
        // rejects null, which instanceof has already excluded.
        return containsEntry((E) ((Map.Entry) object));
    }

    
    public final boolean containsEntry(E element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return containsMapEntry(element);
    }

    public abstract boolean containsMapEntry(Map.Entry<? extends K, ? extends V> entry);

    public abstract boolean removeMapEntry(Map.Entry<?, ?> entry);

    @Override 
    public final boolean remove(Object object) {
        if (!(object instanceof Map.Entry)) {
            return false;
        }
        return removeMapEntry((Map.Entry) object);
    }
}
