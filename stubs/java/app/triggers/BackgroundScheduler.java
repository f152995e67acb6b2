// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package app.triggers;

public class BackgroundScheduler {
    public Timer timer;

    public void update(boolean first, boolean second, long elapsedTime) {
    }

    public static class Timer {
        public void cancel() {
        }
    }
}
