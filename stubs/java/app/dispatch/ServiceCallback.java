// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package app.dispatch;

import java.util.concurrent.atomic.AtomicReference;

public class ServiceCallback implements Runnable {
    public AtomicReference pending;

    @Override
    public void run() {
    }
}
