/*
 * WrappedList that also carries the RandomAccess marker, chosen by WrappedList.subList when the
 * underlying sublist supports random access.
 */
package app.core;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessWrappedList extends WrappedList implements RandomAccess {
    public RandomAccessWrappedList(SerializableMapSet serializableMapSet, Object obj, List list, WrappedList wrappedList) {
        super(serializableMapSet, obj, list, wrappedList);
    }
}
