// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package rxcore;

import rxdisposables.Disposable;

public interface Observer {
    void onSubscribe(Disposable disposable);

    void onResult(Object obj);

    void onError(Throwable th);

    void onComplete();
}
