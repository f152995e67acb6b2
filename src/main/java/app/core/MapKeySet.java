/*
 * Set view of the keys of a BackingMap whose values are collections: lookups, size, equality and
 * hashing go to the map or its key set, while remove also empties the removed key's collection.
 */
package app.core;

import java.util.Collection;
import java.util.Iterator;

public final class MapKeySet extends WrappedCollection {
    public final SerializableMapSet multimap;
    public final BackingMap map;

    public MapKeySet(SerializableMapSet serializableMapSet, BackingMap backingMap) {
        super();
        this.multimap = serializableMapSet;
        this.map = backingMap;
    }

    @Override
    public final void clear() {
        // Clears key by key through the iterator's remove instead of clearing the map, so each
        // removal goes through WrappedIterator.
        Iterator it = iterator();
        while (true) {
            WrappedIterator wrappedIterator = (WrappedIterator) it;
            if (!wrappedIterator.hasNext()) {
                return;
            }
            wrappedIterator.next();
            wrappedIterator.remove();
        }
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return this.map.keySet().containsAll(collection);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal to any set holding the same keys, consistent with the key set's hashCode below.
        return this == obj || this.map.keySet().equals(obj);
    }

    @Override
    public final int hashCode() {
        return this.map.keySet().hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new WrappedIterator(this, this.map.entrySet().iterator());
    }

    @Override
    public final boolean remove(Object obj) {
        // True only if the key held a non-empty collection; a key mapped to an empty one is
        // removed but yields false. The collection is cleared, so any holder of that same object
        // sees it empty.
        Collection collection = (Collection) this.map.remove(obj);
        if (collection == null) {
            return false;
        }
        int size = collection.size();
        collection.clear();
        return size > 0;
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}
