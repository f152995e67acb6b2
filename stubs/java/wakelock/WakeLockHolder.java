// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package wakelock;

public class WakeLockHolder {
    public Object lock;
    public String tag;
    public int acquireCount;

    public boolean isHeld() {
        return false;
    }

    public void releaseAll() {
    }

    public void release() {
    }
}
