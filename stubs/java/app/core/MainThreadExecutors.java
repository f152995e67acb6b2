// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package app.core;

import java.util.concurrent.Executor;

public class MainThreadExecutors {
    public static Executor mainThreadExecutor() {
        return null;
    }
}
