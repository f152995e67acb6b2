// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package timers;

public class TimerHolder {
    public Object lock;
    public Object timer;
}
