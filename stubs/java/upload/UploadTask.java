// Compile-only stand-in for a library internal that MainTaskRunnable names; no job reaches it.
package upload;

import android.content.Context;

import storage.EventRepository;
import sync.Guard;
import transport.UploadTarget;

public class UploadTask {
    public Context context;
    public Guard guard;
    public EventRepository repository;
    public RetryScheduler scheduler;

    public void uploadNow(UploadTarget target, int attempt) {
    }
}
