/*
 * Walks a BackingMap's slots by index and yields keys, MapEntry objects or values, chosen by kind
 * (0, 1, anything else). It takes a snapshot of the map's modCount at creation. next() and
 * remove() throw ConcurrentModificationException if the map changed behind the iterator. remove()
 * deletes through the map and then adjusts its own snapshot and cursor.
 */
package app.core;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CollectionIterator implements Iterator {
    /**
     * remove() raises this by 32 after deleting through the map. Later calls pass the check only
     * if the map's modCount moved by the same amount.
     */
    public int expectedModCount;
    public final int kind;
    public final BackingMap collection;
    public final BackingMap owner;
    /**
     * Index handed out by the last next(), or -1 when there is none; remove() requires it to be
     * non-negative.
     */
    public int lastReturned;
    /**
     * Next slot to read, or -1 once iteration is over; an empty map starts at -1.
     */
    public int nextIndex;

    public CollectionIterator(BackingMap map, int i) {
        this.kind = i;
        this.collection = map;
        this.owner = map;
        this.expectedModCount = map.modCount;
        this.nextIndex = map.isEmpty() ? -1 : 0;
        this.lastReturned = -1;
    }

    @Override
    public final boolean hasNext() {
        return this.nextIndex >= 0;
    }

    @Override
    public final Object next() {
        BackingMap map = this.owner;
        if (map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        } else if (hasNext()) {
            int i = this.nextIndex;
            this.lastReturned = i;
            Object obj = null;
            switch (this.kind) {
                case 0:
                    Object[] objArr = this.collection.keysArray;
                    obj = objArr[this.nextIndex];
                    break;
                case 1:
                    obj = new MapEntry(this.collection, i);
                    break;
                default:
                    Object[] objArr2 = this.collection.valuesArray;
                    obj = objArr2[this.nextIndex];
                    break;
            }
            // Moves past the slot just read, and reaching map.length ends iteration. For example,
            // with length 3, index 2 gives 3, so nextIndex becomes -1.
            int i2 = this.nextIndex + 1;
            if (i2 >= map.length) {
                i2 = -1;
            }
            this.nextIndex = i2;
            return obj;
        } else {
            throw new NoSuchElementException();
        }
    }

    @Override
    public final void remove() {
        BackingMap map = this.owner;
        if (map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
        StateChecks.check("no calls to next() since the last call to remove()", this.lastReturned >= 0);
        this.expectedModCount += 32;
        int i = this.lastReturned;
        Object[] objArr = map.keysArray;
        map.remove(objArr[i]);
        // Steps the cursor back one. If iteration had already ended at -1 it becomes -2, which
        // hasNext still treats as finished.
        this.nextIndex--;
        this.lastReturned = -1;
    }
}
