// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package collections;

import java.util.Iterator;

public class KeyIterator implements Iterator<Object> {
    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        return null;
    }
}
