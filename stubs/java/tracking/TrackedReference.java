// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package tracking;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;

public class TrackedReference extends PhantomReference<Object> {
    public TrackedReference(Object referent, ReferenceQueue<Object> queue) {
        super(referent, queue);
    }
}
