// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package tasks;

import backend.Backend;

import java.util.logging.Logger;

public class TaskQueue {
    public static Logger logger;
    public Backend backend;

    public QueuedTask nextTask() {
        return null;
    }

    public static void runTask(TaskQueue queue, QueuedTask task) {
    }
}
