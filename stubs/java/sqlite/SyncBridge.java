// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package sqlite;

public class SyncBridge {
    public void refresh() {
    }
}
