// Compile-only stand-in for a library internal that SplashBridge and RunnableDispatcher name; no job reaches it.
package com.google.android.gms.internal.measurement;

public class H1_2 {
    public Object W;

    public H1_2(String first, int kind) {
    }

    public H1_2(String first, int kind, String second) {
    }
}
