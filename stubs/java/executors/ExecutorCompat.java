// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package executors;

import android.content.Context;

import java.util.concurrent.Executor;

public class ExecutorCompat {
    public static Executor getMainExecutor(Context context) {
        return null;
    }
}
