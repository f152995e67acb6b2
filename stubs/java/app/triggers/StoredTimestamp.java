// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package app.triggers;

public class StoredTimestamp {
    public long get() {
        return 0;
    }

    public void set(long value) {
    }
}
