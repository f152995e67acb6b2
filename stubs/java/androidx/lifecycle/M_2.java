// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package androidx.lifecycle;

import kotlin.jvm.functions.Function1;

public class M_2 {
    public static Function1 U;
}
