// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package app.triggers;

public class AppConfig {
    public Clock clock;

    public boolean isServiceSide() {
        return false;
    }

    public boolean isEnabled(Object scope, FlagKey flag) {
        return false;
    }
}
