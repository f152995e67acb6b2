// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package app.triggers;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppLifecycle {
    public boolean backgrounded;
    public Object context;
    public BackgroundScheduler backgroundScheduler;

    public void verifyThread() {
    }

    public Logger2 getLogger() {
        return null;
    }

    public Storage getStorage() {
        return null;
    }

    public RegistrationManager getRegistrationManager() {
        return null;
    }

    public static class Storage {
        public AtomicBoolean inBackground;
    }
}
