/*
 * List iterator over a WrappedList that forwards each move and edit to a list iterator on the
 * list's delegate, calling validateIterator first, and restores the key's map entry when an add
 * fills an empty list.
 */
package app.core;

import java.util.List;
import java.util.ListIterator;

public final class WrappedListIterator extends WrappedIterator implements ListIterator {
    public final WrappedList parent;

    public WrappedListIterator(WrappedList wrappedList) {
        super(wrappedList);
        this.parent = wrappedList;
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        WrappedList wrappedList = this.parent;
        // isEmpty goes through size(), which refreshes the parent, and is read before the add so
        // that a first element triggers syncToMap.
        boolean isEmpty = wrappedList.isEmpty();
        validateIterator();
        ((ListIterator) this.delegate).add(obj);
        wrappedList.multimapRef.getClass();
        if (isEmpty) {
            wrappedList.syncToMap();
        }
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        validateIterator();
        return ((ListIterator) this.delegate).hasPrevious();
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        validateIterator();
        return ((ListIterator) this.delegate).nextIndex();
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        validateIterator();
        return ((ListIterator) this.delegate).previous();
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        validateIterator();
        return ((ListIterator) this.delegate).previousIndex();
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        // set keeps the size, so unlike add it needs no map sync.
        validateIterator();
        ((ListIterator) this.delegate).set(obj);
    }

    public WrappedListIterator(WrappedList wrappedList, int i) {
        // Starts the delegate iterator at index i of the parent's current delegate, so i must lie
        // between 0 and the list size.
        super(wrappedList, ((List) wrappedList.delegate).listIterator(i));
        this.parent = wrappedList;
    }
}
