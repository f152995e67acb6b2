// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package androidx.lifecycle;

import viewmodelinit.CreationExtras;

public interface X_2 {
    U_2 f(Class cls);

    U_2 y(Class cls, CreationExtras extras);
}
