// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package app.triggers;

public class SyncController {
    public SyncController(AnalyticsCore core) {
    }

    public void initialize() {
    }
}
