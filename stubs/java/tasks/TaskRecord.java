// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package tasks;

public class TaskRecord {
    public TaskQueue owner;
}
