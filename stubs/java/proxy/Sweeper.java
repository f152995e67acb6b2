// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package proxy;

import app.triggers.AnalyticsCore;

public class Sweeper {
    public Sweeper(AnalyticsCore core) {
    }
}
