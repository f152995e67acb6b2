// Compile-only stand-in for a library internal that SplashBridge and RunnableDispatcher name; no job reaches it.
package app.triggers;

import proxy.Sweeper;

import java.io.IOException;
import java.util.Map;

public class AnalyticsCore {
    public Sweeper sweeper;
    public DatabaseHelper databaseHelper;
    public Clock clock;
    public Uploader uploader;
    public SyncController syncController;
    public Scheduler scheduler;
    public ConfigScheduler configScheduler;
    public ChainStep chainStep;
    public int expectedComponents;
    public int initializedComponents;
    public boolean initialized;

    public static void checkComponent(Object component) {
    }

    public ThreadGuard getExecutor() {
        return null;
    }

    public AppConfig getConfig() {
        return null;
    }

    public Logger2 getLogger() {
        return null;
    }

    public Object getTimeSource() {
        return null;
    }

    public void runUpload() {
    }

    public void handleNetworkResult(String str, int status, IOException iOException, byte[] bArr, Map map) {
    }

    public static class ThreadGuard {
        public void verifyThread() {
        }
    }
}
