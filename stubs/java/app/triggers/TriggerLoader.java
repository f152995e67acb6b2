// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package app.triggers;

public class TriggerLoader {
    public void verifyThread() {
    }

    public int getEligibility() {
        return 0;
    }
}
