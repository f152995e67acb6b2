// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it. It is
// lifecycle's ViewModel factory in the form with a CreationExtras create, which the served
// lifecycle-viewmodel 2.3.1 does not have.
package androidx.lifecycle;

import viewmodelinit.CreationExtras;

public interface X_2 {
    ViewModel f(Class cls);

    ViewModel y(Class cls, CreationExtras extras);
}
