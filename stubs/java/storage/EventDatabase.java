// Compile-only stand-in for a library internal that MainTaskRunnable names; no job reaches it.
package storage;

import sync.Guard;

public class EventDatabase implements Guard {
    public Object runLocked(Object section) {
        return null;
    }
}
