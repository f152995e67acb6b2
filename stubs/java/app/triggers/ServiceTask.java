// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package app.triggers;

public class ServiceTask implements Runnable {
    public ServiceTask(RemoteService service, AppInfo appInfo, int kind) {
    }

    @Override
    public void run() {
    }
}
