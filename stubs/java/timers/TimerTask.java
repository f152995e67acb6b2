// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package timers;

public class TimerTask {
    public void cancel() {
    }
}
