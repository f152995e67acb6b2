// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package cameraimpl;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChainStep {
    public AtomicBoolean active;

    public ChainStep(Executor executor, Object observer) {
    }
}
