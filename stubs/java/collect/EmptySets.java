// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package collect;

import java.util.AbstractSet;
import java.util.Iterator;

public class EmptySets extends AbstractSet<Object> {
    public static EmptySets INSTANCE;

    @Override
    public Iterator<Object> iterator() {
        return null;
    }

    @Override
    public int size() {
        return 0;
    }
}
