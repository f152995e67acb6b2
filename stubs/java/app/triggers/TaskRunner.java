// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package app.triggers;

public class TaskRunner implements Runnable {
    public Object target;

    public TaskRunner(int kind) {
    }

    @Override
    public void run() {
    }
}
