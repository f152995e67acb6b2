// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package recycler;

import java.util.ArrayList;

public class BatchRunnable implements Runnable {
    public BatchRunnable(AnimationBatch batch, ArrayList items, int kind) {
    }

    @Override
    public void run() {
    }
}
