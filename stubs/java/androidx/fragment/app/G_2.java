// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package androidx.fragment.app;

public class G_2 {
    public boolean y(boolean flag) {
        return false;
    }
}
