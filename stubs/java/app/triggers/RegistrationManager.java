// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package app.triggers;

public class RegistrationManager {
    public Object context;

    public void verifyThread() {
    }

    public void verifyInitialized() {
    }
}
