// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package app.triggers;

public class RemoteService {
    public boolean isRemote() {
        return false;
    }

    public ServiceInfo getServiceInfo() {
        return null;
    }

    public AppInfo buildAppInfo(boolean full) {
        return null;
    }

    public void post(Runnable task) {
    }

    public static class ServiceInfo {
        public int getVersion() {
            return 0;
        }
    }
}
