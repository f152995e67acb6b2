// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package camerafuture;

public interface FutureCallback {
    void onFailed(Throwable th);

    void onResult(Object obj);
}
