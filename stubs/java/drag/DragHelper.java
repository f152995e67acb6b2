// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package drag;

public class DragHelper {
    public boolean isSettling() {
        return false;
    }
}
