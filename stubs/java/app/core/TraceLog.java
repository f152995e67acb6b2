// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package app.core;

import tasks.QueuedTask;
import tasks.TaskRecord;

public class TraceLog {
    public static void log(QueuedTask task, TaskRecord record, String message) {
    }

    public static String formatDuration(long nanos) {
        return null;
    }
}
