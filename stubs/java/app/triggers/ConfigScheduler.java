// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package app.triggers;

public class ConfigScheduler {
    public ConfigScheduler(AnalyticsCore core) {
    }

    public void initialize() {
    }
}
