// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package collections;

import java.util.HashMap;

public class ArrayMap extends HashMap<Object, Object> {
    public int count;

    public ArrayMap(int capacity) {
    }

    public Object keyAt(int index) {
        return null;
    }

    public Object valueAt(int index) {
        return null;
    }

    public int getSize() {
        return 0;
    }
}
