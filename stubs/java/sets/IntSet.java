// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package sets;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public class IntSet extends AbstractSet<Object> {
    public Map backingMap;

    public boolean add(int value) {
        return false;
    }

    @Override
    public Iterator<Object> iterator() {
        return null;
    }

    @Override
    public int size() {
        return 0;
    }
}
