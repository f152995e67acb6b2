// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package app.triggers;

public class Uploader {
    public StoredTimestamp initTime;

    public Uploader(AnalyticsCore core) {
    }

    public void initialize() {
    }
}
