// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package app.triggers;

public class ChainStep {
    public AnalyticsCore core;

    public ChainStep(AnalyticsCore core) {
    }
}
