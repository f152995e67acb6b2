// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package checks;

public class Preconditions {
    public static Object checkNotNull(Object reference) {
        return null;
    }
}
