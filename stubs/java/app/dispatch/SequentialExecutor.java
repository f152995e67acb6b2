// Compile-only stand-in for a library's sequential executor (its task queue, state and run count),
// whose drain loop RunnableDispatcher kind 1 holds; no job reaches it.
package app.dispatch;

import java.util.Queue;

public class SequentialExecutor {
    public Queue queue;
    public int state;
    public int runCount;
}
