// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package backend;

public class Backend {
    public Object executor;
}
