// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package app.triggers;

public class FlagKey {
    public Object get(Object scope) {
        return null;
    }
}
