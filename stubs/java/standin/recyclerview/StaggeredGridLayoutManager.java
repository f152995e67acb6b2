// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package standin.recyclerview;

/**
 * Kept out of androidx.recyclerview.widget so the real class is not shadowed.
 */
public class StaggeredGridLayoutManager {
    public boolean w0() {
        return false;
    }
}
