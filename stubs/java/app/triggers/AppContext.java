// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package app.triggers;

public class AppContext {
    public AppConfig config;
    public TriggerLoader triggerLoader;
    public RegistrationManager registrationManager;
    public Logger2 logger;
    public Object timeSource;

    public static void requireLoader(Object component) {
    }

    public static void requireManager(Object component) {
    }

    public static void requireLogger(Object component) {
    }
}
