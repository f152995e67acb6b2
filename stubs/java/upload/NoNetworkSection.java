// Compile-only stand-in for a library internal that MainTaskRunnable names; no job reaches it.
package upload;

import transport.UploadTarget;

public final class NoNetworkSection {
    public NoNetworkSection(UploadTask task, UploadTarget target, int attempt) {
    }
}
