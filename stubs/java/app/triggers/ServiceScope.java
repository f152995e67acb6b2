// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package app.triggers;

public class ServiceScope {
    public String identifier;
    public Logger2 logger;

    public static void checkInitialized(Object component) {
    }
}
