/*
 * List view of the collection stored under one key in a SerializableMapSet's backing map, kept in
 * step with that map. A root view (no ancestor) holds the key's list; sublist views hold a subList
 * of it and point at the root. Reads first call refreshIfEmpty to adopt a newer collection for the
 * key or detect a replaced one; writes that make the list non-empty call syncToMap to put it back
 * into the map, and writes that may empty it call removeIfEmpty so no empty collection stays
 * mapped.
 */
package app.core;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class WrappedList extends AbstractCollection implements List {
    /**
     * Both multimap fields are set from the same constructor argument.
     */
    public final SerializableMapSet multimapRef;
    public final SerializableMapSet multimap;
    public final Object key;
    /**
     * The list actually read and written; a root may swap it in refreshIfEmpty, a sublist never
     * does.
     */
    public Collection delegate;
    public final WrappedList ancestor;
    /**
     * The root's delegate at construction; refreshIfEmpty compares against it to detect that the
     * root switched collections.
     */
    public final Collection ancestorDelegate;

    public WrappedList(SerializableMapSet serializableMapSet, Object obj, List list, WrappedList wrappedList) {
        super();
        this.multimapRef = serializableMapSet;
        this.multimap = serializableMapSet;
        this.key = obj;
        this.delegate = list;
        this.ancestor = wrappedList;
        this.ancestorDelegate = wrappedList == null ? null : wrappedList.delegate;
    }

    /**
     * Only the root writes: it puts key to delegate into the backing map, replacing any entry for
     * the key.
     */
    public final void syncToMap() {
        WrappedList wrappedList = this.ancestor;
        if (wrappedList != null) {
            wrappedList.syncToMap();
        } else {
            this.multimap.backing.put(this.key, this.delegate);
        }
    }

    @Override
    public final void add(int i, Object obj) {
        refreshIfEmpty();
        // Emptiness is sampled before the add, because only an empty-to-non-empty change needs the
        // map entry restored.
        boolean isEmpty = this.delegate.isEmpty();
        ((List) this.delegate).add(i, obj);
        this.multimapRef.getClass();
        if (isEmpty) {
            syncToMap();
        }
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        // size() also refreshes the delegate; a size of 0 before a successful add means the key
        // may have been unmapped, so syncToMap runs.
        int size = size();
        boolean addAll = ((List) this.delegate).addAll(i, collection);
        if (!addAll) {
            return addAll;
        }
        this.delegate.size();
        this.multimapRef.getClass();
        if (size != 0) {
            return addAll;
        }
        syncToMap();
        return true;
    }

    @Override
    public final void clear() {
        // An already empty list returns early; otherwise clearing empties the delegate and
        // removeIfEmpty unmaps the root's key.
        if (size() == 0) {
            return;
        }
        this.delegate.clear();
        this.multimap.getClass();
        removeIfEmpty();
    }

    @Override
    public final boolean contains(Object obj) {
        refreshIfEmpty();
        return this.delegate.contains(obj);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        refreshIfEmpty();
        return this.delegate.containsAll(collection);
    }

    /**
     * A root whose delegate is empty takes the collection currently mapped to its key, if any, so
     * a view whose collection was dropped picks up the one mapped since. A sublist instead
     * refreshes the root and throws ConcurrentModificationException once the root's delegate
     * differs from the one it was cut from.
     */
    public final void refreshIfEmpty() {
        WrappedList wrappedList = this.ancestor;
        if (wrappedList != null) {
            wrappedList.refreshIfEmpty();
            if (wrappedList.delegate != this.ancestorDelegate) {
                throw new ConcurrentModificationException();
            }
        } else if (this.delegate.isEmpty()) {
            Collection collection = (Collection) this.multimap.backing.get(this.key);
            if (collection != null) {
                this.delegate = collection;
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        refreshIfEmpty();
        return this.delegate.equals(obj);
    }

    /**
     * Only the root acts: an empty root delegate makes the key leave the backing map.
     */
    public final void removeIfEmpty() {
        WrappedList wrappedList = this.ancestor;
        if (wrappedList != null) {
            wrappedList.removeIfEmpty();
        } else if (this.delegate.isEmpty()) {
            this.multimap.backing.remove(this.key);
        }
    }

    @Override
    public final Object get(int i) {
        refreshIfEmpty();
        return ((List) this.delegate).get(i);
    }

    @Override
    public final int hashCode() {
        refreshIfEmpty();
        return this.delegate.hashCode();
    }

    @Override
    public final int indexOf(Object obj) {
        refreshIfEmpty();
        return ((List) this.delegate).indexOf(obj);
    }

    @Override
    public final Iterator iterator() {
        refreshIfEmpty();
        return new WrappedIterator(this);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        refreshIfEmpty();
        return ((List) this.delegate).lastIndexOf(obj);
    }

    @Override
    public final ListIterator listIterator() {
        refreshIfEmpty();
        return new WrappedListIterator(this);
    }

    @Override
    public final Object remove(int i) {
        refreshIfEmpty();
        // Removing by index can empty the list, so removeIfEmpty always follows.
        Object remove = ((List) this.delegate).remove(i);
        this.multimapRef.getClass();
        removeIfEmpty();
        return remove;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        // Called only for its refreshIfEmpty side effect.
        size();
        boolean removeAll = this.delegate.removeAll(collection);
        if (!removeAll) {
            return removeAll;
        }
        this.delegate.size();
        this.multimap.getClass();
        removeIfEmpty();
        return removeAll;
    }

    @Override
    public final boolean retainAll(Collection collection) {
        collection.getClass();
        size();
        boolean retainAll = this.delegate.retainAll(collection);
        if (!retainAll) {
            return retainAll;
        }
        this.delegate.size();
        this.multimap.getClass();
        removeIfEmpty();
        return retainAll;
    }

    @Override
    public final Object set(int i, Object obj) {
        // Replacing an element keeps the size, so no map sync is needed.
        refreshIfEmpty();
        return ((List) this.delegate).set(i, obj);
    }

    @Override
    public final int size() {
        refreshIfEmpty();
        return this.delegate.size();
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        refreshIfEmpty();
        List subList = ((List) this.delegate).subList(fromIndex, toIndex);
        // A sublist's ancestor is always the root, this list's own ancestor or this list itself,
        // so nesting never goes beyond one level.
        WrappedList wrappedList = this.ancestor;
        if (wrappedList == null) {
            wrappedList = this;
        }
        SerializableMapSet serializableMapSet = this.multimapRef;
        serializableMapSet.getClass();
        // RandomAccess of the underlying subList is kept by choosing RandomAccessWrappedList.
        return subList instanceof RandomAccess ? new RandomAccessWrappedList(serializableMapSet, this.key, subList, wrappedList) : new WrappedList(serializableMapSet, this.key, subList, wrappedList);
    }

    @Override
    public final String toString() {
        refreshIfEmpty();
        return this.delegate.toString();
    }

    @Override
    public final boolean add(Object obj) {
        refreshIfEmpty();
        // Example: the key's list was emptied and unmapped; add("x") sees isEmpty true, so
        // syncToMap maps the key to ["x"] again.
        boolean isEmpty = this.delegate.isEmpty();
        boolean add = this.delegate.add(obj);
        if (!add) {
            return add;
        }
        this.multimap.getClass();
        if (!isEmpty) {
            return add;
        }
        syncToMap();
        return true;
    }

    @Override
    public final boolean addAll(Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        int size = size();
        boolean addAll = this.delegate.addAll(collection);
        if (!addAll) {
            return addAll;
        }
        this.delegate.size();
        this.multimap.getClass();
        if (size != 0) {
            return addAll;
        }
        syncToMap();
        return true;
    }

    @Override
    public final ListIterator listIterator(int i) {
        refreshIfEmpty();
        return new WrappedListIterator(this, i);
    }

    @Override
    public final boolean remove(Object obj) {
        refreshIfEmpty();
        boolean remove = this.delegate.remove(obj);
        if (!remove) {
            return remove;
        }
        this.multimap.getClass();
        removeIfEmpty();
        return remove;
    }
}
