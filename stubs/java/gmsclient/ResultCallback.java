// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package gmsclient;

import gmstasks.TaskCompletionSource;

public class ResultCallback {
    public ResultCallback(TaskCompletionSource taskSource, int kind) {
    }
}
