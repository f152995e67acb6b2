// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package app.dispatch;

import java.util.Queue;

public class MapView {
    public Queue queue;
    public int state;
    public int runCount;
}
