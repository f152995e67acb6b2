// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package async;

public class PendingFuture {
    public boolean cancel(boolean mayInterrupt) {
        return false;
    }
}
