// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package refs;

import tracking.TrackedReference;

public class ReferenceCleaner {
    public Object callback;
    public Object handler;
    public Object queue;

    public static ReferenceCleaner getInstance() {
        return null;
    }

    public void removeEntry(TrackedReference reference) {
    }

    public void register(Object referent) {
    }
}
