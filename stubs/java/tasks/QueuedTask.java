// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package tasks;

public class QueuedTask {
    public TaskRecord record;
}
