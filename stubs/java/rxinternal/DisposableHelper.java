// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package rxinternal;

import rxdisposables.Disposable;

public class DisposableHelper {
    public static boolean setOnce(Object field, Disposable disposable) {
        return false;
    }
}
