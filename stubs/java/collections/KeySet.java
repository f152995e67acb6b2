// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package collections;

import java.util.AbstractSet;
import java.util.Iterator;

public class KeySet extends AbstractSet<Object> {
    public ArrayMap owner;

    @Override
    public Iterator<Object> iterator() {
        return null;
    }

    @Override
    public int size() {
        return 0;
    }
}
