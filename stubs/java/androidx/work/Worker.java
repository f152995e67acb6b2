// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package androidx.work;

import jobs.WorkResult;

public class Worker {
    public Future Y;

    public WorkResult g() {
        return null;
    }

    public static class Future {
        public boolean j(Object value) {
            return false;
        }

        public boolean k(Throwable throwable) {
            return false;
        }
    }
}
