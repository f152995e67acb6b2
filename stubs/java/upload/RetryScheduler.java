// Compile-only stand-in for a library internal that MainTaskRunnable names; no job reaches it.
package upload;

import transport.UploadTarget;

public interface RetryScheduler {
    void schedule(UploadTarget target, int attempt, boolean force);
}
