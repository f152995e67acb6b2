// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package app.triggers;

public class Scheduler {
    public Scheduler(AnalyticsCore core, int kind) {
    }

    public void initialize() {
    }
}
